package com.velriro.leyousm.bean;

import android.graphics.Bitmap;

/**
 * A watermark picture of the camera screen, read from the assets.
 */
public class Building {

	/**
	 * Held as a decoded Bitmap, so every Building keeps its pixels in memory while it is listed.
	 */
	private Bitmap photo;

	public Bitmap getPhoto() {
		return photo;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

}
