/*
 * An abstract FragmentActivity base that declares ReFreshDate, a callback that takes a new image
 * URL to display.
 */
package com.velriro.leyousm.external.photomultiselect;

import android.support.v4.app.FragmentActivity;

/**
 * 已选照片的大图浏览页；各页通过 ReFreshDate 接收要显示的图片地址
 */
public abstract class PhotoPickDetailActivity extends FragmentActivity {

	public interface ReFreshDate {
		void reFreshDate(String newUrl);
	}
}
