/*
 * Background service that polls connection status and recalculates usage from broadcasts. After a
 * start command, a worker thread sleeps 30 seconds and then asks StatusManagement to refresh,
 * unless the app is flagged as backgrounded, and repeats while threadflag stays true. A receiver
 * registered in onCreate takes "flux_time" broadcasts and passes their "flux" extra, with the
 * current user name, to MainActivityManagement. onDestroy broadcasts a killed notice, clears
 * threadflag and unregisters the receiver.
 */
package com.quadafen.Android.DrCOMWS.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Main.MainActivityManagement;
import com.quadafen.Android.DrCOMWS.Tool.StatusManagement;

public class FluxTimeService extends Service {
	/**
	 * Volatile so the worker thread sees the false written by onDestroy on the main thread; the
	 * loop tests it only after each 30-second sleep, so one more refresh can happen after destroy.
	 */
	private volatile boolean threadflag = true;
	/**
	 * Held by the worker thread for its whole run; created in onCreate before any start command
	 * can launch that thread.
	 */
	private Object lock;
	private Thread mThread;
	private MainActivityManagement mMainActivityManagement;
	private AlarmManager malarmManager = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		lock = new Object();
		// Must exist before RegisterReceiver runs, because onReceive calls into it.
		mMainActivityManagement= new MainActivityManagement(this);
		RegisterReceiver();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		threadflag = true;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start command starts the polling thread unless it is already running.
		ListenerState();
		return  super.onStartCommand(intent, Service.START_STICKY, startId);
	}
	@Override
	public void onDestroy() {
		sendKilledBroadcast();
		
		super.onDestroy();
		threadflag = false;
		UnRegisterReceiver();
	}

	/**
	 * A thread that has ended, after threadflag went false or an exception, fails the isAlive
	 * check, so the next start command launches a fresh one.
	 */
	private void ListenerState() {
		if (mThread != null && mThread.isAlive()) {
			return;
		}
		mThread = new Thread(ThreadStatus);
		mThread.start();
		LogDebug.i("hzy", "启动取状态服务");
	}

	/**
	 * Repeating RTC_WAKEUP alarm that broadcasts the "5minute" action, starting now; time is in
	 * seconds, e.g. 300 gives 300000 ms; FLAG_CANCEL_CURRENT replaces any earlier pending intent
	 * with request code 0.
	 */
	private void setAlarmTime(int time) {
		malarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("com.quadafen.Android.DrCOMWS.5minute");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		int interval = time * 1000;    // 秒转毫秒
		malarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, sender);
	}

	private Runnable ThreadStatus = new Runnable() {
	
		@Override
		public void run() {
			synchronized (lock) {
				// 出现异常时结束轮询
				try {
					while (threadflag) {
						LogDebug.i("hzy", "取状态服务 正在运行");
						// Sleeping before the refresh means the first status fetch comes 30
						// seconds after the thread starts.
						Thread.sleep(30 * 1000);
						// While the app is backgrounded the loop keeps running but skips the
						// refresh.
						if (!DrcomwsApplication.isAppBack) {
							StatusManagement.getInstance(FluxTimeService.this).falshStatus();
							LogDebug.i("hzy", "ThreadStatus");
						}
					}
				} catch (Exception e) {
					// Any exception, including an interrupt during sleep, ends the loop and the
					// thread; only a later start command restarts polling.
					LogDebug.e("QuadaFenService:Thread:run", e.toString());
				}
			}
	
		}
	};
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.quadafen.Android.DrCOMWS.flux_time") ) {
				Bundle b = intent.getExtras(); 
				// The broadcast is ignored unless logged in with user info present; the flux value
				// comes from the extras bundle as a string.
				if(DrcomwsApplication.clientInfo.loginStatus && DrcomwsApplication.mUserInfo != null ) {
					mMainActivityManagement.CalculateFluxByDate(b.getString("flux"), DrcomwsApplication.mUserInfo.getUserName());
				}
			}
		}
	};
	
	@SuppressWarnings("deprecation")
	private void sendKilledBroadcast() {
		LogDebug.d("jjj", this.toString() + "!!我被强杀了!!");
		Intent i = new Intent("com.quadafen.Android.DrCOMWS.MTAServiceKilled");
		// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in stopped apps; it
		// exists only from API 12, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
			i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		sendBroadcast(i);
	}
	
	private void RegisterReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quadafen.Android.DrCOMWS.flux_time");
		registerReceiver(mReceiver, filter);
	}
	
	private void UnRegisterReceiver() {
		// Pairs with the registration in onCreate; onDestroy calls it once.
		this.unregisterReceiver(mReceiver);
	}
}
