/*
 * Builds photo file paths, writes bitmaps as JPEG, and decodes gallery images downsampled to the
 * screen size, optionally rotated. rotaingImageView builds on getPhoneAlbum, so both share the
 * same sampling rule.
 */
package com.velriro.leyousm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.velriro.leyousm.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相册图片: 路径、保存、读取、旋转.
 */
public class ImageUtils {
	public static final ImageUtils mUtils = new ImageUtils();

	private ImageUtils() {
	}

	/**
	 * 系统相册目录 (DCIM/Camera), 不存在时建好
	 */
	public String getDCIMDefaultPath() {
		// Created on demand so a later write into it does not fail for a missing folder.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 相册里一张新照片的路径 (不带扩展名), 如 .../DCIM/Camera/ZsyPic_1462032000000
	 */
	public String getDCIMPhotoPath(String prefix) {
		return getDCIMDefaultPath() + "/" + prefix + "_" + System.currentTimeMillis();
	}

	/**
	 * 临时照片路径 (不带扩展名), 在应用的缓存目录里
	 */
	public String getTempPhotoPath(String prefix, AppContext app) {
		// getExternalCacheDir returns null when external storage is unavailable, hence the
		// internal fallback.
		File dir = app.getExternalCacheDir();
		if (dir == null) {
			dir = app.getCacheDir();
		}
		return new File(dir, prefix + "_" + System.currentTimeMillis()).getAbsolutePath();
	}

	/**
	 * 存成 JPEG; 成功返回路径, 失败返回 null.
	 */
	public String saveToLocal(Context context, Bitmap bitmap, String path) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		// Missing parent folders are created so a path under a new directory still saves.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * 读取相册图片, 按屏幕大小缩小采样
	 */
	public Bitmap getPhoneAlbum(String path) {
		DisplayMetrics dm = AppContext.getInstance().getResources().getDisplayMetrics();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// First pass reads only the dimensions and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample while the halved image still covers the screen in both axes, so the
		// result is never smaller than the screen; e.g. 4320x7680 on a 1080x1920 screen gives
		// sample 4 and a 1080x1920 bitmap. An undecodable file leaves the bounds unset, the loop
		// does not run and the final decode returns null.
		while (opts.outWidth / (sample * 2) >= dm.widthPixels && opts.outHeight / (sample * 2) >= dm.heightPixels) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 读取图片并顺时针旋转 angle 度
	 */
	public Bitmap rotaingImageView(int angle, String path) {
		Bitmap bitmap = getPhoneAlbum(path);
		// Any multiple of 360, including 0 and -360, needs no rotation and returns the decoded
		// bitmap as is.
		if (bitmap == null || angle % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap can return the source itself when nothing changes; recycling it then would
		// destroy the result, so only a distinct source is recycled.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}
}
