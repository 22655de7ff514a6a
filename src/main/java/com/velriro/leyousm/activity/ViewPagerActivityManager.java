/*
 * Builds a swipeable tab pager whose tabs depend on the type number in the intent's BundleBean.
 * Coupon, package and goods orders each get five tabs, and lottery records get two, each tab
 * backed by its own fragment class. Every tab's Bundle carries "type" set to the tab index.
 * isExpand also uses the type to turn paging on, and turns it off for any unknown type. setData
 * marks the first page as selected after a short delay.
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
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.fragment.MyCollectCouponFragment;
import com.velriro.leyousm.fragment.Order_CouponFragment;
import com.velriro.leyousm.fragment.Order_GoodsrFragment;
import com.velriro.leyousm.fragment.Order_TCEventFragment;
import com.velriro.leyousm.fragment.Record_LotteryFragment;

/**
 * 订单与记录列表的分页管理
 * 
 */
public class ViewPagerActivityManager extends BaseViewPagerFragmentActivity {
	/** 我的优惠券列表 */
	public static final int TYPE_COUPON_ORDER = 1;
	/** 套餐订单列表 */
	public static final int TYPE_TCEVENT_ORDER = 2;
	/** 商品订单列表 */
	public static final int TYPE_GOODS_ORDER = 3;
	/** 抽奖记录 */
	public static final int TYPE_LOTTERY_ROCORD = 4;

	MyCollectCouponFragment mFragment = null;

	/**
	 * Stays -1 until setContext reads the bean. Any value outside 1 to 4 adds no tabs and leaves
	 * paging disabled.
	 */
	private int type_model = -1;
	private String title;

	@Override
	public void setContext() {
		setContentView(R.layout.abs_tab_viewpager);

		// initTopBar reads title and onSetupTabAdapter reads type_model, so both depend on
		// setContext having run first.
		BundleBean mBean = getBundleBean(getIntent());
		type_model = mBean.getType();
		title = mBean.getTitle();

	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		TextView tv_title = (TextView) findViewById(R.id.common_title);
		tv_title.setText(title);
		mLeftIcon.setOnClickListener(new android.view.View.OnClickListener() {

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
		// After 100 ms, the adapter is told that page 0 is selected. The Handler is created on the
		// calling thread's looper.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mTabsAdapter.onPageSelected(0);

			}
		}, 100);
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter mAdapter) {
		Bundle b = null;
		// The capacity of 3 is only a starting size, and the five-tab cases grow past it.
		SparseArray<String> titles = new SparseArray<String>(3);
		titles.clear();
		switch (type_model) {
		case TYPE_COUPON_ORDER:
			titles.append(0, "全部");
			titles.append(1, "待使用");
			titles.append(2, "待收录");
			titles.append(3, "已使用");
			titles.append(4, "已过期");
			int len = titles.size();
			// The keys are appended as 0 through len-1 with no gaps, so titles.get(i) always finds
			// a value. For example, coupon tab i = 2 gets the title "待收录" and a Bundle with type
			// 2.
			for (int i = 0; i < len; i++) {
				b = new Bundle();
				b.putInt("type", i);
				mAdapter.addTab(titles.get(i), titles.get(i),
						Order_CouponFragment.class, b);
			}
			break;
		case TYPE_TCEVENT_ORDER:
			titles.append(0, "全部");
			titles.append(1, "待使用");
			titles.append(2, "待收录");
			titles.append(3, "已使用");
			titles.append(4, "已过期");
			// len is declared in the first case and reused here, since all cases share one switch
			// scope.
			len = titles.size();
			for (int i = 0; i < len; i++) {
				b = new Bundle();
				b.putInt("type", i);
				mAdapter.addTab(titles.get(i), titles.get(i),
						Order_TCEventFragment.class, b);
			}
			break;
		case TYPE_GOODS_ORDER:
			titles.append(0, "全部");
			titles.append(1, "待使用");
			// The goods list differs from the other order lists only in the title at index 2.
			titles.append(2, "待付款");
			titles.append(3, "已使用");
			titles.append(4, "已过期");
			len = titles.size();
			for (int i = 0; i < len; i++) {
				b = new Bundle();
				b.putInt("type", i);
				mAdapter.addTab(titles.get(i), titles.get(i),
						Order_GoodsrFragment.class, b);
			}
			break;
		case TYPE_LOTTERY_ROCORD:
			// Lottery records have two tabs, with type 0 and type 1.
			titles.append(0, "概率游戏");
			titles.append(1, "积分游戏");
			len = titles.size();
			for (int i = 0; i < len; i++) {
				b = new Bundle();
				b.putInt("type", i);
				mAdapter.addTab(titles.get(i), titles.get(i),
						Record_LotteryFragment.class, b);
			}
			break;

		}

	}

	@Override
	public boolean isExpand() {
		boolean is_Expand = true;
		switch (type_model) {
		case TYPE_COUPON_ORDER:
		case TYPE_TCEVENT_ORDER:
		case TYPE_GOODS_ORDER:
			is_Expand = false;
			// All four known types enable swiping, and only isExpand's return value differs
			// between them.
			pager.setScrollEnabled(true);
			break;
		case TYPE_LOTTERY_ROCORD:
			is_Expand = true;
			pager.setScrollEnabled(true);
			break;
		default:
			is_Expand = true;
			// For an unknown type, the pager has no tabs and swiping is disabled.
			pager.setScrollEnabled(false);
			break;

		}

		return is_Expand;
	}

}
