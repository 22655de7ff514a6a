/*
 * Static front for Universal Image Loader: three shared option sets differ in placeholder and
 * downsampling, and every load first sets the loader's network policy from the app's no-image
 * setting and network type. The policy is set on the shared ImageLoader singleton, so the most
 * recent call decides it for the loads that follow.
 */
package com.velriro.leyousm.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;

/**
 * 图片加载 (Universal Image Loader, 由 AppContext 初始化).
 * 设置里开了"无图模式" (AppContext.notPic) 且不是 WiFi 时, 只显示缓存中已有的图片.
 */
public class ImageHelp {

	/** 默认: 大图占位 */
	private static final DisplayImageOptions options_big = build(R.drawable.default_big, ImageScaleType.IN_SAMPLE_POWER_OF_2);

	/** 小方图占位 */
	public static final DisplayImageOptions options_z = build(R.drawable.default_z, ImageScaleType.IN_SAMPLE_POWER_OF_2);

	/** 细长的小图 (如友情链接的标志): 不缩小采样 */
	public static final DisplayImageOptions options_long_samll = build(R.drawable.default_z, ImageScaleType.NONE);

	/**
	 * One placeholder serves for loading, an empty Uri and failure; RGB_565 uses half the memory
	 * per pixel of ARGB_8888 but has no alpha, and considerExifParams rotates photos by their EXIF
	 * orientation.
	 */
	private static DisplayImageOptions build(int placeholder, ImageScaleType scaleType) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(scaleType)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public static ImageLoader getImageLoager() {
		return ImageLoader.getInstance();
	}

	public static void Load(String url, ImageView iv) {
		Load(url, iv, options_big);
	}

	public static void Load(String url, ImageView iv, DisplayImageOptions options) {
		ImageLoader loader = getImageLoager();
		// When downloads are denied only memory or disk cache hits show; other images end on the
		// placeholder.
		loader.denyNetworkDownloads(isNoPic());
		loader.displayImage(url, iv, options);
	}

	/**
	 * 按加载器的默认设置显示, 不带占位图
	 */
	public static void displayImage(String url, ImageView iv) {
		ImageLoader loader = getImageLoager();
		loader.denyNetworkDownloads(isNoPic());
		loader.displayImage(url, iv);
	}

	private static boolean isNoPic() {
		// Wi-Fi always allows downloads; on any other network type the notPic setting decides.
		return AppContext.notPic && AppContext.netWorktype != AppContext.NETTYPE_WIFI;
	}
}
