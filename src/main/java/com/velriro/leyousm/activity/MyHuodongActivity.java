/*
 * Shows the member's activities in two tabs, in progress and ended, as pages of a ViewPager driven
 * by ActivityTabStripAdapter and linked to a PagerSlidingTabStrip. findBiyid must build the pager
 * and adapter before setData runs, because setData calls the adapter. Page changes reach the
 * adapter through the tab strip's listener. After 100 ms, page 0 is reported to the adapter as
 * selected.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ActivityTabStripAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.widget.PagerSlidingTabStrip;

public class MyHuodongActivity extends BaseFragmentActivity {

	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private ActivityTabStripAdapter mAdapter;
	/**
	 * Tab titles, in page order; the adapter receives this array, so index 0 is the first page.
	 */
	private String[] mTitles = new String[] { "进行中", "已结束" };

	@Override
	public void setContext() {
		setContentView(R.layout.lay_activity_detail);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_two);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		ImageButton mRightIcon = (ImageButton) findViewById(R.id.common_right_one);
		// This title bar has a right-hand button, which is hidden here.
		mRightIcon.setVisibility(View.GONE);
		TextView mTopTitle = (TextView) findViewById(R.id.common_title);
		mTopTitle.setText("我的活动");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		initViewPager();
	}

	private void initViewPager() {
		pager = (ViewPager) findViewById(R.id.pager);
		// Converts 4 dp to pixels for this screen; at a density of 2.0 that is 8 px, and the cast
		// drops any fraction.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		mAdapter = new ActivityTabStripAdapter(getSupportFragmentManager(), mContext, mTitles);
		pager.setAdapter(mAdapter);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		initPagerTab(tabs, pager);
		// The adapter listens on the tab strip, not on the pager.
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
				// The first page gets no page-selected event when it is shown, so selection is
				// sent for page 0 by hand.
				mAdapter.onPageSelected(0);
			}
		}, 100);
	}
}
