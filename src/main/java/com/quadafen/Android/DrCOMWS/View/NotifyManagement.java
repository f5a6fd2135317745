/*
 * Keeps one ongoing, non-clearable status-bar notification under a fixed id. It opens
 * LoadingActivity, and its text follows the current connection status. getInstance lazily creates
 * a single shared instance that keeps the first context passed and ignores later ones.
 * showIconToStatusbar rebuilds and reposts the notification under that id, so each call replaces
 * the previous text, and deleteIconToStatusbar removes it by the same id.
 */
package com.quadafen.Android.DrCOMWS.View;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.quadafen.Android.DrCOMWS.Activity.Welcome.LoadingActivity;
import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Tool.DrCOMWSManagement;
import com.quadafen.Android.DrCOMWS.Tool.StatusManagement;
import com.quadafen.DuoDian4YanJingLiGong.R;

public class NotifyManagement {
	private Context mContext;
	private static NotifyManagement mInstance;
	private final int NOTIFICATION_ID_ICON = 2166;
	
	public static NotifyManagement getInstance (Context context){
		if(mInstance == null) {
			mInstance = new NotifyManagement(context);
		}
		return mInstance;
	}
	
	private NotifyManagement (Context context) {
		mContext = context;
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void showIconToStatusbar (){
		Intent intent = new Intent(mContext, LoadingActivity.class);
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The cast assumes ic_launcher resolves to a BitmapDrawable and throws ClassCastException
		// otherwise.
		Bitmap bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
		Notification n = null;
		
		// On Lollipop and later a Builder supplies the small and large icons; the title and text
		// set here are replaced by the setLatestEventInfo call in the switch below. Older versions
		// get a bare Notification with only the launcher icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			n =  new Notification.Builder(mContext)
	        .setContentTitle("New mail from ")
	        .setContentText("Context")
	        .setSmallIcon(R.drawable.notify_small_icon)
	        .setLargeIcon(bitmap)
	        .build();
		} else {
			n = new Notification();
			n.icon = R.drawable.ic_launcher;
		}
		
		
		
		// Together these flags keep the entry in place: it survives clear-all and is listed as
		// ongoing.
		n.flags |= Notification.FLAG_NO_CLEAR;
		n.flags |= Notification.FLAG_ONGOING_EVENT;
		
		
		// The notification id doubles as the request code.
		PendingIntent pi = PendingIntent.getActivity(mContext, NOTIFICATION_ID_ICON, intent, 0);
		n.contentIntent = pi;
		
		// Each status chooses a title and text. Every case except wifi-disabled puts the SSID in
		// the title, and the Quadafen-online case joins the portal name and tips with commas.
		switch (DrcomwsApplication.clientInfo.statusType) {
		case DrCOMWSManagement.StatusType_Quadafen_Online:n.setLatestEventInfo(mContext, 
				mContext.getString(R.string.conn)+StatusManagement.SSID,
				mContext.getString(R.string.welcomto_shool)+DrcomwsApplication.clientInfo.mPortalname+","
				+ mContext.getString(R.string.login_tips) + ","
				+ mContext.getString(R.string.Network_connectivity),
				pi);
			break;
		case DrCOMWSManagement.StatusType_Offline:n.setLatestEventInfo(mContext, 
				mContext.getString(R.string.conn)+StatusManagement.SSID,
				mContext.getString(R.string.Network_Noconn_aut),
				pi);
				break;
		case DrCOMWSManagement.StatusType_Quadafen_Offline:n.setLatestEventInfo(mContext, 
				mContext.getString(R.string.conn)+StatusManagement.SSID,
				mContext.getString(R.string.quadafen_offline_msg),
				pi);
				break;
		case DrCOMWSManagement.StatusType_Online:n.setLatestEventInfo(mContext, 
				mContext.getString(R.string.conn)+StatusManagement.SSID,
				mContext.getString(R.string.Network_connectivity),
				pi);
			break;
		case StatusManagement.StatusType_Connecting:
			n.setLatestEventInfo(mContext, 
					mContext.getString(R.string.conn)+StatusManagement.SSID,
					mContext.getString(R.string.connecting),
					pi);
			break;
		case DrCOMWSManagement.StatusType_wifidisable:
			// With wifi disabled the notification shows a title only and an empty body.
			n.setLatestEventInfo(mContext, 
					mContext.getString(R.string.no_wifi),
					"",
					pi);
			break;
		// Any other status falls back to the app name as the text.
		default:n.setLatestEventInfo(mContext, 
				mContext.getString(R.string.conn)+StatusManagement.SSID,
				mContext.getString(R.string.app_name),
				pi);
		break;
		}

		// The same id on every call replaces the earlier entry rather than adding another.
		nm.notify(NOTIFICATION_ID_ICON, n);
	}
	
	public void deleteIconToStatusbar(){
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFICATION_ID_ICON);
	}
	
}
