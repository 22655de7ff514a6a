/* Stand-in for TuSDK's TLog: debug log lines (printf-style), written only while the SDK's debug log is on. */
package org.lasque.tusdk.core.utils;

import android.util.Log;

public class TLog {

	private static boolean sEnabled;

	private TLog() {
	}

	public static void enableLogging(boolean enabled) {
		sEnabled = enabled;
	}

	public static void d(String format, Object... args) {
		if (sEnabled) {
			Log.d("TuSdk", String.format(format, args));
		}
	}
}
