/*
 * Robolectric tests that drive NewsAdapter against the article list of column 1, as served by the
 * replacement server that ServerRule starts. Before each test, HomeSideShowActivity is opened, the
 * first child of its content view becomes the adapter's move view, and the articles are fetched
 * and parsed through HttpUtils.httpGet and JsonUtils.toHashMapList. Rows are built one at a time
 * with getView. The assertions then check the carousel header, the row type at each position, the
 * bound text, the screen each click starts, read greying and data replacement.
 */
package com.galvovex.lishui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.lishui.R;
import com.galvovex.lishui.ReaderApplication;
import com.galvovex.lishui.ServerRule;
import com.galvovex.lishui.activity.ImageViewActivity;
import com.galvovex.lishui.activity.InnerWebView;
import com.galvovex.lishui.activity.NewsContentViewActivity;
import com.galvovex.lishui.common.HttpUtils;
import com.galvovex.lishui.digital.JsonUtils;
import com.galvovex.lishui.firstissue.BallotActivity;
import com.galvovex.lishui.firstissue.HomeSideShowActivity;
import com.galvovex.lishui.firstissue.HomeSideShowView;
import com.galvovex.lishui.firstissue.SpecialActivity;
import com.galvovex.lishui.view.HeaderView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsAdapterTest {

	/**
	 * The rule runs around every test: it starts a fresh server on a free port, points the app's
	 * servers at it and resets isLogin and OfflineDownProgress, so no test inherits another's
	 * login or download state.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	private Activity activity;
	/**
	 * Handed to the adapter through setMyMoveView, so that a row click can first close an open
	 * side panel, as aClickWhileThePanelShowsOnlySlidesBack shows.
	 */
	private HomeSideShowView moveView;
	private ListView list;
	/**
	 * Tests change this list in place, by appending to it and passing it or a subset to setData,
	 * so it must be rebuilt in openTheFirstScreen for every test.
	 */
	private ArrayList<HashMap<String, String>> articles;
	private NewsAdapter adapter;

	@Before
	public void openTheFirstScreen() {
		activity = Robolectric.buildActivity(HomeSideShowActivity.class).setup().get();
		moveView = (HomeSideShowView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		list = new ListView(activity);
		// With no network error the server's "list" array yields 13 article maps; a failed GET
		// gives null, which toHashMapList turns into an empty list.
		articles = JsonUtils.toHashMapList(HttpUtils.httpGet(server.url + "getArticles?columnId=1"));
		adapter = adapter("");
	}

	/**
	 * The column type chooses the row family: with "" the 13 articles become 11 rows (one carousel
	 * row plus 10), with "NewsImagePage" they become 13 rows.
	 */
	private NewsAdapter adapter(String columnType) {
		NewsAdapter adapter = new NewsAdapter(activity, articles, 1, "丽水", 3, 1, columnType);
		adapter.setMyMoveView(moveView);
		return adapter;
	}

	private View row(int position) {
		// A null convertView makes the adapter inflate and bind a new row on each call, so every
		// assertion sees a fresh binding rather than a recycled one.
		return adapter.getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The expected image URL is the server URL, then whatever path the caller passes, then the
	 * fixed size, resolution and column suffix; the resolution is read from the application, so
	 * the test follows whatever screen it runs on.
	 */
	private String imageUrl(String path) {
		return server.url + path + "&size=2&resolution="
				+ ((ReaderApplication) activity.getApplication()).screenResolution + "&columnId=1";
	}

	private ShadowActivity.IntentForResult clickForResult(View view) {
		view.performClick();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/**
	 * Answers null when the click started no activity, which is how a swallowed click is detected.
	 */
	private Intent click(View view) {
		view.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void carouselTakesTheFirstItemsWithImages() {
		assertEquals(11, adapter.getCount());
		// Position 0 is the carousel (type 0), 3 and 4 are activities, 5 food, 6 coupon, 7 image
		// set, 8 special, 9 ballot, and 10 is again a plain article (type 1).
		int[] types = { 0, 1, 1, 2, 2, 3, 4, 5, 6, 7, 1 };
		for (int position = 0; position < types.length; position++) {
			assertEquals("row " + position, types[position], adapter.getItemViewType(position));
		}
		HeaderView header = (HeaderView) row(0);
		// Each page is a FrameLayout holding the ImageView at index 0 and the title TextView at
		// index 1, the order in which HeaderView.updateDataSet adds them.
		assertEquals(3, header.getChildCount());
		String[] titles = { "丽水古堰画乡迎来写生季", "瓯江山水宣传片上线", "图说云和梯田" };
		for (int i = 0; i < 3; i++) {
			FrameLayout page = (FrameLayout) header.getChildAt(i);
			assertTrue(page.getChildAt(0) instanceof ImageView);
			assertEquals(titles[i], ((TextView) page.getChildAt(1)).getText().toString());
		}
		assertEquals("市区新增三条公交线路", text(row(1), R.id.news_item_title));
		assertEquals("丽水入选全国生态示范城市", text(row(2), R.id.news_item_title));
	}

	@Test
	public void eachArticleTypeBindsItsRow() {
		View running = row(3);
		assertEquals("冬季徒步大会报名中", text(running, R.id.news_item_title));
		assertEquals("活动时间:2026-12-01 09:00", text(running, R.id.activity_start_end_time));
		assertEquals("进行中", text(running, R.id.activity_status));
		assertEquals(View.GONE, running.findViewById(R.id.end_line).getVisibility());
		View ended = row(4);
		assertEquals("已结束", text(ended, R.id.activity_status));
		assertEquals(View.VISIBLE, ended.findViewById(R.id.end_line).getVisibility());
		HashMap<String, String> noEnd = new HashMap<String, String>(articles.get(5));
		// The extproperty keeps only a start time, so the appended row 11 has no end time; the
		// adapter still shows it as ended.
		noEnd.put("extproperty", "[{\"stratTime\":\"2026-12-01 09:00\"}]");
		articles.add(noEnd);
		adapter.setData(articles);
		assertEquals("已结束", text(row(11), R.id.activity_status));

		View food = row(5);
		assertEquals("电话：0578-2123456", text(food, R.id.food_item_phone));
		assertEquals("地址：丽水市莲都区中山街18号", text(food, R.id.food_item_address));
		assertEquals("2026-12-01 至 2026-12-31", text(row(6), R.id.coupon_start_end_time));
		assertEquals("专题", text(row(8), R.id.special_stuts));
		assertEquals("投票：您最喜欢的景区", text(row(9), R.id.ballot_item_title));
		assertEquals("投票：您最喜欢的景区", text(row(9), R.id.ballot_item_abstract));

		View images = row(7);
		String[] photos = { "images/p2.png", "images/p3.png", "images/p1.png" };
		int[] views = { R.id.iamgelist_iv1, R.id.iamgelist_iv2, R.id.iamgelist_iv3 };
		for (int i = 0; i < 3; i++) {
			// ImageLoader keeps the URI it is loading for each view, which shows the order in
			// which the adapter assigns the three photos (p2, p3, p1).
			String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) images.findViewById(views[i]));
			assertTrue(loading, loading.startsWith(imageUrl(photos[i] + "&size=2")));
		}
	}

	@Test
	public void clicksOpenTheScreenOfEachItem() {
		// An article row opens its screen for result with request code 201, carrying its id, its
		// place and the total count, the column suffix and the image URL.
		ShadowActivity.IntentForResult article = clickForResult(row(2));
		assertEquals(NewsContentViewActivity.class.getName(), article.intent.getComponent().getClassName());
		assertEquals(201, article.requestCode);
		assertEquals(5, article.intent.getIntExtra("theNewsID", 0));
		assertEquals(4, article.intent.getIntExtra("currentID", 0));
		assertEquals(13, article.intent.getIntExtra("totalCounter", 0));
		assertEquals("&columnId=1", article.intent.getStringExtra("columnId"));
		assertEquals(imageUrl("images/a3.png&size=2"), article.intent.getStringExtra("imageUrl"));

		Intent web = click(row(10));
		assertEquals("http://www.example.com/news/13.html", web.getStringExtra("URL"));
		// Starting InnerWebView with the captured intent shows that the URL extra reaches the page
		// that the WebView loads.
		WebView page = (WebView) ((ViewGroup) Robolectric.buildActivity(InnerWebView.class, web).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.example.com/news/13.html", shadowOf(page).getLastLoadedUrl());
		assertEquals("http://www.example.com/activity/7.html", click(row(4)).getStringExtra("URL"));

		Intent images = click(row(7));
		assertEquals(ImageViewActivity.class.getName(), images.getComponent().getClassName());
		// The image set ids travel as strings, and ImageViewActivity parses fileId with
		// Integer.parseInt; the ballot extras travel as ints.
		assertEquals("10", images.getStringExtra("fileId"));
		assertEquals("2", images.getStringExtra("version"));

		Intent special = click(row(8));
		assertEquals(SpecialActivity.class.getName(), special.getComponent().getClassName());
		assertEquals("12", special.getStringExtra("specialnodeid"));
		Intent ballot = click(row(9));
		assertEquals(BallotActivity.class.getName(), ballot.getComponent().getClassName());
		assertEquals(3, ballot.getIntExtra("votenodeid", 0));
		assertEquals(1, ballot.getIntExtra("votetype", 0));
		assertEquals(12, ballot.getIntExtra("parentColumnId", 0));
	}

	@Test
	public void carouselVideoAsksForAPlayer() {
		// The second carousel page holds the video item; its image view is the click target.
		View video = ((FrameLayout) ((HeaderView) row(0)).getChildAt(1)).getChildAt(0);
		ShadowActivity.IntentForResult player = clickForResult(video);
		assertEquals(202, player.requestCode);
		assertEquals(Intent.ACTION_VIEW, player.intent.getAction());
		assertEquals("video/*", player.intent.getType());
		assertEquals("http://www.example.com/video/3.mp4", player.intent.getData().toString());

		// With activity checking on, an intent that nothing resolves fails, and the adapter
		// answers with a toast instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		video.performClick();
		assertEquals("该视频无法播放", ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the adapter shows the network error instead of starting anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		video.performClick();
		assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aClickWhileThePanelShowsOnlySlidesBack() {
		// A swipe from x 400 to 100 over 100 ms opens the side panel, which reports state 2.
		long now = SystemClock.uptimeMillis();
		moveView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
		moveView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, 305, 0));
		moveView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 305, 0));
		assertEquals(2, moveView.getNowState());
		// The first click only closes the panel and starts nothing (state back to 0); the second
		// click opens the link.
		assertNull(click(row(10)));
		assertEquals(0, moveView.getNowState());
		assertEquals("http://www.example.com/news/13.html", click(row(10)).getStringExtra("URL"));
	}

	@Test
	public void imageVideoAndNoticeListsBindTheirOwnRows() {
		// The image page layout gives one row per article, with no carousel.
		adapter = adapter("NewsImagePage");
		assertEquals(13, adapter.getCount());
		View image = row(0);
		assertEquals("丽水古堰画乡迎来写生季", text(image, R.id.news_item_title));
		assertEquals("2026-12-16 08:00", text(image, R.id.time));
		assertEquals("上千名美术学子走进古堰画乡写生。", text(image, R.id.news_item_abstract));

		adapter = adapter("");
		// The video form binds its own title and time views and shows the time as month-day
		// hour:minute.
		adapter.setFormVideo(true);
		View video = row(1);
		assertEquals("市区新增三条公交线路", text(video, R.id.video_item_title));
		assertEquals("12-15 08:03", text(video, R.id.video_time));
		assertEquals(View.VISIBLE, video.findViewById(R.id.video_time).getVisibility());

		adapter = adapter("");
		// The notice form puts the article abstract in the fee view, colored #3D7FBE.
		adapter.setFromMaintain(true);
		View notice = row(1);
		assertEquals("市区新增三条公交线路", text(notice, R.id.fix_listview_title));
		assertEquals("下周一起，市区将新开三条公交线路。", text(notice, R.id.fix_listview_fee));
		assertEquals(Color.parseColor("#3D7FBE"), ((TextView) notice.findViewById(R.id.fix_listview_fee)).getCurrentTextColor());
	}

	@Test
	public void openedArticlesAreGreyed() {
		int unread = Color.parseColor("#414347");
		int read = Color.parseColor("#a7a7a7");
		assertEquals(unread, ((TextView) row(2).findViewById(R.id.news_item_title)).getCurrentTextColor());
		assertEquals(unread, ((TextView) row(7).findViewById(R.id.imagelist_tv)).getCurrentTextColor());
		// Building each screen runs its onCreate, which records the article as read through
		// ReadStatusHelper.markRead; rows bound afterwards are grey (#a7a7a7), while other rows
		// stay #414347.
		Robolectric.buildActivity(NewsContentViewActivity.class, clickForResult(row(2)).intent).setup();
		Robolectric.buildActivity(ImageViewActivity.class, click(row(7))).setup();
		assertEquals(read, ((TextView) row(2).findViewById(R.id.news_item_title)).getCurrentTextColor());
		assertEquals(read, ((TextView) row(7).findViewById(R.id.imagelist_tv)).getCurrentTextColor());
		assertEquals(unread, ((TextView) row(1).findViewById(R.id.news_item_title)).getCurrentTextColor());
	}

	@Test
	public void setDataSplitsTheNewListAndSetClearEmptiesIt() {
		ArrayList<HashMap<String, String>> plain = new ArrayList<HashMap<String, String>>();
		plain.add(articles.get(1));
		plain.add(articles.get(12));
		// A two-item list gives two rows, and row 1 shows the second item's title.
		adapter.setData(plain);
		assertEquals(2, adapter.getCount());
		assertEquals("外媒关注丽水山耕", text(row(1), R.id.news_item_title));
		adapter.setData(articles);
		assertEquals(11, adapter.getCount());
		assertEquals(3, ((HeaderView) row(0)).getChildCount());
		adapter.setData(plain);
		adapter.setClear();
		// setClear emptied the very list passed to setData, so the adapter holds that list rather
		// than a copy.
		assertEquals(0, plain.size());
		assertEquals(0, adapter.getCount());
	}
}
