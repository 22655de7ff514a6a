/*
 * Scans QR codes from camera preview frames and opens CommonQrcodeActivity with the decoded text.
 * onCreate shows a bare SurfaceView and registers for its callbacks. The camera is opened and
 * previewed only once the surface exists, and it is released when the surface goes away. Each
 * frame is decoded in onPreviewFrame. The first success sets mHandled, starts the result screen
 * and finishes this one.
 */
package com.tallalix.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ToasUtils;

/**
 * 扫一扫：用后置摄像头的预览帧识别二维码，识别到后打开扫描结果页
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera mCamera;
	private final MultiFormatReader mReader = new MultiFormatReader();
	/**
	 * Stays true after the first decode, so frames still arriving before the preview stops cannot
	 * start a second result screen.
	 */
	private boolean mHandled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView surfaceView = new SurfaceView(this);
		setContentView(surfaceView);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open returns null when there is no back camera; the next call then throws,
			// and the catch shows the toast and closes the screen.
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			ToasUtils.Utils.showToast("无法打开摄像头", this);
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			// The callback is cleared before release so no frame reaches onPreviewFrame for a
			// released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (mHandled || data == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Uses the whole frame (offset 0,0, full preview size, not mirrored) as the luminance
		// plane.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			mHandled = true;
			Intent intent = new Intent(this, CommonQrcodeActivity.class);
			intent.putExtra("result", result.getText());
			intent.putExtra("width", DisplayUtil.dip2px(this, 200));
			startActivity(intent);
			finish();
		} catch (NotFoundException e) {
			// 这一帧里没有二维码，等下一帧
		} finally {
			// Resets the reader after every attempt, whether or not it succeeded.
			mReader.reset();
		}
	}
}
