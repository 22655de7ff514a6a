/*
 * Shows two tabs that both host TravelCeFragment and differ only in the "type-search" argument
 * each gets. Swiping between pages is turned off in findBiyid. setData waits 100ms and then
 * reports page 0 as selected to the tab adapter.
 */
package com.velriro.leyousm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ViewPageFragmentAdapter;
import com.velriro.leyousm.base.BaseViewPagerFragmentActivity;
import com.velriro.leyousm.fragment.MyCollectCouponFragment;
import com.velriro.leyousm.fragment.TravelCeFragment;

public class TravelCEActivity extends BaseViewPagerFragmentActivity {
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
		mTitle.setText("会展专区");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		// Turns off swiping between pages in the pager.
		pager.setScrollEnabled(false);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void setData() {
		// After 100ms, page 0 is reported as selected to the tab adapter.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mTabsAdapter.onPageSelected(0);
			}
		}, 100);
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		// Titles are keyed 0 and 1, and each one fills both of addTab's first two arguments.
		SparseArray<String> titles = new SparseArray<String>(2);
		titles.clear();
		titles.append(0, "展览");
		titles.append(1, "会议");
		Bundle bundle = new Bundle();
		// The "type-search" value is the only difference between the two tabs' arguments.
		bundle.putString("type-search", "exhibi");
		Bundle bundle1 = new Bundle();
		bundle1.putString("type-search", "meeting");
		adapter.addTab(titles.get(0), titles.get(0), TravelCeFragment.class,
				bundle);
		adapter.addTab(titles.get(1), titles.get(1), TravelCeFragment.class,
				bundle1);
	}

	@Override
	public boolean isExpand() {
		return true;// 全屏展开
	}
}
