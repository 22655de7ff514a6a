package com.velriro.leyousm.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.tallalix.zxing.activity.CaptureActivity;
import com.tallalix.zxing.activity.CommonQrcodeActivity;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.utils.EncodingHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Scan from the home screen: the camera preview frames are decoded and the result page shows the text. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Test
	public void scannedQrCodeShowsResultPage() throws Exception {
		MainActivity main = AppRun.launchHome();
		main.findViewById(R.id.iv_code).performClick();
		CaptureActivity capture = AppRun.next(main, CaptureActivity.class);

		// the system creates the preview surface; then the camera delivers one frame holding a QR code
		SurfaceHolder holder = AppRun.find(capture.getWindow().getDecorView(), SurfaceView.class).getHolder();
		// The surface callback is made by hand; the camera is opened from it, so mCamera is null
		// before this call.
		capture.surfaceCreated(holder);
		// Read by its private field name; renaming mCamera breaks this line.
		Camera camera = ReflectionHelpers.getField(capture, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The frame takes the camera's own preview size so the decoder reads it as a whole preview
		// frame; the 300-pixel code must fit inside it.
		shadowOf(camera).invokePreviewCallback(frame(EncodingHandler.createQRCode("http://lysm.example/shop/8", 300), size.width, size.height));

		CommonQrcodeActivity result = AppRun.next(capture, CommonQrcodeActivity.class);
		assertEquals("http://lysm.example/shop/8", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
	}

	/** An NV21 preview frame: the code's brightness in the middle of a white picture. */
	private static byte[] frame(Bitmap code, int w, int h) {
		// NV21 holds a full brightness plane followed by half as many colour bytes: for 640 by
		// 480, 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[w * h * 3 / 2];
		java.util.Arrays.fill(data, (byte) 0xff);
		// Centred placement: for a 640-wide frame and a 300-wide code, left is 170. A code wider
		// than the frame makes this negative.
		int left = (w - code.getWidth()) / 2;
		int top = (h - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				// Only the brightness plane is written; the pixel's low byte below 128 becomes
				// black (0), anything else white (0xff).
				data[(top + y) * w + left + x] = (byte) ((code.getPixel(x, y) & 0xff) < 128 ? 0 : 0xff);
			}
		}
		return data;
	}
}
