/* Stand-in for TuSDK's TuCameraOption: the settings of the camera screen it makes. */
package org.lasque.tusdk.impl.components.camera;

public class TuCameraOption {

	public boolean enableFaceDetection;

	private boolean saveToTemp;
	private boolean saveToAlbum;
	private int outputCompress;
	private boolean enableFilters;
	private boolean showFilterDefault;
	private boolean saveLastFilter;
	private boolean autoSelectGroupDefaultFilter;
	private boolean enableFiltersHistory;
	private boolean enableOnlineFilter;
	private boolean displayFiltersSubtitles;
	private boolean displayAlbumPoster;

	public void setSaveToTemp(boolean saveToTemp) {
		this.saveToTemp = saveToTemp;
	}

	public void setSaveToAlbum(boolean saveToAlbum) {
		this.saveToAlbum = saveToAlbum;
	}

	public void setOutputCompress(int outputCompress) {
		this.outputCompress = outputCompress;
	}

	public void setEnableFilters(boolean enableFilters) {
		this.enableFilters = enableFilters;
	}

	public void setShowFilterDefault(boolean showFilterDefault) {
		this.showFilterDefault = showFilterDefault;
	}

	public void setSaveLastFilter(boolean saveLastFilter) {
		this.saveLastFilter = saveLastFilter;
	}

	public void setAutoSelectGroupDefaultFilter(boolean autoSelectGroupDefaultFilter) {
		this.autoSelectGroupDefaultFilter = autoSelectGroupDefaultFilter;
	}

	public void setEnableFiltersHistory(boolean enableFiltersHistory) {
		this.enableFiltersHistory = enableFiltersHistory;
	}

	public void setEnableOnlineFilter(boolean enableOnlineFilter) {
		this.enableOnlineFilter = enableOnlineFilter;
	}

	public void setDisplayFiltersSubtitles(boolean displayFiltersSubtitles) {
		this.displayFiltersSubtitles = displayFiltersSubtitles;
	}

	public void setDisplayAlbumPoster(boolean displayAlbumPoster) {
		this.displayAlbumPoster = displayAlbumPoster;
	}

	/** A camera screen with these settings. */
	public TuCameraFragment fragment() {
		// Only the option object reaches the screen: no setting here changes what the stub camera
		// does, unlike TuSDK, where these settings shape the camera screen.
		TuCameraFragment fragment = new TuCameraFragment();
		fragment.mOption = this;
		return fragment;
	}
}
