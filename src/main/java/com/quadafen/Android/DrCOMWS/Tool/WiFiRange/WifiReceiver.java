/*
 * Ties the WiFi scan service to radio and network state. Enabling WiFi, or any network state
 * change, binds WifiService through the shared ServiceRequestOperation, and disabling WiFi unbinds
 * it.
 */
package com.quadafen.Android.DrCOMWS.Tool.WiFiRange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;

public class WifiReceiver extends BroadcastReceiver 
{
	/**
	 * The singleton is fetched when the receiver is constructed, which also fixes its context on
	 * first use.
	 */
	private ServiceRequestOperation mRequestOperation=ServiceRequestOperation.getInstance();

    @Override
    public void onReceive(Context content, Intent intent) 
    {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) 
        {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    0);
            // Intermediate states such as enabling or disabling fall through with no action.
            switch (wifiState) 
            {
            	case WifiManager.WIFI_STATE_ENABLED://已开启
            		mRequestOperation.bindService();
            		LogDebug.i("wifimodle", "WifiReceiver已开启");
            		break;
            	case WifiManager.WIFI_STATE_DISABLED://已停止
            		mRequestOperation.unBind();
            		LogDebug.i("wifimodle", "WifiReceiver已停止");
            		break;
            }
        }
        
        //wifi状态改变时候开启wifimoudle
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) 
        {
        	// Binds on every network state change, whether the network came up or went down.
        	mRequestOperation.bindService();
    		LogDebug.i("wifimodle", "WifiReceiver状态改变广播已开启");
        }

    }
}
