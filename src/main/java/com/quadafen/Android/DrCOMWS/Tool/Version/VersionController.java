/*
 * Asks the version service for the latest app release and turns the reply into broadcasts carrying
 * a PushUpgradeAppItem under the "push_upgrade" extra. The three no-argument entry points differ
 * only in the flags they pass to CheckVersion, which choose a dialog, a background download or a
 * status bar notice. The request carries the last account's school id and, when online, the portal
 * id. CheckVersionFromPush applies the same compareVersion test to items that arrive by push.
 */
package com.quadafen.Android.DrCOMWS.Tool.Version;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quadafen.Android.DrCOMWS.Activity.Welcome.LoadingActivity;
import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.HttpParam.GetappversionParam;
import com.quadafen.Android.DrCOMWS.Tool.DeviceMsgManagement;
import com.quadafen.Android.DrCOMWS.Tool.DrCOMWSManagement;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Login.LoginManagement;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestURL;
import com.quadafen.Android.DrCOMWS.obj.AccountInfo;
import com.quadafen.Android.DrCOMWS.obj.VersionInfoResult;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.quadafen.drpalm.objs.PushUpgradeAppItem;
import com.google.gson.Gson;

public class VersionController {
	private Context mContext;
	private NotificationManager mNotification;
	/**
	 * Fixed id, so each new version notice replaces the previous one instead of stacking.
	 */
	private static final int BASE_NOTIFICATION_ID = 10001;

	public VersionController(Context context) {
		this.mContext = context;
	}

	/**
	 * Foreground check: a newer version ends in the dialog broadcast.
	 */
	public void CheckVersion() {
		CheckVersion(true, false, false);
	}

	/**
	 * Silent check: a newer version triggers the background download broadcast, with no dialog and
	 * no notification.
	 */
	public void CheckVersionAndDownloadInBackground() {
		CheckVersion(false, false, true);
	}

	/**
	 * Notification-only check; the NEWVERSION broadcast is still sent.
	 */
	public void CheckVersionAndShowNotify() {
		CheckVersion(false, true, false);
	}

	/**
	 * The request runs asynchronously, and every decision is made in CallBack once the reply
	 * arrives. showmsgbox wins over aotudownload because they sit in an if/else. shownotify is
	 * checked on its own, so it can combine with either.
	 */
	public void CheckVersion(final boolean showmsgbox,
			final boolean shownotify, final boolean aotudownload) {
		RequestTool requesttool = new RequestTool(mContext) {

			@Override
			public void CallBack(String code, String jsonstr) {
				LogDebug.i("VersionController 版本信息获取返回:"+jsonstr);
				// Only an empty code is handled; any other code drops the reply without a
				// broadcast.
				if (code.equals("")) {
					Gson gson = new Gson();
					VersionInfoResult versionresult = gson.fromJson(jsonstr,
							VersionInfoResult.class);
					// Apptype picks the branch; values other than "0" and "1" do nothing.
					if (versionresult.getApptype().equals("0")) {
						// For apptype 0 no version comparison is made: the dialog broadcast goes
						// out whenever DeviceMsgManagement.isAppAvilible returns an empty string
						// for the given package and the reply holds a non-empty version.
						if (DeviceMsgManagement.isAppAvilible("com.quadafen.DuoDian").equals("")&&versionresult.getVerinfo()!=null&&!versionresult.getVerinfo().getVersion().equals("")) {
							PushUpgradeAppItem item = new PushUpgradeAppItem();
							item.des = versionresult.getVerinfo().getContent();
							// Integer.valueOf throws NumberFormatException if needupgrade is not a
							// decimal integer. isMustUpgrade later decides whether the notice
							// vibrates.
							item.isMustUpgrade = Integer
									.valueOf(versionresult.getNeedupgrade());
							item.url = versionresult.getVerinfo().getUrl();
							item.version = versionresult.getVerinfo()
									.getVersion();
							Intent upgradeIntent = new Intent(
									"com.quadafen.Android.DrCOMWS.NEWVERSION_DIALOG");
							upgradeIntent.putExtra("push_upgrade", item);
							mContext.sendBroadcast(upgradeIntent);
						}
					} else if (versionresult.getApptype().equals("1")) {
						// Apptype 1 reacts only to a strictly newer version: server 2.3.1 against
						// installed 2.3 gives 1 and continues, while 2.3.0 against 2.3 gives 0 and
						// stops.
						if (versionresult.getVerinfo()!=null&&!versionresult.getVerinfo().getVersion().equals("")
							&&compareVersion(versionresult.getVerinfo().getVersion(), DeviceMsgManagement.getVersion())>0) {
							PushUpgradeAppItem item = new PushUpgradeAppItem();
							item.des = versionresult.getVerinfo().getContent();
							item.isMustUpgrade = Integer
									.valueOf(versionresult.getNeedupgrade());
							item.url = versionresult.getVerinfo().getUrl();
							item.version = versionresult.getVerinfo()
									.getVersion();

							Intent newversionIntent = new Intent(
									"com.quadafen.Android.DrCOMWS.NEWVERSION");
							newversionIntent.putExtra(
									"push_upgrade", item);
							// Sent for every newer version, before the flags are looked at.
							mContext.sendBroadcast(newversionIntent);

							if (showmsgbox) {
								Intent upgradeIntent = new Intent(
										"com.quadafen.Android.DrCOMWS.NEWVERSION_DIALOG");
								upgradeIntent.putExtra(
										"push_upgrade", item);
								mContext.sendBroadcast(upgradeIntent);
							} else if (aotudownload) {
								Intent upgradeIntent = new Intent(
										"com.quadafen.Android.DrCOMWS.NEWVERSION_DOWNLOADINBACKGROUND");
								upgradeIntent.putExtra(
										"push_upgrade", item);
								mContext.sendBroadcast(upgradeIntent);
							}
							if (shownotify) {
								showNotification(item);
							}
						}
					}
				}
			}

		};
		LoginManagement loginManagement = new LoginManagement(mContext);
		AccountInfo account = loginManagement.getLastUserAccountInfo();
		// Without a saved account the school id is sent empty.
		String schoolId = "";
		if (account != null) {
			schoolId = account.getSchoolId();
		}
		String portalid = "";
		// The portal id is looked up only in the online status; otherwise it stays empty.
		if (DrcomwsApplication.clientInfo.statusType == DrCOMWSManagement.StatusType_Quadafen_Online) {
			portalid = DrCOMWSManagement.getInstance(mContext).getPortalid();
		}
		GetappversionParam param = new GetappversionParam();
		param.schoolId = schoolId;
		param.portalid = portalid;
		requesttool.SendGet(RequestURL.getServiceURL(), param, false);
	}

	/**
	 * 显示新版本提示
	 * 
	 * @param item
	 */
	private void showNotification(PushUpgradeAppItem item) {
		// 创建一个NotificationManager的引用
		mNotification = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 定义Notification的各种属性

		Notification notif = new Notification(R.drawable.ic_launcher, // 图标
				item.des, // 内容变化
				System.currentTimeMillis()); // 发送时间
		notif.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除通知
		// 如果需要震动或者声音之类的，就追加方式
		if(item.isMustUpgrade == 1) {
			// Only a mandatory upgrade (isMustUpgrade 1) vibrates, while sound is added for every
			// notice. The pattern is in milliseconds: start at once, buzz 100, pause 200, buzz
			// 300.
			notif.defaults |= Notification.DEFAULT_VIBRATE; // 震动
			notif.vibrate = new long[] { 0, 100, 200, 300 };
		}
		notif.defaults |= Notification.DEFAULT_SOUND; // 播放默认声音
		Intent intent = new Intent(mContext, LoadingActivity.class);

		// Needed because the activity is started from the notification rather than from an
		// activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Context appContext = mContext.getApplicationContext();
		// Request code 0 with flags 0 means a matching pending intent the system already holds is
		// reused as is.
		PendingIntent pt = PendingIntent.getActivity(appContext, 0, intent, 0);
		notif.setLatestEventInfo(mContext,
				mContext.getString(R.string.app_name), // 标题
				item.des, // 内容
				pt); // 点击后要传递到的intent
		// 把Notification传递给NotificationManager
		mNotification.notify(BASE_NOTIFICATION_ID, notif);

	}

	/**
	 * 按数字逐段比较版本号，如 2.10.0 比 2.9.1 新；缺少的段按 0 计
	 * @return 大于 0 表示 v1 较新
	 */
	static int compareVersion(String v1, String v2) {
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		// Loops to the longer length and pads the shorter version with zeros, so "1.2" and "1.2.0"
		// compare equal and return 0.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// Each segment must parse as an int after trimming. A segment such as "2b", or an
			// empty one from "1..2", makes Integer.parseInt throw NumberFormatException out of
			// this method.
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				// Only the sign matters to callers; the magnitude is the segment difference, e.g.
				// 2.10 against 2.9 gives 1.
				return x - y;
			}
		}
		return 0;
	}

	/**
	 * 去推送过来的版本更新信息
	 */
	public void CheckVersionFromPush(PushUpgradeAppItem item) {
		// Push items get only the dialog broadcast, and only when the version is non-empty and
		// newer than the installed one.
		if (!item.version.equals("")&&compareVersion(item.version, DeviceMsgManagement.getVersion())>0) {

			Intent upgradeIntent = new Intent(
					"com.quadafen.Android.DrCOMWS.NEWVERSION_DIALOG");
			upgradeIntent.putExtra("push_upgrade", item);
			mContext.sendBroadcast(upgradeIntent);
		}
	}
}
