/*
 * Listens for new-version broadcasts while initialised and either shows an upgrade dialog or
 * starts a resumable APK download at once. DownloadTask reports back through a handler; progress
 * is turned into a whole percent and shown in a single custom notification, and on finish the file
 * path is broadcast and the package installer is opened. Init registers the receiver and Destory
 * unregisters it and drops the singleton, so the two must be called in pairs.
 */
package com.quadafen.Android.DrCOMWS.Tool.Version;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.BroadcastReceiver.ActionName;
import com.quadafen.Android.DrCOMWS.Tool.Main.MainActivityManagement;
import com.quadafen.Android.DrCOMWS.Tool.breakpointDownload.impl.DownloadManagement;
import com.quadafen.Android.DrCOMWS.Tool.breakpointDownload.impl.DownloadTask;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.quadafen.drpalm.objs.PushUpgradeAppItem;

import java.io.File;

/**
 * 应用更新：主界面存在期间接收新版本广播，弹出更新对话框或直接后台下载，
 * 下载进度显示在通知栏，下载完成后打开安装界面
 */
public class AppUpdateManagement {
	/**
	 * A fixed id, so each progress update replaces the same notification instead of adding a new
	 * one.
	 */
	private static final int NOTIFICATION_ID = 10002;
	private static AppUpdateManagement mInstance;
	private Context mContext;
	private DownloadManagement mDownloadManagement = new DownloadManagement();
	/**
	 * Last percent shown; -1 means nothing shown yet, so the first PROGRESS message, even at 0%,
	 * posts a notification.
	 */
	private int mPercent = -1;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			PushUpgradeAppItem item = intent.getParcelableExtra("push_upgrade");
			// Only the dialog action asks the user first; the other registered action, the
			// background download, starts downloading directly.
			if (ActionName.NEWVERSION_DIALOG.equals(intent.getAction())) {
				showDialog(item);
			} else {
				download(item);
			}
		}
	};

	private Handler mHandlerDownload = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DownloadTask.PROGRESS:
					// Whole percent computed in long so the product cannot overflow int: 512000 of
					// 2048000 bytes gives 25. A total of 0 or less shows 0.
					int percent = msg.arg2 > 0 ? (int) (100L * msg.arg1 / msg.arg2) : 0;
					// The notification is rebuilt only when the whole percent changes, not on
					// every 8 KB chunk.
					if (percent != mPercent) {
						mPercent = percent;
						notifyProgress(percent, percent + "%");
					}
					break;
				case DownloadTask.FINISH:
					// Reset so the next download notifies from its first progress message.
					mPercent = -1;
					notifyProgress(100, mContext.getString(R.string.download_finish));
					Intent complete = new Intent(ActionName.NEWVERSION_DOWNLOAD_COMLETE);
					complete.putExtra("path", (String) msg.obj);
					mContext.sendBroadcast(complete);
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(new File((String) msg.obj)), "application/vnd.android.package-archive");
					// Lets the installer start from a context that may not be an Activity.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(install);
					break;
				case DownloadTask.FAIL:
					mPercent = -1;
					notifyProgress(0, mContext.getString(R.string.download_faile));
					break;
			}
		}
	};

	private AppUpdateManagement(Context context) {
		mContext = context;
	}

	/**
	 * Later calls reuse the first context until Destory clears the instance.
	 */
	public static AppUpdateManagement getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AppUpdateManagement(context);
		}
		return mInstance;
	}

	/**
	 * 开始接收新版本广播，并按当前状态检查更新
	 */
	public void Init() {
		IntentFilter filter = new IntentFilter(ActionName.NEWVERSION_DIALOG);
		filter.addAction(ActionName.NEWVERSION_DOWNLOADINBACKGROUND);
		mContext.registerReceiver(mReceiver, filter);
		new MainActivityManagement(mContext).checkVersion();
	}

	public void Destory() {
		mContext.unregisterReceiver(mReceiver);
		mInstance = null;
	}

	private void showDialog(final PushUpgradeAppItem item) {
		final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.r_upgradedialogview);
		((TextView) dialog.findViewById(R.id.upgrade_context_textview)).setText(item.version + "\n" + item.des);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				download(item);
			}
		});
		View later = dialog.findViewById(R.id.btn_cancel);
		later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 强制升级不能推迟
		if (item.isMustUpgrade == 1) {
			later.setVisibility(View.GONE);
			// Also blocks the back key, so OK, which starts the download, is the only way out.
			dialog.setCancelable(false);
		}
		dialog.show();
	}

	private void download(PushUpgradeAppItem item) {
		String dir = Environment.getExternalStorageDirectory() + "/QuadaFen/";
		// The name is package name, underscore, version and .apk, so downloading the same version
		// again finds the partial file and resumes it.
		mDownloadManagement.addDownloadTask(mHandlerDownload, item.url,
				mContext.getPackageName() + "_" + item.version + ".apk", dir);
	}

	@SuppressWarnings("deprecation")
	private void notifyProgress(int percent, String text) {
		RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.upgrade_notification);
		views.setProgressBar(R.id.ProgressBar01, 100, percent, false);
		views.setTextViewText(R.id.tv_percent, text);
		Notification n = new Notification.Builder(mContext).setSmallIcon(R.drawable.notify_small_icon)
				.setContentTitle(mContext.getString(R.string.upgrade_title)).setContent(views).build();
		((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, n);
	}
}
