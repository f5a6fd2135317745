/*
 * Converts dp to pixels by density, adding 0.5 before truncating to round; 3 dp at density 1.5
 * gives 5.
 */
package com.quadafen.Android.DrCOMWS.Tool.Image;

import android.content.Context;

/**
 * 单位换算
 */
public class UnitConversion {
	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
