/* Stand-in for TuSDK's album picker: no album screen is shown and no picture is picked; it ends with no result and no screen. */
package org.lasque.tusdk.impl.components;

import android.app.Activity;

import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuAlbumMultipleComponent extends TuSdkComponent {

	public TuAlbumMultipleComponent(Activity activity, TuSdkComponentDelegate delegate, int maxSelection) {
		super(delegate);
	}

	@Override
	public void showComponent() {
		finishWithoutResult(null);
	}
}
