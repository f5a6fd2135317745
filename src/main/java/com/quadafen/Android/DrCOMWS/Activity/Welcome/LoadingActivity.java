/*
 * Splash screen that records login state, reads launch extras, then opens the main screen after a
 * delay. onInitData drives the flow: it builds a LoginManagement, registers a broadcast receiver
 * and runs processExtraData. processExtraData may join an open Wi-Fi network named in the extras,
 * copies a push-upgrade item into DrcomwsApplication statics, and saves credentials carried in a
 * launch URI. A background thread then waits 5 seconds if a Wi-Fi connect was started, or 0.5
 * seconds otherwise, before starting MainActivity and finishing. The receiver registered in
 * onInitData is unregistered in onDestroy, so the two calls stay paired.
 */
package com.quadafen.Android.DrCOMWS.Activity.Welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Toast;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.Activity.Main.MainActivity;
import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Login.LoginManagement;
import com.quadafen.Android.DrCOMWS.Tool.Net.NetStatusTool;
import com.quadafen.Android.DrCOMWS.Tool.WiFiRange.WifiConnect;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.quadafen.drpalm.objs.PushUpgradeAppItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoadingActivity extends BaseActivity
{
	/**
	 * Extra key whose presence marks a push-upgrade launch; the same Bundle is then read for a
	 * parcelable under "push_upgrade".
	 */
	public static String	Extra_ISPUSHUPDATE	= "Extra_ISPUSHUPDATE";
	/**
	 * Extra key holding the SSID to join at launch.
	 */
	public static String	DUODIAN_SSID		= "DUODIAN_SSID";

	private List<ScanResult>	mList		= new ArrayList<ScanResult>();
	private WifiManager			mWifiManager;
	private WifiConnect			mWifiConnect;
	/**
	 * Set only from WifiConnect.Connect's result; true selects the 5-second wait in onInitData
	 * instead of 0.5 seconds.
	 */
	private boolean				bFromWiFI	= false;
	private String				mSSID		= "";
	private LoginManagement		mloginLoginManagement;

	private BroadcastReceiver	mGroupReceiver	= new BroadcastReceiver()
												{
													@Override
													public void onReceive(Context pContext, Intent pIntent)
													{
														pIntent.getAction();
													}

												};
	private LayoutInflater		inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onInitUI()
	{
		super.onInitUI();
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Fills the body container supplied by BaseActivity with the loading layout.
		inflater.inflate(R.layout.loading_view, mLayout_body);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		hideTitleBar();
	}

	@Override
	public void onInitData()
	{
		super.onInitData();
		mloginLoginManagement = new LoginManagement(this);
		initReceiver();
		// Must run before the branch below, because it is the only place that sets bFromWiFI.
		processExtraData();
		mloginLoginManagement.updateUserInfoSSIDisNUll();
		mloginLoginManagement.SaveDrcomwsUser2DB();

		// Example: an SSID extra naming a scanned network other than the current one, with a
		// successful connect, takes the 5-second branch; every other launch takes 0.5 seconds.
		if(bFromWiFI)
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Thread.sleep(5000);
					}catch(InterruptedException e)
					{
						e.printStackTrace();
					}
					LogDebug.i("Loading 从通知栏进入，需要切换WIFI 延迟5秒");
					gotoMain();
				}
			}).start();
		}else
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Thread.sleep(500);
					}catch(InterruptedException e)
					{
						e.printStackTrace();
					}
					LogDebug.i("Loading 平时进入，延迟0.5秒");
					gotoMain();
				}
			}).start();
		}
	}

	/**
	 * Runs on the worker thread after the sleep; finish() takes the splash off the back stack, so
	 * Back from MainActivity does not return here.
	 */
	private void gotoMain()
	{
		Intent mIntent = new Intent();
		mIntent.setClass(LoadingActivity.this, MainActivity.class);
		LoadingActivity.this.startActivity(mIntent);
		LoadingActivity.this.finish();
	}

	@Override
	protected void onResume()
	{
		setSwipeBackEnable(false);
		super.onResume();
	}

	// 处理启动参数
	private void processExtraData()
	{
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mWifiConnect = new WifiConnect(mWifiManager);
		// Scan results are read once here, so only networks already in this list can match the
		// requested SSID.
		mList = mWifiManager.getScanResults();

		Intent mIntent = getIntent();
		Bundle mBundle = mIntent.getExtras();
		if(mBundle != null)
		{
			// 多点SSID
			if(mBundle.containsKey(DUODIAN_SSID))
			{
				mSSID = mBundle.getString(DUODIAN_SSID);
				// Joins only when the SSID is in the scan list and differs from the current
				// network; the first match that connects breaks the loop. If the device is already
				// on that SSID, bFromWiFI stays false.
				for(int i = 0; i < mList.size(); i++)
				{
					ScanResult mScanResult = mList.get(i);
					if(mScanResult.SSID.equals(mSSID))
					{
						if(!mSSID.equals(NetStatusTool.getSSID(mContext)))
						{
							// Joins as an open network with an empty password; the boolean result
							// decides the delay.
							bFromWiFI = mWifiConnect.Connect(mSSID, "", WifiConnect.WifiCipherType.WIFICIPHER_NOPASS);
							LogDebug.i("wifimodle", "连接到指定ssid：" + mSSID + " " + bFromWiFI);
							Toast.makeText(this, getResources().getString(R.string.connect_to_wifi) + mSSID, Toast.LENGTH_LONG).show();
							break;
						}
					}
				}
			}

			// 推送更新
			if(mBundle.containsKey(Extra_ISPUSHUPDATE))
			{
				LogDebug.i("Loading界面收到push推送 更新");
				// The true default applies only if the stored value is not a boolean, since the
				// key is known to be present.
				DrcomwsApplication.mIsFromPush = mBundle.getBoolean(Extra_ISPUSHUPDATE, true);
				// Stored in DrcomwsApplication so code outside this activity can read it.
				PushUpgradeAppItem itempush = (PushUpgradeAppItem) mBundle.getParcelable("push_upgrade");
				LogDebug.i("push推送 更新1:" + itempush.url);
				DrcomwsApplication.mPushUpdateItem = itempush;
				LogDebug.i("push推送 更新:" + DrcomwsApplication.mPushUpdateItem.url);
			}

		}

		// Web入口
		loginFromWeb();
	}

	// ====Web
	private void loginFromWeb()
	{
		// Returns silently when there is no intent or no data URI, and saves nothing.
		Intent mIntent = getIntent();
		if(mIntent == null)
			return;
		Uri url = null;
		try
		{
			url = mIntent.getData();
			if(url==null)
				return;
		} catch(Exception e)
		{
			return;
		}

		// 查询参数含密码，不写入日志
		Log.i("zhr", "url:" + url.buildUpon().clearQuery().build());

		final String mUserName = url.getQueryParameter("username");
		final String mUserPsd = url.getQueryParameter("password");

		// A URI that carries only a username, or an empty password, ends here: no UserInfo is
		// saved and isFromOtherApp is left unchanged.
		if(mUserName == null || mUserName.equals("") || mUserPsd == null || mUserPsd.equals(""))
			return;

		UserInfo mDrcomwsUser = new UserInfo();
		mDrcomwsUser.setUserName(mUserName);
		mDrcomwsUser.setUserPsd(mUserPsd);
		// The new record is stamped with the current time before save().
		mDrcomwsUser.setLoginTime(new Date());
		mDrcomwsUser.save();

		// 标记为从其他应用启动
		DrcomwsApplication.isFromOtherApp = 1;
	}

	@Override
	public void onReflashUI()
	{
		super.onReflashUI();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with initReceiver, which onInitData calls.
		unregisterReceiver(mGroupReceiver);
	}

	public void initReceiver()
	{
		IntentFilter mIntentFilter = new IntentFilter();
		// The receiver reacts only to this custom action string.
		mIntentFilter.addAction("com.quadafen.Android.DrCOMWS.STATUS_TYPE");
		registerReceiver(mGroupReceiver, mIntentFilter);
	}

}
