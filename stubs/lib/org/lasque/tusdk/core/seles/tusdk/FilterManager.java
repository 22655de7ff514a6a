/* Stand-in for TuSDK's FilterManager: the filter store; the stand-in has no filters and is ready at once. */
package org.lasque.tusdk.core.seles.tusdk;

public class FilterManager {

	private static final FilterManager sShared = new FilterManager();

	public interface FilterManagerDelegate {
		void onFilterManagerInited(FilterManager manager);
	}

	private FilterManager() {
	}

	public static FilterManager shared() {
		return sShared;
	}
}
