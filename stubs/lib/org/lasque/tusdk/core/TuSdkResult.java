/* Stand-in for TuSDK's TuSdkResult: the picture a TuSDK component hands back (the stand-in components hand back none). */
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
