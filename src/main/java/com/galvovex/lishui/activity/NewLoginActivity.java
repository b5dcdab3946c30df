/*
 * Runs a phone-and-password login screen with an extra third-party sign-in path. A login tap
 * validates the input on a worker thread and POSTs a form to readApp.registServer plus "login". On
 * success it updates the static login state, the "user_info" SharedPreferences and an account JSON
 * file, then reports to mUIHandler, which shows toasts on the UI thread. Third-party sign-in goes
 * through ShareSDK: authorize either reuses a stored user id or calls showUser, and the listener
 * callbacks post MSG_* codes through UIHandler to handleMessage(Message). onStop writes the static
 * user name, password digest and login flag to preferences each time the screen stops.
 */
package com.galvovex.lishui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.galvovex.lishui.R;
import com.galvovex.lishui.ReaderApplication;
import com.galvovex.lishui.bean.Account;
import com.galvovex.lishui.common.FileUtils;
import com.galvovex.lishui.common.HttpUtils;
import com.galvovex.lishui.util.GsonUtils;
import com.galvovex.lishui.util.MD5Util;
import com.galvovex.mobile.common.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewLoginActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {

    private final String TAG = "NewLoginActivity";
    public static String cookieString = "";
    /**
     * Copied from ReaderApplication.isLogin in onCreate, set to true on login success and false on
     * logout, and saved as "islogin" in onStop.
     */
    public static boolean isLogin;
    private Button back;
    private ImageView btnLogin;
    private ImageView btnRegister;
    private TextView name;
    private ImageView forgetPassword;
    private ImageView loginQQ;
    private ImageView loginWechat;
    private ImageView loginSina;

    private String deviceId;
    private Context context;
    /**
     * Static, so a login by any instance is seen by every instance; the getters and setters below
     * read and write these statics.
     */
    public static String userName;
    /**
     * Holds the MD5 digest of the typed password, the same value the login form sends, not the
     * plain text.
     */
    public static String passWord;

    /**
     * 以下是第三方登陆的接口
     */
    private static final int MSG_USERID_FOUND = 1;
    /**
     * These MSG_* codes, along with MSG_USERID_FOUND, go through UIHandler to
     * handleMessage(Message), while SERVER_ERROR to REGIST go through mUIHandler. The two sets are
     * therefore never compared, so MSG_AUTH_CANCEL and SERVER_ERROR can both be 3.
     */
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    /**
     * 结束
     */
    private ReaderApplication readApp;
    private EditText email, loginPhone;//email 是邮箱，loginPhone 是输入的电话号码
    private EditText loginPassword;//登录密码
    private EditText nickname, password;
    private String COOKIE_URL = "/data/data/com.galvovex.lishui/files/FounderReader/cookie.txt";

    /**
     * Codes for mUIHandler, each paired with a toast text below; USERNAME_FORMATE_ERROR is 0x0A
     * (10), outside the 3 to 9 run of the others.
     */
    private final int SERVER_ERROR = 0x03;
    private final int NET_ERROR = 0x04;
    private final int USERNAME_ISNULL = 0x05;

    private final int USERNAME_FORMATE_ERROR = 0x0A;
    private final int PASSWORD_ISNULL = 0x06;
    private final int LOG_IN = 0x07;
    private final int LOG_OUT = 0x08;
    private final int REGIST = 0x09;

    private final String SERVER_ERROR_INFO = "服务器连接失败";
    private final String NET_ERROR_INFO = "网络连接失败";
    private final String USERNAME_ISNULL_INFO = "请输入您的手机号";
    private final String PASSWORD_ISNULL_INFO = "请输入密码";
    private final String USERNAME_FORMATE_INFO="手机号码格式错误";


    private SharedPreferences user_info = null;

    /**
     * Read in onCreate from the "account" key, which a successful login fills with the phone
     * number.
     */
    private static String account = null;

    public Toast toast;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        // Assigns the static field through this, so the value is shared by all instances.
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    private SharedPreferences sp;//定义存储文件的SharedPreferences的值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        readApp = (ReaderApplication) getApplication();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Sent as the deviceId field of every login form built by getLoginMap.
        deviceId = tm.getDeviceId();
        isLogin = ReaderApplication.isLogin;
        sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Log.i(TAG, "ReaderApplication.isLogin===" + ReaderApplication.isLogin);
        user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);//获取一个SharedPreferences对象
        account = user_info.getString("account", "");

        // The layout is set after requestWindowFeature, as Android requires, and before
        // initLoginView, whose findViewById calls need the inflated views.
        setContentView(R.layout.newlogin);
        initLoginView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initLoginView() {
        back = findViewById(R.id.login_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        loginPhone = findViewById(R.id.login_phone);
        loginPassword = findViewById(R.id.login_password);

        forgetPassword = findViewById(R.id.forgetPassword);
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG,"执行忘记密码的功能");
            }
        });
        btnLogin = findViewById(R.id.loginBtn);
        btnRegister = findViewById(R.id.registBtn);
        // Login runs on a background thread (see BtnLoginListener); registration opens another
        // screen.
        btnLogin.setOnClickListener(new BtnLoginListener());

        btnRegister.setOnClickListener(new BtnRegistListener());

        /**
         * 以下内容是第三方登录部分的接口
         */
        loginQQ = findViewById(R.id.login_qq);
        loginWechat = findViewById(R.id.login_wechat);
        loginSina = findViewById(R.id.login_sina);

        loginQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });

        loginWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });

        loginSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only this button starts a third-party sign-in, using the Weibo platform object.
                authorize(new SinaWeibo(NewLoginActivity.this));
            }
        });
    }

    /**
     * If the platform already holds valid credentials with a non-empty user id, no new
     * authorization is done: it toasts and goes straight to thirdPartyLogin. Otherwise this
     * activity is set as the listener, and showUser(null) asks for the current user's info, which
     * comes back in onComplete, onError or onCancel.
     */
    private void authorize(Platform plat) {
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                thirdPartyLogin(plat.getName(), userId, null);
                return;
            }
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action from showUser leads to a login; the printouts below run for
        // every action.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            thirdPartyLogin(platform.getName(), platform.getDb().getUserId(), res);
        }
        System.out.println(res);
        System.out.println("------User Name ---------" + platform.getDb().getUserName());
        System.out.println("------User ID ---------" + platform.getDb().getUserId());
    }

    /**
     * Posts MSG_LOGIN carrying just the platform name, which handleMessage formats into
     * R.string.logining.
     */
    private void thirdPartyLogin(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        // Passing this as the callback routes the message to this activity's Handler.Callback
        // handleMessage.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The stack trace is printed for every action, but the error toast only appears for the
        // user-info action.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    /**
     * Shared by login and logout. A server reply replaces the map, while a rejected call puts
     * "success"="false" into whichever map is held at that moment.
     */
    private HashMap<String, String> result = new HashMap<String, String>();

    /**
     * Returns "success"="false" without a request if the server is null or blank or the parameters
     * are null. Otherwise it POSTs the form to loginServer + "login" with no separator added, so
     * loginServer must already end with one.
     */
    private HashMap<String, String> login(String loginServer, ArrayList<NameValuePair> loginInfoMap) {
        String url;
        HttpUtils httpUtils;
        if (loginServer == null || StringUtils.isBlank(loginServer) || loginInfoMap == null) {
            result.put("success", "false");
        } else {
            url = loginServer + "login";
            httpUtils = new HttpUtils();
            result = httpUtils.httpPostForm(url, loginInfoMap);
        }
        return result;
    }


    /**
     * Same checks and shared result map as login; the only difference is the "logout" suffix on
     * the URL.
     */
    private HashMap<String, String> logout(String loginServer, ArrayList<NameValuePair> logoutInfoMap) {
        String url;
        HttpUtils httpUtils;
        if (loginServer == null || StringUtils.isBlank(loginServer) || logoutInfoMap == null) {
            result.put("success", "false");
        } else {
            url = loginServer + "logout";
            httpUtils = new HttpUtils();
            result = httpUtils.httpPostForm(url, logoutInfoMap);
        }
        return result;
    }


    /**
     * 创建登录信息文件
     */
    private boolean createLoginData(String userId, String phone, String loginName, String nickName) {
        // Serializes the account with Gson and writes it to
        // FounderReader/Account/<siteid>_account.txt on the SD card. For example, siteid 12 gives
        // "12_account.txt". The returned flag becomes arg1 1 or 0 for the storage toast.
        Account account = new Account();
        account.setUserId(userId);
        account.setPhone(phone);
        account.setLoginName(loginName);
        account.setNickName(nickName);
        String accountJson = GsonUtils.object2String(account);
        String folderName = "FounderReader" + File.separator + "Account";
        String fileName = ReaderApplication.siteid + "_" + "account.txt";
        return FileUtils.writeFile(context, folderName, fileName, accountJson.getBytes(), FileUtils.STORE_PLACE_SDCARD);
    }

    public String readFile(String filePath) {
        return FileUtils.readFile(filePath);
    }

    /**
     * An empty path returns false without touching the disk. Otherwise it creates missing parent
     * folders and the file, then overwrites its contents, because FileOutputStream is opened
     * without append. Any exception is printed and yields false. A bare name such as "a.txt" has
     * no parent, so new File(null) throws and the result is false.
     */
    public boolean writeFile(String filePath, byte[] buffer) {
        boolean writeSucc = false;
        if (!"".equals(filePath)) {
            FileOutputStream out = null;
            try {
                File file = new File(filePath);
                String dir = file.getParent();
                File fileParent = new File(dir);
                if (!fileParent.exists()) {
                    fileParent.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                out = new FileOutputStream(file);
                out.write(buffer);
                writeSucc = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }
        return writeSucc;
    }

    /**
     * Reuses one Toast, so a quick run of messages replaces the text instead of queueing separate
     * toasts.
     */
    private void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }


    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);//获取一个SharedPreferences对象
        SharedPreferences.Editor editor = user_info.edit();
        editor.putString("name", userName);
        editor.putString("password", passWord);
        editor.putBoolean("islogin", isLogin);
        editor.commit();
    }

    class BtnLoginListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // The network request must run off the main thread. The checks run in order (empty
            // phone, bad phone format, empty password), and only the first failure is reported,
            // with no request sent.
            new Thread(new Runnable() {
                public void run() {
                    if (loginPhone.getText().toString().equals("")) {
                        mUIHandler.sendEmptyMessage(USERNAME_ISNULL);
                    } else {
                        if(!RegisterActivity.IsMobileFormat(loginPhone.getText().toString())){
                            mUIHandler.sendEmptyMessage(USERNAME_FORMATE_ERROR);
                        }else {
                            if (loginPassword.getText().toString().equals("")) {
                                mUIHandler.sendEmptyMessage(PASSWORD_ISNULL);
                            } else {
                                HashMap<String, String> reback = login(readApp.registServer, getLoginMap());
                                String info;
                                // Goes to arg1: -1 means no storage toast, 0 means writing the
                                // account file failed, 1 means it succeeded.
                                int result = -1;//-1 未登录，不提示账户信息的存储
                                Log.e("yx", "login:------" + reback);
                                // A null reply, or one without "success", gets the generic retry
                                // text.
                                if (reback == null || !reback.containsKey("success")) {
                                    info = "登录失败，请重试！";
                                } else {
                                    if (reback.get("success").equals("true")) {
                                        info = "登陆成功！";
                                        isLogin = true;
                                        ReaderApplication.isLogin = true;
                                        setUserName(loginPhone.getText().toString());
                                        // Stores the same MD5 digest that getLoginMap sent, not
                                        // the typed text.
                                        setPassWord(MD5Util.md5(loginPassword.getText().toString()));
                                        String nickName = reback.get("nickName");//昵称
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString("account", loginPhone.getText().toString());
                                        editor.putString("nickName", nickName);
                                        editor.putString("loginName", loginPhone.getText().toString());
                                        editor.putBoolean("isLogin", true);
                                        editor.commit();
                                        // userId and phone come from the server reply, while
                                        // loginName is the phone number typed by the user.
                                        boolean isSuccess = createLoginData(reback.get("userId"), reback.get("phone"), loginPhone.getText().toString(), nickName);
                                        if (isSuccess) {
                                            result = 1;
                                        } else {
                                            result = 0;
                                        }
                                        // finish() runs before the LOG_IN message is posted.
                                        // mUIHandler still delivers it, and the toasts use the
                                        // application context, so they still appear.
                                        finish(); //登录成功关闭登录注册页面
                                    } else {
                                        // On a server-side refusal, the server's own "errorInfo"
                                        // text is shown.
                                        info = reback.get("errorInfo");
                                    }
                                }
                                Message msg = new Message();
                                msg.what = LOG_IN;
                                msg.arg1 = result;
                                msg.obj = info;
                                mUIHandler.sendMessage(msg);
                            }
                        }
                    }

                }
            }).start();
        }

    }

    /*
     * 获取登录参数
     * */
    private ArrayList<NameValuePair> getLoginMap() {
        ArrayList<NameValuePair> loginInfo = new ArrayList<NameValuePair>();
        // The password is sent as its MD5 digest, deviceType is always "2", and siteId is the
        // numeric site id turned into text.
        loginInfo.add(new BasicNameValuePair("loginName", StringUtils.StringToString(loginPhone.getText().toString())));
        loginInfo.add(new BasicNameValuePair("password", StringUtils.StringToString(MD5Util.md5(loginPassword.getText().toString()))));
        loginInfo.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
        loginInfo.add(new BasicNameValuePair("deviceType", "2"));
        loginInfo.add(new BasicNameValuePair("deviceId", deviceId));
        loginInfo.add(new BasicNameValuePair("appId", ReaderApplication.appID));
        loginInfo.add(new BasicNameValuePair("siteId", String.valueOf(ReaderApplication.siteid)));
        return loginInfo;
    }

    /**
     * 获取退出参数
     */
    private ArrayList<NameValuePair> getLogoutMap() {
        // Logout identifies the user only by loginName and customerId; no password or device
        // fields are sent.
        ArrayList<NameValuePair> logoutInfo = new ArrayList<NameValuePair>();
        logoutInfo.add(new BasicNameValuePair("loginName", StringUtils.StringToString(loginPhone.getText().toString())));
        logoutInfo.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));

        return logoutInfo;
    }

    /*
     * 创建UIHandler
     * */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SERVER_ERROR:
                    showToast(SERVER_ERROR_INFO);
                    break;
                case NET_ERROR:
                    showToast(NET_ERROR_INFO);
                    break;
                case USERNAME_ISNULL:
                    showToast(USERNAME_ISNULL_INFO);
                    break;
                case PASSWORD_ISNULL:
                    showToast(PASSWORD_ISNULL_INFO);
                    break;
                case USERNAME_FORMATE_ERROR:
                    showToast(USERNAME_FORMATE_INFO);
                    break;
                case LOG_IN:
                    // LOG_IN always uses the reused toast; the storage result below gets its own
                    // Toast so it doesn't replace the login text.
                    showToast(msg.obj.toString());
                    //账户信息的提示另起一个Toast，不覆盖登录结果
                    if (msg.arg1 == 0) {
                        Toast.makeText(getApplicationContext(), "账户信息存储失败", Toast.LENGTH_SHORT).show();
                    } else if (msg.arg1 == 1) {
                        Toast.makeText(getApplicationContext(), "账户信息存储成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case LOG_OUT:
                    showToast(msg.obj.toString());
                    break;
                case REGIST:

                    break;
                default:
                    break;
            }
        }
    };


    class BtnRegistListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Finishing after starting RegisterActivity keeps the back button from returning to
            // this login screen.
            Intent intent = new Intent(NewLoginActivity.this, RegisterActivity.class);
            startActivity(intent);
            finish();
        }

    }

    class BtnLogoutListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // On success it clears every entry in "user_info", including account and
                    // nickName, and resets the activity, application and auto-login flags before
                    // closing the page.
                    HashMap<String, String> reback = logout(readApp.registServer, getLogoutMap());

                    String info;
                    if (reback.containsKey("success") && reback.get("success").equals("true")) {
                        info = "注销成功！";
                        isLogin = false;
                        ReaderApplication.isLogin = false;
                        ReaderApplication.isAutoLogin = false;
                        SharedPreferences user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);//获取一个SharedPreferences对象
                        SharedPreferences.Editor editor = user_info.edit();
                        editor.clear();
                        editor.commit();
                        finish(); //注销成功 关闭页面
                    } else {
                        info = "注销失败，请重试！";
                    }

                    Message msg = new Message();
                    msg.what = LOG_OUT;
                    msg.obj = info;
                    mUIHandler.sendMessage(msg);
                }
            }).start();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_LOGIN: {
                String text = getString(R.string.logining, msg.obj);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                System.out.println("---------------");
            }
            break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_CANCEL--------");
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_ERROR--------");
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                System.out.println("--------MSG_AUTH_COMPLETE-------");
            }
            break;
        }
        return false;
    }
}
