/*
 * Hosts two tabs, for ongoing and ended activities, as pages of a ViewPager driven by
 * ActivityTabStripAdapter with a PagerSlidingTabStrip above it. newInstance stores a type,
 * onCreate reads it, and it is handed to the adapter before the adapter is attached. The root view
 * is inflated once and cached. setData calls the adapter's onPageSelected(0) 100 ms later, so the
 * first tab gets the same handling as one chosen through the strip.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ActivityTabStripAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.widget.PagerSlidingTabStrip;

/**
 * 我的活动
 * 
 * 
 */
public class My_Activity_Offline extends BaseFragment {
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private int type;
	private ActivityTabStripAdapter mAdapter;
	private String[] mTitles = { "进行中", "已结束" };

	public static My_Activity_Offline newInstance(int type) {
		My_Activity_Offline f = new My_Activity_Offline();
		Bundle b = new Bundle();
		b.putInt("type", type);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the fragment was made through newInstance; without arguments, getArguments()
		// returns null here.
		type = getArguments().getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the pager only on the first call; later calls return the cached view after
		// detaching it from its old parent.
		if (view == null) {
			view = inflater.inflate(R.layout.abs_tab_viewpager, container,
					false);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}

		// 缓存的view需要判断是否已经被加入parent， 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误；
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	@Override
	public void initTopBar() {
	}

	@Override
	public void findBiyid() {
		initViewPager();
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setData() {
		// setData runs from onCreateView, so this Handler is bound to the main thread, and
		// mAdapter already exists because findBiyid ran first.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mAdapter.onPageSelected(0);
			}
		}, 100);

	}

	private void initViewPager() {
		pager = (ViewPager) view.findViewById(R.id.pager);
		// 4 dp converted to pixels for the gap between pages; on a density-2 screen this is 8 px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		mAdapter = new ActivityTabStripAdapter(getChildFragmentManager(),
				mContext, mTitles);
		// The offscreen limit equals the page count, so once created, every tab page is kept alive
		// rather than destroyed when swiped away.
		pager.setOffscreenPageLimit(mAdapter.getCount());
		mAdapter.setType(type);
		pager.setAdapter(mAdapter);

		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		initPagerTab(tabs, pager);
		// Page changes reach the adapter through the tab strip, which forwards the pager's page
		// events to it.
		tabs.setOnPageChangeListener(mAdapter);
	}

}
