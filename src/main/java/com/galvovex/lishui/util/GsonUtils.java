/*
 * Converts objects to and from JSON text through one shared Gson instance, which is thread-safe.
 */
package com.galvovex.lishui.util;

import com.google.gson.Gson;

public class GsonUtils {

	private static final Gson gson = new Gson();

	public static String object2String(Object object) {
		return gson.toJson(object);
	}

	public static <T> T string2Object(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
