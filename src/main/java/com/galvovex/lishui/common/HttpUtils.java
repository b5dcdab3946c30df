package com.galvovex.lishui.common;

import com.galvovex.lishui.digital.JsonUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpUtils {

	/**
	 * Posts the form url-encoded in UTF-8 and answers the JSON object that comes back as a map; an
	 * empty map when the post or the answer fails.
	 */
	public HashMap<String, String> httpPostForm(String url, List<NameValuePair> params) {
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				String value = pair.getValue() == null ? "" : pair.getValue();
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			HashMap<String, String> map = JsonUtils.toHashMap(read(conn));
			if (map != null) {
				return map;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new HashMap<String, String>();
	}

	/**
	 * The body of a GET, or null when it fails.
	 */
	public static String httpGet(String url) {
		try {
			return read((HttpURLConnection) new URL(url).openConnection());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String read(HttpURLConnection conn) throws Exception {
		try (InputStream in = conn.getInputStream()) {
			return FileUtils.readStream(in);
		} finally {
			conn.disconnect();
		}
	}
}
