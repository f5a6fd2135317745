/*
 * Returns true when the path already is a directory or mkdirs creates it.
 */
package com.quadafen.Android.DrCOMWS.Tool.imgcache;

import java.io.File;

public class FileHelper {
	public static boolean createDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
