/*
 * Deletes depth first, because a folder can be removed only once its children are gone. It sends
 * empty message 0 whether or not every delete succeeded.
 */
package com.galvovex.lishui.thread;

import android.content.Context;
import android.os.Handler;

import com.galvovex.lishui.common.FileUtils;

import java.io.File;

/**
 * Deletes the store's FounderReader/<appID> cache folder, then tells the handler.
 */
public class CacheDeleteThread implements Runnable {

	private Context context;
	private String appID;
	private Handler handler;

	public CacheDeleteThread(Context context, String appID, Handler handler) {
		this.context = context;
		this.appID = appID;
		this.handler = handler;
	}

	@Override
	public void run() {
		delete(FileUtils.getFile(context, "FounderReader", appID, FileUtils.getStorePlace()));
		handler.sendEmptyMessage(0);
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file or a missing path, so the recursion stops there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
