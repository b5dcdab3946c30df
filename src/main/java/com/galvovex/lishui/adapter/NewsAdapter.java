/*
 * Feeds a ListView of news entries, each a string map, splitting them into an optional carousel
 * header row and typed list rows. InitTopListIndex decides which data indices go to the carousel
 * and which to the list, and getCount, getItemViewType and getView all read those two index lists,
 * so setData reruns it. getView inflates or reuses one of eight row layouts by article type,
 * builds image URLs from pubServer plus size, resolution and column query fragments, and sets
 * click listeners. The deal* methods turn a click into an Intent for the article, image, web,
 * video, special-topic or vote screen.
 */
package com.galvovex.lishui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.lishui.R;
import com.galvovex.lishui.ReaderApplication;
import com.galvovex.lishui.activity.ImageViewActivity;
import com.galvovex.lishui.activity.InnerWebView;
import com.galvovex.lishui.activity.NewsContentViewActivity;
import com.galvovex.lishui.common.MapUtils;
import com.galvovex.lishui.common.ReadStatusHelper;
import com.galvovex.lishui.digital.JsonUtils;
import com.galvovex.lishui.firstissue.BallotActivity;
import com.galvovex.lishui.firstissue.HomeSideShowActivity;
import com.galvovex.lishui.firstissue.HomeSideShowView;
import com.galvovex.lishui.firstissue.SpecialActivity;
import com.galvovex.lishui.view.HeaderView;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row counts and row contents come from the dataList field and the two index lists, not from
 * ArrayAdapter's own storage, because getCount, getItem and getView are all overridden.
 */
public class NewsAdapter extends ArrayAdapter<HashMap<String, String>> {

	private static final String TAG = "NewsAdapter";

	/**
	 * Must equal the number of distinct values getItemViewType can return (TYPE_1 to TYPE_8 are 0
	 * to 7), because ListView needs every view type to be below getViewTypeCount to sort rows into
	 * its recycling buckets.
	 */
	final int VIEW_COUNTER = 8;
	final int TYPE_1 = 0;// 头条
	final int TYPE_2 = 1;// 一般新闻
	final int TYPE_3 = 2;// 活动
	final int TYPE_4 = 3;// 美食
	final int TYPE_5 = 4;// 优惠
	final int TYPE_6 = 5;// 组图
	final int TYPE_7 = 6;// 专题
	final int TYPE_8 = 7;// 投票
	/**
	 * Written as a side effect of getItemViewType; getView declares its own local type and does
	 * not read this field.
	 */
	public int type;// 当前类型
	/**
	 * Rebuilt on each bind of the header row and handed to the HeaderView together with
	 * pagetitles, so index i of both describes the same carousel slot.
	 */
	public List<ImageView> imageViews;// 头条的图片集合
										// 与pagetitles长度相同
	public String[] pagetitles;// 头条的标题

	/**
	 * When the constructor gets this columnType it forces the carousel limit to 0, and getView
	 * then renders every row with the newsimage_item layout whatever its article type.
	 */
	final String COLUMTYPE_IMAGE = "NewsImagePage";

	private LayoutInflater inflater = null;
	private ArrayList<HashMap<String, String>> dataList = null;
	/**
	 * Prefix put in front of any image path that does not contain "http"; read once from
	 * ReaderApplication in the constructor.
	 */
	private String pubServer = null;

	/**
	 * Passed unchanged to HeaderView, NewsContentViewActivity and ImageViewActivity; this class
	 * does no lookups with it.
	 */
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	Context mContext;
	/**
	 * The parent activity when the given one is embedded in another, otherwise the given one;
	 * startActivity calls and read-status checks go through it, while mContext stays the given
	 * activity for inflating views and reading resources.
	 */
	Activity activity;
	private ReaderApplication readApp = null;
	/**
	 * Must be set through setMyMoveView before any row is clicked, since dealItemClick,
	 * dealImageItemClick and dealAdItemClick call getNowState on it; dealSpecial and dealBallot
	 * pass it on as a Parcelable.
	 */
	private HomeSideShowView myMoveView;// 第一个页面中定义的滑动布局

	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	/**
	 * Computed once in the constructor by getNetType and never refreshed, so a network change
	 * after creation does not change which images load while isChecked is set.
	 */
	private boolean is2Gor3G;

	/**
	 * specialnodeid, votenodeid and votetype are overwritten by each dealSpecial or dealBallot
	 * call just before being put into the Intent bundle.
	 */
	private String specialnodeid;
	private int votenodeid;
	private int votetype;

	/**
	 * Carousel items found by InitTopListIndex, at most topArticleMax.
	 */
	private int topArticleNum;// 头条个数
	/**
	 * Upper bound from the constructor, 0 for the image column type; InitTopListIndex never
	 * collects more carousel indices than this.
	 */
	private int topArticleMax;// 头条个数上限
	/**
	 * Completed in the constructor as "&size=" + NewsListTopImageSize + "&resolution=" +
	 * screenResolution and appended to carousel image URLs; imageListSize is built the same way
	 * from NewsListImageSize and is appended to list row URLs.
	 */
	private String imageTopSize = "&size=";// 头条上的文章加载大图的url拼接字符
	/**
	 * BIG, Middle and SMALL suffixes go onto the raw image path before the server prefix and
	 * before imageTopSize or imageListSize. BIG is used by image-column and activity rows, Middle
	 * by carousel slots, SMALL by news, food, coupon, group-photo, special and vote rows.
	 */
	static final String BIG_TYPE_IMAGE = "&size=1";// 大图
	private String imageListSize = "&size=";// 列表上的图
	static final String Middle_TYPE_IMAGE = "&size=3";// 中图
	static final String SMALL_TYPE_IMAGE = "&size=2";// 小图
	/**
	 * Becomes "&columnId=" followed by the constructor's int, so 12 gives "&columnId=12"; this
	 * whole fragment, not the bare number, goes into image URLs and into the columnId bundle
	 * extras.
	 */
	private String columnId = "&columnId=";
	// 下边为处理轮播图影响到列表集合的问题
	private int topNum = 0;
	/**
	 * Data indices of non-carousel items, in data order; list row k, counted after the header,
	 * shows dataList.get(arrForIndex.get(k)).
	 */
	private List<Integer> arrForIndex = new ArrayList<Integer>();
	/**
	 * Static, so one setting applies to every adapter: while false images always load; while true
	 * they load only when is2Gor3G is false, and placeholders are shown otherwise.
	 */
	public static boolean isChecked;// 默认是false
	private String columnType;

	private boolean isFromVideo = false;// 转至视频播放界面的
	private boolean isFromMaintain = false;// 转至布告界面的
	/**
	 * Data index, as a string, of the ended activity row that shows the end_line and end_assist
	 * markers; empty until the first ended activity row is bound.
	 */
	private String endActivity = "";// 结束行是哪一个

	public void setMyMoveView(HomeSideShowView myMoveView) {
		this.myMoveView = myMoveView;
	}

	/**
	 * setFormVideo and setFromMaintain also pick which TYPE_2 layout is inflated, and that choice
	 * only reaches rows inflated after the call, since a reused row keeps its layout.
	 */
	public void setFormVideo(boolean isFromVideo) {
		this.isFromVideo = isFromVideo;
	}

	public void setFromMaintain(boolean isFromMaintain) {
		this.isFromMaintain = isFromMaintain;
	}
	
	/*
	 * 为处理轮播图影响到列表中新闻的集合问题 topArticleListIndex 轮播图列表索引集合 arrForIndex
	 * 不在轮播图中的文章集合
	 */
	private List<Integer> topArticleListIndex = new ArrayList<Integer>();

	/**
	 * Splits dataList into carousel items and list items. It walks the data in order and records
	 * the index of each item with a non-empty imageUrl until topArticleMax indices are held; every
	 * other index, in order, goes to arrForIndex. Example: five items, images on 0, 2 and 3,
	 * topArticleMax 2 gives carousel [0, 2] and list [1, 3, 4]. Must run again whenever dataList
	 * changes, because getCount, getItemViewType and getView all read these two lists.
	 */
	public void InitTopListIndex() {
		int j = 0;
		// Both lists are cleared first so a repeated call from setData does not append to the
		// indices of the old data.
		topArticleListIndex.clear();
		arrForIndex.clear();
		while (j < dataList.size()) {
			String imageUrlTmp = dataList.get(j).get("imageUrl");
			if (null != imageUrlTmp && imageUrlTmp.length() > 0) { // 具备轮播条件,把下标位置记录下来
				// The limit is checked before adding, so the scan stops at the first image item
				// past the limit instead of after the last one collected.
				if (topArticleListIndex.size() == topArticleMax) {
					break;
				}
				topArticleListIndex.add(j);
			}
			++j;
		}
		// topArticleNum is the number actually found; the bound topArticleMax stays, so a later
		// setData with more image items fills the carousel again. With topArticleMax 0 the loop
		// stops at the first image item and the carousel stays empty.
		topArticleNum = topArticleListIndex.size();
		// A set gives quick membership checks for the second pass, which must still visit every
		// index, including those after the point where the first loop stopped.
		Set<Integer> st = new HashSet<Integer>();
		for (Iterator<Integer> itTop = topArticleListIndex.iterator(); itTop.hasNext();) {
			st.add(itTop.next());
		}
		int nIndex = 0;
		for (Iterator<HashMap<String, String>> it = dataList.iterator(); it.hasNext();) {
			it.next();
			if (!st.contains(nIndex)) {
				arrForIndex.add(nIndex);
			}
			nIndex++;
		}
	}

	/**
	 * Maps carousel slot nIndex to its data index, or -1 past the last slot; getView only asks for
	 * slots 0 to topArticleNum-1.
	 */
	public int GetTopIndex(int nIndex) {
		if (topArticleListIndex.size() <= nIndex) {
			return -1;
		}
		return topArticleListIndex.get(nIndex);
	}

	/**
	 * Maps a list position, already reduced by the header offset, to a data index, or -1 when it
	 * lies beyond arrForIndex; getItemViewType answers TYPE_2 for that -1.
	 */
	public int GetListIndex(int nIndex) {
		if (nIndex >= arrForIndex.size()) {
			return -1;
		}
		return arrForIndex.get(nIndex);
	}

	/**
	 * Delegates with an empty columnType, which keeps getView's columnType.equals calls working.
	 */
	public NewsAdapter(Activity mContext,
			ArrayList<HashMap<String, String>> dataList, int iParentId,
			String iParentName, int topArticleNum, int columnId) {
		this(mContext, dataList, iParentId, iParentName, topArticleNum,
				columnId, "");
	}

	/**
	 * columnType must not be null, since getView calls equals on it for every row. iCounter is
	 * only the carousel limit: InitTopListIndex at the end replaces topArticleNum with the count
	 * actually found, so it has to run after dataList and topArticleMax are set.
	 */
	public NewsAdapter(Activity activity,
			ArrayList<HashMap<String, String>> dataList, int iParentId,
			String iParentName, int iCounter, int columnId, String columnType) {
		super(activity, 0, dataList);
		this.columnType = columnType;
		// Image-column lists never get a carousel row.
		if (this.COLUMTYPE_IMAGE.equals(columnType))
			iCounter = 0;

		this.activity = activity.getParent() == null ? activity : activity
				.getParent();
		this.mContext = activity;
		inflater = LayoutInflater.from(mContext);
		this.dataList = dataList;
		// Clears a static flag on HomeSideShowActivity each time an adapter is built.
		HomeSideShowActivity.isMainView = false;
		this.topArticleNum = iCounter;
		this.topArticleMax = iCounter;
		readApp = (ReaderApplication) this.activity.getApplication();

		pubServer = readApp.pubServer;
		this.thisParentColumnId = iParentId;
		this.thisParentColumnName = iParentName;
		this.columnId += columnId;
		imageTopSize += mContext.getString(R.string.NewsListTopImageSize)
				+ "&resolution=" + readApp.screenResolution;
		imageListSize += mContext.getString(R.string.NewsListImageSize)
				+ "&resolution=" + readApp.screenResolution;
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// ImageLoader is a process-wide singleton, so with no network at construction time
		// downloads are denied for every later displayImage call on it, not only this adapter's.
		imageLoader.denyNetworkDownloads(!InfoHelper.checkNetWork(mContext));
		is2Gor3G = getNetType(mContext);
		Log.i(TAG, "is2Gor3G===" + is2Gor3G);

		InitTopListIndex();
	}

	/**
	 * Plain list without a carousel: passes 0 as the carousel limit.
	 */
	public NewsAdapter(Activity mContext,
			ArrayList<HashMap<String, String>> dataList, int iParentId,
			String iParentName, int columnId) {
		this(mContext, dataList, iParentId, iParentName, 0, columnId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Works in two passes: first inflate the layout for the row type and store its view holder
		// as the tag, or take the holder from a reused view's tag; then fill that holder from the
		// data map the position maps to. After the first pass only the holder matching the row
		// type is non-null.
		ViewCache viewCache = null;
		ViewCacheHeadLine viewCacheHeadLine = null;
		ActivityItemViewCache viewActivityItemCache = null;
		FoodViewCache foodItemCache = null;
		CouponItemViewCache couponItemCache = null;
		ImageItemViewCache imageItemCache = null;
		SpecialItemViewCache specialItemCache = null;
		BallotItemViewCache ballotItemCache = null;
		String imageUrl = "";

		// nCnt is 1 when a header row takes position 0. Example: with a carousel, position 3
		// becomes list index 2 and so data index arrForIndex.get(2); without one, position 3 is
		// list index 3.
		int nCnt = 0;
		if (topArticleNum > 0) {
			nCnt = 1;
		}
		int type = getItemViewType(position);
		// A reused view with no tag is inflated afresh; ListView only hands back views created for
		// the same getItemViewType, so the tag cast in the reuse branch matches the holder class
		// made here.
		if ((convertView == null) || (convertView.getTag() == null)) {
			// Image columns use one layout and one holder class for every row, whatever
			// getItemViewType returns.
			if (columnType.equals(COLUMTYPE_IMAGE)) {
				convertView = inflater.inflate(R.layout.newsimage_item, parent,
						false);
				viewCache = new ViewCache();
				viewCache.imageView = convertView
						.findViewById(R.id.imageView_top);
				viewCache.titleView = convertView
						.findViewById(R.id.news_item_title);
				viewCache.timeView = convertView.findViewById(R.id.time);
				viewCache.abstractView = convertView
						.findViewById(R.id.news_item_abstract);
				convertView.setTag(viewCache);
			} else {
				switch (type) {
				case TYPE_1: // 头条
					// The HeaderView is built with the current imageViews and pagetitles fields;
					// the binding pass below replaces them with fresh lists through updateDataSet
					// on every bind.
					convertView = new HeaderView(mContext, imageViews,
							pagetitles, dataList, thisParentColumnId,
							thisParentColumnName, this.columnId,
							topArticleNum, myMoveView);
					viewCacheHeadLine = new ViewCacheHeadLine();
					viewCacheHeadLine.headerView = (HeaderView) convertView;
					convertView.setTag(viewCacheHeadLine);
					break;
				case TYPE_2:// 一般新闻
					// isFromVideo wins when both flags are set. The video layout has no abstract
					// view and the maintain layout has no time view, which is why the binding
					// below skips the abstract when isFromVideo and the time when isFromMaintain.
					if (isFromVideo) {
						convertView = inflater.inflate(
								R.layout.video_listview_item, parent, false);
						viewCache = new ViewCache();
						viewCache.titleView = convertView
								.findViewById(R.id.video_item_title);
						viewCache.imageView = convertView
								.findViewById(R.id.video_imageView);
						viewCache.timeView = convertView
								.findViewById(R.id.video_time);
					} else if (isFromMaintain) {
						convertView = inflater.inflate(
								R.layout.maintain_listview_item, parent, false);
						viewCache = new ViewCache();
						viewCache.titleView = convertView
								.findViewById(R.id.fix_listview_title);
						viewCache.imageView = convertView
								.findViewById(R.id.fix_listview_image);
						viewCache.abstractView = convertView
								.findViewById(R.id.fix_listview_fee);
					} else {
						convertView = inflater.inflate(
								R.layout.newslistview_item, parent, false);
						viewCache = new ViewCache();
						viewCache.titleView = convertView
								.findViewById(R.id.news_item_title);
						viewCache.abstractView = convertView
								.findViewById(R.id.news_item_abstract);
						viewCache.imageView = convertView
								.findViewById(R.id.news_item_image);
						viewCache.timeView = convertView
								.findViewById(R.id.time);
					}
					convertView.setTag(viewCache);
					break;
				case TYPE_3:// 活动
					convertView = inflater.inflate(R.layout.activitylist_item,
							parent, false);
					viewActivityItemCache = new ActivityItemViewCache();
					viewActivityItemCache.imageView_top = convertView
							.findViewById(R.id.imageView_top);
					viewActivityItemCache.news_item_title = convertView
							.findViewById(R.id.news_item_title);
					viewActivityItemCache.activity_start_end_time = convertView
							.findViewById(R.id.activity_start_end_time);
					viewActivityItemCache.end_line = convertView
							.findViewById(R.id.end_line);
					viewActivityItemCache.end_assist = convertView
							.findViewById(R.id.end_assist);
					viewActivityItemCache.activity_status = convertView
							.findViewById(R.id.activity_status);
					convertView.setTag(viewActivityItemCache);
					break;
				case TYPE_4:// 美食
					convertView = inflater.inflate(
							R.layout.store_newslistview_item, parent, false);
					foodItemCache = new FoodViewCache();
					foodItemCache.titleView = convertView
							.findViewById(R.id.food_item_title);
					foodItemCache.phoneView = convertView
							.findViewById(R.id.food_item_phone);
					foodItemCache.imageView = convertView
							.findViewById(R.id.food_item_image);
					foodItemCache.addressView = convertView
							.findViewById(R.id.food_item_address);
					convertView.setTag(foodItemCache);
					break;
				case TYPE_5:// 优惠
					convertView = inflater.inflate(
							R.layout.store_couponlist_item, parent, false);
					couponItemCache = new CouponItemViewCache();
					couponItemCache.coupon_imageView = convertView
							.findViewById(R.id.coupon_imageView);
					couponItemCache.coupon_item_title = convertView
							.findViewById(R.id.coupon_item_title);
					couponItemCache.coupon_start_end_time = convertView
							.findViewById(R.id.coupon_start_end_time);
					convertView.setTag(couponItemCache);
					break;
				case TYPE_6:// 组图
					convertView = inflater.inflate(R.layout.imagelistview_item,
							parent, false);
					imageItemCache = new ImageItemViewCache();
					imageItemCache.image_title = convertView
							.findViewById(R.id.imagelist_tv);
					imageItemCache.imagelist_image1 = convertView
							.findViewById(R.id.iamgelist_iv1);
					imageItemCache.imagelist_image2 = convertView
							.findViewById(R.id.iamgelist_iv2);
					imageItemCache.imagelist_image3 = convertView
							.findViewById(R.id.iamgelist_iv3);
					convertView.setTag(imageItemCache);
					break;
				case TYPE_7:// 专题
					convertView = inflater.inflate(
							R.layout.speciallistview_item, parent, false);
					specialItemCache = new SpecialItemViewCache();
					specialItemCache.specialTitleView = convertView
							.findViewById(R.id.special_item_title);
					specialItemCache.specialAbstractView = convertView
							.findViewById(R.id.special_item_abstract);
					specialItemCache.specialImageView = convertView
							.findViewById(R.id.special_item_image);
					specialItemCache.specialStatusView = convertView
							.findViewById(R.id.special_stuts);
					convertView.setTag(specialItemCache);
					break;
				case TYPE_8:// 投票
					convertView = inflater.inflate(
							R.layout.ballotlistview_item, parent, false);
					ballotItemCache = new BallotItemViewCache();
					ballotItemCache.ballotImageView = convertView
							.findViewById(R.id.ballot_imageView_top);
					ballotItemCache.ballotTitleView = convertView
							.findViewById(R.id.ballot_item_title);
					ballotItemCache.ballotAbstractView = convertView
							.findViewById(R.id.ballot_item_abstract);
					convertView.setTag(ballotItemCache);
					break;

				default:
					break;
				}
			}

		} else {
			// 复用已有的条目视图
			if (columnType.equals(COLUMTYPE_IMAGE)) {
				viewCache = (ViewCache) convertView.getTag();
			} else {
				switch (type) {
				case TYPE_1:
					viewCacheHeadLine = (ViewCacheHeadLine) convertView.getTag();
					break;
				case TYPE_2:
					viewCache = (ViewCache) convertView.getTag();
					break;
				case TYPE_3:
					viewActivityItemCache = (ActivityItemViewCache) convertView
							.getTag();
					break;
				case TYPE_4:
					foodItemCache = (FoodViewCache) convertView.getTag();
					break;
				case TYPE_5:
					couponItemCache = (CouponItemViewCache) convertView.getTag();
					break;
				case TYPE_6:
					imageItemCache = (ImageItemViewCache) convertView.getTag();
					break;
				case TYPE_7:
					specialItemCache = (SpecialItemViewCache) convertView
							.getTag();
					break;
				case TYPE_8:
					ballotItemCache = (BallotItemViewCache) convertView.getTag();
					break;
				default:
					break;
				}
			}
		}
		// Uses the same position mapping as list rows; image columns have no carousel, so nCnt is
		// 0 and arrForIndex holds every index, making data index equal to position.
		if (columnType.equals(COLUMTYPE_IMAGE)) {
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> thisMap = dataList.get(currentID);
			viewCache.titleView.setText(MapUtils.getString(thisMap,
					"title"));
			if (isFromMaintain) {// 转至布告栏时的处理
				switch (currentID % 2) {
				case 0:
					// 如果当前条目的位置是2，4，6等偶数，设置此条目的背景色为白色
					convertView
							.setBackgroundColor(mContext.getResources()
									.getColor(R.color.white));
					break;
				case 1:
					// 如果当前条目的位置是1，3，5等奇数，设置此条目的背景色稍灰
					convertView.setBackgroundColor(mContext.getResources()
							.getColor(R.color.fix_item));
					break;

				default:
					break;
				}
			} else {
				// URL assembly repeated for every row type: suffix, then pubServer prefix when the
				// path lacks "http", then imageListSize and columnId. Example: path "/p/a.jpg"
				// here becomes pubServer + "/p/a.jpg&size=1" + imageListSize + "&columnId=12".
				String imageName = MapUtils.getString(thisMap,
						"imageUrl");
				if (!StringUtils.isBlank(imageName)) {
					imageName = imageName + BIG_TYPE_IMAGE;
					viewCache.imageView.setVisibility(View.VISIBLE);
					// The placeholder is set before displayImage so a reused view does not keep
					// the previous row's picture while the new one downloads.
					if (!isChecked) {
						if (imageName.indexOf("http") < 0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						viewCache.imageView
								.setImageResource(R.drawable.list_image_default);
						if (!StringUtils.isBlank(imageUrl)) {
							imageUrl += (this.imageListSize + this.columnId);
							Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
							imageLoader.displayImage(imageUrl,
									viewCache.imageView, null,
									animateFirstListener);
						}
					} else {
						// With isChecked on and a mobile connection only the placeholder is shown
						// and imageUrl stays empty, so the click handler passes an empty imageUrl
						// on.
						if (is2Gor3G) {
							viewCache.imageView
									.setImageResource(R.drawable.list_image_default);
						} else {
							if (imageName.indexOf("http") < 0) {
								imageUrl = pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							viewCache.imageView
									.setImageResource(R.drawable.list_image_default);
							if (!StringUtils.isBlank(imageUrl)) {
								imageUrl += this.imageListSize + this.columnId;
								Log.d("lcy","NewsAdapter imageUrl == " + imageUrl);
								imageLoader.displayImage(imageUrl,
										viewCache.imageView, null,
										animateFirstListener);
							}

						}
					}
				} else {
					viewCache.imageView.setVisibility(View.GONE);
				}
			}

			// The show_news_item_abstract string turns abstracts off only when it is exactly
			// "false"; otherwise a blank attAbstract hides the view. Any exception while binding
			// the abstract is printed and the row is still returned.
			try {
				String str = mContext
						.getString(R.string.show_news_item_abstract);
				if (!"false".equals(str)) {
					viewCache.abstractView.setVisibility(View.VISIBLE);
					String attAbstract = MapUtils.getString(thisMap,
							"attAbstract");
					if (!StringUtils.isBlank(attAbstract)) {
						viewCache.abstractView.setText(attAbstract);
						viewCache.abstractView.setVisibility(View.VISIBLE);
					} else {
						viewCache.abstractView.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Needs more than 16 characters; characters 0 to 9 are shown as the date and 11 to 15
			// as the time, with the character at 10 replaced by a space.
			String str = MapUtils.getString(thisMap, "publishtime");
			if ((str != null) && (str.length() > 16)) {
				String date = str.substring(0, 10);
				String time = str.substring(11, 16);
				viewCache.timeView.setText(date + " " + time);
			}
			final TextView titleView = (viewCache == null) ? null
					: viewCache.titleView;
			final TextView abstractView = (viewCache == null) ? null
					: viewCache.abstractView;
			final String url = imageUrl;

			// Each bind replaces the listener, so a reused view opens the item it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					dealItemClick(titleView, abstractView, thisMap, currentID,
							url);
				}
			});

			// Read-status coloring runs only when ReadStatusHelper says marking is on; colors are
			// set in both branches because a reused view may still carry the other state's colors.
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				int fileId = MapUtils.getInteger(thisMap, "fileId");

				if (ReadStatusHelper.isRead(this.activity, mContext, fileId)) {
					if (viewCache.titleView != null) {
						viewCache.titleView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
					if (viewCache.abstractView != null) {
						viewCache.abstractView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				} else {
					if (viewCache.titleView != null) {
						viewCache.titleView.setTextColor(Color
								.parseColor("#414347"));
					}
					if (isFromMaintain) {
						if (viewCache.abstractView != null) {
							viewCache.abstractView.setTextColor(Color
									.parseColor("#3D7FBE"));

						}
					} else {
						if (viewCache.abstractView != null) {
							viewCache.abstractView.setTextColor(Color
									.parseColor("#8A8D94"));
						}
					}
				}
			}
		} else {

			switch (type) {
			case TYPE_1:// 头条--滑动条的ListView

				// The carousel's image views and titles are rebuilt on every bind of the header
				// row, one per slot from GetTopIndex, then handed to HeaderView.updateDataSet.
				imageViews = new ArrayList<ImageView>();
				pagetitles = new String[topArticleNum];
				for (int i = 0; i < topArticleNum; i++) {
					final int currentId = GetTopIndex(i);
					final HashMap<String, String> dataMap = dataList
							.get(currentId);
					String imageName = MapUtils.getString(dataMap,
							"imageUrl");
					// A blank image path leaves imageUrl null and the slot gets the list_bg
					// background; otherwise the Middle suffix and imageTopSize are used in place
					// of the list sizes.
					if (StringUtils.isBlank(imageName))
						imageUrl = null;
					else {
						imageName = imageName + Middle_TYPE_IMAGE;
						if (imageName.indexOf("http") < 0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							imageUrl += (this.imageTopSize + this.columnId);
						}
					}
					ImageView imageView = new ImageView(mContext);
					imageView.setLayoutParams(new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT));
					if (!isChecked) {
						Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
						if (StringUtils.isBlank(imageUrl)) {
							imageView
									.setBackgroundResource(R.drawable.list_bg); // 加载默认头条图
						} else {
							imageLoader.displayImage(imageUrl, imageView, null,
									animateFirstListener);
						}
					} else {
						if (is2Gor3G) {
							imageView.setBackgroundResource(R.drawable.list_bg); // 加载默认头条图
						} else {
							if (StringUtils.isBlank(imageUrl)) {
								imageView.setBackgroundResource(R.drawable.list_bg); // 加载默认头条图
							} else {
								imageLoader.displayImage(imageUrl, imageView, null,
										animateFirstListener);
							}
						}
					}
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// 每点击一图片,开始到另一个新的页面去
					final String articleType = MapUtils.getString(dataMap,
							"articleType");
					// Click routing per slot: articleType 61 opens the image viewer, a contentUrl
					// containing getArticleContent opens the article screen, and anything else
					// goes through dealAdItemClick to a web page or video.
					if (articleType.equalsIgnoreCase("61")) {
						imageView
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dealImageItemClick(null, null, dataMap,
												currentId);
									}
								});
					} else {
						String contentUrl = MapUtils.getString(dataMap,
								"contentUrl");
						if (contentUrl.contains("getArticleContent")) {
							final String url = imageUrl;
							imageView
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											dealItemClick(null, null, dataMap,
													currentId, url);
										}
									});
						} else {
							imageView
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											dealAdItemClick(null, null, dataMap,
													currentId);
										}
									});
						}
					}
					imageViews.add(imageView);
					pagetitles[i] = MapUtils.getString(dataMap,
							"title");
				}
				// viewCacheHeadLine comes from the first pass, either the newly built HeaderView
				// or the reused view's tag.
				viewCacheHeadLine.headerView.updateDataSet(imageViews,
						pagetitles);
				break;
			case TYPE_2: {// 普通新闻--列表形式
				int currentID = GetListIndex(position - nCnt);
				final HashMap<String, String> thisMap1 = dataList
						.get(currentID);
				viewCache.titleView.setText(MapUtils.getString(thisMap1,
						"title"));
				if (isFromMaintain) {// 转至布告栏时的处理
					// Parity follows the data index, not the row position: when a carousel claims
					// index 0, the first list row shows index 1 and gets the fix_item color.
					switch (currentID % 2) {
					case 0:
						// 如果当前条目的位置是2，4，6等偶数，设置此条目的背景色为白色
						convertView.setBackgroundColor(mContext.getResources()
								.getColor(R.color.white));
						break;
					case 1:
						// 如果当前条目的位置是1，3，5等奇数，设置此条目的背景色稍灰
						convertView.setBackgroundColor(mContext.getResources()
								.getColor(R.color.fix_item));
						break;

					default:
						break;
					}
				} else {
					String imageName = MapUtils.getString(thisMap1,
							"imageUrl");
					if (!StringUtils.isBlank(imageName)) {
						// News rows use the small suffix; the rest of the URL assembly matches the
						// image-column branch.
						imageName = imageName + SMALL_TYPE_IMAGE;
						viewCache.imageView.setVisibility(View.VISIBLE);
						if (!isChecked) {
							if (imageName.indexOf("http") < 0) {
								imageUrl = pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							viewCache.imageView
									.setImageResource(R.drawable.list_image_default);
							if (!StringUtils.isBlank(imageUrl)) {
								imageUrl += (this.imageListSize + this.columnId);
								Log.d("lcy","NewsAdapter imageUrl == " + imageUrl);
								imageLoader.displayImage(imageUrl,
										viewCache.imageView, null,
										animateFirstListener);
							}
						} else {
							if (is2Gor3G) {
								viewCache.imageView
										.setImageResource(R.drawable.list_image_default);
							} else {
								if (imageName.indexOf("http") < 0) {
									imageUrl = pubServer + imageName;
								} else {
									imageUrl = imageName;
								}
								viewCache.imageView
										.setImageResource(R.drawable.list_image_default);
								if (!StringUtils.isBlank(imageUrl)) {
									imageUrl += this.imageListSize
											+ this.columnId;
									Log.d("lcy",
											"NewsAdapter imageUrl == "
													+ imageUrl);
									imageLoader.displayImage(imageUrl,
											viewCache.imageView, null,
											animateFirstListener);
								}

							}
						}
					} else {
						viewCache.imageView.setVisibility(View.GONE);
					}
				}
				// Outside video lists the abstract falls back to the title when attAbstract is
				// blank, where the image-column branch hides the view instead.
				if (!isFromVideo) {
					try {
						String str = mContext
								.getString(R.string.show_news_item_abstract);
						if (!"false".equals(str)) {
							viewCache.abstractView.setVisibility(View.VISIBLE);
							String attAbstract = MapUtils.getString(
									thisMap1, "attAbstract");
							if (!StringUtils.isBlank(attAbstract)) {
								viewCache.abstractView.setText(attAbstract);
							} else {
								viewCache.abstractView
										.setText(MapUtils.getString(thisMap1,
												"title"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The date part starts at character 5 here, dropping the first five characters of
				// publishtime. The time view is then hidden unless isFromVideo, so only video
				// lists show it.
				if (!isFromMaintain) {
					String str = MapUtils.getString(thisMap1,
							"publishtime");
					if ((str != null) && (str.length() > 16)) {
						String date = str.substring(5, 10);
						String time = str.substring(11, 16);
						viewCache.timeView.setText(date + " " + time);
					}
					if (!isFromVideo) {// 非视频播放列表时不显示时间
						viewCache.timeView.setVisibility(View.GONE);
					}
				}
				final TextView titleView2 = (viewCache == null) ? null
						: viewCache.titleView;
				final TextView abstractView2 = (viewCache == null) ? null
						: viewCache.abstractView;
				final int currentID1 = currentID;
				final String url = imageUrl;
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						dealItemClick(titleView2, abstractView2, thisMap1,
								currentID1, url);
					}
				});

				if (ReadStatusHelper.isReadStatusMarked(mContext)) {
					int fileId = MapUtils.getInteger(thisMap1, "fileId");

					if (ReadStatusHelper
							.isRead(this.activity, mContext, fileId)) {
						if (viewCache.titleView != null) {
							viewCache.titleView.setTextColor(Color
									.parseColor("#a7a7a7"));
						}
						if (viewCache.abstractView != null) {
							viewCache.abstractView.setTextColor(Color
									.parseColor("#a7a7a7"));
						}
					} else {
						if (viewCache.titleView != null) {
							viewCache.titleView.setTextColor(Color
									.parseColor("#414347"));
						}
						// In the maintain layout abstractView is the fee view, and unread maintain
						// rows color it #3D7FBE instead of the grey used elsewhere.
						if (isFromMaintain) {
							if (viewCache.abstractView != null) {
								viewCache.abstractView.setTextColor(Color
										.parseColor("#3D7FBE"));

							}
						} else {
							if (viewCache.abstractView != null) {
								viewCache.abstractView.setTextColor(Color
										.parseColor("#8A8D94"));
							}
						}
					}
				}
			}
				break;
			case TYPE_3:// 活动
			{
				// Activity rows use the big suffix, and on a mobile connection with isChecked set
				// they get the default_grid background instead of a placeholder image.
				int currentID = GetListIndex(position - nCnt);
				HashMap<String, String> thisMap1 = dataList.get(currentID);
				viewActivityItemCache.news_item_title.setText(MapUtils
						.getString(thisMap1, "title"));
				String imageName = MapUtils.getString(thisMap1,
						"imageUrl");
				if (!StringUtils.isBlank(imageName)) {
					imageName = imageName + BIG_TYPE_IMAGE;
					viewActivityItemCache.imageView_top
							.setVisibility(View.VISIBLE);
					if (!isChecked) {
						if (imageName.indexOf("http") < 0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							imageUrl += (this.imageListSize + this.columnId);
							imageLoader.displayImage(imageUrl,
									viewActivityItemCache.imageView_top, null,
									animateFirstListener);
						}
					} else {
						if (is2Gor3G) {
							viewActivityItemCache.imageView_top
									.setBackgroundResource(R.drawable.default_grid);
						} else {
							if (imageName.indexOf("http") < 0) {
								imageUrl = pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							if (!StringUtils.isBlank(imageUrl)) {
								imageUrl += (this.imageListSize + this.columnId);
								imageLoader.displayImage(imageUrl,
										viewActivityItemCache.imageView_top,
										null, animateFirstListener);
							}

						}
					}
				} else {
					viewActivityItemCache.imageView_top
							.setVisibility(View.GONE);
				}

				// extproperty loses its first and last characters before JSON parsing, so
				// [{"stratTime":"x"}] becomes {"stratTime":"x"}. A parse failure leaves jo null;
				// the getString calls below then throw, are caught, and both times stay null.
				String extproperty = MapUtils.getString(thisMap1,
						"extproperty");
				if (extproperty.length() > 0) {
					extproperty = extproperty.substring(1,
							extproperty.length() - 1);
					JSONObject jo = null;
					try {
						jo = new JSONObject(extproperty);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					String endTime = null;
					String stratTime = null;
					try {
						endTime = jo.getString("endTime");
						stratTime = jo.getString("stratTime");

					} catch (Exception e) {
						e.printStackTrace();
					}

					viewActivityItemCache.activity_start_end_time
							.setText("活动时间:" + stratTime);
					viewActivityItemCache.activity_start_end_time
							.setTextColor(this.activity
									.getResources()
									.getColor(R.color.activity_start_end_time));

					// endTime is parsed with the pattern yyyy-MM-dd HH:mm; a null or differently
					// shaped value leaves endDate null and the row counts as ended.
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					Date endDate = null;
					try {
						endDate = sdf.parse(endTime);
					} catch (Exception ex) {
					}
					String strStatus;
					// Both markers are hidden first so a reused view does not keep them from an
					// earlier row.
					viewActivityItemCache.end_line.setVisibility(View.GONE);
					viewActivityItemCache.end_assist.setVisibility(View.GONE);
					// Activities whose end lies after now show "进行中"; the rest, an unreadable end
					// included, show "已结束" on grey.
					if (endDate != null && endDate.after(date)) {
						strStatus = "进行中";
						viewActivityItemCache.activity_status
								.setBackgroundColor(this.activity
										.getResources()
										.getColor(
												R.color.activity_status_background));
					} else {
						strStatus = "已结束";
						viewActivityItemCache.activity_status
								.setBackgroundColor(Color.GRAY);
						// Only one ended row carries the markers: the first ended row bound stores
						// its data index in endActivity, and afterwards only that index shows
						// them. Example: if index 6 is bound first, rows 7 and 8 stay unmarked and
						// 6 is marked each time it is redrawn.
						String tmp = currentID+"";
						if ("".equals(endActivity) || tmp.equals(endActivity)) {
							viewActivityItemCache.end_line
									.setVisibility(View.VISIBLE);
							viewActivityItemCache.end_assist
									.setVisibility(View.VISIBLE);
							endActivity = currentID + "";
						}

					}
					viewActivityItemCache.activity_status.setText(strStatus);
				}
				final HashMap<String, String> thisMap = thisMap1;
				final int currentID1 = currentID;
				final String contentUrl = MapUtils.getString(thisMap, "contentUrl");
				// Activity rows route by contentUrl only; articleType is not consulted for them.
				if (contentUrl.contains("getArticleContent")) {
					final String url2 = imageUrl;
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dealItemClick(null, null, thisMap, currentID1, url2);
						}
					});
				} else {
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dealAdItemClick(null, null, thisMap, currentID1);
						}
					});
				}
				if (ReadStatusHelper.isReadStatusMarked(mContext)) {
					int fileId = MapUtils.getInteger(thisMap, "fileId");

					if (ReadStatusHelper
							.isRead(this.activity, mContext, fileId)) {
						if (viewActivityItemCache.news_item_title != null) {
							viewActivityItemCache.news_item_title
									.setTextColor(Color.parseColor("#a7a7a7"));
						}
						if (viewActivityItemCache.activity_start_end_time != null) {
							viewActivityItemCache.activity_start_end_time
									.setTextColor(Color.parseColor("#a7a7a7"));
						}
					} else {
						if (viewActivityItemCache.news_item_title != null) {
							viewActivityItemCache.news_item_title
									.setTextColor(Color.parseColor("#414347"));
						}
						if (viewActivityItemCache.activity_start_end_time != null) {
							viewActivityItemCache.activity_start_end_time
									.setTextColor(Color.parseColor("#8A8D94"));
						}
					}
				}
			}
				break;
			case TYPE_4:// 美食
			{
				// Food rows use the small suffix, and with no image they clear the loader's target
				// and show list_image_default as a background.
				int currentID = GetListIndex(position - nCnt);
				final HashMap<String, String> thisMap1 = dataList
						.get(currentID);
				foodItemCache.titleView.setText(MapUtils.getString(thisMap1,
						"title"));
				String imageName = MapUtils.getString(thisMap1,
						"imageUrl");
				if (!StringUtils.isBlank(imageName)) {
					imageName = imageName + SMALL_TYPE_IMAGE;
					foodItemCache.imageView.setVisibility(View.VISIBLE);
					if (!isChecked) {
						if (imageName.indexOf("http") < 0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						foodItemCache.imageView
								.setImageResource(R.drawable.list_image_default);
						if (!StringUtils.isBlank(imageUrl)) {
							imageUrl += (this.imageListSize + this.columnId);
							Log.d("lcy","NewsAdapter imageUrl == " + imageUrl);
							imageLoader.displayImage(imageUrl,
									foodItemCache.imageView, null,
									animateFirstListener);
						}
					} else {
						if (is2Gor3G) {
							foodItemCache.imageView
									.setImageResource(R.drawable.list_image_default);
						} else {
							if (imageName.indexOf("http") < 0) {
								imageUrl = pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							if (!StringUtils.isBlank(imageUrl)) {
								imageUrl += (this.imageListSize + this.columnId);
								Log.d("lcy",
										"NewsAdapter imageUrl == " + imageUrl);
								imageLoader.displayImage(imageUrl,
										foodItemCache.imageView, null,
										animateFirstListener);
							}

						}
					}
				} else {
					// Clears the picture of the row this view showed before.
					imageLoader.displayImage(null, foodItemCache.imageView);
					foodItemCache.imageView
							.setBackgroundResource(R.drawable.list_image_default);
				}

				// 电话
				foodItemCache.phoneView.setVisibility(View.VISIBLE);
				// The phone label is set even when the phone value is empty; the address label is
				// only updated for a non-null address.
				foodItemCache.phoneView.setText("电话："
						+ MapUtils.getString(thisMap1, "phone"));
				// 地址
				String str = MapUtils.getString(thisMap1, "address");
				if (str != null) {
					foodItemCache.addressView.setText("地址：" + str);
				}

				final TextView titleView1 = (foodItemCache == null) ? null
						: foodItemCache.titleView;
				final TextView phoneView1 = (foodItemCache == null) ? null
						: foodItemCache.phoneView;
				final TextView addressView1 = (foodItemCache == null) ? null
						: foodItemCache.addressView;

				final int currentID1 = currentID;
				final String url1 = imageUrl;
				// Food rows pass the phone view where other rows pass the abstract view;
				// dealItemClick reads neither TextView.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						dealItemClick(titleView1, phoneView1, thisMap1,
								currentID1, url1);
					}
				});
				if (ReadStatusHelper.isReadStatusMarked(mContext)) {
					int fileId = MapUtils.getInteger(thisMap1, "fileId");

					if (ReadStatusHelper
							.isRead(this.activity, mContext, fileId)) {
						if (foodItemCache.titleView != null) {
							foodItemCache.titleView.setTextColor(Color
									.parseColor("#a7a7a7"));
						}
						if (foodItemCache.phoneView != null) {
							foodItemCache.phoneView.setTextColor(Color
									.parseColor("#a7a7a7"));
						}
						if (foodItemCache.addressView != null) {
							foodItemCache.addressView.setTextColor(Color
									.parseColor("#a7a7a7"));
						}
					} else {
						if (foodItemCache.titleView != null) {
							foodItemCache.titleView.setTextColor(Color
									.parseColor("#414347"));
						}
						if (foodItemCache.phoneView != null) {
							foodItemCache.phoneView.setTextColor(Color
									.parseColor("#8A8D94"));
						}
						if (foodItemCache.addressView != null) {
							foodItemCache.addressView.setTextColor(Color
									.parseColor("#8A8D94"));
						}
					}
				}
			}
				break;
			case TYPE_5:// 优惠
			{
				// Coupon rows show attAbstract as their time text as is, without any date parsing.
				int currentID = GetListIndex(position - nCnt);
				final HashMap<String, String> thisMap1 = dataList
						.get(currentID);
				couponItemCache.coupon_item_title.setText(MapUtils.getString(
						thisMap1, "title"));
				String imageName = MapUtils.getString(thisMap1,
						"imageUrl");
				if (!StringUtils.isBlank(imageName)) {
					imageName = imageName + SMALL_TYPE_IMAGE;
					couponItemCache.coupon_imageView
							.setVisibility(View.VISIBLE);
					if (!isChecked) {
						if (imageName.indexOf("http") < 0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							imageUrl += (this.imageListSize + this.columnId);
							imageLoader.displayImage(imageUrl,
									couponItemCache.coupon_imageView, null,
									animateFirstListener);
						}
					} else {
						if (is2Gor3G) {
							couponItemCache.coupon_imageView
									.setBackgroundResource(R.drawable.default_grid);
						} else {
							if (imageName.indexOf("http") < 0) {
								imageUrl = pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							if (!StringUtils.isBlank(imageUrl)) {
								imageUrl += (this.imageListSize + this.columnId);
								imageLoader.displayImage(imageUrl,
										couponItemCache.coupon_imageView, null,
										animateFirstListener);
							}

						}
					}
				} else {
					couponItemCache.coupon_imageView.setVisibility(View.GONE);
				}

				String str = MapUtils.getString(thisMap1,
						"attAbstract");
				couponItemCache.coupon_start_end_time.setText(str);

				final int currentID1 = currentID;
				final String url1 = imageUrl;

				final String contentUrl = MapUtils.getString(thisMap1,
						"contentUrl");
				final String articleType = MapUtils.getString(thisMap1,
						"articleType");
				if (articleType.equalsIgnoreCase("66")) {
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dealImageItemClick(null, null, thisMap1, currentID1);
						}
					});
				} else if (contentUrl.contains("getArticleContent")) {
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dealItemClick(null, null, thisMap1, currentID1,
									url1);
						}
					});
				} else {// 广告性质的新闻
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dealAdItemClick(null, null, thisMap1, currentID1);
						}
					});
				}
				if (ReadStatusHelper.isReadStatusMarked(mContext)) {
					int fileId = MapUtils.getInteger(thisMap1, "fileId");

					if (ReadStatusHelper
							.isRead(this.activity, mContext, fileId)) {
						if (couponItemCache.coupon_item_title != null) {
							couponItemCache.coupon_item_title
									.setTextColor(Color.parseColor("#a7a7a7"));
						}
						if (couponItemCache.coupon_start_end_time != null) {
							couponItemCache.coupon_start_end_time
									.setTextColor(Color.parseColor("#a7a7a7"));
						}
					} else {
						if (couponItemCache.coupon_item_title != null) {
							couponItemCache.coupon_item_title
									.setTextColor(Color.parseColor("#414347"));
						}
						if (couponItemCache.coupon_start_end_time != null) {
							couponItemCache.coupon_start_end_time
									.setTextColor(Color.parseColor("#8A8D94"));
						}
					}
				}
			}
				break;
			case TYPE_6:// 组图
			{
				// Group-photo rows read up to three photo paths from threePhotosUrl and fill the
				// three image views in order.
				final int currentID = GetListIndex(position - nCnt);
				final HashMap<String, String> thisMap1 = dataList
						.get(currentID);
				imageItemCache.image_title.setText(MapUtils.getString(thisMap1,
						"title"));

				ArrayList<String> imageUrls = new ArrayList<String>();// 存储三幅图片的地址
				ArrayList<ImageView> imageN = new ArrayList<ImageView>();// 存储三幅图片的地址所对应的imageView
				imageN.add(imageItemCache.imagelist_image1);
				imageN.add(imageItemCache.imagelist_image2);
				imageN.add(imageItemCache.imagelist_image3);
				String images = MapUtils.getString(thisMap1,
						"threePhotosUrl");
				String imageTemp = "";
				try {
					imageTemp = images.substring(images.indexOf("[") + 1,
							images.lastIndexOf("]"));

					Log.i(TAG, "imageTemp===" + imageTemp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String imageName = MapUtils.getString(thisMap1,
						"imageUrl");// 用来判断是否需要拼接服务器地址
				// Example: threePhotosUrl ["a\/1.jpg","b\/2.jpg"] yields two pieces, and quote
				// stripping plus unescaping gives a/1.jpg&size=2 and b/2.jpg&size=2. Pieces
				// without quotes are skipped; with no brackets the substring above throws,
				// imageTemp stays empty and no URL is collected.
				String is[] = imageTemp.split(",");
				for (String imagename : is) {
					// 比较逗号的编号，然后截取URL
					int a = imagename.indexOf("\"");
					int b = imagename.lastIndexOf("\"");
					if (-1 == a || -1 == b) {
					} else {
						imagename = imagename.substring(
								imagename.indexOf("\"") + 1,
								imagename.lastIndexOf("\""));
						imagename = imagename.replaceAll("\\\\/", "/");
						imagename = imagename + SMALL_TYPE_IMAGE;
						imageUrls.add(imagename);
					}
				}

				if (!(imageUrls == null || imageUrls.size() == 0)) {
					for (int i = 0; i < imageUrls.size(); i++) {
						// 统一去网络取图

						if (!isChecked) {
							String imageU = imageUrls.get(i);
							if (imageU.equals("")) {
								imageN.get(i).setImageResource(
										R.drawable.list_image_default);
							} else {
								// Whether pubServer is prepended depends on the item's own
								// imageUrl, not on each photo path, and indexOf here needs that
								// imageUrl value to be non-null.
								if (imageName.indexOf("http") < 0) {
									imageU = pubServer + imageU;
								}

								imageU = imageU + imageListSize + columnId;

								imageLoader.displayImage(imageU, imageN.get(i),
										null, animateFirstListener);
							}
						} else {
							if (is2Gor3G) {
								imageN.get(i).setImageResource(
										R.drawable.list_image_default);
							} else {
								String imageU = imageUrls.get(i);
								if (imageU.equals("")) {
									imageN.get(i).setImageResource(
											R.drawable.list_image_default);
								} else {
									if (imageName.indexOf("http") < 0) {
										imageU = pubServer + imageU;
									}
									imageU = imageU + imageListSize + columnId;
									imageLoader.displayImage(imageU,
											imageN.get(i), null,
											animateFirstListener);
								}
							}
						}
					}
				}
				// Image views with no photo of this item drop the photo of an earlier row.
				for (int i = imageUrls.size(); i < imageN.size(); i++) {
					imageLoader.displayImage(null, imageN.get(i));
				}
				final String articleType = MapUtils.getString(thisMap1,
						"articleType");
				// getItemViewType gives TYPE_6 only to articleType 61, so this listener is set on
				// every group-photo row outside image columns and opens ImageViewActivity.
				if (articleType.equalsIgnoreCase("61")) {
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dealImageItemClick(null, null, thisMap1, currentID);
						}
					});
				}
				if (ReadStatusHelper.isReadStatusMarked(mContext)) {
					int fileId = MapUtils.getInteger(thisMap1, "fileId");

					if (ReadStatusHelper
							.isRead(this.activity, mContext, fileId)) {
						if (imageItemCache.image_title != null) {
							imageItemCache.image_title
									.setTextColor(Color.parseColor("#a7a7a7"));
						}
					} else {
						if (imageItemCache.image_title != null) {
							imageItemCache.image_title
									.setTextColor(Color.parseColor("#414347"));
						}
					}
				}
			}
				break;
			case TYPE_7:// 专题
			{
				// Special rows label the status view with the fixed text 专题 and open
				// SpecialActivity through dealSpecial, without the myMoveView state check of the
				// other handlers.
				int currentID = GetListIndex(position - nCnt);
				HashMap<String, String> thisMap = dataList.get(currentID);
				specialItemCache.specialTitleView.setText(MapUtils.getString(
						thisMap, "title"));
				String imageName = MapUtils.getString(thisMap,
						"imageUrl");
				if (!StringUtils.isBlank(imageName)) {
					imageName = imageName + SMALL_TYPE_IMAGE;
					specialItemCache.specialImageView
							.setVisibility(View.VISIBLE);
					if (!isChecked) {
						if (imageName.indexOf("http") < 0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							imageUrl += (this.imageListSize + this.columnId);
							imageLoader.displayImage(imageUrl,
									specialItemCache.specialImageView, null,
									animateFirstListener);
						}
					} else {
						if (is2Gor3G) {
							specialItemCache.specialImageView
									.setImageResource(R.drawable.list_image_default);
						} else {
							if (imageName.indexOf("http") < 0) {
								imageUrl = pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							if (!StringUtils.isBlank(imageUrl)) {
								imageUrl += (this.imageListSize + this.columnId);
								imageLoader.displayImage(imageUrl,
										specialItemCache.specialImageView,
										null, animateFirstListener);
							}

						}
					}
				} else {
					specialItemCache.specialImageView
							.setVisibility(View.GONE);
				}

				String absText = MapUtils.getString(thisMap,
						"attAbstract");
				if (!StringUtils.isBlank(absText)) {
					specialItemCache.specialAbstractView.setText(absText);
				} else {
					specialItemCache.specialAbstractView.setText(MapUtils
							.getString(thisMap, "title"));
				}
				specialItemCache.specialStatusView.setText("专题");

				MapUtils.getString(thisMap, "contentUrl");

				final HashMap<String, String> thisMap1 = thisMap;
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dealSpecial(thisMap1);
					}
				});
				if (ReadStatusHelper.isReadStatusMarked(mContext)) {
					int fileId = MapUtils.getInteger(thisMap1, "fileId");

					if (ReadStatusHelper
							.isRead(this.activity, mContext, fileId)) {
						if (specialItemCache.specialTitleView != null) {
							specialItemCache.specialTitleView
									.setTextColor(Color.parseColor("#a7a7a7"));
						}
						if (specialItemCache.specialAbstractView != null) {
							specialItemCache.specialAbstractView
									.setTextColor(Color.parseColor("#a7a7a7"));
						}
					} else {
						if (specialItemCache.specialTitleView != null) {
							specialItemCache.specialTitleView
									.setTextColor(Color.parseColor("#414347"));
						}
						if (specialItemCache.specialAbstractView != null) {
							specialItemCache.specialAbstractView
									.setTextColor(Color.parseColor("#8A8D94"));
						}
					}
				}
			}
				break;
			case TYPE_8:// 投票
			{
				// Vote rows fall back to the title for a blank abstract and open BallotActivity
				// through dealBallot; like special rows they skip the myMoveView state check.
				int currentID = GetListIndex(position - nCnt);
				HashMap<String, String> thisMap = dataList.get(currentID);
				ballotItemCache.ballotTitleView.setText(MapUtils.getString(
						thisMap, "title"));

				String absText = MapUtils.getString(thisMap,
						"attAbstract");

				if (!StringUtils.isBlank(absText)) {
					ballotItemCache.ballotAbstractView.setText(absText);
				} else {
					ballotItemCache.ballotAbstractView.setText(MapUtils
							.getString(thisMap, "title"));
				}

				String imageName = MapUtils.getString(thisMap, "imageUrl");
				if (!StringUtils.isBlank(imageName)) {
					imageName = imageName + SMALL_TYPE_IMAGE;
					ballotItemCache.ballotImageView
							.setVisibility(View.VISIBLE);
					if (!isChecked) {
						if (imageName.indexOf("http") < 0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							imageUrl += (this.imageListSize + this.columnId);
							imageLoader.displayImage(imageUrl,
									ballotItemCache.ballotImageView, null,
									animateFirstListener);
						}
					} else {
						if (is2Gor3G) {
							ballotItemCache.ballotImageView
									.setBackgroundResource(R.drawable.default_grid);
						} else {
							if (imageName.indexOf("http") < 0) {
								imageUrl = pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							if (!StringUtils.isBlank(imageUrl)) {
								imageUrl += (this.imageListSize + this.columnId);
								imageLoader.displayImage(imageUrl,
										ballotItemCache.ballotImageView, null,
										animateFirstListener);
							}

						}
					}
				} else {
					ballotItemCache.ballotImageView.setVisibility(View.GONE);
				}

				final HashMap<String, String> thisMap1 = thisMap;
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dealBallot(thisMap1);
					}
				});

				if (ReadStatusHelper.isReadStatusMarked(mContext)) {
					int fileId = MapUtils.getInteger(thisMap1, "fileId");

					if (ReadStatusHelper
							.isRead(this.activity, mContext, fileId)) {
						if (ballotItemCache.ballotTitleView != null) {
							ballotItemCache.ballotTitleView
									.setTextColor(Color.parseColor("#a7a7a7"));
						}
						if (ballotItemCache.ballotAbstractView != null) {
							ballotItemCache.ballotAbstractView
									.setTextColor(Color.parseColor("#a7a7a7"));
						}
					} else {
						if (ballotItemCache.ballotTitleView != null) {
							ballotItemCache.ballotTitleView
									.setTextColor(Color.parseColor("#414347"));
						}
						if (ballotItemCache.ballotAbstractView != null) {
							ballotItemCache.ballotAbstractView
									.setTextColor(Color.parseColor("#8A8D94"));
						}
					}
				}

			}

				break;
			default:
				break;
			}
		}
		// Every row but the striped rows of a notice list gets the selector background.
		if (!(isFromMaintain && (type == TYPE_2 || columnType.equals(COLUMTYPE_IMAGE))))
			convertView.setBackgroundResource(R.drawable.list_selector);
		return convertView;
	}

	/*
	 * 专题
	 */
	protected void dealSpecial(HashMap<String, String> thisMap) {
		// A blank extproperty leaves specialnodeid null, and SpecialActivity is still started with
		// that null in the bundle.
		HashMap<String, String> extproperty = null;
		String ext = MapUtils.getString(thisMap, "extproperty");
		if (!StringUtils.isBlank(ext)) {
			extproperty = JsonUtils.toHashMap(ext);
		}
		Log.i(TAG, "extproperty===" + extproperty);
		specialnodeid = null;
		if (extproperty != null) {
			specialnodeid = MapUtils.getString(extproperty, "specialnodeid");
		}

		Intent intent = new Intent(this.activity, SpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);
		bundle.putParcelable("myMoveView", myMoveView);
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
	}

	/*
	 * 投票
	 */

	protected void dealBallot(HashMap<String, String> thisMap) {
		// votenodeid and votetype stay 0 when extproperty is blank; when present both go through
		// Integer.parseInt, which throws NumberFormatException on non-numeric text. parentColumnId
		// carries the item's fileId, not thisParentColumnId.
		String ext = MapUtils.getString(thisMap, "extproperty");
		HashMap<String, String> extproperty = null;
		if (!StringUtils.isBlank(ext)) {
			extproperty = JsonUtils.toHashMap(ext);
		}
		votenodeid = 0;
		votetype = 0;
		if (extproperty != null) {
			votenodeid = Integer.parseInt(MapUtils.getString(extproperty,
					"votenodeid"));
			votetype = Integer.parseInt(MapUtils.getString(extproperty,
					"votetype"));
		}
		int parentColumnId = MapUtils.getInteger(thisMap, "fileId");
		Intent intent = new Intent(this.activity, BallotActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("votenodeid", votenodeid);
		bundle.putParcelable("myMoveView", myMoveView);
		bundle.putInt("votetype", votetype);
		bundle.putInt("parentColumnId", parentColumnId);
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
	}

	/**
	 * Replaces the list reference and recomputes the index lists; the ListView still needs
	 * notifyDataSetChanged to redraw.
	 */
	public void setData(ArrayList<HashMap<String, String>> dataList) {
		this.dataList = dataList;
		this.InitTopListIndex();// 重新加载集合
	}

	/**
	 * Empties the list in place without recomputing the index lists; getCount then returns 0, so
	 * no row reads those indices until setData or InitTopListIndex runs.
	 */
	public void setClear() {
		if (dataList != null)
			this.dataList.clear();
	}

	@Override
	public int getCount() {

		// Example: 10 items with 3 in the carousel give 10 - 3 + 1 = 8 rows, the header plus 7
		// list rows, matching arrForIndex. Without a carousel 10 items give 10. When every item is
		// in the carousel the count is 1, the header alone; a null dataList also reports 1.
		if (dataList != null && dataList.size() == 0)
			return 0;
		else if (topArticleNum == 0) {
			return dataList == null ? 1
					: ((dataList.size() > topArticleNum) ? dataList.size()
							- topArticleNum : 1);
		} else {
			return dataList == null ? 1
					: ((dataList.size() > topArticleNum) ? dataList.size()
							- topArticleNum + 1 : 1);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is the header only when a carousel exists. Otherwise the articleType of the
		// mapped item picks the type: 64 activity, 65 food, 66 coupon, 61 group photos, 67
		// special, 68 vote, anything else plain news.
		if ((topArticleNum == 0) || (position != 0)) {
			int nCnt = 0;
			if (topArticleNum > 0) {
				nCnt = 1;
			}
			int currentID = GetListIndex(position - nCnt);
			Log.i(TAG,
					"position===" + position + ",nCnt===" + nCnt
							+ ",currentID===" + currentID);
			// An out-of-range position answers TYPE_2 without writing the type field.
			if (currentID == -1) {
				return this.TYPE_2;
			}
			String headerType = MapUtils.getString(dataList.get(currentID),
					"articleType");
			if ("64".equals(headerType)) {
				type = TYPE_3;// 活动
			} else if ("65".equals(headerType)) {

				type = TYPE_4;// 美食

			} else if ("66".equals(headerType)) {
				type = TYPE_5;// 优惠
			} else if ("61".equals(headerType)) {
				type = TYPE_6;// 组图
			} else if ("67".equals(headerType)) {
				type = TYPE_7;// 专题

			} else if ("68".equals(headerType)) {
				type = TYPE_8;// 投票

			} else {
				type = TYPE_2;// 一般新闻

			}
		} else {
			type = TYPE_1;// 头条

		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_COUNTER;
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		// Indexes dataList directly by position, without the header offset or the arrForIndex
		// mapping that getView uses.
		return dataList.get(position);
	}

	@Override
	public long getItemId(int location) {
		// The id is the position itself.
		return location;
	}

	protected void dealItemClick(TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, int currentID, String imageUrl) {

		// When getNowState returns 1 or 2 the click only calls moveToMain(true) and opens nothing;
		// dealImageItemClick and dealAdItemClick start with the same guard.
		int now_state = myMoveView.getNowState();// 点击item的时候，如果是处于全屏状态，则需要点击屏幕后，菜单将会出来
		if (now_state == 1 || now_state == 2) {
			myMoveView.moveToMain(true);// 点击屏幕后，全屏恢正，菜单menu出现
			return;
		}

		Log.i(TAG, "点击了新闻");
		String url = MapUtils.getString(thisMap, "contentUrl");
		// A contentUrl longer than 5 characters that lacks getArticleContent opens in
		// InnerWebView; any other value, null included, opens NewsContentViewActivity.
		if (url != null && url.length() > 5
				&& !url.contains("getArticleContent")) {
			// 跳到获取当前文章的网页视图上
			// 页面链接
			if (url.startsWith("HTTP://")) {
				// 将http大写转化为小写
				String head = "http";
				String end = url.substring(4);
				url = head + end;
			} else if (url.startsWith("HTTPS://")) {
				String head = "https";
				String end = url.substring(5);
				url = head + end;
			}
			Intent intent = new Intent(activity, InnerWebView.class);
			intent.putExtra("URL", url);
			// setFlags replaces any earlier flags, then NO_HISTORY is added so the web screen is
			// not kept in the activity stack after the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			try {
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			} catch (ActivityNotFoundException ex) {
				Log.w(TAG, "Nothing available to handle " + intent);
			}
		} else {
			// 跳到我们自己的新闻具体页面
			Log.i(TAG, "此新闻稿件中没有视频信息");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i(TAG, "点击查看新闻详情页");
			bundle.putString("imageUrl", imageUrl);
			Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
			bundle.putString("columnId", columnId);
			// totalCounter is the full dataList size, carousel items included, and currentID is
			// the data index, not the list position; the activity's onActivityResult sees request
			// code 201.
			bundle.putInt("totalCounter", dataList.size());
			bundle.putInt("currentID", currentID);
			bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
			bundle.putInt("thisParentColumnId", this.thisParentColumnId);
			bundle.putString("thisParentColumnName", this.thisParentColumnName);
			intent.putExtras(bundle);
			intent.setClass(activity, NewsContentViewActivity.class);
			activity.startActivityForResult(intent, 201);
		}

	}

	protected void dealImageItemClick(TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, int currentID) {
		int now_state = myMoveView.getNowState();// 点击item的时候，如果是处于全屏状态，则需要点击屏幕后，菜单将会出来
		if (now_state == 1 || now_state == 2) {
			myMoveView.moveToMain(true);// 点击屏幕后，全屏恢正，菜单menu出现
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Log.i(TAG, "点击查看某一个图片");
		// fileId goes in as a string here, where dealItemClick passes it as an int under
		// theNewsID; columnId is the "&columnId=" fragment.
		bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
		bundle.putBoolean("isCollect", false);
		bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
		bundle.putString("columnId", columnId);
		bundle.putInt("theParentColumnId", this.thisParentColumnId);
		bundle.putString("theParentColumnName", this.thisParentColumnName);
		bundle.putString("version", MapUtils.getString(thisMap, "version"));
		intent.putExtras(bundle);
		intent.setClass(mContext, ImageViewActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 打开广告新闻，有视频资源时播放视频
	 */
	protected void dealAdItemClick(TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, int currentID) {

		int now_state = myMoveView.getNowState();// 点击item的时候，如果是处于全屏状态，则需要点击屏幕后，菜单将会出来
		if (now_state == 1 || now_state == 2) {
			myMoveView.moveToMain(true);// 点击屏幕后，全屏恢正，菜单menu出现
			return;
		}

		String url = MapUtils.getString(thisMap, "contentUrl");
		// 首先判断此消息是不是有视频资源
		String videoUrl = MapUtils.getString(thisMap, "videoUrl");
		Log.i(TAG, "要播放的url====" + videoUrl);
		// Without a videoUrl, contentUrl opens in InnerWebView with the same scheme lowercasing as
		// dealItemClick but no length or getArticleContent check. With one, a network check
		// chooses between an external video player under request code 202 and a network_error
		// toast; a device with no player shows a toast instead.
		if (videoUrl == null || videoUrl.equals("")) {
			// 跳到获取当前文章的网页视图上
			// 页面链接
			Log.i(TAG, "广告稿件中没有视频资源");
			if (url.startsWith("HTTP://")) {
				// 将http大写转化为小写
				String head = "http";
				String end = url.substring(4);
				url = head + end;
			} else if (url.startsWith("HTTPS://")) {
				String head = "https";
				String end = url.substring(5);
				url = head + end;
			}
			Intent intent = new Intent(activity, InnerWebView.class);
			intent.putExtra("URL", url);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			try {
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			} catch (ActivityNotFoundException ex) {
				Log.w(TAG, "Nothing available to handle " + intent);
			}
		} else {// 有视频资源,则用手机自带的播放器播放此视频
			Log.i(TAG, "广告稿件中有视频资源");
			if (InfoHelper.checkNetWork(mContext)) {
				Log.i(TAG, "开始播放视频了");
				Uri uri = Uri.parse(videoUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setType("video/*");// 根据这个处理相应的视频播放器
				intent.setDataAndType(uri, "video/*");
				try {
					activity.startActivityForResult(intent, 202);

				} catch (ActivityNotFoundException e) {
					Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(mContext,
						mContext.getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns false for Wi-Fi and true for other connections that report extra info.
	 * getActiveNetworkInfo returns null when no network is active, which lands in the catch and
	 * returns false. The is2Gor3G field is written only when no exception occurs.
	 */
	public boolean getNetType(Context context) {
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			String typeName = info.getTypeName();
			if (typeName.toLowerCase().equalsIgnoreCase("wifi")) {
				is2Gor3G = false;
			} else {
				// 没有附加信息时抛出异常，结果按false处理
				info.getExtraInfo().toLowerCase();
				is2Gor3G = true;
			}
			result = is2Gor3G;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * *********************ViewCache
	 * 没有轮播条*******************************************************
	 */
	private final static class ViewCache {
		/**
		 * Shared by the image-column layout and the three TYPE_2 layouts; fields a layout lacks
		 * stay null, such as abstractView in the video layout and timeView in the maintain layout.
		 */
		TextView titleView = null;
		TextView abstractView = null;
		ImageView imageView = null;
		TextView timeView = null;
	}

	/**
	 * *********************ActivityViewCache
	 * 没有轮播条*******************************************************
	 */
	private final static class ActivityItemViewCache {
		/**
		 * end_line and end_assist are the markers shown on the single ended activity row chosen
		 * through endActivity.
		 */
		ImageView imageView_top = null;
		TextView news_item_title = null;
		TextView activity_start_end_time = null;
		TextView activity_status = null;
		TextView end_line = null;
		TextView end_assist = null;

	}

	/**
	 * *********************ImageItemViewCache
	 * 没有轮播条*******************************************************
	 */
	private final static class ImageItemViewCache {
		TextView image_title = null;
		ImageView imagelist_image1 = null;
		ImageView imagelist_image2 = null;
		ImageView imagelist_image3 = null;
	}

	/**
	 * *********************FoodViewCache
	 * 没有轮播条*******************************************************
	 */
	private final static class FoodViewCache {
		TextView titleView = null;
		TextView phoneView = null;
		ImageView imageView = null;
		TextView addressView = null;
	}

	/**
	 * *********************CouponItemViewCache
	 * 没有轮播条*******************************************************
	 */
	private final static class CouponItemViewCache {
		ImageView coupon_imageView = null;
		TextView coupon_item_title = null;
		TextView coupon_start_end_time = null;

	}

	/**
	 * *********************SpecialItemViewCache
	 * 没有轮播条*******************************************************
	 */
	private final static class SpecialItemViewCache {
		TextView specialTitleView = null;
		TextView specialAbstractView = null;
		ImageView specialImageView = null;
		TextView specialStatusView = null;

	}

	/**
	 * *********************BallotItemViewCache
	 * 没有轮播条*******************************************************
	 */
	private final static class BallotItemViewCache {
		TextView ballotTitleView = null;
		TextView ballotAbstractView = null;
		ImageView ballotImageView = null;
		TextView ballotStatusView = null;
	}

	/**
	 * **************************ViewCacheHeadLine
	 * 轮播条******************************************************
	 */
	private final static class ViewCacheHeadLine {
		/**
		 * Holds the HeaderView itself, which is also the row view.
		 */
		HeaderView headerView = null;

	}

	/**
	 * ************************************************** 动画效果
	 * **********************************************
	 * 
	 */

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so all adapters share one record of URIs already faded in; a
		 * URI fades in only on its first successful load in the process, and later loads show
		 * without animation.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// In this adapter the listener is only passed with ImageView targets, so the cast
			// holds.
			ImageView imageView = (ImageView) view;
			if (loadedImage != null) {
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The second argument is the fade duration in milliseconds.
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
