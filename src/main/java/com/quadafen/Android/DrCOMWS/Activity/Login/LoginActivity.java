/*
 * Runs the login screen: the user picks a saved account for the current Wi-Fi SSID or types one,
 * and the client's status is checked before any login. Login copies the form into userInfo with
 * the password DES-encoded, then asks StatusManagement for a fresh status. mGetStatusListener then
 * goes straight to MainActivity, starts LoginManagement.login with mHandlerLogin, or hands off to
 * mHandlerShowLoginError. Saved accounts fill mUserInfoList, which is shown in a hidden Gallery
 * whose delete requests arrive at mHandlerDel. A connectivity receiver, registered in onCreate and
 * removed in onDestroy, reloads the accounts and the form on each network change.
 */
package com.quadafen.Android.DrCOMWS.Activity.Login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.Activity.Help.HelpAcitvity;
import com.quadafen.Android.DrCOMWS.Activity.Main.MainActivity;
import com.quadafen.Android.DrCOMWS.Adapter.LoginAdapter;
import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Interface.onGetStatusListener;
import com.quadafen.Android.DrCOMWS.Tool.Des.DES_Tool;
import com.quadafen.Android.DrCOMWS.Tool.DrCOMWSManagement;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Login.LoginManagement;
import com.quadafen.Android.DrCOMWS.Tool.Net.NetStatusTool;
import com.quadafen.Android.DrCOMWS.Tool.StatusManagement;
import com.quadafen.Android.DrCOMWS.View.MyDialog;
import com.quadafen.Android.DrCOMWS.listener.OnclientLogoutListener;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseActivity {
	private final int FROMMAIN_ID = 10;
	private final int GALLRY_SPCING = 30;
	private LayoutInflater inflater;
	private EditText editUserName, editUserPsd;
	private Button btnLogin, btnCantLogin, btnSkipLogin;
	private CheckBox autoLoginCB, rememberPsdCB;
	/**
	 * Account shown in the form. GetUserInfo, getLoginUsers and gallery picks replace it rather
	 * than edit it, so code must reread this field instead of keeping an old reference.
	 */
	private UserInfo userInfo = new UserInfo();
	private RelativeLayout layoutAccount;
	private GroupReceiver mGroupReceiver;
	private ImageView mShowUsers, _imageView1,mImageViewSeepw;
	private Gallery mGallery;
	private LoginAdapter adapter;
	/**
	 * Same list object the LoginAdapter holds, so getLoginUsers clears and refills it in place,
	 * and adapter positions index straight into it.
	 */
	private List<UserInfo> mUserInfoList = new ArrayList<UserInfo>();
	private AnimationDrawable _animaition;
	private OnclientLogoutListener mlogoutListener;
	private LoginManagement mloginManagement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here so that the unregisterReceiver call in onDestroy always has a matching
		// registration.
		initReceiver();
	}

	@Override
	public void onInitUI() {
		super.onInitUI();
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.login_view, mLayout_body);
		hideTitleBar();
		DrCOMWSManagement.getInstance(mContext).IsShowlog(true);
		mloginManagement = new LoginManagement(this);
		layoutAccount = (RelativeLayout) findViewById(R.id.layout_account);
		editUserName = (EditText) findViewById(R.id.edit_user_name);
		editUserPsd = (EditText) findViewById(R.id.edit_user_psd);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnCantLogin = (Button) findViewById(R.id.btn_cantlogin);
		btnSkipLogin = (Button) findViewById(R.id.btn_skiplogin);
		mImageViewSeepw = (ImageView) findViewById(R.id.imgview_seepw);
		mImageViewSeepw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each click flips the password field between input types 129 and 144; any other
				// current type becomes 129.
				if(editUserPsd.getInputType() == 129){
					editUserPsd.setInputType(144);
				}else{
					editUserPsd.setInputType(129);
				}
			}
		});
		mlogoutListener = new OnclientLogoutListener() {

			@Override
			public void clientLogoutSuccess(boolean arg0) {
			}

			@Override
			public void clientLogoutFail(int id) {
				HideLoadingDialog();
				String errorMsg = DrCOMWSManagement.getInstance(mContext)
						.getErrorStringByCode(id);
				MyDialog.showOK(getString(R.string.tips), errorMsg, null);
			}
		};
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Login();
			}
		});
		btnSkipLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToMain();

			}
		});
		btnCantLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, HelpAcitvity.class);
				startActivity(intent);
			}
		});
		rememberPsdCB = (CheckBox) findViewById(R.id.login_cb_rememberpwd);
		// Checked before its listener is attached, so this default does not trigger a settings
		// update.
		rememberPsdCB.setChecked(true);
		rememberPsdCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Turning remember-password off also clears auto-login. Settings are saved only
				// when the box differs from userInfo. For example, checking auto-login while this
				// box is off checks this box, whose own listener saves a userInfo that already has
				// both flags true, so the auto-login listener then finds no difference and skips a
				// second save.
				if (!isChecked)
					autoLoginCB.setChecked(false);
				if (userInfo.isRememberPsd() != isChecked) {
					GetUserInfo();
					mloginManagement.UpdateUsersetting(userInfo);
				}
			}
		});
		autoLoginCB = (CheckBox) findViewById(R.id.login_cb_autologin);
		autoLoginCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Auto-login requires a remembered password, so checking it forces
				// remember-password on.
				if (isChecked)
					rememberPsdCB.setChecked(true);
				if (userInfo.isAutoLogin() != isChecked) {
					GetUserInfo();
					mloginManagement.UpdateUsersetting(userInfo);
				}

			}
		});

		mShowUsers = (ImageView) findViewById(R.id.imgview_seepwq1);
		mShowUsers.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles the account gallery and swaps the background drawables to match; on
				// opening, the selection moves to the middle item.
				if (mGallery.getVisibility() == View.VISIBLE) {
					layoutAccount
							.setBackgroundResource(R.drawable.login_blank_user);
					mShowUsers.setBackgroundResource(R.drawable.login_username_down);
					mGallery.setVisibility(View.GONE);
				} else {
					layoutAccount
							.setBackgroundResource(R.drawable.login_blank_user_down);
					mShowUsers.setBackgroundResource(R.drawable.login_username_up);
					mGallery.setVisibility(View.VISIBLE);
					alignGalleryItemToMid();
				}
			}
		});

		adapter = new LoginAdapter(LoginActivity.this, mUserInfoList);
		// Delete taps inside gallery items post to mHandlerDel, with the item position in arg1.
		adapter.setDelHandler(mHandlerDel);

		mGallery = (Gallery) findViewById(R.id.myGallery);
		mGallery.setSpacing(GALLRY_SPCING);
		mGallery.setVisibility(View.GONE);
		mGallery.setAdapter(adapter);
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				// Loads the tapped saved account into the form, then closes the gallery 800 ms
				// later so the choice stays visible briefly.
				userInfo = mUserInfoList.get(index);
				onReflashUI();
				mGallery.postDelayed(new Runnable() {

					@Override
					public void run() {
						HideUserpic();
						layoutAccount
								.setBackgroundResource(R.drawable.login_blank_user);
					}
				}, 800);
			}
		});

	}

	public void ShowLoginError() {
		// Posted to a handler so the status-based dialog or toast runs on the thread that created
		// the activity's handlers.
		mHandlerShowLoginError.sendEmptyMessage(0);
	}

	private Handler mHandlerLogin = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HideLoadingDialog();
			// Any result other than LOGIN_SUCCEED shows msg.obj as the error text; the loading
			// dialog is hidden in both cases.
			if (msg.what == LoginManagement.LOGIN_SUCCEED) {
				ToMain();
			} else {
				MyDialog.showOK(getString(R.string.tips), msg.obj + "", null);
			}
		}
	};
	private onGetStatusListener mGetStatusListener = new onGetStatusListener() {

		@Override
		public void callback() {
			// Already online means no login is needed; plain offline starts a real login; every
			// other status is reported through ShowLoginError.
			if (DrcomwsApplication.clientInfo.statusType == DrCOMWSManagement.StatusType_Quadafen_Online) {
				// /如果已经在线则直接跳转
				LogDebug.v("登录取状态 返回：在线");
				HideLoadingDialog();
				ToMain();
			} else {
				LogDebug.v("登录取状态 返回：离线");
				if (DrcomwsApplication.clientInfo.statusType == DrCOMWSManagement.StatusType_Quadafen_Offline) {
					mloginManagement.login(mHandlerLogin, userInfo);
				} else {
					ShowLoginError();
				}
			}
		}
	};
	// asks to confirm deleting the user at position msg.arg1
	private Handler mHandlerDel = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Looks up the user at the posted position so the confirmation text can name the
			// account.
			UserInfo user = mUserInfoList.get(msg.arg1);
			showCustomMessageSetup(user, msg.arg1);
		}
	};
	//提示信息处理
	private Handler mHandlerShowLoginError = new Handler() {
		public void handleMessage(Message msg) {
			HideLoadingDialog();
			// Reject and timeout show a dialog and stay on this screen. The offline, online and
			// Wi-Fi-disabled statuses show a toast with the SSID and then open MainActivity. Other
			// statuses only hide the loading dialog.
			switch (DrcomwsApplication.clientInfo.statusType) {
			case DrCOMWSManagement.StatusType_Reject:
				String msg5=getString(R.string.DrClient_UndefineError);
				MyDialog.showOK(getString(R.string.tips), msg5, null);
				break;
			case DrCOMWSManagement.StatusType_TimeOut:
				String msg4=getString(R.string.Auth_Server_Timeout);
				MyDialog.showOK(getString(R.string.tips), msg4, null);
				break;
			case DrCOMWSManagement.StatusType_Offline:
				String msg2 = getString(R.string.msg_otherwifi_offline);
				msg2 = String.format(msg2,
						NetStatusTool.getSSID(mContext));
				ShowToast(msg2, Toast.LENGTH_LONG);
				ToMain();
				break;
			case DrCOMWSManagement.StatusType_Online:
				String msg1 = getString(R.string.msg_otherwifi_online);
				msg1 = String.format(msg1,
						NetStatusTool.getSSID(mContext));
				ShowToast(msg1, Toast.LENGTH_LONG);
				ToMain();
				break;
			case DrCOMWSManagement.StatusType_wifidisable:
				String msg3 = getString(R.string.msg_onwifi);
				msg3 = String.format(msg3,
						NetStatusTool.getSSID(mContext));
				ShowToast(msg3, Toast.LENGTH_LONG);
				ToMain();
				break;

			}

		}
	};

	@Override
	public void onInitData() {
		super.onInitData();
		getLoginUsers();
	}

	@Override
	public void onReflashUI() {
		super.onReflashUI();
		editUserName.setText(userInfo.getUserName());
		// 密码解密
		String pw = DES_Tool.decodeValue(DrcomwsApplication.KEY_PW_DES,
				userInfo.getUserPsd());
		if (pw != null && !pw.equals(""))
			editUserPsd.setText(pw);
		else
			editUserPsd.setText(userInfo.getUserPsd());
		rememberPsdCB.setChecked(userInfo.isRememberPsd());
		autoLoginCB.setChecked(userInfo.isAutoLogin());
		// Redraws the gallery after deletions or reloads have changed mUserInfoList.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 首次登录自动尝试连接
		if (autoLoginCB.isChecked()) {
			Intent intent = getIntent();
			if (intent.getExtras() != null) {
				if (intent.getExtras().containsKey("frommainactivity")) {
					intent.getExtras().getInt("frommainactivity");
				}
			} else {
				Login();
				
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mGroupReceiver);
	}

	/**
	 * 初始化广播
	 */
	public void initReceiver() {
		mGroupReceiver = new GroupReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mGroupReceiver, filter);
	}

	public class GroupReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Accounts are reloaded first because the SSID may have changed, and only then is
				// the form redrawn from the newly chosen userInfo.
				onInitData();
				onReflashUI();
			}
		}
	}

	private void Login() {
		GetUserInfo();
		// The password test uses the encoded value, so an encoding failure, which GetUserInfo
		// turns into an empty string, also blocks the login.
		if (!userInfo.getUserName().equals("")
				&& !userInfo.getUserPsd().equals("")) {
			ShowLoadingDialog();

			StatusManagement.getInstance(mContext).falshStatus(mGetStatusListener);
		} else {
			MyDialog.showOK(getString(R.string.tips),
					getString(R.string.cantnull), null);
		}
	}

	public void GetUserInfo() {
		userInfo = new UserInfo();
		userInfo.setUserName(editUserName.getText().toString());
		try {
			// An empty password is kept empty rather than encoded, so the empty check in Login
			// still catches it.
			if (editUserPsd.getText().toString().equals(""))
				userInfo.setUserPsd("");
			else
				userInfo.setUserPsd(DES_Tool.encode(
						DrcomwsApplication.KEY_PW_DES, editUserPsd.getText()
								.toString()));
		} catch (Exception e) {
			e.printStackTrace();
			userInfo.setUserPsd("");
		}
		userInfo.setAutoLogin(autoLoginCB.isChecked());
		userInfo.setRememberPsd(rememberPsdCB.isChecked());
		// Stamps the account with the current SSID so that getLoginUsers can list it per network.
		userInfo.setSSID(NetStatusTool.getSSID(mContext));
	}

	private void ToMain() {
		HideLoadingDialog();
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, MainActivity.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}

	private void HideUserpic() {
		mShowUsers.setBackgroundResource(R.drawable.login_username_down);
		mGallery.setVisibility(View.GONE);
	}

	private void alignGalleryItemToMid() {
		// Lists of two or fewer items are left alone. Otherwise the middle item is chosen, taking
		// the lower of the two middles for even sizes: size 4 gives index 1, size 5 gives index 2.
		if (mUserInfoList == null || mUserInfoList.size() <= 2)
			return;
		int i;
		if (mUserInfoList.size() % 2 == 0) {
			i = mUserInfoList.size() / 2 - 1;
		} else {
			i = mUserInfoList.size() / 2;
		}
		mGallery.setSelection(i);
	}

	public void showCustomMessageSetup(final UserInfo user, final int index) {
		MyDialog.showOK_Cancel(mContext.getString(R.string.deltile),
				mContext.getString(R.string.deluser) + user.getUserName() + "?",
				new MyDialog.OnDialogBtnClickCallback() {

					@Override
					public void onCallback() {
						// Deletes the database row, then reloads the list for the current SSID.
						// The reload also resets userInfo to that SSID's last account, or to a
						// blank one with remember-password on.
						DataSupport.delete(UserInfo.class, user.getId());
						mUserInfoList.remove(index);
						getLoginUsers();
						onReflashUI();
					}
				}, null);
	}

	public void getLoginUsers() {
		mUserInfoList.clear();
		// Only accounts saved for the current SSID are listed. When at least one exists, the form
		// gets that SSID's last account; otherwise it gets an empty account with remember-password
		// on.
		mUserInfoList.addAll(mloginManagement.getUserlistInDB(NetStatusTool.getSSID(mContext)));
		if (mUserInfoList != null && mUserInfoList.size() > 0)
			userInfo = mloginManagement.getLastUserinfoBySSID(NetStatusTool.getSSID(mContext));
		else {
			userInfo = new UserInfo();
			userInfo.setRememberPsd(true);
		}
	}
}
