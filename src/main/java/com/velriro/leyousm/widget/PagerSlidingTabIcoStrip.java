/*
 * Extends the tab strip through its two hooks. createTab adds a left icon when the pager's adapter
 * implements TitleIconTabProvider. onTabClick calls the optional IconTabOnClick before the base
 * class switches page.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 带图标的标题栏: 适配器实现 TitleIconTabProvider 时, 每个标题左边显示该页的图标.
 * 点击标题时先交给 IconTabOnClick (如再次点击当前页时弹出分类), 再切换到该页.
 */
public class PagerSlidingTabIcoStrip extends PagerSlidingTabStrip {

	/**
	 * 提供每页标题旁的图标
	 */
	public interface TitleIconTabProvider {
		/**
		 * Returning 0 means that page gets no icon.
		 */
		int getPageIconResId(int position);
	}

	/**
	 * 标题被点击
	 */
	public interface IconTabOnClick {
		int OnClickItem(int position);
	}

	private IconTabOnClick mIconTabOnClick;

	public PagerSlidingTabIcoStrip(Context context) {
		super(context);
	}

	public PagerSlidingTabIcoStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabIcoStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setmIconTabOnClick(IconTabOnClick mIconTabOnClick) {
		this.mIconTabOnClick = mIconTabOnClick;
	}

	@Override
	protected View createTab(int position, CharSequence title) {
		TextView tab = (TextView) super.createTab(position, title);
		// pager is set by setViewPager before any tab is created, because notifyDataSetChanged
		// builds the tabs from its adapter.
		PagerAdapter adapter = pager.getAdapter();
		if (adapter instanceof TitleIconTabProvider) {
			int resId = ((TitleIconTabProvider) adapter).getPageIconResId(position);
			if (resId != 0) {
				// The intrinsic-bounds variant sizes the icon from the resource itself and places
				// it left of the title.
				tab.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
				tab.setCompoundDrawablePadding(dp(4));
			}
		}
		return tab;
	}

	@Override
	protected void onTabClick(int position) {
		if (mIconTabOnClick != null) {
			// Runs before the switch, so the pager's current item is still the page that was
			// current when the tab was tapped.
			mIconTabOnClick.OnClickItem(position);
		}
		super.onTabClick(position);
	}
}
