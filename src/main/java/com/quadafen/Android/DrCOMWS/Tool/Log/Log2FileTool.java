/*
 * Adds nothing to LogTool, so it writes to the same log.txt.
 */
package com.quadafen.Android.DrCOMWS.Tool.Log;

import android.content.Context;

import com.quadafen.Android.DrCOMWS.Tool.LogTool;

/**
 * 日志写文件，与 LogTool 同一实现
 */
public class Log2FileTool extends LogTool {
	public Log2FileTool(Context context) {
		super(context);
	}
}
