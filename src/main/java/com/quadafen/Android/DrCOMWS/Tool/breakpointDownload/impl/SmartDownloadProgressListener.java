/*
 * Declares one callback, onDownloadSize, that takes an int size.
 */
package com.quadafen.Android.DrCOMWS.Tool.breakpointDownload.impl;

public interface SmartDownloadProgressListener {
	 void onDownloadSize(int size);
}
