/*
 * Resizes and re-encodes one image file as a JPEG in the app's cache folder; it is configured
 * through chained calls and run by launch. compress picks a size limit and quality from gear and
 * reads the image bounds first. It then decodes with a power-of-two sample size, scales exactly
 * and rotates by the EXIF orientation in one matrix, and writes the file. launch runs this on a
 * new thread each time and posts either the file or the thrown error to the main thread. Because
 * the builder fields are read on that thread, they should be set before launch.
 */
package com.velriro.leyousm.utils.imagecompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import com.velriro.leyousm.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: 按档位把图片缩小并存成 JPEG, 放在应用缓存目录的 image_compress 下.
 * 压缩在后台线程进行, 结果在主线程回调.
 * <pre>
 * ImageCompressUtils.from(app).load(path).putGear(ImageCompressUtils.THIRD_GEAR)
 *         .setCompressListener(listener).launch();
 * </pre>
 */
public class ImageCompressUtils {
	/** 一档: 长边不超过 1280, 质量 60 (文件最小) */
	public static final int FIRST_GEAR = 1;
	/** 二档: 长边不超过 1600, 质量 70 */
	public static final int SECOND_GEAR = 2;
	/** 三档: 长边不超过 1920, 质量 80 (默认) */
	public static final int THIRD_GEAR = 3;

	private static final String CACHE_DIR = "image_compress";

	/**
	 * Created on first compress if it does not exist yet.
	 */
	private final File cacheDir;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String path;
	/**
	 * Any value other than FIRST_GEAR or SECOND_GEAR uses the third-gear settings.
	 */
	private int gear = THIRD_GEAR;
	private OnCompressListener mListener;

	public interface OnCompressListener {
		void onSuccess(File file);

		void onError(Throwable e);
	}

	private ImageCompressUtils(Context context) {
		cacheDir = new File(context.getCacheDir(), CACHE_DIR);
	}

	public static ImageCompressUtils from(AppContext app) {
		return new ImageCompressUtils(app);
	}

	public ImageCompressUtils load(String path) {
		this.path = path;
		return this;
	}

	public ImageCompressUtils putGear(int gear) {
		this.gear = gear;
		return this;
	}

	public ImageCompressUtils setCompressListener(OnCompressListener listener) {
		this.mListener = listener;
		return this;
	}

	/**
	 * 开始压缩
	 */
	public void launch() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any Throwable, including decode failures and out-of-memory errors, is caught
					// and delivered to onError.
					final File file = compress();
					post(new Runnable() {
						@Override
						public void run() {
							// The listener is read when the posted task runs, so one set after
							// launch can still receive the result.
							if (mListener != null) {
								mListener.onSuccess(file);
							}
						}
					});
				} catch (final Throwable e) {
					post(new Runnable() {
						@Override
						public void run() {
							if (mListener != null) {
								mListener.onError(e);
							}
						}
					});
				}
			}
		}, "ImageCompress").start();
	}

	private void post(Runnable r) {
		mainHandler.post(r);
	}

	private File compress() throws IOException {
		int maxSide;
		int quality;
		switch (gear) {
		case FIRST_GEAR:
			maxSide = 1280;
			quality = 60;
			break;
		case SECOND_GEAR:
			maxSide = 1600;
			quality = 70;
			break;
		default:
			maxSide = 1920;
			quality = 80;
			break;
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds-only decode: no pixels are allocated, only outWidth and outHeight are filled, and
		// values of zero or less mean the file could not be read as an image.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			throw new IOException("not an image: " + path);
		}
		int longSide = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		// Doubles the sample while the halved side still reaches maxSide. Example: a 4000 px long
		// side at third gear: 4000/2 = 2000 ≥ 1920, so sample becomes 2; 4000/4 = 1000 < 1920
		// stops, decoding about 2000 px.
		while (longSide / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			throw new IOException("decode failed: " + path);
		}

		// 再精确缩到长边不超过 maxSide, 并按照片的方向转正
		Matrix matrix = new Matrix();
		int decodedLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Sampling only halves, so the decoded side can still exceed maxSide; it is scaled exactly
		// here, 1920 / 2000 = 0.96 in the example above.
		if (decodedLong > maxSide) {
			float scale = (float) maxSide / decodedLong;
			matrix.postScale(scale, scale);
		}
		int degree = readDegree(path);
		if (degree != 0) {
			// Rotation is appended after the scale, so both happen in one createBitmap pass.
			matrix.postRotate(degree);
		}
		if (!matrix.isIdentity()) {
			Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// createBitmap can return the same object; recycling only when it differs avoids
			// freeing the bitmap still in use.
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}

		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			throw new IOException("cannot create " + cacheDir);
		}
		// A timestamp plus the absolute hash of the source path keeps names apart between calls
		// and between source files.
		File out = new File(cacheDir, System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
		FileOutputStream fos = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
		} finally {
			// Runs even when compress or flush throws, so the stream is closed and the bitmap
			// freed on every path.
			fos.close();
			bitmap.recycle();
		}
		return out;
	}

	private static int readDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to degrees; normal, flipped and transposed
			// orientations, and unreadable EXIF, all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
