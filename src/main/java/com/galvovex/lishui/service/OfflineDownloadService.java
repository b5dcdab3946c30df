/*
 * Runs one download per start command on a new thread. It fetches the column's article list and
 * saves it as articles_<columnId>.json. Then, for each entry whose contentUrl names
 * getArticleContent, it fetches and saves article_<fileId>.json. Readers poll the static
 * OfflineDownProgress for progress. The finally block sets it to 100 and stops the service whether
 * the download succeeds, ends early or throws.
 */
package com.galvovex.lishui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galvovex.lishui.R;
import com.galvovex.lishui.ReaderApplication;
import com.galvovex.lishui.common.FileUtils;
import com.galvovex.lishui.common.HttpUtils;
import com.galvovex.lishui.common.MapUtils;
import com.galvovex.lishui.digital.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Saves the column's article list and each listed article's content for reading offline, in the
 * store's FounderReader/<appID> folder, moving ReaderApplication.OfflineDownProgress from 0 to 100.
 */
public class OfflineDownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ReaderApplication.OfflineDownProgress = 0;
		final String pubServer = ((ReaderApplication) getApplication()).pubServer;
		final String columnId = getString(R.string.columnId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(pubServer, columnId);
				} finally {
					ReaderApplication.OfflineDownProgress = 100;
					stopSelf();
				}
			}
		}).start();
		// If the system kills the service mid-download, it is not restarted.
		return START_NOT_STICKY;
	}

	private void download(String pubServer, String columnId) {
		String folder = "FounderReader/" + ReaderApplication.appID;
		int place = FileUtils.getStorePlace();
		String list = HttpUtils.httpGet(pubServer + "getArticles?columnId=" + columnId);
		// When the list request fails, nothing is written and progress goes straight to 100.
		if (list == null) {
			return;
		}
		FileUtils.writeFile(this, folder, "articles_" + columnId + ".json", list.getBytes(StandardCharsets.UTF_8), place);
		ArrayList<HashMap<String, String>> articles = JsonUtils.toHashMapList(list);
		for (int i = 0; i < articles.size(); i++) {
			// Example: with 4 articles, progress reads 0, 25, 50 and 75 before each one, so it
			// stays below 100 until the finally block.
			ReaderApplication.OfflineDownProgress = i * 100 / articles.size();
			String contentUrl = MapUtils.getString(articles.get(i), "contentUrl");
			if (contentUrl != null && contentUrl.contains("getArticleContent")) {
				String fileId = MapUtils.getString(articles.get(i), "fileId");
				String content = HttpUtils.httpGet(pubServer + "getArticleContent?articleId=" + fileId);
				if (content != null) {
					FileUtils.writeFile(this, folder, "article_" + fileId + ".json",
							content.getBytes(StandardCharsets.UTF_8), place);
				}
			}
		}
	}
}
