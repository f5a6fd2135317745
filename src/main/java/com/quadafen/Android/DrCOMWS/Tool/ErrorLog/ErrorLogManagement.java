/*
 * Holds only the context given to its constructor.
 */
package com.quadafen.Android.DrCOMWS.Tool.ErrorLog;

import android.content.Context;

/**
 * 错误日志管理
 */
public class ErrorLogManagement {
	private Context mContext;

	public ErrorLogManagement(Context context) {
		mContext = context;
	}
}
