/*
 * Takes a launch from another app that carries a JSON extra, stores any username and password it
 * names, and then opens the loading screen. While it is alive it also listens for an exit
 * broadcast and returns a JSON reply to the calling app. onCreate registers the receiver, parses
 * the extra with Gson and sets the shared flag DrcomwsApplication.isFromOtherApp. It then either
 * inserts a new user record or updates the stored one through LoginManagement. onDestroy
 * unregisters the receiver that initReceiver registered.
 */
package com.quadafen.Android.DrCOMWS.Activity.Verifier;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.quadafen.Android.DrCOMWS.Activity.Welcome.LoadingActivity;
import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Login.LoginManagement;
import com.quadafen.Android.DrCOMWS.Tool.Net.NetStatusTool;
import com.quadafen.Android.DrCOMWS.obj.FromOtherAppResult;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import java.util.Date;

public class VerifierActivity extends Activity{
	/**
	 * Extra key under which the calling app passes its JSON string.
	 */
	public static String FROMOTHERAPP = "fromotherapp";
	private GroupReceiverExit mGroupReceiverExit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verifier_view);
		// Registered here and unregistered in onDestroy, so this call must stay in onCreate;
		// unregistering a receiver that was never registered throws.
		initReceiver();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.containsKey(FROMOTHERAPP)) {
				String fromOtherAppJson = bundle.getString(FROMOTHERAPP);
				Gson gson = new Gson();
				FromOtherAppResult result = null;
				try {
					result =  gson.fromJson(fromOtherAppJson, FromOtherAppResult.class);
				} catch (JsonSyntaxException e) {
					// Malformed JSON leaves result null, so no login data is stored and the app
					// opens as usual.
					e.printStackTrace();
				}
				
				// 无法解析或没有用户时不代为登录，照常打开应用
				UserInfo userinfo = result == null ? null : result.getUserInfo();
				// The static flag is reset on every launch, so a 1 or -1 left by an earlier launch
				// does not carry over.
				DrcomwsApplication.isFromOtherApp = 0;
				// Both name and password must be non-null and non-empty; for example name "a" with
				// password "" leaves the flag at 0 and stores nothing.
				if(userinfo!=null&&userinfo.getUserName()!=null&&!userinfo.getUserName().equals("")&&
						userinfo.getUserPsd()!=null&&!userinfo.getUserPsd().equals("")){	
					DrcomwsApplication.isFromOtherApp = 1;
					userinfo.setRememberPsd(true);
					userinfo.setSSID(NetStatusTool.getSSID(this));
					LoginManagement loginmanagement = new LoginManagement(this);
					// A result of -1 is treated as an unknown user, so a new record is saved with
					// the current login time; otherwise the stored settings are updated.
					if(loginmanagement.getUserid(userinfo)==-1){
						userinfo.setLoginTime(new Date());
						userinfo.save();
					}
					else
						loginmanagement.UpdateUsersetting(userinfo);
				}
			}
		}
		// The loading screen opens whether or not credentials were stored, and this activity stays
		// open so it can still receive the exit broadcast.
		Intent intentLoding = new Intent(this,LoadingActivity.class);
		startActivity(intentLoding);
	}
	private class GroupReceiverExit extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
				try {
					String stringAction = intent.getAction();
					LogDebug.i("zjj", "stringAction:"+stringAction);
					// The reply is built before the action is checked; JSONObject.quote escapes
					// the name. If mUserInfo is null, this throws and the catch below swallows it,
					// so no result is set.
					intent.putExtra("json", "{\"result\":\"ok\",\"username\":"+JSONObject.quote(DrcomwsApplication.mUserInfo.getUserName())+"}");
					if (stringAction.equals("com.quadafen.Android.DuoDian.EXITAPP")) {
						// -1 records that the app was closed through the broadcast rather than
						// launched.
						DrcomwsApplication.isFromOtherApp = -1;
						// The received intent, now carrying the "json" extra, is returned to the
						// caller as the result data.
						VerifierActivity.this.setResult(RESULT_OK,intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(mGroupReceiverExit);
		super.onDestroy();
	}
	private void initReceiver() {
		mGroupReceiverExit = new GroupReceiverExit();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quadafen.Android.DuoDian.EXITAPP");
		registerReceiver(mGroupReceiverExit, filter);
	}
}
