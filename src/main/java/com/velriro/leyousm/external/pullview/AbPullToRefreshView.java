/*
 * A vertical layout whose first inflated child is the content. onFinishInflate adds a hidden
 * header above it and a hidden footer below it. onInterceptTouchEvent takes over a drag down when
 * the content is at its top, or a drag up when loading is enabled and the content is at its
 * bottom, unless a refresh or load is already running. onTouchEvent tracks the pull and, on a
 * release past TRIGGER_DP, starts headerRefreshing or footerLoading. Callers end those states with
 * onHeaderRefreshFinish and onFooterLoadFinish, which clear the flags that block new pulls.
 */
package com.velriro.leyousm.external.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 包住一个 ScrollView（或列表）的纵向布局：在顶部下拉时显示头部并刷新，在底部上拉时显示尾部并加载更多
 */
public class AbPullToRefreshView extends LinearLayout {

	/** 拉动超过这个距离（dp）松手才触发 */
	private static final int TRIGGER_DP = 60;

	/**
	 * Header and footer are built in init and only attached once inflation has finished.
	 */
	private AbListViewHeader mHeaderView;
	private LinearLayout mFooterView;
	private View mContentView;
	private ScrollView mScrollView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;
	private boolean mLoadMoreEnable = true;
	private boolean mRefreshing;
	private boolean mLoading;
	/**
	 * The raw Y at ACTION_DOWN is the baseline for measuring the pull.
	 */
	private float mLastY;
	/**
	 * The pull is signed: positive when dragging down, negative when dragging up.
	 */
	private int mPull;

	public AbPullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mHeaderView = new AbListViewHeader(context);
		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		mFooterView.setPadding(padding, padding, padding, padding);
		mFooterView.addView(new ProgressBar(context), new LayoutParams(padding * 2, padding * 2));
		TextView tv = new TextView(context);
		tv.setText("正在加载...");
		mFooterView.addView(tv);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content is read before the header is inserted at index 0; afterwards getChildAt(0)
		// would return the header.
		mContentView = getChildAt(0);
		if (mContentView instanceof ScrollView) {
			mScrollView = (ScrollView) mContentView;
		}
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mHeaderView.setVisibility(GONE);
		mFooterView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = e.getRawY();
			mPull = 0;
			// The down is not intercepted, so the content still receives it and can scroll or
			// click.
			return false;
		}
		if (e.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && !mLoading) {
			float dy = e.getRawY() - mLastY;
			// Intercepting is decided by drag direction together with the content's scroll edge.
			return (dy > 0 && isContentAtTop()) || (dy < 0 && mLoadMoreEnable && isContentAtBottom());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mPull = (int) (e.getRawY() - mLastY);
			// The header is only shown or hidden. The content is not moved with the finger.
			mHeaderView.setVisibility(mPull > 0 ? VISIBLE : GONE);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The threshold is in pixels: at density 3 it is 180 px. A release at +200 refreshes,
			// and at -200 it loads more if loading is enabled.
			int trigger = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
			if (mPull > trigger) {
				headerRefreshing();
			} else if (-mPull > trigger && mLoadMoreEnable) {
				footerLoading();
			} else if (!mRefreshing) {
				mHeaderView.setVisibility(GONE);
			}
			mPull = 0;
			return true;
		default:
			return true;
		}
	}

	private boolean isContentAtTop() {
		if (mContentView instanceof AbsListView) {
			AbsListView list = (AbsListView) mContentView;
			// A list is at its top when it is empty, or when its first item is showing with the
			// top not cut off.
			return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
		}
		// Any other view is at its top when scrollY is at or below 0; missing content also counts
		// as top.
		return mContentView == null || mContentView.getScrollY() <= 0;
	}

	private boolean isContentAtBottom() {
		if (mContentView instanceof AbsListView) {
			AbsListView list = (AbsListView) mContentView;
			// An empty list counts as being at the bottom, so pulling up on it can start a load.
			return list.getCount() == 0 || list.getLastVisiblePosition() == list.getCount() - 1;
		}
		if (mScrollView != null && mScrollView.getChildCount() > 0) {
			// A ScrollView is at its bottom when scrollY plus its height reaches the child's
			// height; 1500 + 800 ≥ 2300 counts.
			return mScrollView.getScrollY() + mScrollView.getHeight() >= mScrollView.getChildAt(0).getHeight();
		}
		// Content that is neither a list nor a ScrollView never reports bottom, so it never starts
		// footer loading.
		return false;
	}

	/** 显示刷新头部并通知刷新 */
	public void headerRefreshing() {
		// The flag is set before the listener runs, so new pulls are ignored during the callback
		// and until onHeaderRefreshFinish. The method is public, so code can also start a refresh
		// without a pull.
		mRefreshing = true;
		mHeaderView.setVisibility(VISIBLE);
		mHeaderView.setState(true);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerLoading() {
		mLoading = true;
		mFooterView.setVisibility(VISIBLE);
		if (mOnFooterLoadListener != null) {
			mOnFooterLoadListener.onFooterLoad(this);
		}
	}

	public void onHeaderRefreshFinish() {
		// Until this is called after a refresh, the intercept check keeps ignoring every new pull.
		mRefreshing = false;
		mHeaderView.setState(false);
		mHeaderView.setVisibility(GONE);
	}

	public void onFooterLoadFinish() {
		// Until this is called after a load, the intercept check keeps ignoring every new pull.
		mLoading = false;
		mFooterView.setVisibility(GONE);
	}

	public void setLoadMoreEnable(boolean enable) {
		this.mLoadMoreEnable = enable;
	}

	public AbListViewHeader getHeaderView() {
		return mHeaderView;
	}

	/**
	 * This is null unless the content child is a ScrollView.
	 */
	public ScrollView getmScrollView() {
		return mScrollView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		this.mOnFooterLoadListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}
}
