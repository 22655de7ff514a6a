/*
 * Shows one zoomable image in a PhotoView and loads it only once, when the host first calls
 * ReFreshDate with a URL. onCreateView inflates the layout and creates the view and empty-state
 * helper a single time. loadPic then fetches the bitmap through the shared image loader using the
 * static options. Its callbacks either set the bitmap and hide the empty view, or show a white
 * failure message and hide the progress bar.
 */
package com.velriro.leyousm.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.utils.EmptyHelp;
import com.velriro.leyousm.utils.ImageHelp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

public class Photo_Fragment extends BaseFragment {
	private EmptyHelp mEmptyHelp;
	private PhotoView photoView;
	
	/**
	 * Set on the first ReFreshDate call, so every later call is ignored, even one with a different
	 * URL.
	 */
	private boolean isFirst = false;
	
	private String url = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused, so setup runs only on the first call. Removing it
		// from its old parent is required because Android refuses to add a view that already has a
		// parent.
		if (view == null) {
			view = mInflater.inflate(R.layout.lay_photo_item, container,false);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void initTopBar() {

	}

	@Override
	public void findBiyid() {
		photoView = (PhotoView) view.findViewById(R.id.iv_photo);
		
		mEmptyHelp = new EmptyHelp(view, mContext);
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void setData() {

		
	}
	
	

	@Override
	public void ReFreshDate(String imgUrl)
	{
		// onCreateView must have run first, because loadPic uses photoView and the empty-state
		// helper created in findBiyid.
		if (!isFirst) {
			isFirst = true;
			loadPic(imgUrl,photoView);
		}
	};

	/**
	 * One set of options is shared by every instance. A single placeholder covers loading, failure
	 * and an empty URI. RGB_565 drops alpha and needs half the bitmap memory of ARGB_8888.
	 */
	private static DisplayImageOptions   options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.default_big) 		//加载失败
			.showImageOnLoading(R.drawable.default_big)  	//加载中
			.showImageForEmptyUri(R.drawable.default_big)	//url为空
			.displayer(new FadeInBitmapDisplayer(100))
			.imageScaleType(ImageScaleType.EXACTLY)
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	private void loadPic(String imgUrl,final PhotoView imageView) {

		// loadImage is not bound to the view, so the callback sets the bitmap itself. The URL tag
		// lets it drop a result for any URL other than the view's current one.
		imageView.setTag(imgUrl);

		ImageHelp.getImageLoager().loadImage(imgUrl,options,new SimpleImageLoadingListener()
		{
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mEmptyHelp.emptyViewHide();
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (imageUri.equals(imageView.getTag())) {     //判断是否是当前的url
					imageView.setImageBitmap(loadedImage);
				}
			};

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				mEmptyHelp.setTextEmptyColor(Color.WHITE);
				mEmptyHelp.setTextEmpty("图片加载失败！");
				mEmptyHelp.hideProgressBar();
			};
		});
	}
	
}
