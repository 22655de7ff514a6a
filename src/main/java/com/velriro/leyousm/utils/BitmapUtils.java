/*
 * Converts bitmaps to and from byte arrays, starts the camera with a target Uri, and turns the Uri
 * from a camera or picker result into a file path. getPhotoPath pairs with startTakePhotoActivity:
 * a Uri carried by the result Intent wins, otherwise the Uri given to the camera is used.
 */
package com.velriro.leyousm.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

/**
 * 图片与字节数组的转换, 拍照与取相册路径.
 */
public class BitmapUtils {

	/**
	 * PNG 编码 (无损, 适合二维码)
	 */
	public static byte[] bitmap2ByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect and the output depends
		// only on the pixels.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static Bitmap byteArray2Bitmap(byte[] bytes) {
		// Returns null when the bytes are not a decodable image; a null array throws on
		// bytes.length.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 打开相机拍照, 照片写到 outputUri
	 */
	public static void startTakePhotoActivity(Activity activity, int requestCode, Uri outputUri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the image to outputUri, which is why getPhotoPath
		// can fall back to photoUri when the result Intent has no data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 拍照或选图返回的图片文件路径: 优先用 data 里的地址, 没有时用 photoUri; 取不到为 null.
	 */
	public static String getPhotoPath(Activity activity, Uri photoUri, Intent data) {
		Uri uri = (data != null && data.getData() != null) ? data.getData() : photoUri;
		if (uri == null) {
			return null;
		}
		// A file: Uri already holds the filesystem path, so no content query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// A content Uri is resolved through the DATA column; a null cursor, an empty result or a
		// missing column all leave path null.
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (index >= 0) {
						path = cursor.getString(index);
					}
				}
			} finally {
				// Closed in finally so the cursor is released even if reading the column throws.
				cursor.close();
			}
		}
		return path;
	}
}
