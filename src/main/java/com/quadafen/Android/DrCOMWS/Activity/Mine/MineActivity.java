/*
 * Drives the "Me" screen: account area, share drawer, version badge, and links to help, feedback
 * and web pages. onInitUI inflates the body, looks up views and wires clicks; onInitData builds
 * the feedback URL, prepares sharing, registers a new-version receiver, starts a version check and
 * fetches share info. onResume calls init each time the screen returns, so the logged-in or
 * logged-out rows follow the current login state. onClick turns the tapped view's id into an
 * Intent and starts it when one was built. The receiver registered in onInitData is removed in
 * onDestroy.
 */
package com.quadafen.Android.DrCOMWS.Activity.Mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.Activity.About.AboutAcitvity;
import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.Activity.Help.FeedBackMainActivity;
import com.quadafen.Android.DrCOMWS.Activity.Help.HelpAcitvity;
import com.quadafen.Android.DrCOMWS.Activity.Login.LoginActivity;
import com.quadafen.Android.DrCOMWS.Activity.Share.ShareToFriendViewHelper;
import com.quadafen.Android.DrCOMWS.Activity.Web.WebViewBrowserActivity;
import com.quadafen.Android.DrCOMWS.Activity.Web.WebviewActivity;
import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.HttpParam.GetQRCodeParam;
import com.quadafen.Android.DrCOMWS.Tool.DeviceMsgManagement;
import com.quadafen.Android.DrCOMWS.Tool.DrCOMWSManagement;
import com.quadafen.Android.DrCOMWS.Tool.LanguageManagement;
import com.quadafen.Android.DrCOMWS.Tool.Login.LoginManagement;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestURL;
import com.quadafen.Android.DrCOMWS.Tool.StatusManagement;
import com.quadafen.Android.DrCOMWS.Tool.Version.VersionController;
import com.quadafen.Android.DrCOMWS.obj.AccountInfo;
import com.quadafen.Android.DrCOMWS.obj.QRResult;
import com.quadafen.Android.DrCOMWS.obj.Shareinfo;
import com.quadafen.Android.DrCOMWS.obj.Sharemsg;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.quadafen.drpalm.objs.PushUpgradeAppItem;
import com.google.gson.Gson;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MineActivity extends BaseActivity implements View.OnClickListener {
	private LayoutInflater mInflater;
	private LoginManagement mLoginManagement;
	private View mBodyView;
	private View mUnloginLineView;// 未登录相关LL
	private View mAccountLineView;// 已登录相关LL
	private View mUpdateLineView;
	private View mAboutLineView;
	private View mShareLineView;
	private LinearLayout selfservie_layout;
	private LinearLayout message_notice_layout;
	private SlidingDrawer tellFriendDrawaer;
	private LinearLayout introduction;
	private LinearLayout layoutShare;

	private TextView mTipsTextView;// 未登录提示
	private TextView mAccountTextView;// 用户名
	private TextView mLoginHelpTextView;// 登录帮助
	private TextView mVersionCodeView;// 版本信息
	private ImageView mAvatarImageView;// 头像

	private GroupReceiver mGroupReceiver;
	private LinearLayout help_feedback;
	/**
	 * Built once in onInitData, so it carries the username known at that time, even if login state
	 * changes later.
	 */
	private String mFeedBackUrl = "";
	private String mTokenId = "";
	private String mUserName = "";
	private String mLanguage = "";
	private ImageView mImageViewNew;
	/**
	 * Last reply parsed in getQR, kept even when its code marks it as not stored.
	 */
	private QRResult mQresult;

	private List<AccountInfo> mAccountInfoList;
	private AccountInfo mInfo;

	@Override
	public void onInitUI() {
		// The body is inflated without a parent and handed to setBodyView before findView, because
		// findViewById only finds views already attached; setListener needs the views findView
		// returns.
		mInflater = getLayoutInflater();
		mBodyView = mInflater.inflate(R.layout.yanjing_mine_view, null);
		setBodyView(mBodyView);
		findView();
		setListener();
		super.onInitUI();
	}

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, not just once, so login changes made on other
		// screens show up here.
		init();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call on the same context in onInitData.
		mContext.unregisterReceiver(mGroupReceiver);
	}

	@Override
	public void onInitData() {
		super.onInitData();

		mTokenId = DeviceMsgManagement.getPushTokenId();
		// Without a user the name stays "", so the feedback URL's userid value is empty.
		if (DrcomwsApplication.mUserInfo != null)
			mUserName = DrcomwsApplication.mUserInfo.getUserName();
		mLanguage = LanguageManagement.getSysLanguageUrlStr(mContext);
		// Shape: feedback base + "token=T&userid=U&lang=L", where T, U and L are the token, name
		// and language read just above.
		mFeedBackUrl = RequestURL.getFeedBackURL() + "token=" + mTokenId + "&" + "userid=" + mUserName + "&" + "lang="
				+ mLanguage;
		share();
		mGroupReceiver = new GroupReceiver();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts sent with exactly this action string reach GroupReceiver.
		filter.addAction("com.quadafen.Android.DrCOMWS.NEWVERSION");
		mContext.registerReceiver(mGroupReceiver, filter);
		VersionController vc = new VersionController(mContext);
		// Runs once per creation with three false flags; the update row calls the no-argument
		// overload instead.
		vc.CheckVersion(false, false, false);
		getQR();
	}

	private void findView() {
		mUnloginLineView = findViewById(R.id.act_mine_llyt_unlogin);
		mAccountLineView = findViewById(R.id.act_mine_llyt_account);
		mUpdateLineView = findViewById(R.id.act_mine_llyt_update);
		mAboutLineView = findViewById(R.id.act_mine_llyt_about);
		mShareLineView = findViewById(R.id.act_mine_llyt_share);
		selfservie_layout = (LinearLayout) findViewById(R.id.selfservie_layout);
		message_notice_layout = (LinearLayout) findViewById(R.id.message_notice_layout);
		help_feedback = (LinearLayout) findViewById(R.id.act_mine_llyt_Feedback);
		introduction = (LinearLayout) findViewById(R.id.act_mine_introduction);
		mAvatarImageView = (ImageView) findViewById(R.id.act_mine_iv__login_avatar);
		tellFriendDrawaer = (SlidingDrawer) findViewById(R.id.tellFriend_drawer);
		mAccountTextView = (TextView) findViewById(R.id.act_mine_tv_account);
		mTipsTextView = (TextView) findViewById(R.id.act_mine_tv_tips);
		mLoginHelpTextView = (TextView) findViewById(R.id.act_mine_tv_login_help);
		mVersionCodeView = (TextView) findViewById(R.id.act_mine_tv_version_code);
		mImageViewNew = (ImageView) findViewById(R.id.img_newversion);
	}

	private void setListener() {
		mLoginHelpTextView.setOnClickListener(this);
		mUpdateLineView.setOnClickListener(this);
		mAboutLineView.setOnClickListener(this);
		mShareLineView.setOnClickListener(this);
		selfservie_layout.setOnClickListener(this);
		message_notice_layout.setOnClickListener(this);
		help_feedback.setOnClickListener(this);
		introduction.setOnClickListener(this);
	}

	private void init() {
		setTitleText(getResources().getString(R.string.me));
		setBodyBgColor(getResources().getColor(R.color.Gray));// 加上背景色

		mLoginManagement = new LoginManagement(MineActivity.this);
		// Logged in: the account row replaces the login prompt; self-service and message rows show
		// in both states.
		if (DrcomwsApplication.clientInfo.loginStatus == true) {// 登录状态
			mUnloginLineView.setVisibility(View.GONE);
			mUpdateLineView.setVisibility(View.GONE);
			mAccountLineView.setVisibility(View.VISIBLE);
			selfservie_layout.setVisibility(View.VISIBLE);
			message_notice_layout.setVisibility(View.VISIBLE);

			// Name order: mLoginedAccount if non-empty, else the application user's name, else the
			// stored logged-in user for the current SSID, else blank.
			if (DrcomwsApplication.clientInfo.mLoginedAccount != null
					&& !DrcomwsApplication.clientInfo.mLoginedAccount.equals(""))
				mAccountTextView.setText(DrcomwsApplication.clientInfo.mLoginedAccount);
			else {
				if (DrcomwsApplication.mUserInfo != null && DrcomwsApplication.mUserInfo.getUserName() != null
						&& !DrcomwsApplication.mUserInfo.getUserName().equals("")) {
					mAccountTextView.setText(DrcomwsApplication.mUserInfo.getUserName());
				} else {
					UserInfo userinfo = mLoginManagement
							.getLoginedUserInfo(StatusManagement.getInstance(mContext).SSID);
					if (userinfo != null) {
						mAccountTextView.setText(userinfo.getUserName());
					} else
						mAccountTextView.setText("");
				}
			}
			setAvatarGender();
		} else {
			mUnloginLineView.setVisibility(View.VISIBLE);
			mTipsTextView.setText(R.string.unlogin_tips);
			mAccountLineView.setVisibility(View.GONE);
			mUpdateLineView.setVisibility(View.GONE);
			selfservie_layout.setVisibility(View.VISIBLE);
			message_notice_layout.setVisibility(View.VISIBLE);
			// Offline falls through into Quadafen_Offline, so both make the tip clickable; every
			// other status makes it not clickable.
			switch (DrcomwsApplication.clientInfo.statusType) {

			case DrCOMWSManagement.StatusType_Offline:

			case DrCOMWSManagement.StatusType_Quadafen_Offline:
				mTipsTextView.setClickable(true);
				break;
			default:
				mTipsTextView.setClickable(false);
				break;
			}
		}

	}

	/**
	 * 邀请好友
	 */
	public void share() {
		// Sets up the "tell a friend" drawer; the same text, the share detail followed by the
		// share URL string, is used for all three languages.
		Shareinfo shareinfo = new Shareinfo();

		shareinfo.setSharelogourl("http://www.vendor.example/statics/images/duodian/icon100.png");
		shareinfo.setShareurl(getResources().getString(R.string.sharelink));
		String sharetext = getResources().getString(R.string.sharedetail);
		sharetext += getResources().getString(R.string.shareurl);
		Sharemsg sharemsg = new Sharemsg();
		sharemsg.setEn(sharetext);
		sharemsg.setZh_hans(sharetext);
		sharemsg.setZh_hant(sharetext);
		shareinfo.setSharemsg(sharemsg);

		// Built only for its effect on the given views; the helper instance is not kept.
		new ShareToFriendViewHelper(mShareLineView, tellFriendDrawaer, DrcomwsApplication.shareList, mContext,
				getResources().getString(R.string.app_name), shareinfo, null);
	}

	protected void setAvatarGender() {
		if (DrcomwsApplication.mUserInfo != null) {
			// LitePal query for AccountInfo rows whose account column equals the current username.
			mAccountInfoList = DataSupport.where("account=?", DrcomwsApplication.mUserInfo.getUserName())
					.find(AccountInfo.class);
			if (mAccountInfoList != null) {
				// Only exactly one match changes the avatar; zero or several matches leave it as
				// it is.
				if (mAccountInfoList.size() == 1) {
					mInfo = mAccountInfoList.get(0);
					String gender = mInfo.getGender();
					if (gender != null && !gender.equals("")) {
						// "F" selects the female icon, any other non-empty value the male icon; a
						// null or empty gender leaves the image unchanged.
						if (gender.equals("F")) {
							mAvatarImageView.setImageResource(R.drawable.ic_avatar_f);
						} else
							mAvatarImageView.setImageResource(R.drawable.ic_avatar_m);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Cases that leave intent null start nothing; the update case only runs a version check.
		Intent intent = null;

		switch (v.getId()) {

		case R.id.act_mine_tv_tips:
			intent = new Intent();
			intent.setClass(MineActivity.this, LoginActivity.class);
			break;
		case R.id.act_mine_tv_login_help:
			intent = new Intent();
			intent.setClass(MineActivity.this, HelpAcitvity.class);
			break;
		// When mUserInfo is null, the break inside the if is skipped and control falls into the
		// flowbill case, whose identical check keeps intent null.
		case R.id.act_mine_llyt_account:
			if (DrcomwsApplication.mUserInfo != null) {
				intent = new Intent();
				intent.setClass(MineActivity.this, PersonalInfoActivity.class);
				break;
			}
		case R.id.flowbill_layout:
			if (DrcomwsApplication.mUserInfo != null) {
				intent = new Intent(mContext, FlowBillActivity.class);
			}
			break;
		case R.id.day7_flowbill_layout:
			if (DrcomwsApplication.mUserInfo != null) {
				intent = new Intent(mContext, Day7_FlowBillActivity.class);
			}
			break;
		case R.id.act_mine_llyt_update:
			VersionController vc = new VersionController(mContext);
			vc.CheckVersion();
			break;
		case R.id.act_mine_llyt_changepassword:
			intent = new Intent(mContext, ChangePassWordActivity.class);
			break;
		case R.id.act_mine_llyt_ALiPay:
			intent = new Intent(mContext, WebviewActivity.class);
			// Uses mUserName as captured in onInitData, not a name read at click time.
			intent.putExtra(WebviewActivity.URL_KEY, RequestURL.getRechargeURL(mUserName));
			intent.putExtra(WebviewActivity.TITLE_KEY, getResources().getString(R.string.mine_ALiPay));
			intent.putExtra(WebviewActivity.BACK_KEY, true);
			break;
		case R.id.act_mine_llyt_about:
			intent = new Intent(mContext, AboutAcitvity.class);
			break;
		case R.id.act_mine_llyt_Feedback:
			intent = new Intent(mContext, FeedBackMainActivity.class);
			// FeedBackMainActivity receives its URL, title and back flag under WebviewActivity's
			// keys.
			intent.putExtra(WebviewActivity.URL_KEY, mFeedBackUrl);
			intent.putExtra(WebviewActivity.TITLE_KEY, getResources().getString(R.string.help_feedback));
			intent.putExtra(WebviewActivity.BACK_KEY, true);
			break;
		case R.id.act_mine_introduction:
			intent = new Intent(mContext, WebviewActivity.class);
			intent.putExtra(WebviewActivity.URL_KEY, getString(R.string.introductionUrl)); 
			intent.putExtra(WebviewActivity.TITLE_KEY, getResources().getString(R.string.app_intruduction));
			intent.putExtra(WebviewActivity.BACK_KEY, true);
			break;
		case R.id.selfservie_layout:
			intent = new Intent(mContext, WebViewBrowserActivity.class);
			intent.putExtra(WebViewBrowserActivity.KEY_URL, getString(R.string.self_service_url));
			intent.putExtra(WebViewBrowserActivity.KEY_TITLE_TEXT, getResources().getString(R.string.self_service));
			intent.putExtra(WebViewBrowserActivity.KEY_TITLE_SHOWCLOSE, true);
			break;
		case R.id.message_notice_layout:
			intent = new Intent(mContext, WebViewBrowserActivity.class);
			intent.putExtra(WebViewBrowserActivity.KEY_URL, getString(R.string.message_notice_url));
			intent.putExtra(WebViewBrowserActivity.KEY_TITLE_TEXT, getResources().getString(R.string.message_notice));
			intent.putExtra(WebViewBrowserActivity.KEY_TITLE_SHOWCLOSE, true);
			break;
		default:
			break;

		}

		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * On a new-version broadcast it shows the "new" badge and writes the pushed version into the
	 * version text. If the extras lack push_upgrade, item stays null and reading item.version
	 * throws after the badge and colour have changed; the empty catch then ends handling.
	 */
	private class GroupReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			PushUpgradeAppItem item = null;
			try {
				String stringAction = intent.getAction();
				Bundle extras = intent.getExtras();
				if (stringAction.equals("com.quadafen.Android.DrCOMWS.NEWVERSION")) {
					if (extras.containsKey("push_upgrade"))
						item = (PushUpgradeAppItem) extras.getParcelable("push_upgrade");
					mImageViewNew.setVisibility(View.VISIBLE);
					mVersionCodeView.setTextColor(MineActivity.this.getResources().getColor(R.color.text_black));
					mVersionCodeView.setText(item.version);
				}

			} catch (Exception e) {
			}
		}

	}

	/**
	 * Sends a GET to the service URL; the anonymous RequestTool subclass overrides CallBack to
	 * parse the reply and store its share info.
	 */
	private void getQR() {
		GetQRCodeParam getQRCodeParam = new GetQRCodeParam();

		RequestTool rt = new RequestTool(mContext) {
			@Override
			public void CallBack(String code, String jsonstr) {
				super.CallBack(code, jsonstr);

				Gson gson = new Gson();

				// Parsed before code is checked; only when code is empty is the share info
				// published to DrcomwsApplication and saved.
				mQresult = gson.fromJson(jsonstr, QRResult.class);
				if (code.equals("")) {
					Shareinfo info = mQresult.getShareinfo();
					DrcomwsApplication.mShareinfo = info;
					// First run inserts: the nested Sharemsg is saved before the Shareinfo, so its
					// row exists when the info row is written.
					if (DataSupport.findFirst(Shareinfo.class) == null) {
						info.getSharemsg().save();
						info.save();
					} else {
						// Later replies overwrite the row whose id is 1, which assumes the one
						// stored Shareinfo has that id.
						info.update(1L);
					}
				}
			}
		};

		rt.SendGet(RequestURL.getServiceURL(), getQRCodeParam, false);
	}
}
