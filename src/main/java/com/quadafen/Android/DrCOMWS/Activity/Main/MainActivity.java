/*
 * Runs the main screen: it builds the title bar and body views and redraws them from the shared
 * status in DrcomwsApplication.clientInfo.statusType. Status checks are started through
 * StatusManagement.falshStatus() at several points. Their results come back as broadcasts to
 * GroupReceiver, which redraws the screen, fills in time, flux and balance, and requests account
 * details through MainActivityManagement. Those details are answered on mAccountHandle. Each
 * status case also sets isClickLogin and isLogout, and these two flags decide whether a tap on the
 * main button opens Wi-Fi settings, opens the login screen or starts a logout. A logout first
 * re-checks the status through a listener and is only sent if the client is still online.
 */
package com.quadafen.Android.DrCOMWS.Activity.Main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.Activity.Login.LoginActivity;
import com.quadafen.Android.DrCOMWS.Activity.Mine.MineActivity;
import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Interface.onGetStatusListener;
import com.quadafen.Android.DrCOMWS.Tool.DateTimeUtil;
import com.quadafen.Android.DrCOMWS.Tool.DrCOMWSManagement;
import com.quadafen.Android.DrCOMWS.Tool.FlowConverter;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Login.LoginManagement;
import com.quadafen.Android.DrCOMWS.Tool.Main.MainActivityManagement;
import com.quadafen.Android.DrCOMWS.Tool.Net.NetStatusTool;
import com.quadafen.Android.DrCOMWS.Tool.StatusManagement;
import com.quadafen.Android.DrCOMWS.Tool.Version.AppUpdateManagement;
import com.quadafen.Android.DrCOMWS.Tool.Version.FirstOpenApp;
import com.quadafen.Android.DrCOMWS.View.MyDialog;
import com.quadafen.Android.DrCOMWS.View.NotifyManagement;
import com.quadafen.Android.DrCOMWS.View.UISize;
import com.quadafen.Android.DrCOMWS.View.UISizeConversion;
import com.quadafen.Android.DrCOMWS.obj.AccountDetailResult;
import com.quadafen.Android.DrCOMWS.obj.AccountRequest;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;

public class MainActivity extends BaseActivity {
	/**
	 * Holds the same text as the literal extra key that Button_Listener puts on the intents it
	 * uses to start LoginActivity.
	 */
	public static final String FROMMAINACTIVITY = "frommainactivity";
	/**
	 * Fixed ids for the two title buttons created in code, so that Button_Listener's switch can
	 * tell them apart from the layout ids.
	 */
	private static final int BTNADDID = 1000;
	private static final int BTNCHANGEWIFIID = 1001;
	/**
	 * A static zero-length array used only as a monitor; it makes reFlashUIByStatus bodies run one
	 * at a time across all instances.
	 */
	private static byte[] mLockReflashUI = new byte[0];
	private Button_Listener btn_Listener;
	private LayoutInflater inflater;
	private Button btn_title_mine;
	private Button btn_title_changewifi;
	private TextView tv_wifi_status, tv_wifi_school, tv_wifi_conn,
			tv_logintime, tv_flux, tv_flux_k, tv_flux_leftover, tv_flux_k_leftover, tv_balance;
	private LinearLayout logoutLayout, headLayout,timefluxLayout, Layout_main_login, Layout_bgpic;
	private Button btn_logout, btn_main_login,btn_changewifi, btn_main_refresh;
	/**
	 * Flux as the string carried by the flux_time broadcast; it is parsed as a number each time it
	 * is shown.
	 */
	private String totalflux = "0";
	private String mSSID = "";
	private boolean loginStatusFlag = true;
	/**
	 * Set per status in reFlashUIByStatus. When false, both the main button and the header open
	 * LoginActivity. When true, isLogout picks between Wi-Fi settings (true) and the logout dialog
	 * (false).
	 */
	private boolean isClickLogin = true;
	private boolean isLogout = true;
	private LoginManagement mloginLoginManagement;
	private Handler mHandler;
	private Handler mHandlerLogoutExit;
	private GroupReceiver mGroupReceiver;
	private MainActivityManagement mMainActivityManagement;
	/**
	 * Unit suffix read from resources in onInitData and appended to the raw flux value.
	 */
	private String KB;
	private String mUserName = "";
	private String balance = "";
	private ScrollView mScrollView;
	/**
	 * Stays false until AutoLogin has run once, so auto-login is tried only on the first
	 * STATUS_TYPE broadcast this activity receives.
	 */
	private boolean isFistIn = false;
	private ProgressBar mProgressBar;
	/**
	 * Called after the status re-check that logout() starts. If the client is still online, the
	 * logout request goes out with mHandler as the result target. Otherwise the failure is handed
	 * to mHandlerStatusFailUITips, which hides the loading dialog and shows a timeout toast.
	 */
	private onGetStatusListener mgetStatusListener = new onGetStatusListener() {
		@Override
		public void callback() {
			if (DrcomwsApplication.clientInfo.statusType == DrCOMWSManagement.StatusType_Quadafen_Online) {
				LogDebug.i("注销取状态成功");
				mMainActivityManagement.Logout(mHandler);
			} else {
				LogDebug.i("取状态失败");
				mHandlerStatusFailUITips.sendEmptyMessage(0);
			}
		}
	};
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that builds
	 * the activity.
	 */
	private Handler mHandlerStatusFailUITips = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HideLoadingDialog();
			Toast.makeText(mContext, getString(R.string.Auth_Server_Timeout),
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mloginLoginManagement = new LoginManagement(this);

		LogDebug.i("devA");
		// Receives the logout result from MainActivityManagement.Logout. Both outcomes hide the
		// loading dialog and start a fresh status check. Only success also clears the login state
		// and redraws the screen.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MainActivityManagement.LOGOUT_FAIL:
					LogDebug.i("注销失败..");
					HideLoadingDialog();
					StatusManagement.getInstance(mContext).falshStatus();
					Toast.makeText(mContext,
							getString(R.string.Auth_Server_Timeout),
							Toast.LENGTH_SHORT).show();
					break;
				case MainActivityManagement.LOGOUT_SUCCESS:
					LogDebug.i("注销成功!!");
					isLogout = true;
					HideLoadingDialog();
					DrcomwsApplication.clientInfo.loginStatus = false;
					// The status is marked logged-out locally, so the redraw below shows the
					// not-logged-in layout at once, before the new status check answers.
					DrcomwsApplication.clientInfo.statusType = DrCOMWSManagement.StatusType_Quadafen_Offline;	//再次reflashUI
					reFlashUIByStatus();
					StatusManagement.getInstance(mContext).falshStatus();
					break;

				default:
					break;
				}
			}
		};

		// Result target for the logout sent from the exit dialog; it ignores both outcomes because
		// the app is closing anyway.
		mHandlerLogoutExit = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MainActivityManagement.LOGOUT_FAIL:
					break;
				case MainActivityManagement.LOGOUT_SUCCESS:
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Cleared while the screen is visible; GroupReceiver requests account details only while
		// this flag is false.
		DrcomwsApplication.isAppBack = false;
		// 求flux/time/loginStatus
		StatusManagement.getInstance(mContext).falshStatus();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		DrcomwsApplication.isAppBack = false;
		setSwipeBackEnable(false);
		loadGuide();
		// Posted with a 100 ms delay so that it runs after pending layout work, returning the page
		// to the top on each resume.
		mScrollView.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                mScrollView.scrollTo(0, 0);
	            }
		}, 100);

		reFlashUIByStatus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initReceiver.
		unregisterReceiver(mGroupReceiver);
		AppUpdateManagement.getInstance(mContext).Destory();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Marks the app as in the background, which stops GroupReceiver from requesting account
		// details.
		DrcomwsApplication.isAppBack = true;
	}

	private void loadGuide() {
		// Opens the guide only when FirstOpenApp reports a first entry for this version.
		if (FirstOpenApp.isFirstEnterWriteNewVersion(this)) {
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onInitUI() {
		super.onInitUI();

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Fills the body container provided by BaseActivity with the main layout.
		inflater.inflate(R.layout.main_view, mLayout_body);

		btn_Listener = new Button_Listener();

		/**************** 标题栏主界面 ****************/

		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
				UISizeConversion.Dp2Px(this, UISize.btnWidth_Titlebar),
				UISizeConversion.Dp2Px(this, UISize.btnHeight_Titlebar));


		// 标题栏切换WIFI
		btn_title_changewifi = new Button(this);
		btn_title_changewifi
				.setBackgroundResource(R.drawable.btn_changewifi_selector);
		btn_title_changewifi.setId(BTNCHANGEWIFIID);
		btn_title_changewifi.setOnClickListener(btn_Listener);

		setTitleRightButton(btn_title_changewifi);

		// 标题栏我
		btn_title_mine = new Button(this);
		btn_title_mine.setLayoutParams(p);
		btn_title_mine
				.setBackgroundResource(R.drawable.btn_mine_selector);
		btn_title_mine.setTextAppearance(this, R.style.TitleBtnText);
		btn_title_mine.setId(BTNADDID);
		btn_title_mine.setOnClickListener(btn_Listener);

		setTitleRightButton(btn_title_mine);

		// When isFromOtherApp is -1, the back button is hidden and its listener runs Exit(). Any
		// other value shows a back-to-app label, and the button then calls ExitAPP() directly.
		if (DrcomwsApplication.isFromOtherApp == -1) {
			hideBackButton();
			SetBackBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Exit();
				}
			});
		} else {
			SetBackBtnBackgroundText(getString(R.string.back2app));
			SetBackBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ExitAPP();
				}
			});
		}

		LinearLayout.LayoutParams p_logo = new LinearLayout.LayoutParams(
				UISizeConversion.Dp2Px(this, UISize.logoWidth_Titlebar),
				UISizeConversion.Dp2Px(this, UISize.logoHeight_Titlebar));
		p_logo.gravity = Gravity.CENTER_VERTICAL;
		// These margins are raw pixels, while the width and height above are converted from dp.
		p_logo.setMargins(30, 22, 0, 0);

		TextView titleLeft = new TextView(mContext);
		titleLeft.setText("示例大学");
		titleLeft.setTextSize(20);
		titleLeft.setTextColor(0xffffffff);

		titleLeft.setLayoutParams(p_logo);

		setTitleLeftButton(titleLeft);

		/****************** 主体 ******************/

		btn_logout = (Button) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(btn_Listener);

		btn_main_login = (Button) findViewById(R.id.btn_main_login);
		btn_main_login.setOnClickListener(btn_Listener);

		tv_wifi_status = (TextView) findViewById(R.id.tv_wifi_status);
		tv_wifi_school = (TextView) findViewById(R.id.tv_wifi_school);
		tv_wifi_conn = (TextView) findViewById(R.id.tv_wifi_conn);
		tv_logintime = (TextView) findViewById(R.id.tv_logintime);
		tv_flux = (TextView) findViewById(R.id.tv_flux);
		tv_flux_k = (TextView) findViewById(R.id.tv_flux_k);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		
		tv_flux_leftover = (TextView) findViewById(R.id.tv_flux_leftover);
		tv_flux_k_leftover = (TextView) findViewById(R.id.tv_flux_k_leftover);
		
		btn_main_refresh = (Button) findViewById(R.id.btn_main_refresh);
		btn_main_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Account details are requested only in the logged-in status; getAccount reads the
				// user name from mUserInfo.
				if (DrcomwsApplication.clientInfo.statusType == DrCOMWSManagement.StatusType_Quadafen_Online) {
				mMainActivityManagement.getAccountDetail(getAccount(), mAccountHandle);
				}
			}
		});

		logoutLayout = (LinearLayout) findViewById(R.id.Layout_logout);
		headLayout = (LinearLayout) findViewById(R.id.Layout_head);
		headLayout.setOnClickListener(btn_Listener);
		timefluxLayout = (LinearLayout) findViewById(R.id.Layout_timeflux);
		Layout_bgpic = (LinearLayout) findViewById(R.id.Layout_bgpic);
		Layout_main_login = (LinearLayout) findViewById(R.id.Layout_main_login);
		btn_changewifi = (Button) findViewById(R.id.btn_changewifi);
		btn_changewifi.setOnClickListener(btn_Listener);

		mScrollView = (ScrollView) findViewById(R.id.sv_main);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar_mainloading);
		

	}

	@Override
	public void onInitData() {
		super.onInitData();
		// 检查更新
		AppUpdateManagement.getInstance(mContext).Init();

		// Created before initReceiver, because the receiver's flux branch calls into this object.
		mMainActivityManagement = new MainActivityManagement(mContext);
		KB = mMainActivityManagement.getMsgbyId(R.string.kb_unit);
		mSSID = NetStatusTool.getSSID(mContext);

		initReceiver();

		mSSID = NetStatusTool.getSSID(mContext);
	}

	@Override
	public void onReflashUI() {
		super.onReflashUI();
		// 默认视图
		setDefaultView();
		
		reFlashUIByStatus();
	}

	private void setDefaultView() {
		// An empty SSID leaves the status text as it was.
		if (!mSSID.equals("")) {
			tv_wifi_status.setText(getString(R.string.conn) + mSSID);
		}

		logoutLayout.setVisibility(View.GONE);
		timefluxLayout.setVisibility(View.GONE);
		Layout_bgpic.setVisibility(View.VISIBLE); // 显示图片的布局
		Layout_main_login.setVisibility(View.VISIBLE);
		isClickLogin = true;
		isLogout = true;
		btn_main_login.setText(getString(R.string.conn_wifi));
	}

	private void reFlashUIByStatus() {
		LogDebug.v("devB", "reFlashUIByStatus");
		LogDebug.v("devBcccc", "reFlashUIByStatus");
		// The SSID is re-read on every redraw, so the label follows the network that is current at
		// that moment.
		synchronized (mLockReflashUI) {
			mSSID = NetStatusTool.getSSID(mContext);
			LogDebug.v("devBcccc", "mSSID=" + mSSID);
			LogDebug.v("devB",
					"statusType=" + DrcomwsApplication.clientInfo.statusType);
			LogDebug.v("devBcccc",
					"statusType=" + DrcomwsApplication.clientInfo.statusType);
			// Each case sets the visibility of the layouts, the texts, the header background and
			// the two click flags. A status with no case falls back to setDefaultView.
			switch (DrcomwsApplication.clientInfo.statusType) 
			{
			/**
			 * ---------未建立网络
			 */
			case DrCOMWSManagement.StatusType_wifidisable:
				logoutLayout.setVisibility(View.GONE);
				timefluxLayout.setVisibility(View.GONE);
				Layout_bgpic.setVisibility(View.VISIBLE); // 显示图片的布局
				Layout_main_login.setVisibility(View.VISIBLE);
				tv_wifi_status.setText(getString(R.string.no_wifi));
				
				tv_wifi_school.setVisibility(View.GONE);
				tv_wifi_conn.setVisibility(View.GONE);

				headLayout.setBackgroundResource(R.drawable.main_logout_bg);

				btn_changewifi.setVisibility(View.GONE);
				
				isClickLogin = true;
				isLogout = true;
				btn_main_login.setText(getString(R.string.conn_wifi));
				break;

			/**
			 * ---------当前wifi网段不在认证设备内
			 */
			case StatusManagement.StatusType_Connecting:

				// Connecting leaves every view and flag as it was.
				break;

			/**
			 * -------认证超时
			 */
			case DrCOMWSManagement.StatusType_TimeOut:

				// A timeout changes only the header background, choosing the image from the last
				// known loginStatus.
				if (DrcomwsApplication.clientInfo.loginStatus == true) {
					headLayout
							.setBackgroundResource(R.drawable.main_nosignal_login);
				} else {
					headLayout
							.setBackgroundResource(R.drawable.main_nosignal_logout);
				}

				break;

			/**
			 * -------认证服务器没有审核
			 */
			case DrCOMWSManagement.StatusType_Offline:
				logoutLayout.setVisibility(View.GONE);
				timefluxLayout.setVisibility(View.GONE);
				Layout_bgpic.setVisibility(View.VISIBLE); // 显示图片的布局
				Layout_main_login.setVisibility(View.VISIBLE);
				tv_wifi_status.setText(getString(R.string.conn) + mSSID);
				
				tv_wifi_school.setVisibility(View.GONE);
				
				tv_wifi_conn.setVisibility(View.VISIBLE);
				tv_wifi_conn.setText(getString(R.string.Network_Noconn_aut));
				
				headLayout.setBackgroundResource(R.drawable.main_logout_bg);
				
				
				btn_changewifi.setVisibility(View.GONE);
				
				isClickLogin = true;
				isLogout = true;
				btn_main_login.setText(getString(R.string.change_wifi));
				break;

			/**
			 * --------外网不通
			 */
			case DrCOMWSManagement.StatusType_Online:
				logoutLayout.setVisibility(View.GONE);
				timefluxLayout.setVisibility(View.GONE);
				Layout_bgpic.setVisibility(View.VISIBLE); // 显示图片的布局
				Layout_main_login.setVisibility(View.VISIBLE);
				tv_wifi_status.setText(getString(R.string.conn) + mSSID);

				tv_wifi_school.setVisibility(View.GONE);

				tv_wifi_conn.setVisibility(View.VISIBLE);
				tv_wifi_conn.setText(getString(R.string.Network_connectivity));

				headLayout.setBackgroundResource(R.drawable.main_noduodian);

				
				btn_changewifi.setVisibility(View.GONE);
				
				isClickLogin = true;
				isLogout = true;
				btn_main_login.setText(getString(R.string.change_wifi));
				break;

			/**
			 * --------未登录
			 */
			case DrCOMWSManagement.StatusType_Quadafen_Offline:
				logoutLayout.setVisibility(View.GONE);
				timefluxLayout.setVisibility(View.GONE);
				Layout_bgpic.setVisibility(View.VISIBLE); // 显示图片的布局
				Layout_main_login.setVisibility(View.VISIBLE);
				// Not logged in: clearing isClickLogin makes both the main button and the header
				// open the login screen.
				isClickLogin = false;
				isLogout = true;
				
				tv_wifi_status.setText(getString(R.string.conn) + mSSID);
				
				// An empty portal name hides the welcome line instead of showing it without a
				// name.
				if (!DrcomwsApplication.clientInfo.mPortalname.equals("")) {
					tv_wifi_school
							.setText(getString(R.string.welcomto_shool)
									+ DrcomwsApplication.clientInfo.mPortalname);
					tv_wifi_school.setVisibility(View.VISIBLE);
				} else {
					tv_wifi_school.setVisibility(View.GONE);
				}
				
				tv_wifi_conn.setText(getString(R.string.Network_Noconnectivity));
				tv_wifi_conn.setVisibility(View.VISIBLE);

				headLayout.setBackgroundResource(R.drawable.main_logout_duodian);

				btn_changewifi.setVisibility(View.GONE);
				
				btn_main_login.setText(getString(R.string.conn_logout));
				
				break;

			/**
			 * ---------已登录
			 */
			case DrCOMWSManagement.StatusType_Quadafen_Online:
				
				
				// mUserName is updated only when user info exists; otherwise it keeps its previous
				// value.
				if(DrcomwsApplication.mUserInfo != null)
				{
					mUserName = DrcomwsApplication.mUserInfo.getUserName();
				}
				tv_wifi_conn.setText(getString(R.string.Network_connectivity));

				logoutLayout.setVisibility(View.GONE);
				headLayout.setBackgroundResource(R.drawable.main_login_duodian);
				timefluxLayout.setVisibility(View.VISIBLE);
				Layout_bgpic.setVisibility(View.GONE); // 显示图片的布局
				Layout_main_login.setVisibility(View.VISIBLE);

				tv_wifi_status.setText(getString(R.string.conn) + mSSID);
				tv_wifi_school.setVisibility(View.VISIBLE);
				
				if(DrcomwsApplication.mUserInfo != null)
				{
					tv_wifi_school.setText(DrcomwsApplication.mUserInfo.getUserName()+
							","+getString(R.string.welcomto_shool)
							+ DrcomwsApplication.clientInfo.mPortalname);
				}else{
					tv_wifi_school.setText(getString(R.string.welcomto_shool)
							+ DrcomwsApplication.clientInfo.mPortalname);
				}
				tv_wifi_conn.setText(getString(R.string.Network_connectivity));
				tv_wifi_conn.setVisibility(View.VISIBLE);

				headLayout.setBackgroundResource(R.drawable.main_login_duodian);
				
				btn_changewifi.setVisibility(View.GONE);
				
				btn_main_login.setText(getString(R.string.logout));
				isClickLogin = true;
				// Example: with StatusType_Quadafen_Online the flags become true/false, so the
				// main button leads to logout().
				isLogout = false;
				break;
			default :
				// Any status not listed above resets the screen to the default layout and flags.
				setDefaultView();
				break;
			}
			
		}

	}
	
	
	private void Exit() {
		// Only when isFromOtherApp is -1 is a confirm dialog shown; otherwise the activity just
		// finishes.
		if (DrcomwsApplication.isFromOtherApp == -1) {
			final Dialog lDialog = new Dialog(this,
					R.style.MyDialog);
			lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			lDialog.setContentView(R.layout.dialogok);
			TextView btn_ok = (TextView) lDialog.findViewById(R.id.tv_ok_msg);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 退出认证，清状态
					mMainActivityManagement.Logout(mHandlerLogoutExit);
					DrcomwsApplication.clientInfo.loginStatus = false;
					NotifyManagement.getInstance(mContext)
							.deleteIconToStatusbar();
					lDialog.dismiss();
					ExitAPP();

				}
			});

			TextView btn_cancel = (TextView) lDialog
					.findViewById(R.id.tv_cancel_msg);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel does not close the app; it sends the user to the home screen and
					// leaves this task running.
					lDialog.dismiss();
					// 返回主界面
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory(Intent.CATEGORY_HOME);
					mContext.startActivity(intent);

				}
			});
			lDialog.show();
		} else {
			finish();
		}

	}

	/**
	 * Shows a confirm dialog with no cancel callback. On OK it shows the loading dialog and
	 * re-checks the status, and mgetStatusListener decides whether the logout is actually sent.
	 */
	private void logout() {
		MyDialog.showOK_Cancel(getMsgbyId(R.string.log_out),
				getMsgbyId(R.string.logout_text), new MyDialog.OnDialogBtnClickCallback() {

					@Override
					public void onCallback() {
						ShowLoadingDialog();
						StatusManagement.getInstance(mContext)
								.falshStatus(mgetStatusListener);
					}
				}, null);
	}

	class Button_Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case BTNADDID:
				 Intent intent = new Intent(mContext,MineActivity.class);
				 startActivity(intent);

				break;

			case BTNCHANGEWIFIID:
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				break;
		
			case R.id.Layout_head:
				
				// The header opens the login screen only when isClickLogin is false, which is the
				// not-logged-in status.
				if(!isClickLogin)
				{
					Intent i = new Intent(MainActivity.this, com.quadafen.Android.DrCOMWS.Activity.Login.LoginActivity.class);
					i.putExtra("frommainactivity", 10);
					startActivity(i);
				}
				
				break;
				
			case R.id.btn_main_login:

				// Trace: StatusType_Offline or StatusType_Online set true/true and open Wi-Fi
				// settings. StatusType_Quadafen_Online sets true/false and calls logout().
				// StatusType_Quadafen_Offline sets false and falls to the else branch below.
				if(isClickLogin)
				{
					// 未登录，切换WIFI
					if (isLogout) {
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					}
					// 已登录，注销
					else {
						logout();
					}
				
			}else{
				
				//非已登录状态跳转到login界面
				Intent i = new Intent(MainActivity.this, com.quadafen.Android.DrCOMWS.Activity.Login.LoginActivity.class);
				i.putExtra("frommainactivity", 10);
				startActivity(i);
			
			}
				break;
				
			case R.id.btn_logout:

				logout();

				break;

			case R.id.btn_changewifi:
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				break;

			}

		}
	}

	// 自定义广播接收器
	public class GroupReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Of the registered actions, only flux_time, STATUS_TYPE and connectivity changes have
			// a branch here.
			String stringAction = intent.getAction();// 获取action是哪个触发了广播接收器事件
			Bundle bdl = intent.getExtras();
			if (stringAction
					.equals("com.quadafen.Android.DrCOMWS.flux_time")) {
				if (bdl != null) {
					// If the flux extra is missing, getString returns null and Double.parseDouble
					// below throws; a non-numeric string throws NumberFormatException.
					totalflux = bdl.getString("flux");
					String time = bdl.getString("time");
					
					tv_logintime.setText(DateTimeUtil
							.minConvertDayHourMin(time));
					
					// The remaining sum is placed into the balance format string from resources.
					balance = String.format(getString(R.string.balance), mMainActivityManagement.getRemainingSum());

					tv_balance.setText(balance);

					tv_flux.setText(FlowConverter.Convert(
							Double.parseDouble(totalflux),
							FlowConverter.Type.MB));
					
					if (FlowConverter.getFlowUnit(Float.valueOf(totalflux)) == FlowConverter.Type.KB) {
						tv_flux_k.setVisibility(View.GONE);
					} else {
						tv_flux_k.setVisibility(View.GONE);
						tv_flux_k.setText("(" + totalflux + KB + ")");
					}
					
					
					// Account details are fetched only while the activity is in the foreground, as
					// tracked by onStart, onResume and onStop.
					if(!DrcomwsApplication.isAppBack){
						
						mMainActivityManagement.getAccountDetail(getAccount(), mAccountHandle);
						
						LogDebug.i("devA","接收改变界面广播:totalflux="+totalflux+" time="+time+
								"余额:"+mMainActivityManagement.getRemainingSum()+"#"+balance);
					}
					
					
				}

				if (!loginStatusFlag) {
					reFlashUIByStatus();
					loginStatusFlag = true;
				}

				// 如果取状态前和取状态后的SSID不一致，重新取状态
				if (DrcomwsApplication.clientInfo.statusType == DrCOMWSManagement.StatusType_wifissidchanged) {
					LogDebug.d("取状态前跟取状态后的SSID不一致，需要重新取状态");
					StatusManagement.getInstance(mContext).falshStatus();
				}

			}

			/**
			 * 当取到状态后执行的动作
			 */
			else if (stringAction
					.equals("com.quadafen.Android.DrCOMWS.STATUS_TYPE")) {
				// Redraws from the new status; the first time, it also tries auto-login, then
				// hides the loading bar.
				onReflashUI();
				LogDebug.i("fdasfdas","-----DrcomwsApplication.clientInfo.statusType:"+DrcomwsApplication.clientInfo.statusType);
				if(!isFistIn){
					
					AutoLogin();
				}
				mProgressBar.setVisibility(View.INVISIBLE);
			}
			
			/**
			 * 当需要取状态的时候
			 */
			else if (stringAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// A connectivity change starts a status check, whose result comes back later as a
				// STATUS_TYPE broadcast.
				StatusManagement.getInstance(mContext).falshStatus();
			}

		}
	}

	/**
	 * Called once from onInitData; a second call would register a second receiver, and only the
	 * last one is unregistered in onDestroy.
	 */
	public void initReceiver() {
		mGroupReceiver = new GroupReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quadafen.Android.DrCOMWS.5minute");
		filter.addAction("com.quadafen.Android.DrCOMWS.flux_time");
		filter.addAction("com.quadafen.Android.DrCOMWS.GETLOGINSTATUS");
		filter.addAction("com.quadafen.Android.DrCOMWS.STATUS_TYPE");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mGroupReceiver, filter);
	}

	/**
	 * 自动登录.. 跳转到登录界面
	 */
	private void AutoLogin() {
		// Opens LoginActivity only when the client is not logged in and the last user saved for
		// the current SSID has auto-login turned on. isFistIn is set in every case, so this runs
		// once per activity instance.
		Intent intent = new Intent();
		// 没有认证
		if (DrcomwsApplication.clientInfo.statusType == DrCOMWSManagement.StatusType_Quadafen_Offline) {
			String ssid = NetStatusTool.getSSID(mContext);
			LogDebug.i("return_id","AutoLogin ssid:"+ssid);
			UserInfo userInfo = mloginLoginManagement.getLastUserinfoBySSID(ssid);
			
			if(userInfo!=null && userInfo.isAutoLogin()){
				LogDebug.i("return_id","更新用户名对应的ssid记录为第一条方便自动登陆---isAutoLogin："+userInfo.getUserName()+","+userInfo.isAutoLogin());
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
		}
		isFistIn = true;

	}
	
	/**
	 * Handles account detail results. A SUCCESS result is cast to AccountDetailResult, and the
	 * left_flow of the first list entry is shown with an MB suffix, for example 512.5 becomes
	 * "512.5MB". A null or empty list, or any other arg1, leaves the text unchanged.
	 */
	private Handler mAccountHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == MainActivityManagement.SUCCESS) {
				AccountDetailResult result = (AccountDetailResult) msg.obj;
				LogDebug.v("devBcccc", "asdfadfasdfa");
				if (result.getList() != null && result.getList().size() > 0) {
					LogDebug.v("devBcccc", "3213132");
					double left_flow = result.getList().get(0).getLeft_flow();
					tv_flux_leftover.setText(left_flow + "MB");

				}

			}

		}

	};
	
	/**
	 * Builds the account detail request from a fixed code, the current user name and a realtime
	 * flag of 0; mUserInfo must be non-null when this is called.
	 */
	private AccountRequest getAccount() {
		AccountRequest account = new AccountRequest();
		account.setCode("085");
		account.setAccount(DrcomwsApplication.mUserInfo.getUserName());
		account.setRealtime_flag(0);
		return account;
	}
	
	public String getMsgbyId(int id) {
		// Looks up a string resource by id; Resources.getString throws NotFoundException for an
		// unknown id.
		return mContext.getResources().getString(id);
	}
	
}
