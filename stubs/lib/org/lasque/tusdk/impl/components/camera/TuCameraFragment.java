/* Stand-in for TuSDK's TuCameraFragment: the camera screen; there is no camera engine, so it shows nothing and never captures. */
package org.lasque.tusdk.impl.components.camera;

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
}
