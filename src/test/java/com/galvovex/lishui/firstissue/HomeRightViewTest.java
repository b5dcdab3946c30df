/*
 * Robolectric tests of HomeRightView, the side panel, in its list form as HomeSideShowActivity
 * opens it and in its grid form built directly on GridHost. The panel's login, logout and offline
 * download talk to ServerRule's server. loggedIn creates the server session and the account file
 * that the panel reads when it is opened again. confirm presses the latest dialog's positive
 * button, then pumps the main looper until a toast appears, because the confirmed work reports
 * back from a worker thread.
 */
package com.galvovex.lishui.firstissue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.lishui.R;
import com.galvovex.lishui.ReaderApplication;
import com.galvovex.lishui.ServerRule;
import com.galvovex.lishui.activity.NewLoginActivity;
import com.galvovex.lishui.activity.RegisterActivity;
import com.galvovex.lishui.activity.WebViewStyleLoginActivity;
import com.galvovex.lishui.bean.Account;
import com.galvovex.lishui.common.FileUtils;
import com.galvovex.lishui.common.HttpUtils;
import com.galvovex.lishui.service.OfflineDownloadService;
import com.galvovex.lishui.util.GsonUtils;
import com.galvovex.lishui.util.MD5Util;
import com.galvovex.lishui.weather.WeatherDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeRightViewTest {

	/**
	 * Each test gets a fresh server, with isLogin false and OfflineDownProgress at -1.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** A host whose newVersionRight and login strings are set by the test, for the grid panel. */
	public static class GridHost extends Activity {
		/**
		 * Static so that a test can set it before buildActivity creates the host; the value "xdkb"
		 * switches the panel to the web-view style login.
		 */
		static String login = "lishui";
		private Resources resources;

		@Override
		public Resources getResources() {
			// Built lazily and kept, so every lookup on this host sees the same overridden
			// strings: newVersionRight answers "no" and login answers the chosen value.
			if (resources == null) {
				Resources base = super.getResources();
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						return id == R.string.newVersionRight ? "no" : id == R.string.login ? login : super.getString(id);
					}
				};
			}
			return resources;
		}
	}

	private Activity host;
	private AdapterView<?> items;

	private TextView view(int id) {
		return host.findViewById(id);
	}

	/** The first screen as the app starts it, with the list panel from the shipped items file. */
	private void openListPanel() {
		host = Robolectric.buildActivity(HomeSideShowActivity.class).setup().get();
		items = host.findViewById(R.id.right_list);
	}

	private HomeRightView openGridPanel(String login, ArrayList<HashMap<String, String>> list) {
		// Must be set before the activity is built, because the panel reads the string while it is
		// constructed.
		GridHost.login = login;
		host = Robolectric.buildActivity(GridHost.class).setup().get();
		HomeRightView panel = new HomeRightView(host, "title", (ReaderApplication) host.getApplication());
		panel.setData(list);
		host.setContentView(panel.getView());
		items = host.findViewById(R.id.right_gridview);
		return panel;
	}

	private void click(int position) {
		// The clicked position doubles as the item id, and no row view is passed.
		items.performItemClick(null, position, position);
	}

	private static HashMap<String, String> item(String name, String activity) {
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("name", name);
		item.put("activity", activity);
		item.put("icon", "right_offline");
		return item;
	}

	/**
	 * The panel's account file lives under FounderReader/Account on the SD card, named by site id.
	 */
	private File accountFile() {
		return FileUtils.getFile(host, "FounderReader/Account", ReaderApplication.siteid + "_account.txt",
				FileUtils.STORE_PLACE_SDCARD);
	}

	/** Logs the user in on the server and stores its account file, as the login screen does. */
	private void loggedIn() {
		ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("loginName", "13800000000"));
		// The server expects the MD5 of the password; its reply map holds "success" as the text
		// "true".
		form.add(new BasicNameValuePair("password", MD5Util.md5("lishui123")));
		assertEquals("true", new HttpUtils().httpPostForm(server.url + "login", form).get("success"));
		Account account = new Account();
		account.setLoginName("13800000000");
		account.setNickName("小丽");
		// The panel reads the nickname from this file, so only a panel opened after this write
		// shows it.
		FileUtils.writeFile(host, "FounderReader/Account", ReaderApplication.siteid + "_account.txt",
				GsonUtils.object2String(account).getBytes(), FileUtils.STORE_PLACE_SDCARD);
	}

	private void confirm() throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// waitFor gives up after 200 rounds of 25 ms, about five seconds, and then idles the
		// looper once more.
		ServerRule.waitFor(() -> ShadowToast.shownToastCount() > 0);
	}

	@Test
	public void showsTheStoredNicknameOrTheLoginPromptAndTheVersion() {
		openListPanel();
		assertEquals("立即登录", view(R.id.title_nickname).getText().toString());
		assertEquals("Version 1.0 newsapp.example", view(R.id.right_tv_version).getText().toString());
		assertEquals("离线下载", ((TextView) items.getAdapter().getView(0, null, items)
				.findViewById(R.id.right_listitem_title)).getText().toString());

		// Reopening the panel after login shows the stored nickname and sets isLogin.
		loggedIn();
		openListPanel();
		assertEquals("小丽", view(R.id.title_nickname).getText().toString());
		assertTrue(ReaderApplication.isLogin);
	}

	@Test
	public void headOpensTheLoginScreenWhenLoggedOut() {
		openListPanel();
		host.findViewById(R.id.right_login_head).performClick();
		assertEquals(NewLoginActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void confirmedLogoutClearsTheAccount() throws Exception {
		openListPanel();
		loggedIn();
		openListPanel();
		host.findViewById(R.id.right_login_head).performClick();
		// A confirmed logout shows two toasts, deletes the account file, clears isLogin and
		// empties the "user_info" preferences.
		confirm();
		assertTrue(ShadowToast.showedToast("注销成功！"));
		assertEquals("账户信息删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(accountFile().exists());
		assertFalse(ReaderApplication.isLogin);
		assertTrue(host.getSharedPreferences("user_info", Context.MODE_PRIVATE).getAll().isEmpty());
		assertEquals("立即登录", view(R.id.title_nickname).getText().toString());
	}

	@Test
	public void refusedLogoutKeepsTheAccount() throws Exception {
		openListPanel();
		loggedIn();
		openListPanel();
		// With the server stopped the logout request fails, so the panel keeps the account and the
		// login state.
		server.server.stop();
		host.findViewById(R.id.right_login_head).performClick();
		confirm();
		assertEquals("注销失败，请重试！", ShadowToast.getTextOfLatestToast());
		assertTrue(accountFile().exists());
		assertTrue(ReaderApplication.isLogin);
	}

	@Test
	public void offlineStartsTheDownloadThatStoresTheArticles() throws Exception {
		openListPanel();
		click(0);
		assertEquals("正在下载离线新闻", ShadowToast.getTextOfLatestToast());
		Intent intent = shadowOf(host).getNextStartedService();
		assertEquals(OfflineDownloadService.class.getName(), intent.getComponent().getClassName());

		// The rule leaves the progress at -1, so the first click starts the service; 0 means a
		// download is under way, and a second click starts nothing.
		ReaderApplication.OfflineDownProgress = 0;
		click(0);
		assertEquals("离线新闻已经在下载中", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedService());

		// The service is run by hand with the captured intent, and the test waits for the progress
		// to reach 100.
		Robolectric.buildService(OfflineDownloadService.class, intent).create().startCommand(0, 1);
		ServerRule.waitFor(() -> ReaderApplication.OfflineDownProgress == 100);
		assertEquals(100, ReaderApplication.OfflineDownProgress);
		String folder = "FounderReader/" + ReaderApplication.appID;
		int place = FileUtils.getStorePlace();
		assertTrue(FileUtils.readJS(FileUtils.getFile(host, folder, "articles_1.json", place)).contains("丽水古堰画乡"));
		assertTrue(FileUtils.readJS(FileUtils.getFile(host, folder, "article_2.json", place)).contains("公交线路"));
		// article_3.json is expected to be absent: the download stores only some of the articles.
		assertFalse(FileUtils.getFile(host, folder, "article_3.json", place).exists());
	}

	@Test
	public void offlineWithoutNetworkSaysSo() {
		openListPanel();
		ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		click(0);
		assertEquals(host.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedService());
	}

	@Test
	public void clearDeletesTheCacheButNotTheAccount() throws Exception {
		openListPanel();
		loggedIn();
		int place = FileUtils.getStorePlace();
		String folder = "FounderReader/" + ReaderApplication.appID;
		// A cached column file and a "readerMsg" preference are planted so that the clear can be
		// seen removing them.
		FileUtils.writeFile(host, folder + "/column", "cached.json", "{}".getBytes(), place);
		host.getSharedPreferences("readerMsg", Context.MODE_PRIVATE).edit().putString("k", "v").commit();
		click(1);
		confirm();
		assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(HomeRightView.isClear);
		assertFalse(FileUtils.getFile(host, folder + "/column", "cached.json", place).exists());
		// Clearing spares news_template.html and the account file.
		assertTrue(FileUtils.getFile(host, folder, "news_template.html", place).exists());
		assertTrue(accountFile().exists());
		assertTrue(host.getSharedPreferences("readerMsg", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void weatherAndConfiguredItemsOpenTheirScreens() {
		openListPanel();
		// The weather item starts its screen for result with code 100 and the city name.
		click(2);
		org.robolectric.shadows.ShadowActivity.IntentForResult weather = shadowOf(host)
				.getNextStartedActivityForResult();
		assertEquals(WeatherDetailActivity.class.getName(), weather.intent.getComponent().getClassName());
		assertEquals(100, weather.requestCode);
		assertEquals("丽水", weather.intent.getStringExtra("city"));

		click(3);
		Intent register = shadowOf(host).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		assertTrue(register.getBooleanExtra("isRight", false));
	}

	@Test
	public void gridPanelDoesTheSameJobs() {
		// A class name that does not exist makes the second item start nothing.
		HomeRightView panel = openGridPanel("lishui", new ArrayList<HashMap<String, String>>(Arrays.asList(
				item("weather", ""), item("other", "com.galvovex.lishui.NoSuchScreen"),
				item("other", RegisterActivity.class.getName()))));
		// The grid form shows its version as "版本：1.0", unlike the list form's text.
		assertEquals("版本：1.0", view(R.id.right_tv_version).getText().toString());
		click(0);
		assertEquals(WeatherDetailActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		click(1);
		assertNull(shadowOf(host).getNextStartedActivity());
		click(2);
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		host.findViewById(R.id.right_login).performClick();
		assertEquals(NewLoginActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// setWidth resizes the grid, setViewFouse(false) disables it, and the static refreshName
		// rewrites the shown nickname.
		panel.setWidth(120);
		assertEquals(120, items.getLayoutParams().width);
		panel.setViewFouse(false);
		assertFalse(items.isEnabled());
		HomeRightView.refreshName("瓯江客");
		assertEquals("瓯江客", view(R.id.title_nickname).getText().toString());
	}

	@Test
	public void xdkbPanelLogsInThroughTheWebViewStyleScreen() throws Exception {
		openGridPanel("xdkb", new ArrayList<HashMap<String, String>>());
		// A condition that never holds makes waitFor run all 200 rounds, so any work the panel
		// posted has finished before the check.
		ServerRule.waitFor(() -> false);
		assertEquals("立即登录", view(R.id.title_nickname).getText().toString());
		host.findViewById(R.id.right_login).performClick();
		assertEquals(WebViewStyleLoginActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// A login there refreshes the panel through readApp.loginHandler.
		ActivityController<WebViewStyleLoginActivity> login = Robolectric.buildActivity(WebViewStyleLoginActivity.class)
				.setup();
		((EditText) login.get().findViewById(R.id.login_phone)).setText("13800000000");
		((EditText) login.get().findViewById(R.id.login_password)).setText("lishui123");
		login.get().findViewById(R.id.loginBtn).performClick();
		ServerRule.waitFor(() -> login.get().isFinishing());
		// Stopping the login screen runs its onStop, which sends message 0 to the application's
		// loginHandler when the login succeeded.
		login.pause().stop();
		ServerRule.waitFor(() -> false);
		// After the handler runs, the panel shows the login number as the nickname.
		assertEquals("13800000000", view(R.id.title_nickname).getText().toString());

		// Once isLogin is set, a tap on the head only shows the "您已登录" toast, as IsLogin_Alert
		// does, and starts no screen.
		ReaderApplication.isLogin = true;
		host.findViewById(R.id.right_login_head).performClick();
		assertEquals("您已登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());
	}
}
