/*
 * Hosts two comment tabs, one for shops and one for destinations, inside the base class's pager.
 * onSetupTabAdapter registers the two fragment classes. setData turns off the pager's own
 * scrolling and, after 100 ms, reports page 0 as selected.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ViewPageFragmentAdapter;
import com.velriro.leyousm.base.BaseViewPagerFragmentActivity;
import com.velriro.leyousm.fragment.My_DestinationComment_Fragment;
import com.velriro.leyousm.fragment.My_ShopComment_Fragment;

/**
 * 我的评论
 */
public class MyComment_ViewPagerActivity extends BaseViewPagerFragmentActivity {

	@Override
	public void setContext() {
		setContentView(R.layout.abs_tab_viewpager);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		TextView mTopTitle = (TextView) findViewById(R.id.common_title);
		mTopTitle.setText("我的评论");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setData() {
		pager.setScrollEnabled(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// A pager sends no page-selected event for the page it opens on, so the first tab
				// is marked selected here by hand.
				mTabsAdapter.onPageSelected(0);
			}
		}, 100);
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		adapter.addTab("店铺评论", "店铺评论", My_ShopComment_Fragment.class, null);
		adapter.addTab("目的地评论", "目的地评论", My_DestinationComment_Fragment.class, null);
	}

	@Override
	public boolean isExpand() {
		return true;
	}
}
