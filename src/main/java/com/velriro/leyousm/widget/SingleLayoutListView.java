/*
 * A ListView with a pull-down refresh header and a load-more footer, both built in code by init.
 * onTouchEvent handles pulling as a small state machine over mHeadState (DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH, REFRESHING). For each state, changeHeaderViewByState updates the header
 * views and padding. The footer's visibility follows mCanLoadMore and the adapter's item count
 * through a DataSetObserver registered in setAdapter. mEndState blocks another load until
 * onLoadMoreComplete. The list listens to its own scroll events and passes them on to the listener
 * given to setOnScrollListener.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉 (点击) 加载更多的 ListView. 刷新头和加载更多的底部都在代码里生成:
 * 刷新头是列表的第一个 header (所以数据位置是 position - 1), 加载更多是最后一个 footer.
 * <ul>
 * <li>setCanRefresh / setOnRefreshListener: 下拉超过刷新头高度后松手, 或调用 pull2RefreshManually, 回调 onRefresh;
 * 数据回来后调用 onRefreshComplete 收起刷新头.</li>
 * <li>setCanLoadMore / setOnLoadListener: 列表有数据时显示"加载更多", 点击它 (或 setAutoLoadMore(true) 时滑到底部)
 * 回调 onLoadMore; 数据回来后调用 onLoadMoreComplete.</li>
 * </ul>
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉距离与手指移动距离的比 */
	private static final int RATIO = 3;

	/**
	 * Header states. Changes pass through changeHeaderViewByState, called from onTouchEvent,
	 * pull2RefreshManually and onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/**
	 * Footer states. ENDINT_LOADING holds from onLoadMore until onLoadMoreComplete;
	 * ENDINT_MANUAL_LOAD_DONE holds otherwise.
	 */
	private static final int ENDINT_LOADING = 1;
	private static final int ENDINT_MANUAL_LOAD_DONE = 2;

	private LinearLayout mHeadView;
	private ArrowView mArrowView;
	private ProgressBar mHeadProgressBar;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	/**
	 * The header's measured natural height. Negative top padding of this amount hides the header,
	 * and pulling farther than it arms the refresh.
	 */
	private int mHeadViewHeight;

	private LinearLayout mEndRootView;
	private ProgressBar mEndLoadProgressBar;
	private TextView mEndLoadTipsTextView;

	private int mHeadState = DONE;
	private int mEndState = ENDINT_MANUAL_LOAD_DONE;

	private boolean mCanRefresh = false;
	private boolean mCanLoadMore = false;
	private boolean mIsAutoLoadMore = false;

	/**
	 * True once a start y is recorded for the current gesture. Recording needs the first position,
	 * the header, to be visible.
	 */
	private boolean mIsRecored;
	private int mStartY;
	/**
	 * Set while a move has changed the header padding. On release it turns the gesture into a
	 * cancel so list items get no click.
	 */
	private boolean mIsPulling;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	/**
	 * The listener given to setOnScrollListener. The list itself stays the registered scroll
	 * listener.
	 */
	private OnScrollListener mOuterScrollListener;

	/**
	 * The adapter passed to setAdapter, not the header/footer wrapper ListView creates. It is kept
	 * so its observer can be removed later and its count checked.
	 */
	private ListAdapter mObservedAdapter;
	/**
	 * Any data change re-checks whether the footer should show.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateEndView();
		}

		@Override
		public void onInvalidated() {
			updateEndView();
		}
	};

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public SingleLayoutListView(Context context) {
		super(context);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Calls super so the list receives scroll events itself. The overridden
		// setOnScrollListener only stores outer listeners.
		super.setOnScrollListener(this);
		// The header is added first, so it is position 0 and data positions start at 1. The footer
		// comes last.
		addHeadView(context);
		addEndView(context);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources()
				.getDisplayMetrics());
	}

	/**
	 * 刷新头: 箭头/转圈 + 提示文字与最近更新时间
	 */
	private void addHeadView(Context context) {
		mHeadView = new LinearLayout(context);
		mHeadView.setOrientation(LinearLayout.HORIZONTAL);
		mHeadView.setGravity(Gravity.CENTER);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER_VERTICAL);
		int pad = dp(12);
		content.setPadding(0, pad, 0, pad);

		int iconSize = dp(28);
		android.widget.FrameLayout iconBox = new android.widget.FrameLayout(context);
		mArrowView = new ArrowView(context);
		iconBox.addView(mArrowView, new android.widget.FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
		mHeadProgressBar = new ProgressBar(context);
		mHeadProgressBar.setVisibility(View.GONE);
		iconBox.addView(mHeadProgressBar, new android.widget.FrameLayout.LayoutParams(iconSize, iconSize,
				Gravity.CENTER));
		content.addView(iconBox, new LinearLayout.LayoutParams(iconSize, iconSize));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		mTipsTextView = new TextView(context);
		mTipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mTipsTextView.setTextColor(Color.DKGRAY);
		mTipsTextView.setText("下拉刷新");
		texts.addView(mTipsTextView);
		mLastUpdatedTextView = new TextView(context);
		mLastUpdatedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		mLastUpdatedTextView.setTextColor(Color.GRAY);
		mLastUpdatedTextView.setText("最近更新: " + now());
		texts.addView(mLastUpdatedTextView);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = dp(12);
		content.addView(texts, textParams);

		mHeadView.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Measured with no constraints to get the header's natural height before it is attached.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadViewHeight = mHeadView.getMeasuredHeight();
		// Negative top padding equal to the height moves the content up out of view.
		mHeadView.setPadding(0, -mHeadViewHeight, 0, 0);
		mHeadView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Not selectable, so it never acts as a clickable list item.
		addHeaderView(mHeadView, null, false);
	}

	/**
	 * 加载更多: 转圈 + 文字, 点击加载
	 */
	private void addEndView(Context context) {
		LinearLayout endContainer = new LinearLayout(context);
		endContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mEndRootView = new LinearLayout(context);
		mEndRootView.setOrientation(LinearLayout.HORIZONTAL);
		mEndRootView.setGravity(Gravity.CENTER);
		int pad = dp(12);
		mEndRootView.setPadding(0, pad, 0, pad);
		int size = dp(20);
		mEndLoadProgressBar = new ProgressBar(context);
		mEndLoadProgressBar.setVisibility(View.GONE);
		LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(size, size);
		pbParams.rightMargin = dp(8);
		mEndRootView.addView(mEndLoadProgressBar, pbParams);
		mEndLoadTipsTextView = new TextView(context);
		mEndLoadTipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mEndLoadTipsTextView.setTextColor(Color.DKGRAY);
		mEndLoadTipsTextView.setText("点击加载更多");
		mEndRootView.addView(mEndLoadTipsTextView);
		mEndRootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while a load is running or the header is refreshing, so a
				// second load cannot start during either.
				if (mEndState != ENDINT_LOADING && mHeadState != REFRESHING) {
					onLoadMore();
				}
			}
		});
		endContainer.addView(mEndRootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Stays hidden until updateEndView finds load-more enabled and data present.
		mEndRootView.setVisibility(View.GONE);
		// Only the inner row is hidden. The container stays as the footer and wraps to no height.
		addFooterView(endContainer, null, false);
	}

	private static String now() {
		// Creates a new formatter on each call; the time uses the default locale and time zone.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the previous adapter so its changes stop toggling the footer.
		if (mObservedAdapter != null) {
			mObservedAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mObservedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mDataObserver);
		}
		super.setAdapter(adapter);
		// Checks right away, because registering the observer does not fire it.
		updateEndView();
	}

	/**
	 * "加载更多"只在可以加载更多且列表里有数据时出现
	 */
	private void updateEndView() {
		// An empty adapter hides the footer, for example when a refresh returned no rows.
		boolean show = mCanLoadMore && mObservedAdapter != null && mObservedAdapter.getCount() > 0;
		mEndRootView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the listener. The list stays the real scroll listener, so automatic
		// load-more keeps working.
		mOuterScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOuterScrollListener != null) {
			mOuterScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOuterScrollListener != null) {
			mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Fires when the last position is on screen, for example 10 + 6 >= 16. totalItemCount
		// includes the header and footer, and the footer must be visible, so this needs data.
		// onLoadMore sets ENDINT_LOADING, which stops repeat firing until onLoadMoreComplete.
		if (mIsAutoLoadMore && mCanLoadMore && mEndRootView.getVisibility() == View.VISIBLE
				&& mEndState != ENDINT_LOADING && mHeadState != REFRESHING && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With refresh off, or a refresh already running, touches go straight to the list.
		if (!mCanRefresh || mHeadState == REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Records a start only when the header row is the first visible position, meaning the
			// list is at its top.
			if (getFirstVisiblePosition() == 0) {
				mIsRecored = true;
				mStartY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			int tempY = (int) ev.getY();
			// 按下时不在顶部, 滑到顶部后再开始记
			if (!mIsRecored && getFirstVisiblePosition() == 0) {
				mIsRecored = true;
				mStartY = tempY;
			}
			if (!mIsRecored) {
				break;
			}
			// The pull is a third of the finger's movement: 180px down gives an offset of 60.
			int offset = (tempY - mStartY) / RATIO;
			// From DONE, any downward offset starts PULL_TO_REFRESH.
			if (mHeadState == DONE) {
				if (offset > 0) {
					changeHeaderViewByState(PULL_TO_REFRESH);
				}
			} else if (mHeadState == PULL_TO_REFRESH) {
				// Keeps the list pinned at the top while pulling, so the move stretches the header
				// instead of scrolling.
				setSelection(0);
				// Reaching the header height arms the refresh. With a height of 150, that takes
				// 450px of finger travel.
				if (offset >= mHeadViewHeight) {
					changeHeaderViewByState(RELEASE_TO_REFRESH);
				} else if (offset <= 0) {
					changeHeaderViewByState(DONE);
				}
			} else if (mHeadState == RELEASE_TO_REFRESH) {
				setSelection(0);
				if (offset <= 0) {
					changeHeaderViewByState(DONE);
				} else if (offset < mHeadViewHeight) {
					changeHeaderViewByState(PULL_TO_REFRESH);
				}
			}
			// The header's top padding follows the pull: offset 60 with height 150 gives -90,
			// showing 60px of the header. Returning true stops the list from also scrolling on
			// this move.
			if (mHeadState == PULL_TO_REFRESH || mHeadState == RELEASE_TO_REFRESH) {
				mIsPulling = true;
				mHeadView.setPadding(0, offset - mHeadViewHeight, 0, 0);
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Saved before the reset below.
			boolean wasPulling = mIsPulling;
			// Released short of the threshold: snap back. Released past it: start refreshing and
			// call the listener.
			if (mHeadState == PULL_TO_REFRESH) {
				changeHeaderViewByState(DONE);
			} else if (mHeadState == RELEASE_TO_REFRESH) {
				changeHeaderViewByState(REFRESHING);
				onRefresh();
			}
			mIsRecored = false;
			mIsPulling = false;
			if (wasPulling) {
				// 拉动过就不当作点击
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Sets the state and the header views that show it. Only REFRESHING and DONE set padding; in
	 * the pull states onTouchEvent sets it.
	 */
	private void changeHeaderViewByState(int state) {
		mHeadState = state;
		switch (state) {
		case RELEASE_TO_REFRESH:
			mArrowView.setVisibility(View.VISIBLE);
			mHeadProgressBar.setVisibility(View.GONE);
			// The arrow is drawn pointing down; a 180-degree rotation points it up.
			mArrowView.setRotation(180);
			mTipsTextView.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			mArrowView.setVisibility(View.VISIBLE);
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowView.setRotation(0);
			mTipsTextView.setText("下拉刷新");
			break;
		case REFRESHING:
			// Zero padding shows the whole header while refreshing.
			mHeadView.setPadding(0, 0, 0, 0);
			mArrowView.setVisibility(View.GONE);
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mTipsTextView.setText("正在刷新...");
			break;
		case DONE:
		default:
			// Hides the header again.
			mHeadView.setPadding(0, -mHeadViewHeight, 0, 0);
			mArrowView.setVisibility(View.VISIBLE);
			mArrowView.setRotation(0);
			mHeadProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText("下拉刷新");
			break;
		}
	}

	private void onRefresh() {
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	private void onLoadMore() {
		// Without a listener the footer is left unchanged, so a tap does nothing.
		if (mLoadMoreListener == null) {
			return;
		}
		// Set before calling out, so a completion called synchronously inside the listener is not
		// overwritten.
		mEndState = ENDINT_LOADING;
		mEndLoadProgressBar.setVisibility(View.VISIBLE);
		mEndLoadTipsTextView.setText("正在加载...");
		mLoadMoreListener.onLoadMore();
	}

	/**
	 * 主动刷新: 显示刷新头并回调 onRefresh (用来加载第一页)
	 */
	public void pull2RefreshManually() {
		// A second call during a refresh does not call the listener again.
		if (mHeadState == REFRESHING) {
			return;
		}
		changeHeaderViewByState(REFRESHING);
		// Scrolls to the top so the fully padded header is visible.
		setSelection(0);
		onRefresh();
	}

	/**
	 * 刷新结束: 收起刷新头, 记下更新时间
	 */
	public void onRefreshComplete() {
		// Ignored unless a refresh is running, so a late or repeated call does not touch the
		// header or the time.
		if (mHeadState == REFRESHING) {
			mLastUpdatedTextView.setText("最近更新: " + now());
			changeHeaderViewByState(DONE);
		}
	}

	/**
	 * 加载更多结束
	 */
	public void onLoadMoreComplete() {
		mEndState = ENDINT_MANUAL_LOAD_DONE;
		mEndLoadProgressBar.setVisibility(View.GONE);
		mEndLoadTipsTextView.setText("点击加载更多");
		// Re-evaluates the footer, since new data may have changed the count.
		updateEndView();
	}

	public void setCanRefresh(boolean canRefresh) {
		// Read only by onTouchEvent; turning it off during a refresh does not end the refresh.
		this.mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.mCanLoadMore = canLoadMore;
		updateEndView();
	}

	/**
	 * 滑到底部时自动加载更多 (可以加载更多时才有效)
	 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		this.mIsAutoLoadMore = autoLoadMore;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.mRefreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		this.mLoadMoreListener = loadMoreListener;
	}

	public TextView getmLastUpdatedTextView() {
		return mLastUpdatedTextView;
	}

	/**
	 * 刷新头的箭头 (朝下), 在代码里画
	 */
	private static class ArrowView extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path mPath = new Path();

		ArrowView(Context context) {
			super(context);
			mPaint.setColor(Color.GRAY);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float w = getWidth();
			float h = getHeight();
			// The stroke is a twelfth of the width but at least 2px: 4px at 48px wide.
			mPaint.setStrokeWidth(Math.max(2f, w / 12f));
			mPath.reset();
			// A vertical shaft from 15% to 85% of the height, then a V-shaped head meeting its
			// lower end, so the arrow points down at rotation 0.
			mPath.moveTo(w / 2, h * 0.15f);
			mPath.lineTo(w / 2, h * 0.85f);
			mPath.moveTo(w * 0.25f, h * 0.6f);
			mPath.lineTo(w / 2, h * 0.85f);
			mPath.lineTo(w * 0.75f, h * 0.6f);
			canvas.drawPath(mPath, mPaint);
		}
	}
}
