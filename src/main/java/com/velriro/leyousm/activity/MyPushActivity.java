/*
 * Shows a "My favorites" screen with a three-tab pager (coupons, offline activities, themed
 * activities). It is built on ViewpagerAdapter with code 306, and the adapter is used as the tab
 * strip's page-change listener. setData selects page 0 by hand 100 ms after setup, because
 * ViewPager does not report the initial page as selected.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ViewpagerAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.widget.PagerSlidingTabStrip;

public class MyPushActivity extends BaseFragmentActivity {

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private ViewpagerAdapter mAdapter;
	/**
	 * One title per tab; the adapter takes these as the tab texts.
	 */
	private String[] mTitles={"优惠劵","线下活动","专题活动"};
	@Override
	public void setContext() {
		setContentView(R.layout.abs_tab_viewpager);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		
		TextView mTitle = (TextView) findViewById(R.id.common_title);
		mTitle.setText("我的收藏");
		
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPushActivity.this.finish();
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
		mAdapter= new ViewpagerAdapter( pager, getSupportFragmentManager(), mContext,
				306,null);
		mAdapter.setTab_txt(mTitles);
		pager.setAdapter(mAdapter);
		
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		initPagerTab(tabs,pager);
		tabs.setOnPageChangeListener(mAdapter);
	}
	

	@Override
	public void setListener() {
	}


	@Override
	public void setData() {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mAdapter.onPageSelected(0);
				
			}
		}, 100);
	}

}
