/*
 * Maps the system locale's country code to a supported display language or URL language tag.
 */
package com.quadafen.Android.DrCOMWS.Tool;

import android.content.Context;

/**
 * 
 * 类名： LanguageManagement <br>
 * 描述： 处理关于app内显示的语言问题<br>
 */
public class LanguageManagement {

	/**
	 * 
	 * CurrentLan: 支持语言
	 */
	public static enum CurrentLan {
		SIMPLIFIED_CHINESE, COMPLES_CHINESE, ENGLISH
	};

	/**
	 * 
	 * 功能简述 <br>
	 * 获取当前系统的语言环境
	 * @param c
	 * @return
	 */
	public static CurrentLan getSysLanguage(Context c) {

		// A substring test on the country code: US or GB gives English, TW or HK gives traditional
		// Chinese, and every other code, including an empty one, gives simplified Chinese.
		String lan = c.getResources().getConfiguration().locale.getCountry();

		if (lan.indexOf("US") > -1 || lan.indexOf("GB") > -1) {
			return CurrentLan.ENGLISH;
		} else if (lan.indexOf("TW") > -1 || lan.indexOf("HK") > -1) {
			return CurrentLan.COMPLES_CHINESE;
		} else {
			return CurrentLan.SIMPLIFIED_CHINESE;
		}

	}

	/**
	 * Same country rules as getSysLanguage, returning "en", "zh_TW" or "zh_CN" for use in URLs.
	 */
	public static String getSysLanguageUrlStr(Context c) {

		String lan = c.getResources().getConfiguration().locale.getCountry();
		if (lan.indexOf("US") > -1 || lan.indexOf("GB") > -1) {
			return "en";
		} else if (lan.indexOf("TW") > -1 || lan.indexOf("HK") > -1) {
			return "zh_TW";
		} else {
			return "zh_CN";
		}
	}

}
