package com.velriro.leyousm.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.velriro.leyousm.interfaces.FirstRefreshDate;
import com.velriro.leyousm.widget.BanViewPager;
import com.velriro.leyousm.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of the tabbed screens: each tab is a fragment class with its arguments, added by
 * addTab before the adapter is set on the pager. It listens to the tab strip, and a page that is
 * selected gets ReFreshDate() when it implements FirstRefreshDate, so a tab loads its data the
 * first time it is shown.
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

	private final Context mContext;
	/**
	 * viewpager类别 (the callers pass the screen's type; no tab depends on it)
	 */
	private final int type;
	private final PagerSlidingTabStrip mPagerStrip;
	private final List<ViewPageInfo> mTabs = new ArrayList<ViewPageInfo>();
	/**
	 * The fragment of each position, kept as the pager creates or restores them.
	 */
	private final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

	/**
	 * @param type viewpager类别
	 */
	public ViewPageFragmentAdapter(int type, FragmentManager fm, PagerSlidingTabStrip pageStrip, BanViewPager pager) {
		super(fm);
		this.type = type;
		// Only the pager's context is kept; the pager itself is not stored.
		this.mContext = pager.getContext();
		this.mPagerStrip = pageStrip;
		// The strip passes the pager's page changes on to this adapter.
		mPagerStrip.setOnPageChangeListener(this);
	}

	/**
	 * 添加一个标签页
	 */
	public void addTab(String title, String tag, Class<?> clss, Bundle args) {
		mTabs.add(new ViewPageInfo(title, tag, clss, args));
		// Tabs are only ever appended. FragmentPagerAdapter names the fragments it has made by
		// position, so reordering tabs would hand a position another tab's fragment.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		ViewPageInfo info = mTabs.get(position);
		// Called only when the fragment manager holds no fragment for this position; a restored
		// fragment keeps its old arguments and is not made again.
		return Fragment.instantiate(mContext, info.clss.getName(), info.args);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// Recorded here rather than in getItem, because getItem is skipped for fragments the
		// manager already holds.
		mFragments.put(position, fragment);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position).title;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only instantiated positions are in mFragments; for others get returns null, and nothing
		// is refreshed.
		Fragment fragment = mFragments.get(position);
		// This runs on every selection of the page, not just the first.
		if (fragment instanceof FirstRefreshDate) {
			((FirstRefreshDate) fragment).ReFreshDate();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * One tab: its title, tag, fragment class and the arguments the fragment is made with.
	 */
	static class ViewPageInfo {

		final String title;
		final String tag;
		final Class<?> clss;
		final Bundle args;

		ViewPageInfo(String title, String tag, Class<?> clss, Bundle args) {
			this.title = title;
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

}
