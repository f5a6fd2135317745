/*
 * Runs each download on its own thread and keeps the task in a map keyed by URL, so a repeated add
 * for that URL is ignored until the task sends the internal handler a what==0 message whose obj is
 * that URL, which frees the entry.
 */
package com.quadafen.Android.DrCOMWS.Tool.breakpointDownload.impl;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

public class DownloadManagement {
	private HashMap<String, DownloadTask> mTaskHashMap = new HashMap<String, DownloadTask>();
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0) {
				String key = String.valueOf(msg.obj);
				if(mTaskHashMap.containsKey(key)){
					mTaskHashMap.remove(key);
				}
			}
		}
	};
	
	public void addDownloadTask (Handler handler,String url,String filename,String savaDirector){
		if (!mTaskHashMap.containsKey(url)) {
			DownloadTask downloadTask = new DownloadTask(handler, url, filename, savaDirector, mHandler);
			Thread thread = new Thread(downloadTask);
			thread.start();
			mTaskHashMap.put(url, downloadTask);
		}
	}
	public void stopDownloadTask(String url) {
		if (mTaskHashMap.containsKey(url)) {
			// Unknown URLs are ignored.
			mTaskHashMap.get(url).StopDownload();
		}
	}
	
}
