/* Stand-in for TuSDK's TuSdkHelperComponent: presents a component screen on the given activity (the stand-in screens have no view). */
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent {

	private final Activity mActivity;

	public TuSdkHelperComponent(Activity activity) {
		mActivity = activity;
	}

	public void presentModalNavigationActivity(TuFragment fragment, boolean filpAction) {
		if (mActivity instanceof FragmentActivity) {
			((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
					.add(fragment, fragment.getClass().getName()).commitAllowingStateLoss();
		}
	}
}
