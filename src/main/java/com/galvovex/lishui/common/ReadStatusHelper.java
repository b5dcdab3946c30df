/*
 * Keeps one boolean per article id in the private "read_status" preferences, keyed by the id's
 * decimal text. markRead sets it, and isRead answers false for any id never marked. The
 * read_status_marked flag resource decides whether marking is on.
 */
package com.galvovex.lishui.common;

import android.app.Activity;
import android.content.Context;

import com.galvovex.lishui.R;

/**
 * Remembers the articles that were opened, so that the news list can grey them.
 */
public class ReadStatusHelper {

	private static final String PREFS = "read_status";

	public static boolean isReadStatusMarked(Context context) {
		return context.getResources().getBoolean(R.bool.read_status_marked);
	}

	public static boolean isRead(Activity activity, Context context, int fileId) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(String.valueOf(fileId), false);
	}

	public static void markRead(Context context, int fileId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(String.valueOf(fileId), true)
				.commit();
	}
}
