/*
 * Chooses where files live: the external card when it is mounted, otherwise the app's private
 * files directory. It builds paths under a folder there and writes or reads whole files, decoding
 * text as UTF-8 through readStream. A writer and a reader meet the same file only when they pass
 * the same folder, name and place. Every failure is caught and reported as false or null.
 */
package com.galvovex.lishui.common;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	public static final int STORE_PLACE_PHONE = 0;
	public static final int STORE_PLACE_SDCARD = 1;

	/**
	 * The SD card while it is mounted, else the phone.
	 */
	public static int getStorePlace() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? STORE_PLACE_SDCARD
				: STORE_PLACE_PHONE;
	}

	/**
	 * Example: folder "FounderReader/Account", name "1_account.txt" and STORE_PLACE_SDCARD give
	 * <external root>/FounderReader/Account/1_account.txt. Any other place value uses the files
	 * directory.
	 */
	public static File getFile(Context context, String folderName, String fileName, int place) {
		File root = place == STORE_PLACE_SDCARD ? Environment.getExternalStorageDirectory() : context.getFilesDir();
		return new File(new File(root, folderName), fileName);
	}

	public static boolean writeFile(Context context, String folderName, String fileName, byte[] buffer, int place) {
		File file = getFile(context, folderName, fileName, place);
		// Creates the missing folders first. FileOutputStream then replaces any existing file
		// rather than appending to it.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(buffer);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The file's text, or null when it can't be read.
	 */
	public static String readJS(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return readStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	public static String readFile(String filePath) {
		return readJS(new File(filePath));
	}

	/**
	 * The rest of the stream as UTF-8 text.
	 */
	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
