/*
 * Parses yyyy-MM-dd HH:mm:ss text, building a new SimpleDateFormat for each call so that calls
 * share no formatter state.
 */
package com.quadafen.Android.DrCOMWS.Tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
	/**
	 * 解析 "yyyy-MM-dd HH:mm:ss"，无法解析时返回 null
	 */
	public static Date getDateDMYHMS(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}
}
