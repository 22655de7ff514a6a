/*
 * Serves a fixed list of prepared page views to a ViewPager.
 */
package com.velriro.leyousm;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over the welcome guide pages of AppStarActivity; each page is one ready-made view.
 */
public class WecommPagerAdapter extends PagerAdapter {

	private final List<View> mViews;

	public WecommPagerAdapter(List<View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the View itself as the page key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
