/*
 * Shows a "My nearby" screen with a two-tab pager (merchants, coupons) whose tabs carry icons. The
 * intent's "string" extra is handed to the pager adapter as input. The adapter is both the
 * page-change listener and the tab-icon click listener. When a page asks for categories through
 * showCategory and is a CategoryFragment_, a shared category popup is bound to it and anchored on
 * the tab strip.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ViewpagerIcoAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.interfaces.CategoryFragment_;
import com.velriro.leyousm.interfaces.ShowCategory;
import com.velriro.leyousm.pop.PopWindowsCategoryHelp;
import com.velriro.leyousm.utils.RequestCategoryHelp;
import com.velriro.leyousm.widget.ClearEditText;
import com.velriro.leyousm.widget.PagerSlidingTabIcoStrip;

public class MyNearActivity extends BaseFragmentActivity implements ShowCategory{
	public static final int INTERVAL = 1000 * 60 * 3;// 3分钟
	private PagerSlidingTabIcoStrip tabs;
	private ViewPager pager;
	private ViewpagerIcoAdapter mAdapter;
	/**
	 * Parallel to mIcoRresource: one title and one icon per tab, so both arrays must keep the same
	 * length.
	 */
	private String[] mStrings = { "商家", "优惠券" };
	private int[] mIcoRresource = { R.drawable.ic_menu_down,R.drawable.ic_menu_down };
	private String input;
	private ClearEditText edt_input;
	@Override
	public void setContext() {
		setContentView(R.layout.activity_near);
	}

	@Override
	public void initTopBar() {
		// initViewPager passes this to the adapter, so it must be read before findBiyid runs.
		input = this.getIntent().getStringExtra("string");
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);

		TextView mTitle = (TextView) findViewById(R.id.common_title);
		mTitle.setText("我的附近");
		
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyNearActivity.this.finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		initViewPager();
	}
	private void initViewPager() {
		pager = (ViewPager) findViewById(R.id.pager);
		// Converts 4 dp to pixels for the current screen density.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		mAdapter = new ViewpagerIcoAdapter(pager, getSupportFragmentManager(),
				mContext, 401, null);
		mAdapter.setTab_txt(mStrings);
		mAdapter.setTab_ico(mIcoRresource);
		// The limit equals the page count, so every tab's fragment stays alive while the others
		// are shown.
		pager.setOffscreenPageLimit(mAdapter.getCount());
		mAdapter.setInput(input);
		pager.setAdapter(mAdapter);

		tabs = (PagerSlidingTabIcoStrip) findViewById(R.id.tabs);
		initPagerTab(tabs, pager);
		tabs.setOnPageChangeListener(mAdapter);
		tabs.setmIconTabOnClick(mAdapter);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setData() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// ViewPager does not report the initial page as selected, so page 0 is selected by
				// hand 100 ms after setup.
				mAdapter.onPageSelected(0);

			}
		}, 100);
	}
	
	@Override
	public void showCategory(BaseFragment mFragment) {
		PopWindowsCategoryHelp popCategoryHelp = PopWindowsCategoryHelp.getInstant(app);
		// Any other fragment type is ignored, so no popup appears for it.
		if(mFragment instanceof CategoryFragment_){
			popCategoryHelp.setmCategoryFragment_((CategoryFragment_)mFragment);
			popCategoryHelp.initPopWindows(this, tabs, 2);
			// Checks the category cache time after the popup is set up.
			RequestCategoryHelp.mUtils.CheckCategoryCacheTime(mAbsHttpHelp, mContext);
		}
	}
}
