package com.galvovex.lishui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.galvovex.lishui.ReaderApplication;

/**
 * The login screen under the name that the "xdkb" right panel uses.
 */
public class WebViewStyleLoginActivity extends NewLoginActivity {

    /**
     * Reads key from the "user_info" preferences as type "String", "Boolean" or "Int".
     */
    public static Object GetUserInfo(String key, String type, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        if ("Boolean".equals(type)) {
            return sp.getBoolean(key, false);
        } else if ("Int".equals(type)) {
            return sp.getInt(key, 0);
        }
        return sp.getString(key, "");
    }

    /**
     * When logged in, tells the user so and answers true.
     */
    public static boolean IsLogin_Alert(Context context, ReaderApplication readApp) {
        if (ReaderApplication.isLogin) {
            Toast.makeText(context, "您已登录", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Handler loginHandler = ((ReaderApplication) getApplication()).loginHandler;
        if (isLogin && loginHandler != null) {
            loginHandler.sendEmptyMessage(0);
        }
    }
}
