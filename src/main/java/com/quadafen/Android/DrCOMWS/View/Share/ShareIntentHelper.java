/*
 * Sends a share message to one of seven targets picked by a string key: WeChat chat or timeline,
 * QQ, QZone, Sina Weibo, email or SMS. The constructor registers the WeChat app and creates the
 * Tencent client once. startIntent then picks the share data, chooses the message text for the
 * system language and runs the matching SDK call or system Intent. A missing WeChat app, a failed
 * activity start or an unknown key all end in a toast showing the constructor's errorMessage. A
 * known key without error stores the built Intent in the mIntent field. The QQ, QZone and Weibo
 * paths cast the Context to Activity, so they need an Activity context.
 */
package com.quadafen.Android.DrCOMWS.View.Share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Tool.LanguageManagement;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.obj.Shareinfo;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareIntentHelper {
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";// App ID
	public static final String WX_APP_ID_DEBUG = "YOUR_WX_APP_ID_DEBUG";// Debug App ID
	public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	private String appid = "";

	/**
	 * Set by a failing branch of startIntent and read at its end; it is back to false before
	 * startIntent returns, so each call starts clean.
	 */
	private boolean errorFlag = false;
	/**
	 * Action keys accepted by startIntent and isWorkable; matching uses String.equals, so it is
	 * exact and case-sensitive.
	 */
	private static final String WECHATFRIEND = "wechatFriend";
	private static final String WECHATTIMELINE = "wechatTimeline";
	private static final String QQFRIEND = "qqfriend";
	private static final String QZONE = "qzone";
	private static final String SINAWEIBO = "sina";
	private static final String EMAIL = "email";
	private static final String SMS = "sms";
	private Context mContext;
	private String title, shareMsg;
	private Shareinfo shareinfo;
	/**
	 * Holds the Intent of the last successful startIntent; startIntent builds into a local of the
	 * same name and copies it here only at the end.
	 */
	private Intent mIntent;
	private String errorMessage;
	private IWXAPI api;
	private Tencent tencent;
	/**
	 * req_type sent for QZone shares; it starts at 1 and nothing in this class changes it.
	 */
	private int shareType = 1;
	private IWeiboShareAPI mWeiboShareAPI;

	public ShareIntentHelper(Context mContext, String mTitle,
			Shareinfo mShareinfo, String errorMessage) {
		appid = WX_APP_ID;
		this.mContext = mContext;
		this.title = mTitle;
		shareinfo = mShareinfo;
		this.errorMessage = errorMessage;

		// The WeChat API is created and registered once with appid, which the constructor always
		// sets to WX_APP_ID, so every later sendReq goes through that registration.
		api = WXAPIFactory.createWXAPI(mContext, appid, true);
		api.registerApp(appid);

		// The Tencent client gets the application context; the Activity is supplied separately on
		// each share call.
		tencent = Tencent.createInstance(QQ_APP_ID, mContext
				.getApplicationContext());

	}

	public void startIntent(String action) {

		// 创建一个隐式Intent，
		Intent mIntent = new Intent(Intent.ACTION_SEND);
		// A share info held by the application takes precedence over the one given to the
		// constructor.
		if(DrcomwsApplication.mShareinfo!=null){
			shareinfo = DrcomwsApplication.mShareinfo;
		}
		LanguageManagement.CurrentLan currentLanguage;
		currentLanguage = LanguageManagement.getSysLanguage(mContext);
		// Only these three languages set shareMsg; for any other result shareMsg keeps the value
		// from an earlier call, or null on the first call.
		if (currentLanguage == LanguageManagement.CurrentLan.SIMPLIFIED_CHINESE)
			shareMsg = shareinfo.getSharemsg().getZh_hans();
		else if (currentLanguage == LanguageManagement.CurrentLan.COMPLES_CHINESE)
			shareMsg = shareinfo.getSharemsg().getZh_hant();
		else if (currentLanguage == LanguageManagement.CurrentLan.ENGLISH)
			shareMsg = shareinfo.getSharemsg().getEn();
		// 微信socual API
		if (action.equals(WECHATFRIEND) || action.equals(WECHATTIMELINE)) {

			// Without the WeChat app installed no request is sent, and errorFlag makes the method
			// end with the error toast.
			if (api.isWXAppInstalled()) {
				// 初始化一个 WXTextObject 对象
				WXTextObject textObj = new WXTextObject();
				textObj.text = shareMsg;

				// 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				getApplicationName();
				msg.description = shareMsg;

				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
				// WECHATFRIEND targets a chat session and WECHATTIMELINE the timeline; the outer
				// check guarantees one of them matches.
				if (action.equals(WECHATFRIEND)) {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				} else if (action.equals(WECHATTIMELINE)) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}
				req.message = msg;

				// 调用api接口发送数据到微信
				boolean apiFlag = api.sendReq(req);
				Log.i("zhr", "wechat test:" + apiFlag);
			} else {
				errorFlag = true;
			}

		}
		// QQ socual API
		if (action.equals(QQFRIEND)) {
			final Bundle params = new Bundle();
			// QQ takes req_type 1 and a single image URL string, while QZone below takes a list of
			// URLs.
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", shareMsg);
			params.putString("targetUrl", shareinfo
					.getShareurl());
			params.putString("imageUrl", shareinfo
					.getSharelogourl());

			// mContext must be an Activity or the cast throws ClassCastException; of the three
			// callbacks only onError reacts, by toasting the SDK's message.
			tencent.shareToQQ((Activity) mContext, params, new IUiListener() {

				@Override
				public void onError(UiError e) {
					Toast.makeText(mContext, e.errorMessage, 1000).show();
				}

				@Override
				public void onComplete(Object response) {
				}

				@Override
				public void onCancel() {
				}
			});

		}
		if (action.equals(QZONE)) {
			final Bundle params = new Bundle();
			params.putInt("req_type", shareType);
			params.putString("title", title);
			params.putString("summary", shareMsg);
			params.putString("targetUrl", shareinfo
					.getShareurl());
			ArrayList<String> mArrayList = new ArrayList<String>();
			mArrayList.add(shareinfo.getSharelogourl());
			// QZone expects imageUrl as a string list, here holding just the one logo URL.
			params.putStringArrayList("imageUrl",
					mArrayList);

			tencent.shareToQzone((Activity) mContext, params, new IUiListener() {

				@Override
				public void onCancel() {
					LogDebug.i("shareToQzone", "cancle");
				}

				@Override
				public void onError(UiError e) {
					Toast.makeText(mContext, e.errorMessage, 1000).show();
				}

				@Override
				public void onComplete(Object response) {
					LogDebug.i("shareToQzone", "Complete");
				}
			});
		}
		// 新浪微博 SDK
		if (action.equals(SINAWEIBO)) {
			// The Weibo API is created and registered on every Weibo share, unlike WeChat and QQ,
			// which are set up in the constructor.
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext,
					SINA_APP_KEY);
			mWeiboShareAPI.registerApp();
			// 声明消息对象
			TextObject textObject = new TextObject();
			textObject.text = shareMsg;
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			weiboMessage.textObject = textObject;

			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// The current time in milliseconds serves as the request's transaction id.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			mWeiboShareAPI.sendRequest((Activity) mContext, request);
		}
		// 电子邮箱
		if (action.equals(EMAIL)) {

			// The message/rfc822 type limits the chooser to apps that handle mail messages.
			mIntent.setType("message/rfc822");
			mIntent.putExtra(Intent.EXTRA_EMAIL, "");
			mIntent.putExtra(Intent.EXTRA_SUBJECT, title);
			mIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
			Intent chooser = Intent.createChooser(mIntent, "Choose Email Client");
			// If startActivity throws, errorFlag routes the call to the error toast.
			try {
				mContext.startActivity(chooser);
			} catch (Exception e) {
				errorFlag = true;
			}

		}

		// 短信API
		if (action.equals(SMS)) {
			try {
				// ACTION_SENDTO with an empty smsto: recipient opens an SMS app with the body
				// prefilled and leaves the recipient to the user.
				Uri smsToUri = Uri.parse("smsto:");
				mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body", shareMsg);
				mContext.startActivity(mIntent);
			} catch (Exception e) {
				errorFlag = true;
			}

		}

		// A known key with no error keeps the Intent; otherwise the flag is cleared for the next
		// call and errorMessage is toasted.
		if (isWorkable(action) && !errorFlag)
			this.mIntent = mIntent;
		else {
			errorFlag = false;
			Toast.makeText(mContext, errorMessage, 100).show();
		}

	}

	/**
	 * True exactly for the seven action keys; action must not be null, since the first equals call
	 * would throw.
	 */
	public boolean isWorkable(String action) {
		if (action.equals(ShareIntentHelper.SINAWEIBO)
				|| action.equals(ShareIntentHelper.WECHATFRIEND)
				|| action.equals(ShareIntentHelper.WECHATTIMELINE)
				|| action.equals(ShareIntentHelper.EMAIL)
				|| action.equals(ShareIntentHelper.SMS)
				|| action.equals(ShareIntentHelper.QZONE)
				|| action.equals(ShareIntentHelper.QQFRIEND))
			return true;
		return false;
	}

	/**
	 * Appends the current millisecond count to type, so "text" at 12345 ms gives "text12345"; a
	 * null type gives only the number.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Returns the label the PackageManager reports for this app's own package.
	 */
	public String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = mContext.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(mContext
					.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}

}
