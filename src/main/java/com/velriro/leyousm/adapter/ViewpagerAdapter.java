/*
 * Supplies the pages of a ViewPager as fragments chosen by a type code fixed at construction, with
 * page titles from tab_txt, and also listens for page changes. getItem builds each fragment for
 * its type and position and records it in mHashMap. onPageSelected then stores the selected
 * position in index and asks the recorded fragment to refresh, passing input, mBean or nothing
 * depending on type. setTab_txt has to run before the pager asks for the count or titles, and
 * getmFragment returns the fragment recorded at the last selected position.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.fragment.Detail_model_focuse_Fragment;
import com.velriro.leyousm.fragment.Detail_model_home_Fragment;
import com.velriro.leyousm.fragment.Detail_model_recomended_Fragment;
import com.velriro.leyousm.fragment.PushCouponFragment;
import com.velriro.leyousm.fragment.PushOfflineFragment;
import com.velriro.leyousm.fragment.PushProjectActivityFragment;
import com.velriro.leyousm.fragment.Search_result_shop_Fragment;
import com.velriro.leyousm.fragment.XunWeiFragment;

public class ViewpagerAdapter extends FragmentPagerAdapter implements
		ViewPager.OnPageChangeListener {
	private Context context = null;
	public static final int TYPE_GPZ = 301;
	public static final int TYPE_SS = 303;
	public static final int TYPE_XW = 304;// 寻味
	public static final int TYPE_TS = 306;// 推送

	/**
	 * Type code compared with the TYPE_ constants in getItem and onPageSelected; it is -1 until
	 * the constructor sets it.
	 */
	private int type = -1;
	private String[] tab_txt = null;
	private BaseBean mBean = null;
	private BaseFragment mFragment = null;// 最近一次创建的Fragment
	/**
	 * Position of the last selected page, read by getmFragment; it starts at 0 so the first page
	 * counts as current before any selection.
	 */
	private int index = 0;
	private String input = null;

	/**
	 * Fragments keyed by page position, filled only as getItem creates them.
	 */
	private SparseArray<BaseFragment> mHashMap = new SparseArray<BaseFragment>();
	private ViewPager pager;

	// 构造函数初始化数据
	public ViewpagerAdapter(ViewPager mPager, FragmentManager fm,
			Context context, int type, BaseBean mBean) {
		super(fm);
		this.context = context;
		this.mBean = mBean;
		this.type = type;
		this.pager = mPager;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		index = position;
		if (mHashMap != null && mHashMap.size() > 0) {
			// Search pages refresh with the current input, GPZ pages with mBean, and every other
			// type with the no-argument refresh.
			if (type == ViewpagerAdapter.TYPE_SS) {
				// 当adapter处于搜索时，刷新input参数
				mHashMap.get(position).ReFreshDate(input);
			} else if (type == ViewpagerAdapter.TYPE_GPZ) {
				mHashMap.get(position).ReFreshDate(mBean);
			} else {
				// 其余情况
				mHashMap.get(position).ReFreshDate();
			}
		}
	}

	/**
	 * 按类型和位置创建对应的fragment，并记录到mHashMap中
	 */
	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
		// the position yet, so each call builds a new fragment.
		if (type == ViewpagerAdapter.TYPE_GPZ) {
			switch (position) {
			case 0:
				mFragment = Detail_model_home_Fragment.newInstance(type, mBean);
				break;
			case 1:
				mFragment = Detail_model_recomended_Fragment.newInstance(type,
						mBean);
				break;
			case 2:
				mFragment = Detail_model_focuse_Fragment.newInstance(type,
						mBean);
				break;

			// A position without a case leaves mFragment as the fragment built by the previous
			// call, and that same object is then recorded and returned for this position.
			default:
				break;
			}
		} else if (type == ViewpagerAdapter.TYPE_SS) {
			switch (position) {
			case 0:
				mFragment = Search_result_shop_Fragment.newInstance();
				break;
			default:
				break;
			}
		} else if (type == ViewpagerAdapter.TYPE_XW) {
			switch (position) {
			case 0:
				mFragment = XunWeiFragment.newInstance(position, mBean);
				break;
			case 1:
				mFragment = XunWeiFragment.newInstance(position, mBean);
				break;
			default:
				break;
			}
		} else if (type == ViewpagerAdapter.TYPE_TS) {
			switch (position) {
			case 0:
				mFragment = PushCouponFragment.newInstance(type);
				break;
			case 1:
				mFragment = PushOfflineFragment.newInstance(type);
				break;
			case 2:
				mFragment = PushProjectActivityFragment.newInstance(type);
				break;
			default:
				break;
			}
		}
		mHashMap.put(position, mFragment);
		return mFragment;
	}

	@Override
	public int getCount() {
		// The count comes from tab_txt, so setTab_txt has to be called before the pager first asks
		// for it.
		return tab_txt.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the titles array; with three titles, position 4 gives
		// title 1.
		return tab_txt[position % tab_txt.length];
	}

	public BaseFragment getmFragment() {
		// Looks up the fragment at the last selected position rather than returning mFragment,
		// which holds whichever fragment was built most recently.
		return mHashMap.get(index);
	}

	public int getIndex() {
		return index;
	}

	public String[] getTab_txt() {
		return tab_txt;
	}

	public void setTab_txt(String[] tab_txt) {
		this.tab_txt = tab_txt;
	}

	public void setmBean(BaseBean mBean) {
		this.mBean = mBean;
	}

}
