/*
 * Encodes a string as a QR code with ZXing and renders the bit matrix into an ARGB_8888 bitmap,
 * one pixel per matrix cell. createQRCode is the square shortcut for Create2DCode.
 */
package com.velriro.leyousm.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成 (ZXing): 黑色模块、白色底.
 */
public class EncodingHandler {

	/**
	 * 正方形二维码, 边长 size 像素
	 */
	public static Bitmap createQRCode(String str, int size) throws WriterException {
		return Create2DCode(str, size, size);
	}

	/**
	 * 二维码, 宽 width 高 height 像素
	 */
	public static Bitmap Create2DCode(String str, int width, int height) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// UTF-8 lets non-ASCII text such as Chinese be encoded; MARGIN 1 keeps the quiet zone
		// narrower than ZXing's default.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width, height, hints);
		// Read back from the matrix because ZXing can return a larger matrix than requested when
		// the code needs more room.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			// Row-major layout: pixel (x, y) sits at y * w + x, matching the stride w passed to
			// setPixels.
			int offset = y * w;
			for (int x = 0; x < w; x++) {
				pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
