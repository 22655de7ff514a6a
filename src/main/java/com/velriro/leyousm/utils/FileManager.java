/*
 * Returns a path string only; the choice between external and internal storage is made again on
 * every call from the current storage state.
 */
package com.velriro.leyousm.utils;

import android.os.Environment;

import com.velriro.leyousm.AppContext;

import java.io.File;

/**
 * 缓存目录: 与 AppContext 给图片加载框架配置的磁盘缓存目录一致 (SD 卡上 包名/cache),
 * 没有 SD 卡时为应用自己的缓存目录.
 */
public class FileManager {

	public static String getCacheFileSavePath() {
		AppContext app = AppContext.getInstance();
		// Only MEDIA_MOUNTED, meaning readable and writable, counts; read-only or removed storage
		// uses the internal cache.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// The directory is not created here; callers create it before writing.
			return new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/cache")
					.getAbsolutePath();
		}
		return app.getCacheDir().getAbsolutePath();
	}
}
