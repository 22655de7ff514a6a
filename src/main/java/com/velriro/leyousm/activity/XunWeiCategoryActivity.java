/*
 * Shows a tabbed pager of fragment pages for one category chosen on the previous screen, driven by
 * the IntentData passed under the "data" extra. initTopBar reads that extra into mData, and
 * initViewPager later hands the same object and its tab titles to the adapter, so mData must be
 * set before the pager is built. The adapter also serves as the tab strip's page-change listener.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ViewpagerAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.IntentData;
import com.velriro.leyousm.widget.PagerSlidingTabStrip;

public class XunWeiCategoryActivity extends BaseFragmentActivity {

	private IntentData mData = null;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private ViewpagerAdapter mAdapter;
	@Override
	public void setContext() {
		setContentView(R.layout.abs_tab_viewpager);
	}

	@Override
	public void initTopBar() {
		mData = (IntentData) getIntent().getSerializableExtra("data");
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);

		TextView tv_title = (TextView) findViewById(R.id.common_title);
		// Falls back to a fixed title when the caller's IntentData carries no title.
		if (TextUtils.isEmpty(mData.getTitle())) {
			tv_title.setText("寻味厦门市");
		} else {
			tv_title.setText(mData.getTitle());
		}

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
		// 4 dp converted to pixels for the current screen density, e.g. 8 px at density 2.0.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		mAdapter = new ViewpagerAdapter(pager, getSupportFragmentManager(),
				mContext, 304, mData);
		mAdapter.setTab_txt(mData.getTabTitles());
		// A limit equal to the page count keeps every tab's page alive once it has been created.
		pager.setOffscreenPageLimit(mAdapter.getCount());
		pager.setAdapter(mAdapter);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		initPagerTab(tabs, pager);
		tabs.setOnPageChangeListener(mAdapter);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void setData() {
		// ViewPager does not report a selection for the page it shows first, so page 0's selection
		// is pushed to the adapter by hand, 100 ms later on this thread's looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mAdapter.onPageSelected(0);
			}
		}, 100);
	}
	
}
