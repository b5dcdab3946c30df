/*
 * Builds the first screen: the right panel from the right_items.json asset, a news list, and a
 * sliding container holding both. The column's articles are then fetched from pubServer's
 * getArticles on a worker thread, and the adapter is attached on the UI thread, so the list stays
 * empty until the reply arrives. On resume the panel shows the saved nickname.
 */
package com.galvovex.lishui.firstissue;

import android.os.Bundle;

import com.galvovex.lishui.R;
import com.galvovex.lishui.ReaderApplication;
import com.galvovex.lishui.activity.BaseActivity;
import com.galvovex.lishui.adapter.NewsAdapter;
import com.galvovex.lishui.common.FileUtils;
import com.galvovex.lishui.common.HttpUtils;
import com.galvovex.lishui.digital.JsonUtils;
import com.galvovex.lishui.view.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The first screen: the column's news list, with the right panel beside it that a swipe shows.
 */
public class HomeSideShowActivity extends BaseActivity {

	public static String cityName;
	public static boolean isMainView;

	private static final int TOP_ARTICLE_NUM = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ReaderApplication readApp = (ReaderApplication) getApplication();
		cityName = getString(R.string.cityName);
		final int columnId = Integer.parseInt(getString(R.string.columnId));
		HomeRightView rightView = new HomeRightView(this, getString(R.string.app_name), readApp);
		// A missing or unreadable asset is rethrown unchecked, so the screen fails to open rather
		// than showing an empty panel.
		try {
			rightView.setData(JsonUtils.toHashMapList(FileUtils.readStream(getAssets().open("right_items.json"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		final ListViewOfNews newsList = new ListViewOfNews(this);
		final HomeSideShowView moveView = new HomeSideShowView(this);
		moveView.setViews(newsList, rightView.getView());
		setContentView(moveView);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A failed request gives null, which toHashMapList turns into an empty list, so
				// the adapter gets zero articles, never null.
				final ArrayList<HashMap<String, String>> articles = JsonUtils
						.toHashMapList(HttpUtils.httpGet(readApp.pubServer + "getArticles?columnId=" + columnId));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Views may be touched only on the UI thread, hence runOnUiThread.
						NewsAdapter adapter = new NewsAdapter(HomeSideShowActivity.this, articles, columnId,
								getString(R.string.app_name), TOP_ARTICLE_NUM, columnId);
						adapter.setMyMoveView(moveView);
						newsList.setAdapter(adapter);
					}
				});
			}
		}).start();
	}

	/**
	 * Back from the login screen, the panel shows the nickname of the new login.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (ReaderApplication.isLogin) {
			HomeRightView.refreshName(getSharedPreferences("user_info", MODE_PRIVATE).getString("nickName", ""));
		}
	}
}
