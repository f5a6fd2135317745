/*
 * Converts between minute counts and day/hour/minute text or totals.
 */
package com.quadafen.Android.DrCOMWS.Tool;

public class DateTimeUtil {
	
	

	/**
	 * Each part is truncated toward zero, so 1500 gives day 1, hour 25-24=1, minute
	 * 1500-60-1440=0, i.e. "1天1时0分"; 90.5 gives "1时30分". Leading zero parts are dropped, and the
	 * ',' flag groups thousands.
	 */
	public static String minConvertDayHourMin(double min) {

		String inputMin = min + "分";
		Double m = min;
		Integer mDay = (int) (m / (60 * 24));// 计算天数
		Integer mHour = (int) (m / 60 - mDay * 24);// 计算小时
		Integer mMin = (int) (m - mHour * 60 - mDay * 24 * 60);// 计算分钟
		String mResult = "";

		if (mDay > 0) {
			mResult = String.format("%1$,d天%2$,d时%3$,d分", mDay, mHour, mMin);
		} else if (mHour > 0) {
			mResult = String.format("%1$,d时%2$,d分", mHour, mMin);
		} else {
			mResult = String.format("%1$,d分", mMin);
		}
		return mResult;
	}
	
	public static String minConvertDayHourMin(String min) {

		String inputMin = min + "分";
		Double m = 0.0;
		try{
			// Unparsable or null input leaves m at 0, giving "0分".
			m = Double.valueOf(min);
		}catch(Exception e){
		}
		Integer mDay = (int) (m / (60 * 24));// 计算天数
		Integer mHour = (int) (m / 60 - mDay * 24);// 计算小时
		Integer mMin = (int) (m - mHour * 60 - mDay * 24 * 60);// 计算分钟
		String mResult = "";
		if (mDay > 0) {
			mResult = String.format("%1$,d天%2$,d时%3$,d分", mDay, mHour, mMin);
		} else if (mHour > 0) {
			mResult = String.format("%1$,d时%2$,d分", mHour, mMin);
		} else {
			mResult = String.format("%1$,d分", mMin);
		}
		return mResult;
	}
	
	/**
	 * Inverse of the above in whole minutes, e.g. (1, 1, 0) gives 1500.
	 */
	public static int dayHourMinConvertMin(int day, int hour, int min){
		return (day * 24 * 60) + (hour * 60) + min;
	}
	
}
