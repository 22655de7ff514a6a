/* Stand-in for TuSDK's TuSdkGeeV1: makes the album and multi-edit components. */
package org.lasque.tusdk;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumMultipleComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuSdkGeeV1 {

	private TuSdkGeeV1() {
	}

	public static TuAlbumMultipleComponent albumMultipleCommponent(Activity activity,
			TuSdkComponent.TuSdkComponentDelegate delegate, int maxSelection) {
		return new TuAlbumMultipleComponent(activity, delegate, maxSelection);
	}

	public static TuEditMultipleComponent editMultipleCommponent(TuFragment fragment,
			TuSdkComponent.TuSdkComponentDelegate delegate) {
		return new TuEditMultipleComponent(fragment, delegate);
	}
}
