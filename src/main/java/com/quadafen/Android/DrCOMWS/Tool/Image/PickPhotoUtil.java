/*
 * Turns a picked image Uri into a file path. file Uris return their path directly. Other Uris are
 * queried for the media DATA column, and the first row's value is returned; the result is null
 * with no cursor or no row.
 */
package com.quadafen.Android.DrCOMWS.Tool.Image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 把选择图片返回的 Uri 转成文件路径
 */
public class PickPhotoUtil {
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
