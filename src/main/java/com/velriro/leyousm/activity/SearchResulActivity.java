/*
 * Shows search results in a tabbed ViewPager whose ViewpagerAdapter holds the current query. The
 * query from the "string" extra fills the search bar and is given to the adapter when the pager is
 * built. Later searches come from the keyboard search action or the right button. Each one is
 * trimmed, broadcast locally with the same action the search bar activity uses, then set on the
 * adapter, and the adapter's current page is selected again. setData, 100 ms after it runs, opens
 * the page given by the "type" extra.
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ViewpagerAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.ClearEditText;
import com.velriro.leyousm.widget.PagerSlidingTabStrip;

/**
 * 搜索结果页
 * 
 */
public class SearchResulActivity extends BaseFragmentActivity {

	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private ClearEditText edt_input;

	private ViewpagerAdapter mAdapter;

	/**
	 * Tab titles given to the adapter; the pager's offscreen limit is then set from the adapter's
	 * count.
	 */
	private String[] mStrings = { "店铺" };

	private String input;

	public static final int INTERVAL = 180000;

	public final static int TYPE_SHOP = 0;
	public final static int TYPE_COUPON = 1;
	public final static int TYPE_TCEVENT = 3;


	@Override
	public void setContext() {
		setContentView(R.layout.abs_tab_viewpager);
	}

	@Override
	public void initTopBar() {

		// Null when the extra is absent; the same value is shown in the bar and passed to the
		// adapter in initViewPager.
		input = getIntent().getStringExtra("string");

		initActionBar(R.layout.common_title_search);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		ImageButton mRightIcon = (ImageButton) findViewById(R.id.common_right_one);
		mRightIcon.setImageResource(R.drawable.ic_search);

		edt_input = (ClearEditText) findViewById(R.id.edt_input);
		edt_input.setText(input);
		edt_input.clearFocus();

		edt_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					toSearch();
				}
				// Returning false leaves the editor action to the default handling as well.
				return false;
			}
		});

		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mRightIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toSearch();
			}
		});
	}
	
	private void toSearch(){
		// Trimmed, so a query of only spaces shows the toast instead of searching.
		String content = edt_input.getText().toString().trim();
		
		if(TextUtils.isEmpty(content)){
			ToasUtils.Utils.showTxt(mContext, "请输入搜索内容");
		}else{
			Intent mIntent = new Intent("com.velriro.lysm.action.seach");
			mIntent.putExtra("string", content);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
			search(content);
		}
		
	}

	@Override
	public void findBiyid() {
		initViewPager();
	}

	@Override
	public void setListener() {

	}

	private void initViewPager() {

		pager = (ViewPager) findViewById(R.id.pager);
		// 4 dp converted to pixels by screen density, e.g. 8 px at density 2.0.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		mAdapter = new ViewpagerAdapter(pager,getSupportFragmentManager(),
				mContext, 303,null);
		mAdapter.setTab_txt(mStrings);
		// A limit equal to the page count keeps every page alive while swiping between them.
		pager.setOffscreenPageLimit(mAdapter.getCount());
		mAdapter.setInput(input);
		pager.setAdapter(mAdapter);

		// bind the tabs to the ViewPager
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		initPagerTab(tabs, pager);
		// The adapter is the page-change listener, so tab swipes and setCurrentItem reach its
		// onPageSelected.
		tabs.setOnPageChangeListener(mAdapter);
	}

	@Override
	public void setData() {

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Defaults to TYPE_SHOP (0). The pager already shows page 0, and moving to the
				// current page reports no change, so page 0 is selected on the adapter directly.
				int index = getIntent().getIntExtra("type", 0);
				if (index == TYPE_SHOP) {
					mAdapter.onPageSelected(index);
				} else {
					pager.setCurrentItem(index, false);
				}

			}
		}, 100);

	}

	/**
	 * Stores the new query, then reselects the adapter's current index so that page is loaded
	 * again with it.
	 */
	public void search(String str) {
		mAdapter.setInput(str);
		mAdapter.onPageSelected(mAdapter.getIndex());
	}
}
