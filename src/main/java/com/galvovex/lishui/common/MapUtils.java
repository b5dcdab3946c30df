package com.galvovex.lishui.common;

import java.util.Map;

public class MapUtils {

	public static String getString(Map<String, String> map, String key) {
		return map == null ? null : map.get(key);
	}

	/**
	 * The value as an int; 0 when it is missing or no number.
	 */
	public static int getInteger(Map<String, String> map, String key) {
		try {
			return Integer.parseInt(getString(map, key).trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
