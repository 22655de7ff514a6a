/*
 * Stand-in for TuSDK's TuSdk entry point (an image editing SDK). There are no filters to load:
 * checkFilterManager reports the FilterManager as ready, later, on the main thread; the message
 * hub shows its texts as Toasts.
 */
package org.lasque.tusdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.core.utils.TLog;

public class TuSdk {

	private static final MessageHub sMessageHub = new MessageHub();

	private TuSdk() {
	}

	/**
	 * Does nothing here, unlike the real SDK, which starts up with this key.
	 */
	public static void init(Context context, String appKey) {
	}

	public static void enableDebugLog(boolean enable) {
		TLog.enableLogging(enable);
	}

	public static void checkFilterManager(final FilterManager.FilterManagerDelegate delegate) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				delegate.onFilterManagerInited(FilterManager.shared());
			}
		});
	}

	public static MessageHub messageHub() {
		return sMessageHub;
	}

	/** Short messages to the user. */
	public static class MessageHub {

		MessageHub() {
		}

		public void setStatus(Context context, int textId) {
			Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
		}

		public void showSuccess(Context context, int textId) {
			Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
		}
	}
}
