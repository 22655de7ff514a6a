/*
 * Favorites screen with three tabs in a fixed order: coupons, local events and goods. Each tab is
 * its own fragment class, created with no arguments. findBiyid turns off swiping between pages,
 * and setData marks the first tab as selected 100 ms after setup.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ViewPageFragmentAdapter;
import com.velriro.leyousm.base.BaseViewPagerFragmentActivity;
import com.velriro.leyousm.fragment.MyCollectCouponFragment;
import com.velriro.leyousm.fragment.MyCollectGoodsFragment;
import com.velriro.leyousm.fragment.MyCollectTCEvenFragment;

/**
 * 我的收藏
 * 
 * Tab1:优惠券
 * Tab2:同城活动
 * Tab3:商品:项目、商品
 */
public class MyCollectActivity extends BaseViewPagerFragmentActivity {

	MyCollectCouponFragment mFragment = null;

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
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		// pager comes from BaseViewPagerFragmentActivity. After this call the pages can no longer
		// be changed by swiping.
		pager.setScrollEnabled(false);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void setData() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Marks the first tab as selected by calling onPageSelected(0) directly, 100 ms
				// after the screen is set up.
				mTabsAdapter.onPageSelected(0);
			}
		}, 100);
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		// Keys 0 to 2 are the tab positions. titles.get(i) gives the label for position i, which
		// is passed as both of addTab's first two arguments.
		SparseArray<String> titles = new SparseArray<String>(3);
		titles.clear();
		titles.append(0, "优惠券");
		titles.append(1, "同城活动");
		titles.append(2, "商品");

		adapter.addTab(titles.get(0), titles.get(0),
				MyCollectCouponFragment.class, null);
		adapter.addTab(titles.get(1), titles.get(1),
				MyCollectTCEvenFragment.class, null);
		adapter.addTab(titles.get(2), titles.get(2),
				MyCollectGoodsFragment.class, null);

	}

	@Override
	public boolean isExpand() {
		return true;
	}

}
