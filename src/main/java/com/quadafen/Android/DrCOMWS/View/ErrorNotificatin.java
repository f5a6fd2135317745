/*
 * Shows an error message as a system notification titled with the app name, with lights, vibration
 * and sound, that opens the context's own class when tapped. showErrorNotification fills in fixed
 * settings and the fixed NOTIFICATION_ID and hands them to showNotification, which builds the
 * notification, posts it and at once cancels the same id.
 */
package com.quadafen.Android.DrCOMWS.View;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.DuoDian4YanJingLiGong.R;

public class ErrorNotificatin {
	public final static int NOTIFICATION_ID = 123456;
	private Context mContext = null;
	private NotificationManager mNotification;
	
	public ErrorNotificatin(Context context) {
		mContext = context;
		mNotification = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	private void showNotification(int iconId, String tickText, String cmdtitle, String cmdContent, boolean isVibrate, boolean isSound, boolean isAutoCancel, int id) {
		Notification itemNotification;
		itemNotification = new Notification(iconId, tickText, System.currentTimeMillis());

		itemNotification.defaults |= Notification.DEFAULT_LIGHTS;
		if (isVibrate) {
			itemNotification.defaults |= Notification.DEFAULT_VIBRATE;
			// Android reads this pattern as alternating off and on times in milliseconds: wait 0,
			// buzz 100, pause 200, buzz 300.
			itemNotification.vibrate = new long[] { 0, 100, 200, 300 };
		}
		if (isSound) {
			itemNotification.defaults |= Notification.DEFAULT_SOUND;
		}
		Intent intent = new Intent(mContext, mContext.getClass());
		// FLAG_ONE_SHOT lets this pending intent be sent only once.
		PendingIntent pt = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		itemNotification.setLatestEventInfo(mContext, cmdtitle, cmdContent, pt);

		mNotification.notify(id, itemNotification);

		mNotification.cancel(id);
	}
	public void showErrorNotification(String tips) {
		showNotification(R.drawable.ic_launcher, tips, DrcomwsApplication.getContext().getString(R.string.app_name),tips, true, true,true,NOTIFICATION_ID);
	}
}
