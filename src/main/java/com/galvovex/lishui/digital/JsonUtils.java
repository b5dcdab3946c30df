package com.galvovex.lishui.digital;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * A JSON object's keys with their values as text; null when the text is no JSON object.
	 */
	public static HashMap<String, String> toHashMap(String json) {
		try {
			JSONObject object = new JSONObject(json);
			HashMap<String, String> map = new HashMap<String, String>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, object.getString(key));
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The objects of the array "list" of a JSON object, such as the server's article list; empty
	 * when there is none.
	 */
	public static ArrayList<HashMap<String, String>> toHashMapList(String json) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				list.add(toHashMap(array.getJSONObject(i).toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
