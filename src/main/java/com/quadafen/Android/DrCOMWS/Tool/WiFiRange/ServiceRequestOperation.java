/*
 * Process-wide singleton that binds the application context to WifiService and, once connected,
 * starts the service's scan loop. WifiReceiver drives it by calling bindService and unBind as the
 * WiFi state changes. isConnected records whether a binding is held, so that unBind knows whether
 * to release it.
 */
package com.quadafen.Android.DrCOMWS.Tool.WiFiRange;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;

public class ServiceRequestOperation {
	private static ServiceRequestOperation mServiceRequestOperation = null;
	private static Object synRoot = new Object();
	/**
	 * Taken from the application on the first getInstance, so getInstance must run before
	 * bindService or unBind.
	 */
	private static Context mContext;
	
	private ServiceConnection mConnection = null;
	private Boolean isConnected = false;

	public ServiceRequestOperation() {
		// Each time the connection completes, WifiListen starts a new scan thread in the service.
		mConnection =new ServiceConnection()
		{

			@Override
			public void onServiceConnected(ComponentName name,IBinder binder)
			{
				WifiService.MyBinder myBinder = (WifiService.MyBinder) binder;
				WifiService service = myBinder.getService();
				service.WifiListen();
				isConnected = true;	
			}

			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				isConnected = false;
			}
			
		};
	}

	public static ServiceRequestOperation getInstance() {
		if (mServiceRequestOperation == null) {
			// Double-checked creation under synRoot, so concurrent first calls build a single
			// instance.
			synchronized (synRoot) {
				if (mServiceRequestOperation == null) {
					mServiceRequestOperation = new ServiceRequestOperation();
					mContext = DrcomwsApplication.mContext;
				}
			}
		}
		return mServiceRequestOperation;
	}
	
	/**
	 * 解绑定
	 */
	public void unBind() 
	{
		LogDebug.i("wifimodle", "unBind()---->isConnected=" + isConnected);
		// Unbinds once bindService has been asked, also while the connection is still pending.
		if (isConnected&&mConnection!=null)
		{
			LogDebug.i("wifimodle", "解除绑定成功"+mConnection);
			// Uses the application context, as bindService does; unbindService only accepts a
			// connection registered through that same context.
			mContext.getApplicationContext().unbindService(mConnection);
			isConnected = false;
		}
	}
	
	/**
	 * 绑定
	 */
	public void bindService() 
	{
		Intent i = new Intent(mContext, WifiService.class);
		// BIND_AUTO_CREATE starts WifiService if it is not already running; ret is false when the
		// service cannot be bound.
		boolean ret = mContext.getApplicationContext().bindService(i, mConnection, Context.BIND_AUTO_CREATE);
		LogDebug.i("wifimodle", "RequestOperation:bindService:"+String.valueOf(ret));
		// 绑定已建立（连接可能尚未回调），解绑时需要释放
		isConnected = ret;
	}

}
