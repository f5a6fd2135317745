/*
 * Returns the DrPicCache/ directory under CommonUtil's root path and asks FileHelper to create it
 * on every call; both SD-card branches do the same.
 */
package com.quadafen.Android.DrCOMWS.Tool.imgcache;

public class FileManager {

	
	private static final String FileName = "DrPicCache/";
	public static  String getSaveFilePath()
	{
		String saveFilePath = CommonUtil.getRootFilePath()+FileName;
		if (CommonUtil.hasSDCard()) {
			saveFilePath = CommonUtil.getRootFilePath()+FileName;
			FileHelper.createDirectory(saveFilePath);
		}
		else {
			saveFilePath = CommonUtil.getRootFilePath()+FileName;
			FileHelper.createDirectory(saveFilePath);
		}
		return saveFilePath;
	}
	
}
