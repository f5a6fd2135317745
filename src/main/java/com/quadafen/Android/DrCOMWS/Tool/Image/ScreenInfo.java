/*
 * Holds the screen size in pixels in statics. The 480x800 defaults apply until loadScreenInfo
 * reads the display metrics, and BitmapUtil scales to whatever values are current.
 */
package com.quadafen.Android.DrCOMWS.Tool.Image;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素），上传图片按它缩放
 */
public class ScreenInfo {
	public static int screenWidth = 480;
	public static int screenHeight = 800;

	public static void loadScreenInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
}
