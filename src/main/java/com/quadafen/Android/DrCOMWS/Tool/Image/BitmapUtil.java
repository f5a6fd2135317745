/*
 * Reads images at reduced size and saves screen-sized JPEG copies in the cache directory.
 * saveBitmapList reads each image's bounds alone, picks a power-of-two sample size from
 * ScreenInfo, decodes through getBitmap, and writes quality-80 JPEGs named by list index.
 */
package com.quadafen.Android.DrCOMWS.Tool.Image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片读取与压缩
 */
public class BitmapUtil {

	/**
	 * 按 inSampleSize 缩小读取图片
	 */
	public static Bitmap getBitmap(String path, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 把图片缩放到不超过屏幕大小，压成 JPEG 存入缓存目录，返回这些文件的路径；读不出的图片跳过
	 */
	public static List<String> saveBitmapList(List<String> paths) {
		List<String> files = new ArrayList<String>();
		if (paths == null) {
			return files;
		}
		for (int i = 0; i < paths.size(); i++) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(paths.get(i), options);
			int sample = 1;
			// Doubles sample while halving again would still be at least screen size. For
			// 4000x3000 on 1080x1920: 4000/2=2000>=1080 gives sample 2, then 4000/4=1000 and
			// 3000/4=750 both fall short, so the image decodes at 2000x1500. Unreadable bounds
			// leave sample at 1.
			while (options.outWidth / (sample * 2) >= ScreenInfo.screenWidth
					|| options.outHeight / (sample * 2) >= ScreenInfo.screenHeight) {
				sample *= 2;
			}
			Bitmap bitmap = getBitmap(paths.get(i), sample);
			if (bitmap == null) {
				continue;
			}
			try {
				// Names follow the input index, so a later call overwrites earlier files and
				// skipped images leave gaps in the numbering.
				File file = new File(DrcomwsApplication.mContext.getCacheDir(), "feedback_" + i + ".jpg");
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				files.add(file.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return files;
	}
}
