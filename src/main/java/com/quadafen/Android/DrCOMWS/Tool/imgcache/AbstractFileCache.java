/*
 * Abstract file-cache contract: map a URL to a save path, name the cache directory, and write
 * bytes under a file name.
 */
package com.quadafen.Android.DrCOMWS.Tool.imgcache;

/**
 * 图片文件缓存
 */
public abstract class AbstractFileCache {
	public abstract String getSavePath(String url);

	public abstract String getCacheDir();

	public abstract void Save2Cache(byte[] data, String filename);
}
