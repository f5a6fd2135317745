/*
 * Bound service that watches nearby WiFi for SSIDs saved in the WiFiInfo table and posts status
 * bar notices. After a client binds and calls WifiListen, a background thread wakes every 5
 * seconds and compares scan results with the saved SSIDs. It flips isConnectMyWiFi and
 * isNotification so that the "available" notice fires once when a saved network appears and the
 * "disconnected" notice fires once when it vanishes. Each notice cancels the other's id. onDestroy
 * interrupts the thread to end the loop.
 */
package com.quadafen.Android.DrCOMWS.Tool.WiFiRange;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.quadafen.Android.DrCOMWS.Activity.Welcome.LoadingActivity;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.obj.WiFiInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class WifiService extends Service {
	private WifiManager mWifiManager;
	private MyBinder binder = new MyBinder();
	private NotificationManager mNotificationManager;
	private List<ScanResult> mlist = new ArrayList<ScanResult>();
	private Notification mNotification;
	/**
	 * True means the next sighting of a saved SSID may post the available notice. It is cleared
	 * after posting and set again after a pass with no saved SSID in range.
	 */
	private boolean isNotification = true;
	/**
	 * Per-pass match flag; after the outer loop it is true only when that loop left by break out.
	 */
	private boolean isHasCENGCENG = false;
	/**
	 * Remembers that a saved SSID was seen on an earlier pass, so the disconnect notice fires only
	 * after the device has been in range.
	 */
	private boolean isConnectMyWiFi = false;
	
	private static final int WIFI_NOTIFICATION_ID = 1010;
	private static final int NOWIFI_NOTIFICATION_ID = 1011;
	private List<WiFiInfo> MyWifiList = new ArrayList<WiFiInfo>();
	private WifiScanThread mThread;
	/**
	 * SSID of the last matched network, handed to LoadingActivity when the available notice is
	 * tapped.
	 */
	private String SSID = "";
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding resets the flags, so a fresh binding can post the available notice again.
		isNotification = true;
		isHasCENGCENG = false;
		return binder;
	}
	public class MyBinder extends Binder{
		public WifiService getService(){
			return WifiService.this;
		}
	}
	/**
	 * 开启线程，定时扫描wifi
	 */
	public void WifiListen(){
		// Both managers are fetched here, so showNotification and the scan loop rely on WifiListen
		// having run first.
		mNotificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mThread = new WifiScanThread();
		mThread.start();
	}
	public class WifiScanThread extends Thread {
		private Object lock = new Object();

		@Override
		public void run() {
			scanLoop();
		}
		
		public void scanLoop(){
			synchronized (lock) {
				try {
					while (true) {
						// An interrupt during this sleep throws InterruptedException, which ends
						// the whole loop and the thread.
						sleep(5000);
						mlist = mWifiManager.getScanResults();
						// Saved SSIDs are reread on each pass, newest lastupdatetime first, so the
						// first match found is the most recently used network.
						MyWifiList = DataSupport.order("lastupdatetime desc").find(
								WiFiInfo.class);
						// With no scan results or no saved SSIDs, the pass only logs and leaves
						// every flag as it was.
						if (mlist != null && MyWifiList.size() != 0) {
							int mWifiNumbers= 0;
							out:for (int j = 0; j < MyWifiList.size(); j++) {
								for (int i = 0; i < mlist.size(); i++) {
									ScanResult scanResult = mlist.get(i);

									if (scanResult.SSID.equals(MyWifiList.get(j)
											.getSsid())) {
										isHasCENGCENG = true;
										SSID=scanResult.SSID;
										LogDebug.i("wifimodle",
												"-----发现哆点wifi-----"+"SSID:"+MyWifiList.get(j)
												.getSsid());
										break;
									}else{
										// Reset on each scan entry, so when the inner loop runs
										// out the flag says only whether the last entry compared
										// matched.
										isHasCENGCENG = false;
									}		
								}
								if (isHasCENGCENG) {
									LogDebug.i("hzy","scanResult.SSID="+SSID);
									isConnectMyWiFi = true;
									break out;
								} else {
									// Counts saved SSIDs with no match; it reaches the list size
									// only on the last saved entry when nothing matched. With 3
									// saved SSIDs and none in range, the count hits 3 at j = 2.
									mWifiNumbers++;
									if (isConnectMyWiFi) {
										if (mWifiNumbers != 0&&mWifiNumbers==MyWifiList.size()) {
											isConnectMyWiFi = false;
											LogDebug.i("wifimodle", "发出断开wifi通知");
											showNotification(
													getApplicationContext().getString(
															R.string.Reminder),
													getStrbyId(R.string.disconnwifi),
													false,
													false,
													false, NOWIFI_NOTIFICATION_ID,
													getStrbyId(R.string.disconnwifi));
											LogDebug.i("wifimodle", "WiFi已断开连接");
											mNotificationManager
													.cancel(WIFI_NOTIFICATION_ID);
										}
									}	
								}
								// Cleared after a miss, so the check after the loop sees true only
								// after a break out.
								isHasCENGCENG = false;
							}
							if (isHasCENGCENG) {
								// Posts once per appearance; isNotification stays false until a
								// pass finds no match.
								if (isNotification) {
									isNotification = false;
									LogDebug.i("wifimodle", "发出有可用wifi通知");
									showNotification(
											getApplicationContext().getString(
													R.string.Reminder),
											getStrbyId(R.string.clickToCengCeng),
											false,
											false,
											false, WIFI_NOTIFICATION_ID,
											getStrbyId(R.string.clickToCengCeng));
									mNotificationManager
											.cancel(NOWIFI_NOTIFICATION_ID);
								}
							}
							if (!isHasCENGCENG) {
								isNotification = true;
							}
						}else{
							Log.i("wifimodle", "wifi: list null");
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 显示状态栏通知
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param isVibrate
	 *            震动
	 * @param isSound
	 *            声音
	 * @param isAutoCancel
	 *            未使用
	 * @param notificationId
	 *            ID
	 * @param tickerText
	 *            状态栏显示的提示
	 */
	@SuppressLint("NewApi")
	public void showNotification(String title, String content,
			boolean isVibrate, boolean isSound, boolean isAutoCancel,
			int notificationId, String tickerText) {
		Notification mNotification;
		// ticker是状态栏显示的提示
		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.ic_launcher)).getBitmap();
		// Lollipop and later build the notice with a separate small icon and the launcher bitmap
		// as the large icon. Older versions use the legacy constructor with the ticker text.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//5.0以上可以显示彩色icon
			mNotification = new Notification.Builder(this)/* 传入上下文 */
					.setContentTitle(getString(R.string.app_name))/* 下拉菜单显示标题 */
					.setContentText(tickerText)/* 下拉菜单显示Text */
					.setSmallIcon(R.drawable.notify_small_icon)/* 显示图标 */
					.setLargeIcon(bitmap).build(); /* 显示Large图标 */
		} else {
			//5.0以下的版本
			mNotification = new Notification(R.drawable.ic_launcher, tickerText,
					System.currentTimeMillis());
		}
		// 定义Notification的各种属性
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		// 如果需要震动或者声音之类的，就追加方式
		if (isVibrate) {
			// Vibration pattern in milliseconds: no delay, 100 on, 200 off, 300 on.
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;//震动
			mNotification.vibrate = new long[] { 0, 100, 200, 300 };
		}
		if (isSound) {
			mNotification.defaults |= Notification.DEFAULT_SOUND; // 播放默认声音
		}
		Intent intent = new Intent();
		Context appContext = getApplicationContext();
		PendingIntent pt;
		// Only the available notice opens LoadingActivity with the SSID, while the disconnect
		// notice gets an empty intent. Separate request codes keep the two pending intents apart,
		// and FLAG_UPDATE_CURRENT replaces the SSID extra of an earlier one.
		if (notificationId == WIFI_NOTIFICATION_ID) {
			intent.setClass(getApplicationContext(), LoadingActivity.class);
			intent.putExtra(LoadingActivity.DUODIAN_SSID, SSID);
			pt = PendingIntent.getActivity(appContext,
					WIFI_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			pt = PendingIntent.getActivity(appContext,
					NOWIFI_NOTIFICATION_ID, intent, 0);
		}
		mNotification.setLatestEventInfo(getApplicationContext(), title,
				content, // 内容
				pt); // 点击后要传递到的intent

		// 把Notification传递给NotificationManager
		mNotificationManager.notify(notificationId, mNotification);
	}
	/**
	 * 关闭线程
	 */
	@Override
	public void onDestroy() {
		// Interrupting wakes the scan thread from its sleep, so the loop ends.
		mThread.interrupt();
		super.onDestroy();
	}
	/**
	 * 获取字符串资源
	 * 
	 * @param id
	 *            资源ID
	 * @return 返回资源
	 */
	private String getStrbyId(int id) {
		return this.getApplicationContext().getResources().getString(id);
	}
}
