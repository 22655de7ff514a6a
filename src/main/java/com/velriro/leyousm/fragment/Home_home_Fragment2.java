/*
 * Hosts the home screen: a pull-to-refresh scroll view holding five child fragments (slideshow,
 * project, street, notice and article list), which findBiyid looks up by id. A header pull tells
 * every child that was found to reload through setData. A footer pull asks only the article list
 * for more data. Each pull is marked finished 100 ms later through mHandler, which is created in
 * setData. Scrolling fades a solid green fill into the top bar, and the point where the fade
 * starts comes from the slideshow picture height; the bar's user, search and scan views open other
 * screens.
 */
package com.velriro.leyousm.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.zxing.activity.CaptureActivity;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.TabFragment;
import com.velriro.leyousm.external.pullview.AbPullToRefreshView;

public class Home_home_Fragment2 extends BaseFragment2 implements View.OnClickListener {
	private Home_One_Fragment mThre;
	private Home_Four_Fragment mFour;
	private Home_ListView_Fragment mList;
	private Home_NewNotice fragment_notice;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private Home_head_slidingplay mSlidingplay;
	private GradientDrawable mGd;
	private RelativeLayout relay_top;

	/**
	 * Default scroll distance; findBiyid replaces it with the slideshow picture height, which also
	 * sets the scroll offset where the bar starts to tint.
	 */
	private int moveHight = 360;
	private int halfmoveHight = moveHight / 2;
	private Handler mHandler;

	@Override
	public View setContext(LayoutInflater inflater,
			ViewGroup container) {
		return inflater.inflate(R.layout.main_home_2, container, false);
	}
	@Override
	public void initTopBar() {

	}
	@Override
	public void findBiyid() {
		// The three gradient colours are the same, and setColor then replaces them with one opaque
		// solid colour, so only the drawable's alpha changes while scrolling.
		int color = Color.rgb(0, 150, 0);
		mGd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { color, color, color });
		mGd.setColor(0xff40b236);
		// The null checks keep the child fragments already found if findBiyid runs again; the
		// slideshow fragment must be present in the layout, since its picture height is read right
		// after the lookup.
		if (mSlidingplay == null) {
			mSlidingplay = (Home_head_slidingplay) getChildFragmentManager().findFragmentById(R.id.fragment_slidingplay);
			moveHight = mSlidingplay.getAd_pic_h();
			halfmoveHight = moveHight / 2;
		}
		if (mFour == null) {
			mFour = (Home_Four_Fragment) getChildFragmentManager().findFragmentById(R.id.fragment_project);
		}
		if (mThre == null) {
			mThre = (Home_One_Fragment) getChildFragmentManager().findFragmentById(R.id.fragment_street);
		}
		if (fragment_notice == null) {
			fragment_notice = (Home_NewNotice) getChildFragmentManager().findFragmentById(R.id.fragment_notice);
		}
		if (mList == null) {
			mList = (Home_ListView_Fragment) getChildFragmentManager().findFragmentById(R.id.fragment_article);
		}

		// Runs last because the scroll threshold built there reads moveHight, which was just taken
		// from the slideshow.
		initListView();
	}

	@Override
	public void setListener() {
		ImageView iv_user = (ImageView) view.findViewById(R.id.iv_user);
		TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		view.findViewById(R.id.iv_code).setOnClickListener(this);
		iv_user.setOnClickListener(this);
		relay_top = (RelativeLayout) view.findViewById(R.id.relay_top);
		// Starting bar background; the scroll listener swaps it for the gradient once the content
		// has scrolled past the threshold.
		relay_top.setBackgroundResource(R.drawable.home_top_bg);
	}
	@Override
	public void setData() {
		mHandler = new Handler();
	}

	/**
	 * Wires the pull view's refresh and load-more callbacks and the scroll listener; these
	 * callbacks use relay_top and mHandler, which are assigned in setListener and setData.
	 */
	private void initListView() {
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		// 设置允许加载更多
		mAbPullToRefreshView.setLoadMoreEnable(true);
		// 设置监听器
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				if (mSlidingplay != null) {
					mSlidingplay.setData();
				}
				if (mFour != null) {
					mFour.setData();
				}
				if (mThre != null) {
					mThre.setData();
				}
				if (fragment_notice != null) {
					fragment_notice.setData();
				}
				if (mList != null) {
					mList.setData();
				}

				// The pull is closed after a fixed 100 ms delay, not when the children's requests
				// return.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				}, 100);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// When the article list fragment was not found, no load-more request is made and
				// no footer finish is posted.
				if (mList != null) {
					mList.requestData();
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							mAbPullToRefreshView.onFooterLoadFinish();
						}
					}, 100);
				}
			}
		});
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progressbar_bg));
		// Scroll offset where tinting starts, fixed at setup time; for a 450-pixel picture it is
		// 50.
		final int starColor = moveHight / 9;

		mAbPullToRefreshView.getmScrollView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

			@SuppressLint("NewApi")
			public void onScrollChanged() {
				int y = mAbPullToRefreshView.getmScrollView().getScrollY();
				// The drawable background is cleared on each scroll event before one of the two
				// branches below sets a new one.
				relay_top.setBackgroundResource(0);
				if (y >= starColor) {
					// The scroll offset in pixels is used directly as the alpha: at y = 120 the
					// alpha is 120, and from y = 255 on it stays at 255, fully opaque.
					if (255 - y > 0) {
						mGd.setAlpha(Math.round(y));
					} else {
						mGd.setAlpha(255);
					}
					setMenuTopBg(mGd);
				} else {
					// Below the threshold the default background returns at full opacity.
					relay_top.setAlpha(1f);
					relay_top.setBackgroundResource(R.drawable.home_top_bg);
				}
			}
		});
	}

	public float clamp(float value, float max, float min) {
		return Math.max(Math.min(value, min), max);
	}

	/**
	 * Builds a tab descriptor for the given fragment with menu state 5, type 101, a search icon on
	 * the left, a scan icon on the right and a fixed title.
	 */
	public TabFragment getTabFragment(Fragment mFragment_) {
		TabFragment mFragment = new TabFragment();
		mFragment.setMenuState(5);
		mFragment.setmFragment(mFragment_);
		mFragment.setRight_menuIConId(R.drawable.ic_scan);
		mFragment.setLeft_menuIConId(R.drawable.ic_search);
		mFragment.setType(101);
		mFragment.setTitle("乐游思明");
		return mFragment;
	}

	@Override
	public void onClick(View v) {
		// Only the user button uses this bundle, and it opens nothing when the bundle is null.
		BundleBean mBundle = setBundleBean();
		switch (v.getId()) {
		case R.id.iv_user:
			if (mBundle != null) {
				mBundle.setTitle("我的");
				mBundle.setType(FragmentManagerActivity_txt.TYPE_MY);
				goActivtiy(FragmentManagerActivity_txt.class, mBundle);
			}
			break;
		case R.id.tv_search:
			goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_HOME_SEARCH, "搜索", null);
			break;
		case R.id.iv_code:
			// The scanner screen is started with the extra "type" set to 1.
			Intent mIntent = new Intent(mContext, CaptureActivity.class);
			mIntent.putExtra("type", 1);
			startActivity(mIntent);
			break;
		default:
			break;
		}

	}
	/**
	 * Uses setBackground from API 16 (Jelly Bean) and the older setBackgroundDrawable below it.
	 */
	@SuppressLint("NewApi")
	private void setMenuTopBg(GradientDrawable mGd) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			relay_top.setBackground(mGd);
		} else {
			relay_top.setBackgroundDrawable(mGd);
		}
	}

}
