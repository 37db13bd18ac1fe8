package com.pelmebex.bizwatermark.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class General_Fnctns implements BizConstants {

	public static boolean isNetConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	public static void showtoast_lngthlong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * The supported image files directly inside the directory, not in its subdirectories.
	 */
	public static ArrayList<String> getAllImgFilePaths(File directory) {
		ArrayList<String> file_paths = new ArrayList<String>();
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && isSupportedFile(file.getAbsolutePath())) {
					file_paths.add(file.getAbsolutePath());
				}
			}
		}
		return file_paths;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isSupportedFile(String filePath) {
		String ext = filePath.substring(filePath.lastIndexOf(".") + 1);
		return FILE_EXTN.contains(ext.toLowerCase(Locale.ENGLISH));
	}

	/**
	 * The first secondary storage folder that exists, or null.
	 */
	public static File getSDCardPath() {
		if (SDCARD_STRG_PATH_STRING != null) {
			File sdcard = new File(SDCARD_STRG_PATH_STRING.split(":")[0]);
			if (sdcard.isDirectory()) {
				return sdcard;
			}
		}
		return null;
	}

	/**
	 * Joins with commas; empty entries are kept, so convertStringToArraylist gives back a list of
	 * the same length.
	 */
	public static String convertArraylistToString(ArrayList<String> arrylst) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arrylst.size(); i++) {
			sb.append(i == 0 ? "" : ",").append(arrylst.get(i));
		}
		return sb.toString();
	}

	public static ArrayList<String> convertStringToArraylist(String commasprt) {
		return new ArrayList<String>(Arrays.asList(commasprt.split(",", -1)));
	}
}
