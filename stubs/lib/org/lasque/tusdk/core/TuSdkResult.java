/* Stand-in for TuSDK's TuSdkResult: the picture a TuSDK component hands back (the bitmap, its file, its place in the photo album). */
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import java.io.File;

public class TuSdkResult {

	public Bitmap image;
	public File imageFile;
	public ImageSqlInfo imageSqlInfo;

	/** Where a picture was saved in the photo album. */
	public static class ImageSqlInfo {
		public String path;
	}

	@Override
	public String toString() {
		return "TuSdkResult{image=" + image + ", imageFile=" + imageFile + "}";
	}
}
