/* Stand-in for TuSDK's TuSdkComponent: a TuSDK flow (album, editor) that ends by calling its delegate. */
package org.lasque.tusdk.modules.components;

import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public abstract class TuSdkComponent {

	public interface TuSdkComponentDelegate {
		void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
	}

	private final TuSdkComponentDelegate mDelegate;
	private boolean mAutoDismissWhenCompleted;

	protected TuSdkComponent(TuSdkComponentDelegate delegate) {
		mDelegate = delegate;
	}

	public TuSdkComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
		mAutoDismissWhenCompleted = autoDismiss;
		return this;
	}

	public abstract void showComponent();

	/** Ends the flow with no picture: the delegate hears of it later, on the main thread. */
	protected void finishWithoutResult(final TuFragment lastFragment) {
		finishWithResult(null, null, lastFragment);
	}

	/** Ends the flow with the given result or error: the delegate hears of it later, on the main thread. */
	protected void finishWithResult(final TuSdkResult result, final Error error, final TuFragment lastFragment) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mDelegate != null) {
					mDelegate.onComponentFinished(result, error, lastFragment);
				}
			}
		});
	}
}
