/*
 * Copies the bundled HTML template out of the assets at startup so that it can be read from a file
 * path. Each call overwrites the earlier copy, and errors are printed, not thrown.
 */
package com.galvovex.lishui.common;

import android.content.Context;

import com.galvovex.lishui.ReaderApplication;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ReaderHelper {

	public static final String NEWS_TEMPLATE = "news_template.html";

	/**
	 * Copies the news template from the assets into the store's FounderReader/<appID> folder.
	 */
	public static void initNewsTemplate(Context context, int place) {
		try (InputStream in = context.getAssets().open(NEWS_TEMPLATE)) {
			FileUtils.writeFile(context, "FounderReader/" + ReaderApplication.appID, NEWS_TEMPLATE,
					FileUtils.readStream(in).getBytes(StandardCharsets.UTF_8), place);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
