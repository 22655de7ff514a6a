/*
 * Builds an image banner inside the slview_pic view of a given layout. The banner is a FrameLayout
 * holding an AbSlidingPlayView with a centred ProgressBar on top, added to that container at full
 * size. addADPhoto and addProducePhoto each clear the banner and add one ImageView per picture URL
 * built by StringUtils; a null or empty list gets a single default image instead. Both then hide
 * the spinner and start auto-play, and stop() halts the rotation.
 */
package com.velriro.leyousm.external.slidingplayview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.bean.AdBean;
import com.velriro.leyousm.bean.ShopPhotos;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.List;

/**
 * 在给定界面的 slview_pic 容器中放一个轮播图（AbSlidingPlayView）与加载进度圈
 */
public class MySlidingPlayView {

	private final Context mContext;
	private final FrameLayout fmLay_parent;
	private final AbSlidingPlayView mSlidingPlayView;
	private final ProgressBar mProgressBar;

	public MySlidingPlayView(View view, AppContext app, Context context) {
		this.mContext = context;
		// The given view must contain a ViewGroup with id slview_pic; the banner fills it.
		ViewGroup container = (ViewGroup) view.findViewById(R.id.slview_pic);
		fmLay_parent = new FrameLayout(context);
		mSlidingPlayView = new AbSlidingPlayView(context);
		fmLay_parent.addView(mSlidingPlayView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mProgressBar = new ProgressBar(context);
		// Added after the banner so the spinner shows on top of it until play() hides it.
		fmLay_parent.addView(mProgressBar, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		container.addView(fmLay_parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Edits the LayoutParams that the constructor attached when it added fmLay_parent to the
	 * container.
	 */
	public void setPhoto_height(int height) {
		fmLay_parent.getLayoutParams().height = height;
		fmLay_parent.requestLayout();
	}

	public void setOnItemClickListener(AbSlidingPlayView.AbOnItemClickListener listener) {
		mSlidingPlayView.setOnItemClickListener(listener);
	}

	/** 加入一张图片 */
	public void setData(String url) {
		ImageView iv = new ImageView(mContext);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A null URL shows the default_big drawable instead of loading an image.
		if (url == null) {
			iv.setImageResource(R.drawable.default_big);
		} else {
			ImageHelp.Load(url, iv);
		}
		// Each call appends a page, so click positions follow the order in which setData was
		// called.
		mSlidingPlayView.addView(iv);
	}

	/** 广告图片；没有广告时显示一张默认图 */
	public void addADPhoto(List<AdBean> list, String type) {
		// Clearing first means a repeated call replaces the pictures instead of adding to them.
		mSlidingPlayView.removeAllViews();
		if (list == null || list.isEmpty()) {
			// An empty or null list still yields one page, the default image, so the banner is not
			// left empty.
			setData(null);
		} else {
			for (AdBean bean : list) {
				setData(StringUtils.mUtils.getHTTP_LXQ_AD_PIC_URL(bean.getItemurl()));
			}
		}
		play();
	}

	/** 商品（商家）图片；没有图片时显示一张默认图 */
	public void addProducePhoto(List<ShopPhotos> list, String shopId) {
		mSlidingPlayView.removeAllViews();
		if (list == null || list.isEmpty()) {
			setData(null);
		} else {
			for (ShopPhotos photo : list) {
				setData(StringUtils.mUtils.getLXQ_SJURL(photo.getFoto(), shopId));
			}
		}
		play();
	}

	/**
	 * With a single page, startPlay turns nothing, because the play runnable stops when there are
	 * fewer than two pages.
	 */
	private void play() {
		progressBarHide();
		mSlidingPlayView.startPlay();
	}

	public void progressBarHide() {
		mProgressBar.setVisibility(View.GONE);
	}

	public void stop() {
		mSlidingPlayView.stopPlay();
	}

	public FrameLayout getFmLay_parent() {
		return fmLay_parent;
	}

	public AbSlidingPlayView getmSlidingPlayView() {
		return mSlidingPlayView;
	}
}
