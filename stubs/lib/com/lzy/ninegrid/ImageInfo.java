/*
 * Stand-in for the nine-grid library's ImageInfo: one picture for ImagePreviewActivity (thumbnail
 * and big-image urls, and the place of the view it was opened from). It also holds the app-wide
 * ImageLoader that the preview loads pictures with.
 */
package com.lzy.ninegrid;

import java.io.Serializable;

public class ImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private static ImageLoader imageLoader;

	public String thumbnailUrl;
	public String bigImageUrl;
	public int imageViewWidth;
	public int imageViewHeight;
	public int imageViewX;
	public int imageViewY;

	/**
	 * The library keeps this loader in NineGridView, not here.
	 */
	public static void setImageLoader(ImageLoader loader) {
		imageLoader = loader;
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}
}
