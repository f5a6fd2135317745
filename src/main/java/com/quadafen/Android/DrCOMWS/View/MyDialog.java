/*
 * Shows title-and-message dialogs with an OK button and an optional Cancel button, built on
 * whatever context setContext last stored. show reads that context when called and posts the
 * dialog to its main looper, so callers on any thread get the dialog on the UI thread. Each button
 * dismisses the dialog before running its callback.
 */
package com.quadafen.Android.DrCOMWS.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quadafen.DuoDian4YanJingLiGong.R;

/**
 * 提示对话框（确定 / 确定取消），显示在当前界面上；可从任意线程调用
 */
public class MyDialog {
	/**
	 * Must be set before any show call, since show calls getMainLooper on it.
	 */
	private static Context sContext;

	public interface OnDialogBtnClickCallback {
		void onCallback();
	}

	/**
	 * 当前界面，BaseActivity 创建和恢复时设置
	 */
	public static void setContext(Context context) {
		sContext = context;
	}

	public static void showOK(String title, String msg, OnDialogBtnClickCallback okCallback) {
		show(title, msg, okCallback, null, false);
	}

	public static void showOK_Cancel(String title, String msg, OnDialogBtnClickCallback okCallback,
			OnDialogBtnClickCallback cancelCallback) {
		show(title, msg, okCallback, cancelCallback, true);
	}

	private static void show(final String title, final String msg, final OnDialogBtnClickCallback okCallback,
			final OnDialogBtnClickCallback cancelCallback, final boolean hasCancel) {
		// Read now, so a setContext that happens before the post runs does not change which screen
		// the dialog is built on.
		final Context context = sContext;
		new android.os.Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(context, R.style.MyDialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.msg_dialog);
				((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
				((TextView) dialog.findViewById(R.id.dialog_message)).setText(msg);
				dialog.findViewById(R.id.btn_ok).setOnClickListener(click(dialog, okCallback));
				View cancel = dialog.findViewById(R.id.btn_cancel);
				cancel.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
				// The listener is set even when the button is hidden; the cancel callback may be
				// null.
				cancel.setOnClickListener(click(dialog, cancelCallback));
				dialog.show();
			}
		});
	}

	private static View.OnClickListener click(final Dialog dialog, final OnDialogBtnClickCallback callback) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A null callback just closes the dialog.
				if (callback != null) {
					callback.onCallback();
				}
			}
		};
	}
}
