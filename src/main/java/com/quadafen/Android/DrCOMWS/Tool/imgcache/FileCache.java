/*
 * Stores cached data as files in the directory FileManager supplies: getSavePath names a URL's
 * file by its hashCode, and Save2Cache writes bytes under a given name there, printing any failure
 * instead of throwing.
 */
package com.quadafen.Android.DrCOMWS.Tool.imgcache;

import java.io.File;
import java.io.FileOutputStream;

public class FileCache extends AbstractFileCache {
	
	@Override
	public String getSavePath(String url) {
		String filename = String.valueOf(url.hashCode());
		
		String savePath = getCacheDir() + filename;
		
		return savePath;
	}
	
	@Override
	public String getCacheDir() {
		return FileManager.getSaveFilePath();
	}
	
	@Override
	public void Save2Cache(byte[] data, String filename) {
		try {
			File file = new File(getCacheDir() + filename);
			FileOutputStream fops = new FileOutputStream(file);
			try {
				fops.write(data);
				fops.flush();
			} finally {
				// Runs even when write throws, so the stream is not left open.
				fops.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
