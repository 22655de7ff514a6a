/* Stand-in for TuSDK's CameraHelper: tells the user, with a Toast, when the device has no camera. */
package org.lasque.tusdk.core.utils.hardware;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class CameraHelper {

	private CameraHelper() {
	}

	/** True, after telling the user, when the device has no camera. */
	public static boolean showAlertIfNotSupportCamera(Context context) {
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
			return false;
		}
		Toast.makeText(context, "当前设备不支持相机", Toast.LENGTH_SHORT).show();
		return true;
	}
}
