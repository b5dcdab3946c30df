/*
 * Reads the app's servers, site, customer and app ids from string resources when the process
 * starts, and keeps them with the login flag and offline progress in fields that screens, services
 * and tests share. It then sets up the image loader and copies the news template to storage.
 */
package com.galvovex.lishui;

import android.app.Application;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.galvovex.lishui.common.FileUtils;
import com.galvovex.lishui.common.ReaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

public class ReaderApplication extends Application {

	/**
	 * Set true by a successful login. HomeSideShowActivity and WebViewStyleLoginActivity read it.
	 */
	public static boolean isLogin = false;
	public static boolean isAutoLogin = false;
	public static int siteid;
	public static String CustomerId;
	public static String appID;
	/**
	 * 0 to 99 while an offline download runs; -1 until the first one starts.
	 */
	public static int OfflineDownProgress = -1;

	public String registServer;
	public String pubServer;
	public String screenResolution;
	public HashMap<String, Object> attColumnFilesCacheMap = new HashMap<String, Object>();
	public int thisColumnID = 0;
	public Handler loginHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		registServer = getString(R.string.registServer);
		pubServer = getString(R.string.pubServer);
		siteid = Integer.parseInt(getString(R.string.siteid));
		CustomerId = getString(R.string.customerId);
		appID = getString(R.string.appID);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenResolution = dm.widthPixels + "x" + dm.heightPixels;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Must come after appID is assigned, because the template's folder name is built from
		// ReaderApplication.appID.
		ReaderHelper.initNewsTemplate(this, FileUtils.getStorePlace());
	}
}
