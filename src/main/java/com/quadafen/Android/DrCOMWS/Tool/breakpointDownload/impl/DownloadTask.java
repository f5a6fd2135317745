/*
 * Runs one download on whichever thread executes it: it measures any partial file, asks only for
 * the rest, appends or overwrites depending on the server's reply, and reports progress after each
 * chunk. StopDownload may be called from another thread, and the read loop checks the flag before
 * each read.
 */
package com.quadafen.Android.DrCOMWS.Tool.breakpointDownload.impl;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 断点续传下载：已有部分文件时用 Range 请求接着下载。
 * 给调用者的消息：PROGRESS（arg1 已下载字节，arg2 总字节），FINISH（obj 文件路径），FAIL；
 * 结束时（完成、失败或停止）给 DownloadManagement 发 what 0、obj 为 url
 */
public class DownloadTask implements Runnable {
	public static final int PROGRESS = 1;
	public static final int FINISH = 2;
	public static final int FAIL = -1;
	private Handler mHandler;
	private String mUrl;
	private File mFile;
	private Handler mManagementHandler;
	/**
	 * volatile so a stop requested on another thread is seen by the read loop.
	 */
	private volatile boolean mStop = false;

	public DownloadTask(Handler handler, String url, String filename, String saveDirector, Handler managementHandler) {
		mHandler = handler;
		mUrl = url;
		mFile = new File(saveDirector, filename);
		mManagementHandler = managementHandler;
	}

	public void StopDownload() {
		mStop = true;
	}

	@Override
	public void run() {
		try {
			mFile.getParentFile().mkdirs();
			long done = mFile.exists() ? mFile.length() : 0;
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			// 416 means the requested range starts at or past the end, so the file on disk is
			// treated as complete.
			if (code == 416) {
				finish();
				return;
			}
			// Any reply other than 206 carries the whole body, so counting restarts at zero and
			// the file is overwritten.
			if (code != HttpURLConnection.HTTP_PARTIAL) {
				done = 0;
			}
			// Example: 1000 bytes on disk and a 206 with 4000 bytes left give total 5000. An
			// unknown length (-1) gives done - 1, so the end check later passes.
			long total = done + conn.getContentLength();
			InputStream in = conn.getInputStream();
			// Appends only when resuming a partial file.
			FileOutputStream out = new FileOutputStream(mFile, done > 0);
			byte[] buf = new byte[8192];
			int n;
			while (!mStop && (n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				mHandler.sendMessage(mHandler.obtainMessage(PROGRESS, (int) done, (int) total));
			}
			out.close();
			in.close();
			conn.disconnect();
			// a body shorter than the announced length is a cut connection, not a finished file
			if (mStop || done < total) {
				mHandler.sendEmptyMessage(FAIL);
				end();
			} else {
				finish();
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(FAIL);
			end();
		}
	}

	private void finish() {
		mHandler.sendMessage(mHandler.obtainMessage(FINISH, mFile.getAbsolutePath()));
		end();
	}

	private void end() {
		mManagementHandler.sendMessage(mManagementHandler.obtainMessage(0, mUrl));
	}
}
