package com.galvovex.lishui.firstissue;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.lishui.R;
import com.galvovex.lishui.ReaderApplication;
import com.galvovex.lishui.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeSideShowActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** The activity that the manifest's launcher intent names, as the system starts it. */
	@SuppressWarnings("unchecked")
	public static ActivityController<? extends Activity> launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(main.getComponent().getClassName()), main).setup();
	}

	@Test
	public void launcherShowsTheServersNewsAndThePanelsItems() throws Exception {
		ActivityController<? extends Activity> controller = launch();
		Activity activity = controller.get();
		HomeSideShowView moveView = (HomeSideShowView) ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
		ListView news = (ListView) moveView.getChildAt(1);
		ServerRule.waitFor(() -> news.getAdapter() != null);
		assertEquals(11, news.getAdapter().getCount());
		assertEquals("市区新增三条公交线路", ((TextView) news.getAdapter().getView(1, null, news)
				.findViewById(R.id.news_item_title)).getText().toString());

		ListView items = activity.findViewById(R.id.right_list);
		String[] titles = { "离线下载", "清除缓存", "天气", "注册" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) items.getAdapter().getView(i, null, items)
					.findViewById(R.id.right_listitem_title)).getText().toString());
		}
		assertEquals("丽水", HomeSideShowActivity.cityName);

		// Back from a login, the panel shows the new nickname.
		ReaderApplication.isLogin = true;
		activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("nickName", "小丽").commit();
		controller.pause().resume();
		assertEquals("小丽", ((TextView) activity.findViewById(R.id.title_nickname)).getText().toString());
	}
}
