/*
 * Writes a bitmap as a full-quality JPEG, and loads an image file shrunk to fit the screen size
 * from GlobalHelper.MySystemParam. Loading reads the bounds first, then a power-of-two sample size
 * cuts the decode, and an exact scale finishes the fit.
 */
package com.engine.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving bitmaps as JPEG and loading pictures no larger than the screen.
 */
public class BitmapUtils {

	/** 保存为JPEG: folder/name */
	public static void saveBitmapToSdCard(Bitmap bitmap, String folder, String name) {
		File dir = new File(folder);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			GlobalHelper.logE("BitmapUtils", "saveBitmapToSdCard failed: " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 读取图片并缩小到屏幕大小以内 */
	public static Bitmap getBitmapAutoResize(String path, Context context) {
		GlobalHelper.MySystemParam param = GlobalHelper.MySystemParam.getInstance(context);
		int maxWidth = param.screenWidth;
		int maxHeight = param.screenHeight;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles while one more halving would still exceed the screen on either side; 4000x3000
		// on a 1080x1920 screen stops at 2.
		while (options.outWidth / (sampleSize * 2) > maxWidth || options.outHeight / (sampleSize * 2) > maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}

		// That decode gives 2000x1500, so scale = min(0.54, 1.28) = 0.54 and the result is
		// 1080x810.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		if (scale < 1f) {
			// Never below 1 pixel per side.
			int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
			int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
			// createScaledBitmap may return the same object, which must not be recycled.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}
}
