/*
 * Holds static titlebar dimensions that any code may reassign: the logo is 160 by 50 and the
 * function buttons are 46 by 46.
 */
package com.quadafen.Android.DrCOMWS.View;

public class UISize {
	/** Titlebar中logo的宽度 */
	public static int logoWidth_Titlebar = 160;

	/** Titlebar中logo的高度 */
	public static int logoHeight_Titlebar = 50;

	/** Titlebar中功能按钮的宽度 */
	public static int btnWidth_Titlebar = 46;

	/** Titlebar中功能按钮的高度 */
	public static int btnHeight_Titlebar = 46;
}
