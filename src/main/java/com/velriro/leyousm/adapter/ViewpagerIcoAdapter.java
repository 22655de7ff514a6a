/*
 * Feeds a ViewPager with fragments for the nearby type and, through the tab strip interfaces,
 * supplies an icon per tab and reacts to tab clicks. getItem builds each page's fragment and
 * records it in mHashMap. onPageSelected tracks the current position and refreshes that fragment.
 * OnClickItem shows the category popup on the hosting context when the tab that is already current
 * is clicked again. setTab_txt and setTab_ico have to be called before the strip asks for titles,
 * icons or the count.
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
import com.velriro.leyousm.fragment.Near_coupon_Fragment;
import com.velriro.leyousm.fragment.Near_shop_Fragment;
import com.velriro.leyousm.interfaces.ShowCategory;
import com.velriro.leyousm.widget.PagerSlidingTabIcoStrip;

public class ViewpagerIcoAdapter extends FragmentPagerAdapter implements
		ViewPager.OnPageChangeListener,
		PagerSlidingTabIcoStrip.TitleIconTabProvider,
		PagerSlidingTabIcoStrip.IconTabOnClick {
	private Context context = null;
	public static final int TYPE_NEAR = 401;
	public static final int TYPE_QHD = 402;

	private int type = -1;
	private String[] tab_txt = null;
	private int[] tab_ico = null;
	private BaseBean mBean = null;
	private SparseArray<BaseFragment> mHashMap = new SparseArray<BaseFragment>();
	// 最近一次创建的fragment
	private BaseFragment mFragment = null;
	// 当前展示的fragment
	private BaseFragment mCurrentFragment = null;

	private int index = 0;
	private String input = null;
	private ViewPager pager;

	public ViewpagerIcoAdapter(ViewPager mPager, FragmentManager fm,
			Context context, int type, BaseBean mBean) {
		super(fm);
		this.context = context;
		this.mBean = mBean;
		this.type = type;
		this.pager = mPager;
	}

	public int[] getTab_ico() {
		return tab_ico;
	}

	public void setTab_ico(int[] tab_ico) {
		this.tab_ico = tab_ico;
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
	public void onPageSelected(int pos) {
		// The selected fragment and position are recorded before the refresh, so getmFragment and
		// the tab-click check in setPopNear see the new page.
		mCurrentFragment = mHashMap.get(pos);
		index = pos;
		if (mHashMap != null && mHashMap.size() > 0) {
			mHashMap.get(pos).ReFreshDate();
		}
	}

	/**
	 * 按类型和位置创建对应的fragment，并记录到mHashMap中
	 */
	@Override
	public Fragment getItem(int position) {
		// Only TYPE_NEAR has cases; any other type leaves mFragment at its previous value, which
		// is then recorded for this position.
		if (type == ViewpagerIcoAdapter.TYPE_NEAR) {
			switch (position) {
			case 0:
				mFragment = Near_shop_Fragment.newInstance();
				break;
			case 1:
				mFragment = Near_coupon_Fragment.newInstance(type, mBean);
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
		return tab_txt.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tab_txt[position % tab_txt.length];
	}

	public BaseFragment getmFragment() {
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

	@Override
	public int getPageIconResId(int position) {
		// Icons wrap with the modulo, so an icon array shorter than the title array repeats from
		// the start: with two icons, position 2 gets icon 0.
		return tab_ico[position % tab_ico.length];
	}

	@Override
	public int OnClickItem(int position) {
		// setPopNear runs before index is updated, so it compares the click with the page that was
		// current before it: with index 0, clicking tab 0 shows categories, while clicking tab 1
		// only moves index to 1.
		if (type == ViewpagerIcoAdapter.TYPE_NEAR)
			setPopNear(position);
		index = position;

		return position;
	}

	// 再次点击当前tab时弹出分类
	public void setPopNear(int pos) {
		// The popup appears only when the hosting context implements ShowCategory; it receives the
		// fragment recorded for that tab.
		if (pos == index && context instanceof ShowCategory) {
			((ShowCategory) context).showCategory(mHashMap.get(pos));
		}
	}
}
