/*
 * Appends one line per call to log.txt in the app's files directory, prefixed with the local time.
 * Writes are synchronized per instance, and failures are printed and dropped.
 */
package com.quadafen.Android.DrCOMWS.Tool;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志行追加写入应用目录下的 log.txt
 */
public class LogTool {
	private File mFile;

	public LogTool(Context context) {
		mFile = new File(context.getFilesDir(), "log.txt");
	}

	public synchronized void saveCrashInfoToFile(String msg) {
		try {
			FileWriter writer = new FileWriter(mFile, true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + msg + "\n");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
