/*
 * Converts dp to pixels by screen density, rounding by adding 0.5: 3 dp at density 1.5 gives 5 px.
 */
package com.quadafen.Android.DrCOMWS.View;

import android.content.Context;

/**
 * 界面尺寸换算
 */
public class UISizeConversion {
	public static int Dp2Px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
