/*
 * Supplies ViewPager pages and tab titles for two activity lists, keyed TYPE_ING and TYPE_OVER,
 * and reacts to page changes. getType(int) maps each position to one of those keys. getItem
 * creates each key's MyActivityFragment once and keeps it in mSparseArray, which onPageSelected
 * reads to refresh the chosen page. getItem switches on the value given to setType, so that value
 * must be set before the pager first asks for items.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.fragment.MyActivityFragment;

public class ActivityTabStripAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
	public static final int TYPE_ING = 6101;
	public static final int TYPE_OVER = 6102;

	private Context context = null;

	/**
	 * Cache keyed by TYPE_ING or TYPE_OVER rather than by position; entries are never removed, so
	 * every later getItem returns the same instance.
	 */
	private SparseArray<BaseFragment> mSparseArray = new SparseArray<BaseFragment>();
	private BaseFragment mFragment = null;
	private String[] mTitles;
	private int type = -1;

	public ActivityTabStripAdapter(FragmentManager fm, Context context, String[] mTitles) {
		super(fm);
		this.mTitles = mTitles;
		this.context = context;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// This local shadows the type field and holds the page key, not the value given to
		// setType.
		int type = getType(position);
		BaseFragment mFragment = mSparseArray.get(type);
		mFragment.ReFreshDate();
	}
	@Override
	public Fragment getItem(int position) {
		int state = getType(position);
		mFragment = mSparseArray.get(state);
		if (mFragment == null) {
			switch (type) {
			case 1:
				switch (state) {
				case TYPE_ING:
					mFragment = MyActivityFragment.newInstance(TYPE_ING);
					break;
				case TYPE_OVER:
					mFragment = MyActivityFragment.newInstance(TYPE_OVER);
					break;
				}
				break;
			case 2:
				switch (state) {
				case TYPE_ING:
					mFragment = MyActivityFragment.newInstance(TYPE_ING);
					break;
				case TYPE_OVER:
					mFragment = MyActivityFragment.newInstance(TYPE_OVER);
					break;
				}
				break;

			}
			mSparseArray.put(state, mFragment);
		}
		return mFragment;
	}

	/**
	 * Maps position 0 to TYPE_ING and 1 to TYPE_OVER; any other position yields -1.
	 */
	private int getType(int position) {
		int type = -1;
		switch (position) {
		case 0:
			type = TYPE_ING;
			break;
		case 1:
			type = TYPE_OVER;
			break;
		default:
			break;
		}

		return type;
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged and
		// rebuild it, while the cached fragment instances stay the same.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo wraps the index: with two titles, position 3 gives mTitles[1].
		return mTitles[position % mTitles.length];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
