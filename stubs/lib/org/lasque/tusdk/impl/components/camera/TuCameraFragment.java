/* Stand-in for TuSDK's TuCameraFragment: the camera screen; there is no camera engine, so it shows nothing and a capture (captureImage, the shutter) takes a plain grey picture. */
package org.lasque.tusdk.impl.components.camera;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public class TuCameraFragment extends TuFragment {

	public interface TuCameraFragmentDelegate {
		void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

		boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

		void onTuAlbumDemand(TuCameraFragment fragment);

		void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
	}

	private TuCameraFragmentDelegate mDelegate;
	TuCameraOption mOption;

	public void setDelegate(TuCameraFragmentDelegate delegate) {
		mDelegate = delegate;
	}

	public TuCameraFragmentDelegate getDelegate() {
		return mDelegate;
	}

	/**
	 * Takes a picture, as the shutter button of the real screen does: a plain grey 640 x 480 picture, handed to
	 * the delegate's async callback and, when that one does not take it, to its captured callback.
	 */
	public void captureImage() {
		TuSdkResult result = new TuSdkResult();
		result.image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		result.image.eraseColor(Color.GRAY);
		if (mDelegate != null && !mDelegate.onTuCameraFragmentCapturedAsync(this, result)) {
			mDelegate.onTuCameraFragmentCaptured(this, result);
		}
	}
}
