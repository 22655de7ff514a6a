/* Stand-in for TuSDK's TuFragment: a screen of a TuSDK component; the stand-in ones show no view. */
package org.lasque.tusdk.impl.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class TuFragment extends Fragment {

	/** The stand-in shows no waiting hub, so there is none to hide. */
	public void hubDismissRightNow() {
	}

	/** Closes this screen. */
	public void dismissActivityWithAnim() {
		FragmentManager manager = getFragmentManager();
		if (isAdded() && manager != null) {
			manager.beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}
}
