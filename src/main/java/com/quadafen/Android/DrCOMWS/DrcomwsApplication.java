/*
 * Application subclass on LitePal's application base that holds process-wide static state: the
 * application context, client info, current user, a five-thread pool, launch flags and share
 * options. onCreate stores the context, reads three boolean flags from string resources, fills the
 * share list, and then sends the STARTAPP broadcast. Other classes read these statics directly;
 * DeviceManagement uses mContext, and ChangePassWordActivity uses mUserInfo and KEY_PW_DES.
 */
package com.quadafen.Android.DrCOMWS;

import android.content.Context;
import android.content.Intent;

import com.quadafen.Android.DrCOMWS.BroadcastReceiver.ActionName;
import com.quadafen.Android.DrCOMWS.obj.ClientInfo;
import com.quadafen.Android.DrCOMWS.obj.ShareToFriendItem;
import com.quadafen.Android.DrCOMWS.obj.Shareinfo;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.quadafen.drpalm.objs.PushUpgradeAppItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.LitePalApplication;

/**
 * 应用全局状态：认证状态、当前用户、网络线程池及各项配置
 */
public class DrcomwsApplication extends LitePalApplication {
	/** 保存密码的 DES 密钥 */
	public static final String KEY_PW_DES = "CHANGEME";
	/** QuadafenService 的接入账号与签名密钥 */
	public static final String QuadafenSrvUsername = "YOUR_SRV_USERNAME";
	public static final String QuadafenSrvVerifcationKey = "YOUR_SRV_VERIFICATION_KEY";

	/**
	 * Null until onCreate runs, so static helpers that read it need the application to be created
	 * first.
	 */
	public static Context mContext;
	public static ClientInfo clientInfo = new ClientInfo();
	public static UserInfo mUserInfo;
	/**
	 * At most five submitted tasks run at once; further tasks wait in the queue.
	 */
	public static ExecutorService mThreadPool = Executors.newFixedThreadPool(5);
	/** -1 普通启动，0 其他应用启动（未带用户），1 其他应用或网页带用户启动 */
	public static int isFromOtherApp = -1;
	/** 应用是否在后台 */
	public static boolean isAppBack = false;
	/**
	 * These defaults hold only until onCreate replaces them from resources.
	 */
	public static boolean mIsTestVersion = false;
	public static boolean mIsRelease = true;
	public static boolean mIsWriteJniLog = false;
	/** 是否由推送的更新启动 */
	public static boolean mIsFromPush = false;
	public static PushUpgradeAppItem mPushUpdateItem;
	/** 启动后只自动检查一次更新 */
	public static boolean mIsUpdateNotify = true;
	public static Shareinfo mShareinfo;
	public static List<ShareToFriendItem> shareList = new ArrayList<ShareToFriendItem>();

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		// parseBoolean gives true only for "true", ignoring case; any other text reads as false.
		mIsTestVersion = Boolean.parseBoolean(getString(R.string.istestversion));
		mIsRelease = Boolean.parseBoolean(getString(R.string.isrelease));
		mIsWriteJniLog = Boolean.parseBoolean(getString(R.string.iswritejnilog));
		// Statics outlive a single onCreate within the process, so the list is filled only when
		// empty, which avoids duplicate entries.
		if (shareList.isEmpty()) {
			// 分享方式，类型名与 ShareIntentHelper 的一致
			String[] types = { "wechatFriend", "wechatTimeline", "qqfriend", "qzone", "sina", "sms", "email" };
			int[] icons = { R.drawable.icon_share_wechat, R.drawable.icon_share_wechat_timeline, R.drawable.icon_share_qq_friend,
					R.drawable.icon_share_qzone, R.drawable.icon_share_sina, R.drawable.icon_share_sms, R.drawable.icon_share_email };
			int[] names = { R.string.shareWechatFriend, R.string.shareWechatTimeline, R.string.shareQQ, R.string.shareQzone,
					R.string.shareSina, R.string.shareSms, R.string.shareEmail };
			// The three arrays are parallel and must keep the same length and order; ids run 0 to
			// 6 by index.
			for (int i = 0; i < types.length; i++) {
				ShareToFriendItem item = new ShareToFriendItem();
				item.id = i;
				item.btnIcon = icons[i];
				item.btnName = names[i];
				item.type = types[i];
				item.visible = true;
				shareList.add(item);
			}
		}
		sendBroadcast(new Intent(ActionName.STARTAPP));
	}
}
