/*
 * Picks a root path: external storage when mounted, otherwise the app's private files directory,
 * always ending in a slash.
 */
package com.quadafen.Android.DrCOMWS.Tool.imgcache;

import android.os.Environment;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;

public class CommonUtil {
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 有存储卡时为存储卡根目录，否则为应用目录，以 "/" 结尾
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		// Needs DrcomwsApplication.mContext to be set already.
		return DrcomwsApplication.mContext.getFilesDir().getAbsolutePath() + "/";
	}
}
