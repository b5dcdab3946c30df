/*
 * Builds and drives the right-hand side menu panel: the constructor picks a list or grid layout
 * from the newVersionRight string resource and reads the app version, and setData then stores the
 * menu item maps and wires the matching layout. Both paths read a locally saved account file to
 * show the nickname and set the global login flag, and both offer logout, which posts to the
 * server on a worker thread and reports back through mUIHandler. Menu taps are dispatched by each
 * item's name key to offline download, cache clearing, weather, or an activity class loaded by
 * name. Cache clearing finishes in a CacheDeleteThread that signals handler to reset isClear and
 * rebuild the news template. setData must run before the panel's views are live, and setWidth and
 * setViewFouse also need it to have taken the grid path.
 */
package com.galvovex.lishui.firstissue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.lishui.R;
import com.galvovex.lishui.ReaderApplication;
import com.galvovex.lishui.activity.NewLoginActivity;
import com.galvovex.lishui.activity.WebViewStyleLoginActivity;
import com.galvovex.lishui.bean.Account;
import com.galvovex.lishui.common.FileUtils;
import com.galvovex.lishui.common.HttpUtils;
import com.galvovex.lishui.common.ReaderHelper;
import com.galvovex.lishui.service.OfflineDownloadService;
import com.galvovex.lishui.thread.CacheDeleteThread;
import com.galvovex.lishui.util.GsonUtils;
import com.galvovex.lishui.view.ListViewOfNews;
import com.galvovex.lishui.weather.WeatherDetailActivity;
import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeRightView {
	private String TAG = "RightView";

	private Context context;
	private View mainView;
	private ImageView userPhoto;
	private GridView gridView;
	private ListViewOfNews newListView;
	private TextView tv_version;
	/**
	 * Menu entries, each a map read by the keys name, activity, icon, title and show; set by
	 * setData, and both adapters report zero items while it is null.
	 */
	private ArrayList<HashMap<String, String>> rightItemsList = null;
	private Activity activity;
	private String title;
	/**
	 * Stays empty if the package lookup in the constructor fails, so the version label then shows
	 * no number.
	 */
	private String version = "";

	/**
	 * Static, so shared by every instance: set true when a cache clear starts and set back to
	 * false by handler once the delete thread reports back.
	 */
	public static boolean isClear = false;
	private ReaderApplication readApp = null;
	private SharedPreferences sharedPreferences = null;
	/**
	 * Never reassigned, so every activity launched by class name receives the extra isRight as
	 * true.
	 */
	private boolean isRight = true;

	/**
	 * Reused across logout calls: the skip branch of logout puts success=false into this same map,
	 * while a real request replaces it with the HTTP result.
	 */
	private HashMap<String, String> result = new HashMap<String, String>();
	/**
	 * Sent as the loginName form field on logout; overwritten with the nickname when an account
	 * file is found, and re-read from user_info just before each logout.
	 */
	private String loginName = "";
	private String logoutMessage = "";
	/**
	 * 1 when deleteAccount removed the file, otherwise 0; copied into arg1 of the success message.
	 */
	private int isDel = 0;

	private final int LOG_OUT_SUCCESS = 0;
	private final int LOG_OUT_ERROR = 1;
	/**
	 * Static so refreshName can update the label without an instance; it refers to the label bound
	 * by the most recent initView or initNewView.
	 */
	private static TextView name;
	private SharedPreferences sp;
	private String newView;
	/**
	 * Receives the completion message from CacheDeleteThread and ignores msg.what, so any message
	 * it gets is reported as a successful clear and is followed by a rebuild of the news template
	 * at the current store place.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(activity.getApplicationContext(), "缓存清除成功",
					Toast.LENGTH_SHORT).show();
			isClear = false;
			ReaderHelper.initNewsTemplate(context, FileUtils.getStorePlace());
		}
	};

	/**
	 * Leaves context, activity and mainView null, so only the three-argument constructor yields a
	 * panel that setData and getView can use.
	 */
	public HomeRightView() {

	}

	/**
	 * context is cast to Activity without a check, so it must be an Activity.
	 */
	public HomeRightView(Context context, String title, ReaderApplication readApp) {
		this.context = context;
		this.activity = (Activity) context;
		this.title = title;
		this.readApp = readApp;
		this.sharedPreferences = this.activity.getSharedPreferences(
				"readerMsg", Context.MODE_PRIVATE);
		this.sp = activity.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		if (sp != null) {
			// Fallback used when user_info holds no loginName.
			loginName = sp.getString("loginName", "喀什手机客户");
		}
		newView=context.getString(R.string.newVersionRight);
		// The value yes selects the list layout and anything else the grid layout; setData repeats
		// the same test, so the inflated layout and the wiring match.
		if(newView!=null&&newView.equals("yes")){
			mainView = LayoutInflater.from(context).inflate(
					R.layout.new_right_item_layout, null);
		}else{
		mainView = LayoutInflater.from(context).inflate(
				R.layout.right_item_layout, null);
		}
		try {
			version = activity.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * List-layout wiring: the head image toggles between login and logout, and list rows are
	 * dispatched through dealItemClick.
	 */
	private void initNewView() {

		userPhoto = mainView.findViewById(R.id.right_login_head);
		name = mainView.findViewById(R.id.title_nickname);

		name.setText("立即登录");

		// 读取本地账户文件
		Account accountInfo = checkAccountInfo();
		// A readable account file counts as logged in: the nickname is shown, and the account's
		// login name is written back into user_info so a later logout request sends it.
		if (accountInfo != null) {
			name.setText(accountInfo.getNickName());
			loginName = accountInfo.getNickName();
			ReaderApplication.isLogin = true;
			// 检查并保存
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("account", accountInfo.getLoginName());
			editor.putString("nickName", accountInfo.getNickName());
			editor.putString("loginName", accountInfo.getLoginName());
			editor.putBoolean("isLogin", true);
			editor.commit();
		} else {
			ReaderApplication.isLogin = false;
			name.setText("立即登录");
		}

		// Logged out, the head image opens the native login screen; logged in, it asks for
		// confirmation and then logs out.
		userPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!ReaderApplication.isLogin) {
					Intent intent = new Intent();
					intent.setClass(activity, NewLoginActivity.class);
					activity.startActivity(intent);
				} else {
					new AlertDialog.Builder(context).setTitle("确认")
							.setMessage("确定要退出吗？")
							.setPositiveButton("是", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									// The network call runs on a new thread, and all toast and
									// label work goes back through mUIHandler.
									new Thread(new Runnable() {
										@Override
										public void run() {
											// Re-read when the user confirms, so the request
											// carries the login name stored for the current
											// account, with a default if none is stored.
											if (sp != null) {
												loginName = sp
														.getString(
																"loginName",
																"默认手机客户");
											}
											HashMap<String, String> reback = logout(
													readApp.registServer,
													getLogoutMap());
											// Only the exact string true under key success counts;
											// any other value or a missing key takes the failure
											// branch and leaves the local login state unchanged.
											if (reback.containsKey("success")
													&& reback.get("success")
															.equals("true")) {
												ReaderApplication.isLogin = false;
												ReaderApplication.isAutoLogin = false;
												SharedPreferences user_info = activity
														.getSharedPreferences(
																"user_info", Context.MODE_PRIVATE);
												SharedPreferences.Editor editor = user_info
														.edit();
												// Clearing user_info drops the account, nickName,
												// loginName and isLogin entries written at startup.
												editor.clear();
												editor.commit();
												logoutMessage = "注销成功！";

												// The local account file is removed too, so the next
												// checkAccountInfo returns null and the panel starts
												// logged out.
												boolean isDeleted = deleteAccount();
												if (isDeleted) {
													isDel = 1;
												} else {
													isDel = 0;
												}

												Message msg = new Message();
												msg.what = LOG_OUT_SUCCESS;
												msg.arg1 = isDel;
												msg.obj = logoutMessage;
												mUIHandler.sendMessage(msg);

											} else {
												logoutMessage = "注销失败，请重试！";
												Message msg = new Message();
												msg.what = LOG_OUT_ERROR;
												msg.obj = logoutMessage;
												mUIHandler.sendMessage(msg);
											}
										}
									}).start();
								}
							}).setNegativeButton("否", null).show();
				}
			}
		});

		tv_version = mainView.findViewById(R.id.right_tv_version);
		tv_version.setText("Version " + version + " newsapp.example");

		newListView = mainView.findViewById(R.id.right_list);
		newListView.setAdapter(new NewItemAdapter());

		newListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemId returns the position itself, so index is the tapped row.
				int index = (int) parent.getAdapter().getItemId(position);
				dealItemClick(index);
			}
		});

	}

	/**
	 * Dispatches on the row's name key: offline, clear and weather are built-in actions, and any
	 * other name launches the class named by the activity key. Rows with a null or empty name do
	 * nothing.
	 */
	private void dealItemClick(int position) {

		String activityName = rightItemsList.get(position).get("activity");
		String name = rightItemsList.get(position).get("name");

		if (name != null && !name.equals("")) {

			if (name.equals("offline")) {
				// 离线下载
				if (InfoHelper.checkNetWork(context)) {
					// A progress of 0 to 99 means a download is running; e.g. 42 shows the
					// already-downloading toast, while 100 or a negative value starts the service
					// again.
					if (ReaderApplication.OfflineDownProgress >= 0
							&& ReaderApplication.OfflineDownProgress < 100) {
						Toast.makeText(activity, "离线新闻已经在下载中",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, "正在下载离线新闻",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(activity,
								OfflineDownloadService.class);
						activity.startService(intent);
					}
				} else {
					Toast.makeText(activity, R.string.network_error,
							Toast.LENGTH_SHORT).show();
				}
			} else if (name.equals("clear")) {
				// 清理缓存
				DialogUtils.dialogBuilder(activity, "提示", "您需要清除缓存吗？",
						new DialogUtils.DialogCallBack() {
							@Override
							public void callBack() {
								// isClear is raised before the column file map, the readerMsg
								// preferences and all cookies are dropped, and it stays raised
								// until handler runs.
								isClear = true;
								readApp.attColumnFilesCacheMap.clear();
								readApp.thisColumnID = 0;
								sharedPreferences.edit().clear().commit();
								// CookieSyncManager is created before CookieManager is used, as
								// older platform versions require.
								CookieSyncManager
										.createInstance(activity
												.getApplicationContext());
								CookieManager.getInstance().removeAllCookie();
								// 开启子线程删除本地的缓存文件夹
								new Thread(new CacheDeleteThread(activity,
										ReaderApplication.appID, handler))
										.start();
							}
						});
			} else if (name.equals("weather")) {
				Intent whdetail = new Intent();
				Bundle data = new Bundle();
				// The city comes from a static field on HomeSideShowActivity; request code 100
				// identifies this launch in the calling activity's result callback.
				data.putString("city", HomeSideShowActivity.cityName);
				whdetail.putExtras(data);
				whdetail.setClass(activity.getApplication()
						.getApplicationContext(), WeatherDetailActivity.class);
				activity.startActivityForResult(whdetail, 100);
			} else {
				// 其他的类型
				if (activityName != null && !activityName.equals("")) {
					Class<?> clazz;
					try {
						// The activity value must be a fully qualified class name; an unknown name
						// only prints a stack trace and nothing starts.
						clazz = Class.forName(activityName);
						Intent intent = getIntent(clazz);
						intent.putExtra("isRight", isRight);
						activity.startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					// A row with a custom name but no activity value only logs.
					Log.i(TAG, "没有配置");
				}
			}
		}
	}

	/**
	 * Grid-layout wiring; the login behaviour depends on the login string resource.
	 */
	private void initView() {

		LinearLayout llogin = mainView
				.findViewById(R.id.right_login);
		name = mainView.findViewById(R.id.title_nickname);
		name.setText("立即登录");
		// 读取本地账户文件
		Account accountInfo = checkAccountInfo();
		if (accountInfo != null) {
			name.setText(accountInfo.getNickName());
			loginName = accountInfo.getNickName();
			ReaderApplication.isLogin = true;
			// 检查并保存
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("account", accountInfo.getLoginName());
			editor.putString("nickName", accountInfo.getNickName());
			editor.putString("loginName", accountInfo.getLoginName());
			editor.putBoolean("isLogin", true);
			editor.commit();
		} else {
			ReaderApplication.isLogin = false;
			name.setText("立即登录");
		}

		String signal_login = activity.getString(R.string.login);
		// With the value xdkb, login goes through the web-view login screen and its stored user
		// info; otherwise the row uses the same native login and logout flow as initNewView.
		if (signal_login != null && signal_login.equals("xdkb")) {
			// Message 0 reloads name and img from WebViewStyleLoginActivity's stored user info,
			// falling back to the login prompt and the default user drawable when either is empty.
			Handler m_loginHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0: // 刷新用户名和头像
						TextView name = mainView
								.findViewById(R.id.title_nickname);

						String text = (String) WebViewStyleLoginActivity
								.GetUserInfo("name", "String",
										mainView.getContext());
						if (text == null || text.length() == 0) {
							text = "立即登录";
						}
						name.setText(text);

						ImageView iv = mainView
								.findViewById(R.id.right_login_head);
						if (iv != null) {

							ImageLoader imageLoader = ImageLoader.getInstance();
							String img = (String) WebViewStyleLoginActivity
									.GetUserInfo("img", "String",
											mainView.getContext());
							if (img == null || img.length() == 0) {
								iv.setImageResource(R.drawable.user);
							} else {
								imageLoader.displayImage(img, iv, null, null);
							}
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
					}
				}
			};

			// Publishing the handler on readApp lets other code request a refresh; sending 0 here
			// fills in the current user info right away.
			readApp.loginHandler = m_loginHandler;
			m_loginHandler.sendEmptyMessage(0);

			// Starts the web login only when IsLogin_Alert returns false; one instance serves both
			// the login row and the head image.
			class CLoginClick implements View.OnClickListener {
				private ReaderApplication readApp = null;
				private Context cxt = null;

				public CLoginClick(Context parcxt, ReaderApplication par_readApp) {
					readApp = par_readApp;
					cxt = parcxt;
				}

				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(activity, WebViewStyleLoginActivity.class);
					if (!WebViewStyleLoginActivity.IsLogin_Alert(cxt, readApp)) {
						activity.startActivity(intent);
					}
				}
			}

			View.OnClickListener loginResponse = new CLoginClick(activity, readApp);
			llogin.setOnClickListener(loginResponse);
			ImageView iv = mainView
					.findViewById(R.id.right_login_head);
			if (iv != null)
				iv.setOnClickListener(loginResponse);
		}
		else {
			// Same login-or-confirm-logout flow as the head image in initNewView.
			llogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!ReaderApplication.isLogin) {
						Intent intent = new Intent();
						intent.setClass(activity, NewLoginActivity.class);
						activity.startActivity(intent);
					} else {

						new AlertDialog.Builder(context).setTitle("确认")
								.setMessage("确定要退出吗？")
								.setPositiveButton("是", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										new Thread(new Runnable() {
											@Override
											public void run() {
												if (sp != null) {
													loginName = sp
															.getString(
																	"loginName",
																	"默认手机客户");
												}
												HashMap<String, String> reback = logout(
														readApp.registServer,
														getLogoutMap());
												if (reback
														.containsKey("success")
														&& reback.get(
																"success")
																.equals("true")) {
													ReaderApplication.isLogin = false;
													ReaderApplication.isAutoLogin = false;

													SharedPreferences user_info = activity
															.getSharedPreferences(
																	"user_info",
																	Context.MODE_PRIVATE);
													SharedPreferences.Editor editor = user_info
															.edit();
													editor.clear();
													editor.commit();
													logoutMessage = "注销成功！";

													boolean isDeleted = deleteAccount();
													if (isDeleted) {
														isDel = 1;
													} else {
														isDel = 0;
													}

													Message msg = new Message();
													msg.what = LOG_OUT_SUCCESS;
													msg.arg1 = isDel;
													msg.obj = logoutMessage;
													mUIHandler.sendMessage(msg);

												} else {
													logoutMessage = "注销失败，请重试！";
													Message msg = new Message();
													msg.what = LOG_OUT_ERROR;
													msg.obj = logoutMessage;
													mUIHandler.sendMessage(msg);
												}
											}
										}).start();
									}
								}).setNegativeButton("否", null).show();
					}
				}
			});

		}

		tv_version = mainView.findViewById(R.id.right_tv_version);
		// The grid layout shows a prefixed version string, the list layout a version with a fixed
		// suffix.
		tv_version.setText("版本：" + version);

		// The only assignment of gridView.
		gridView = mainView.findViewById(R.id.right_gridview);
		gridView.setAdapter(new ItemAdapter());

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The grid uses the raw position and repeats dealItemClick's dispatch inline, so
				// edits to one branch set must be copied to the other.
				String activityName = rightItemsList.get(position).get(
						"activity");
				String name = rightItemsList.get(position).get("name");

				if (name != null && !name.equals("")) {

					if (name.equals("offline")) {
						// 离线下载
						if (InfoHelper.checkNetWork(context)) {
							if (ReaderApplication.OfflineDownProgress >= 0
									&& ReaderApplication.OfflineDownProgress < 100) {
								Toast.makeText(activity, "离线新闻已经在下载中",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(activity, "正在下载离线新闻",
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(activity,
										OfflineDownloadService.class);
								activity.startService(intent);
							}
						} else {
							Toast.makeText(activity, R.string.network_error,
									Toast.LENGTH_SHORT).show();
						}
					} else if (name.equals("clear")) {
						// 清理缓存
						DialogUtils.dialogBuilder(activity, "提示", "您需要清除缓存吗？",
								new DialogUtils.DialogCallBack() {
									@Override
									public void callBack() {
										isClear = true;
										readApp.attColumnFilesCacheMap.clear();
										readApp.thisColumnID = 0;
										sharedPreferences.edit().clear()
												.commit();

										CookieSyncManager
												.createInstance(activity
														.getApplicationContext());
										CookieManager
												.getInstance()
												.removeAllCookie();

										// 开启子线程删除本地的缓存文件夹
										new Thread(
												new CacheDeleteThread(
														activity,
														ReaderApplication.appID,
														handler)).start();
									}
								});
					} else if (name.equals("weather")) {
						Intent whdetail = new Intent();
						Bundle data = new Bundle();
						data.putString("city", HomeSideShowActivity.cityName);
						whdetail.putExtras(data);
						whdetail.setClass(activity.getApplication()
								.getApplicationContext(),
								WeatherDetailActivity.class);
						activity.startActivityForResult(whdetail, 100);
					} else {
						// 其他的类型
						if (activityName != null && !activityName.equals("")) {
							Class<?> clazz;
							try {
								clazz = Class.forName(activityName);
								Intent intent = getIntent(clazz);
								intent.putExtra("isRight", isRight);
								activity.startActivity(intent);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
						} else {
							Log.i(TAG, "没有配置");
						}
					}
				}

			}
		});

	}

	/**
	 * Looks up the same file as checkAccountInfo. True means a regular file was found and deleted.
	 */
	private boolean deleteAccount() {
		boolean isDeleted = false;
		String folderName = "FounderReader" + File.separator + "Account";
		String fileName = ReaderApplication.siteid + "_" + "account.txt";
		File accountInfo = FileUtils.getFile(context, folderName, fileName,
				FileUtils.STORE_PLACE_SDCARD);
		if (accountInfo != null && accountInfo.exists()
				&& !accountInfo.isDirectory()) {
			isDeleted = accountInfo.delete();
		}
		return isDeleted;
	}

	/**
	 * Reads siteid_account.txt under FounderReader/Account from the SD-card store; returns null if
	 * the file is missing or its content is null or blank, otherwise the JSON parsed into Account.
	 */
	private Account checkAccountInfo() {
		String folderName = "FounderReader" + File.separator + "Account";
		String fileName = ReaderApplication.siteid + "_" + "account.txt";
		File accountInfo = FileUtils.getFile(context, folderName, fileName,
				FileUtils.STORE_PLACE_SDCARD);
		if (accountInfo != null && accountInfo.exists()) {
			String info = FileUtils.readJS(accountInfo);
			if (info != null && !StringUtils.isBlank(info)) {
				return GsonUtils.string2Object(info, Account.class);
			}
		}
		return null;
	}

	/**
	 * Logout runs on a worker thread, so view and toast work is posted here. LOG_OUT_SUCCESS comes
	 * with arg1 set to 1 when the account file was removed. obj always carries the text to show.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String obj = (String) msg.obj;
			switch (msg.what) {
			case LOG_OUT_SUCCESS:
				// Resets the static label, which is the one bound last.
				name.setText("立即登录");
				Toast.makeText(context, obj, Toast.LENGTH_SHORT).show();
				if (msg.arg1 == 1)
					Toast.makeText(context, "账户信息删除成功", Toast.LENGTH_SHORT)
							.show();
				else
					Toast.makeText(context, "账户信息删除失败", Toast.LENGTH_SHORT)
							.show();
				break;

			case LOG_OUT_ERROR:
				Toast.makeText(context, obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * gridView is assigned only by initView, so this needs setData to have taken the grid-layout
	 * path.
	 */
	public void setWidth(int w) {
		ViewGroup.LayoutParams p = gridView.getLayoutParams();
		p.width = w;
		gridView.setLayoutParams(p);
	}

	public void setData(ArrayList<HashMap<String, String>> rightItemsList) {
		// Stores the list, then wires the views; calling it again re-binds listeners and creates
		// new adapters over the new list.
		this.rightItemsList = rightItemsList;
		newView=activity.getString(R.string.newVersionRight);
		if(newView!=null&&newView.equals("yes")){
			initNewView();
		}else{
		initView();}
	}

	public View getView() {

		return mainView;
	}

	private Intent getIntent(Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(activity, clazz);
		return intent;
	}

	public class NewItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rightItemsList == null ? 0 : rightItemsList.size();
		}

		@Override
		public Object getItem(int position) {
			return rightItemsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Id equals position, which the list click handler relies on to index rightItemsList.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = View.inflate(context, R.layout.new_right_listveiw_item,
					null);
			ImageView image = view
					.findViewById(R.id.right_listitem_image);
			TextView title=view.findViewById(R.id.right_listitem_title);
			ImageView info=view.findViewById(R.id.right_listitem_info);
			String icon = rightItemsList.get(position).get("icon");
			// icon holds a drawable resource name that InfoHelper.getResID turns into an id.
			image.setBackgroundDrawable(context.getResources().getDrawable(
					InfoHelper.getResID(context, icon)));
			String text=rightItemsList.get(position).get("title");
			title.setText(text);
			String show=rightItemsList.get(position).get("show");
			// The info marker is visible only when show is the string true; missing or any other
			// value hides it.
			if(show!=null&&show.equals("true")){
				info.setVisibility(View.VISIBLE);
			}else{
				info.setVisibility(View.GONE);
			}
			return view;
		}
	}

	public class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rightItemsList == null ? 0 : rightItemsList.size();
		}

		@Override
		public Object getItem(int position) {
			return rightItemsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Grid cells show only the icon; the title and show keys are not used on this path.
			View view = View.inflate(context,
					R.layout.side_right_gridveiw_item, null);
			ImageView image = view
					.findViewById(R.id.right_griditem_image);
			String icon = rightItemsList.get(position).get("icon");
			image.setBackgroundDrawable(context.getResources().getDrawable(
					InfoHelper.getResID(context, icon)));
			return view;
		}
	}

	/**
	 * Has the same precondition as setWidth: gridView is set only on the grid-layout path.
	 */
	public void setViewFouse(boolean enabled) {
		mainView.setEnabled(enabled);
		mainView.setFocusable(enabled);
		gridView.setEnabled(enabled);
	}

	/**
	 * Does nothing until initView or initNewView has bound the label.
	 */
	public static void refreshName(String nickName) {
		if (name != null)
			name.setText(nickName);
	}

	private HashMap<String, String> logout(String loginServer,
			ArrayList<NameValuePair> logoutInfoMap) {
		// Without a non-blank server address or a form list, no request is made and success=false
		// is returned. The endpoint is the server string with logout appended directly, so the
		// server value must already end with its separator.
		if (loginServer != null && !StringUtils.isBlank(loginServer)
				&& logoutInfoMap != null) {
			String s = loginServer + "logout";
			HttpUtils httpUtils = new HttpUtils();
			result = httpUtils.httpPostForm(s, logoutInfoMap);
		} else {
			result.put("success", "false");
		}
		return result;
	}

	/**
	 * Builds the two form fields loginName and customerId; loginName is whatever the field holds
	 * at call time, which the logout thread refreshes just before calling this.
	 */
	private ArrayList<NameValuePair> getLogoutMap() {
		ArrayList<NameValuePair> logoutInfo = new ArrayList<NameValuePair>();
		logoutInfo.add(new BasicNameValuePair("loginName", loginName));
		logoutInfo.add(new BasicNameValuePair("customerId",
				ReaderApplication.CustomerId));
		return logoutInfo;
	}

}
