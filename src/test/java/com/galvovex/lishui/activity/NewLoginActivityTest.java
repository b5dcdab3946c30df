/*
 * Drives the login screen under Robolectric against ServerRule's replacement server. Each test
 * opens the screen with a fixed device id, fills in the form, clicks, and runs the main looper
 * until the toast from the worker thread shows. The tests check the saved preferences and account
 * file, the refusal messages, the failure toast, the exact posted form, the phone rule, the
 * register and back buttons, and the Weibo callbacks.
 */
package com.galvovex.lishui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.galvovex.lishui.R;
import com.galvovex.lishui.ReaderApplication;
import com.galvovex.lishui.ServerRule;
import com.galvovex.lishui.common.FileUtils;
import com.galvovex.lishui.util.MD5Util;
import com.sun.net.httpserver.HttpServer;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	private ActivityController<NewLoginActivity> controller;

	private NewLoginActivity open() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id ends up in the posted form, so a fixed value keeps that body predictable.
		shadowOf(tm).setDeviceId("860000000000001");
		// setup() runs create, start and resume so that the views exist. The controller is kept
		// for a later pause and stop.
		controller = Robolectric.buildActivity(NewLoginActivity.class).setup();
		return controller.get();
	}

	private String logIn(NewLoginActivity activity, String phone, String password) throws Exception {
		((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.loginBtn).performClick();
		// The reply's toast is posted to the main looper from another thread, so the looper runs
		// until one shows, for up to about five seconds (200 × 25 ms).
		ServerRule.waitFor(() -> ShadowToast.shownToastCount() > 0);
		// Only the latest toast is returned; tests that expect several check the rest with
		// showedToast.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void knownPhoneAndPasswordLogInAndKeepTheAccount() throws Exception {
		NewLoginActivity activity = open();
		assertEquals("账户信息存储成功", logIn(activity, "13800000000", "lishui123"));
		assertTrue(ShadowToast.showedToast("登陆成功！"));
		assertTrue(activity.isFinishing());
		assertTrue(ReaderApplication.isLogin);
		SharedPreferences sp = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		assertEquals("13800000000", sp.getString("account", null));
		assertEquals("小丽", sp.getString("nickName", null));
		assertEquals("13800000000", sp.getString("loginName", null));
		assertTrue(sp.getBoolean("isLogin", false));
		// The account file is looked up in the SD card place, named by the configured site id.
		String account = FileUtils.readJS(FileUtils.getFile(activity, "FounderReader/Account",
				ReaderApplication.siteid + "_account.txt", FileUtils.STORE_PLACE_SDCARD));
		assertTrue(account, account.contains("\"userId\":\"1001\"") && account.contains("\"nickName\":\"小丽\""));

		// The name, hashed password and lower-case islogin keys are expected only after pause and
		// stop.
		controller.pause().stop();
		assertEquals("13800000000", sp.getString("name", null));
		assertEquals(MD5Util.md5("lishui123"), sp.getString("password", null));
		assertTrue(sp.getBoolean("islogin", false));
	}

	@Test
	public void refusalsShowTheirMessageAndKeepTheScreen() throws Exception {
		NewLoginActivity activity = open();
		// Each case is phone, password and expected toast: empty phone, ten digits, empty
		// password, and a password the server rejects.
		String[][] cases = { { "", "lishui123", "请输入您的手机号" }, { "1380000000", "lishui123", "手机号码格式错误" },
				{ "13800000000", "", "请输入密码" }, { "13800000000", "wrong", "密码错误" } };
		for (String[] c : cases) {
			// Reset, so that logIn waits for this case's toast and not one left from the last
			// case.
			ShadowToast.reset();
			assertEquals(c[0] + "/" + c[1], c[2], logIn(activity, c[0], c[1]));
		}
		assertFalse(activity.isFinishing());
		assertFalse(ReaderApplication.isLogin);
	}

	@Test
	public void unreachableServerGivesTheFailureToast() throws Exception {
		NewLoginActivity activity = open();
		server.server.stop();
		assertEquals("登录失败，请重试！", logIn(activity, "13800000000", "lishui123"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void postsTheLoginForm() throws Exception {
		AtomicReference<String> form = new AtomicReference<>();
		// A one-route server on a free port records the raw POST body to /login and answers with a
		// refusal, so nothing is saved.
		HttpServer capture = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		capture.createContext("/login", exchange -> {
			form.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = "{\"success\":\"false\",\"errorInfo\":\"x\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		capture.start();
		try {
			NewLoginActivity activity = open();
			((ReaderApplication) activity.getApplication()).registServer = "http://localhost:"
					+ capture.getAddress().getPort() + "/";
			logIn(activity, "13800000000", "lishui123");
			// The password travels as its MD5 hex, and customerId, appId and siteId are 1 under
			// the test resources.
			assertEquals("loginName=13800000000&password=" + MD5Util.md5("lishui123")
					+ "&customerId=1&deviceType=2&deviceId=860000000000001&appId=1&siteId=1", form.get());
		} finally {
			capture.stop(0);
		}
	}

	@Test
	public void mobileFormatIsElevenDigitsStartingWithOne() {
		assertTrue(RegisterActivity.IsMobileFormat("13800000000"));
		// A wrong first digit, twelve digits and a letter are each refused.
		assertFalse(RegisterActivity.IsMobileFormat("23800000000"));
		assertFalse(RegisterActivity.IsMobileFormat("138000000001"));
		assertFalse(RegisterActivity.IsMobileFormat("1380000000a"));
	}

	@Test
	public void registerOpensTheRegisterScreenAndBackCloses() {
		NewLoginActivity activity = open();
		activity.findViewById(R.id.registBtn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		NewLoginActivity other = open();
		other.findViewById(R.id.login_back).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void weiboSignInReportsItsOutcome() throws Exception {
		NewLoginActivity activity = open();
		activity.findViewById(R.id.login_sina).performClick();
		ServerRule.waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(activity.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());

		// The callbacks are called directly. Complete shows auth_complete and the logging-in
		// message with the platform name; cancel shows auth_cancel.
		activity.onComplete(new SinaWeibo(activity), Platform.ACTION_USER_INFOR, new HashMap<String, Object>());
		activity.onCancel(new SinaWeibo(activity), Platform.ACTION_USER_INFOR);
		// A condition that never holds runs the looper for the full wait, so every posted toast
		// has shown.
		ServerRule.waitFor(() -> false);
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.auth_complete)));
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.logining, SinaWeibo.NAME)));
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.auth_cancel)));
	}
}
