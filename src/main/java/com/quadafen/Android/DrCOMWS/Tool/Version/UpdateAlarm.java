/*
 * Schedules a one-shot broadcast that checks for updates at 14:01:00 on the current day, using
 * AlarmManager with RTC_WAKEUP so the device wakes for it.
 */
package com.quadafen.Android.DrCOMWS.Tool.Version;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * 自动版本更新推送设置
 */
public class UpdateAlarm {
	private Context mContext;

	public UpdateAlarm(Context c) {
		this.mContext = c;
	}
	
	/**
	 * 在当天下午两点零一分执行
	 * */
	public void setAlarm(){
		addAlarm(14);
	}

	/**
	 * 在当天 hour 点 01 分推送
	 */
	private void addAlarm(int hour){
	    
		Intent i = new Intent("com.quadafen.Android.DuoDian.Alarm_CHECKUPDATE");
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each call.
		// AlarmManager.set then replaces any earlier alarm for it instead of adding a second one.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The date is never moved forward. If this runs at 16:30, the 14:01 time has already
		// passed, and AlarmManager delivers an alarm set in the past right away.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 1);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
	}

}
