/*
 * Keeps the WiFiInfo table of SSIDs the user has logged in on, through LitePal's DataSupport;
 * WifiService reads this table to recognise known networks. addWifiToList records the current SSID
 * or refreshes its last update time. isHasWifi reports whether WiFi is connected, and
 * getWifirecordList returns every record.
 */
package com.quadafen.Android.DrCOMWS.Tool.WiFiRange;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Net.NetStatusTool;
import com.quadafen.Android.DrCOMWS.obj.WiFiInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class WifiToolManagement {
	private Context mContext;
	public WifiToolManagement(Context context){
		mContext=context;
	}
	/**
	 * 保存已经登录的哆点WIFI
	 */
	public void addWifiToList(){
		List<WiFiInfo> wifiList=new ArrayList<WiFiInfo>();
		wifiList=DataSupport.findAll(WiFiInfo.class);
		// An empty table gets a first record whose lastupdatetime is left unset.
		if (wifiList.size()!=0) {
			out:for (int i = 0; i < wifiList.size(); i++) {
				// NetStatusTool.getSSID is read on each comparison. The first record with an equal
				// SSID is updated by id, and the loop stops.
				if (wifiList.get(i).getSsid().equals(NetStatusTool.getSSID(mContext))) {
					WiFiInfo mWifiinfo=wifiList.get(i);
					int id=mWifiinfo.getId();
					ContentValues values=new ContentValues();
					values.put("ssid", mWifiinfo.getSsid());
					// The time is stored as text in the WiFiInfo date format, and WifiService
					// orders by this column.
					values.put("lastupdatetime", WiFiInfo.sDateFormatYYYYMMDDHHMM.format(new Date()));
					DataSupport.update(WiFiInfo.class, values, id);
					break out;
				}else {
					// A record is inserted only when the last one also differs. With records A and
					// B and current SSID C, i = 0 misses and i = 1 is the last, so C is added with
					// the current time.
					if (i==wifiList.size()-1) {
						WiFiInfo mWifiinfo=new WiFiInfo();
						mWifiinfo.setSsid(NetStatusTool.getSSID(mContext));
						mWifiinfo.setLastupdatetime(new Date());
						mWifiinfo.save();
					}
				}
			}
		}else {
			WiFiInfo mWifiinfo=new WiFiInfo();
			mWifiinfo.setSsid(NetStatusTool.getSSID(mContext));
			mWifiinfo.save();
			LogDebug.i("isHasCENGCENG", "-----第一次登陆哆点wifi，SSID："+NetStatusTool.getSSID(mContext)+"加入数据库-----");
		}
	}
	/**
	 * 判断wifi是否已连接
	 * @return
	 */
	public boolean isHasWifi(){
		ConnectivityManager connManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Reports the connection state of the WiFi network type only.
		return mWifi.isConnected();
	}
	
	/**
	 * 获取登录过哆点wifi列表
	 * @return
	 */
	public static List<WiFiInfo> getWifirecordList() {
		// Returns records in storage order, not by update time.
		return DataSupport.findAll(WiFiInfo.class);
	}
}
