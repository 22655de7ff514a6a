/*
 * Auto-scrolling image banner: a ViewPager fills the frame, and a row of dot indicators sits over
 * its bottom centre. Pages are kept in mPages, which the inner PagerAdapter serves. addView and
 * removeAllViews are overridden to edit that list rather than the frame's children, and each call
 * rebuilds the dots. startPlay posts mPlayRunnable on a Handler; the runnable advances one page
 * every PLAY_DELAY ms and reposts itself while mPlaying is set and there are at least two pages.
 * stopPlay clears the flag and removes any pending posts.
 */
package com.velriro.leyousm.external.slidingplayview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片栏：ViewPager 加底部圆点，addView 添加一页，removeAllViews 清空所有页
 */
public class AbSlidingPlayView extends FrameLayout {

	/**
	 * Time between automatic page turns, in milliseconds (4 seconds).
	 */
	private static final long PLAY_DELAY = 4000;

	private final ViewPager mViewPager;
	private final LinearLayout mPointLayout;
	/**
	 * The pages in display order; the adapter's count and positions come straight from this list.
	 */
	private final List<View> mPages = new ArrayList<View>();
	private final Handler mHandler = new Handler();
	private AbOnItemClickListener mOnItemClickListener;
	private boolean mPlaying;

	private final PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A view can have only one parent, so the page is detached from any earlier container
			// before it is added here.
			View page = mPages.get(position);
			if (page.getParent() != null) {
				((ViewGroup) page.getParent()).removeView(page);
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		// Returning POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page,
		// so a cleared or extended mPages is shown at once instead of stale pages.
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};

	private final Runnable mPlayRunnable = new Runnable() {
		@Override
		public void run() {
			// With zero or one page the runnable is not reposted and playback ends. startPlay must
			// be called again after more pages are added.
			if (mPlaying && mPages.size() > 1) {
				// Wraps to the first page after the last: with 3 pages, item 2 goes to (2 + 1) % 3
				// = 0.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size());
				mHandler.postDelayed(this, PLAY_DELAY);
			}
		}
	};

	public AbSlidingPlayView(Context context) {
		this(context, null);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		// super.addView adds the pager as a real child of the frame, bypassing the page list that
		// this class's addView feeds.
		super.addView(mViewPager, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewPager.setAdapter(mAdapter);
		mPointLayout = new LinearLayout(context);
		int padding = dp(6);
		mPointLayout.setPadding(padding, padding, padding, padding);
		// Added after the pager so the dots draw on top of it, centred at the bottom.
		super.addView(mPointLayout, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePoints(position);
			}
		});
	}

	private int dp(int dp) {
		// Converts dp to pixels and truncates: 7 dp at density 1.5 is 10.5, which becomes 10 px.
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	/** 添加一页 */
	@Override
	public void addView(View child) {
		// The index is captured now, so each click reports the position the page had when it was
		// added; after removeAllViews, numbering starts again at 0.
		final int position = mPages.size();
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onClick(position);
				}
			}
		});
		mPages.add(child);
		mAdapter.notifyDataSetChanged();
		// Dots are rebuilt for the new page count, and the current selection is kept.
		updatePoints(mViewPager.getCurrentItem());
	}

	/** 清空所有页 */
	@Override
	public void removeAllViews() {
		mPages.clear();
		mAdapter.notifyDataSetChanged();
		updatePoints(0);
	}

	private void updatePoints(int selected) {
		// Rebuilds every dot from scratch: one 7 dp circle per page, white for the selected index
		// and half-transparent white for the rest. With no pages it leaves no dots.
		mPointLayout.removeAllViews();
		for (int i = 0; i < mPages.size(); i++) {
			View point = new View(getContext());
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
			point.setBackgroundDrawable(dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.setMargins(dp(3), 0, dp(3), 0);
			mPointLayout.addView(point, lp);
		}
	}

	public void setPointVisibily(boolean visible) {
		mPointLayout.setVisibility(visible ? VISIBLE : GONE);
	}

	public void startPlay() {
		// Stopping first removes any pending post, so repeated startPlay calls do not stack
		// runnables.
		stopPlay();
		mPlaying = true;
		mHandler.postDelayed(mPlayRunnable, PLAY_DELAY);
	}

	public void stopPlay() {
		mPlaying = false;
		mHandler.removeCallbacks(mPlayRunnable);
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public interface AbOnItemClickListener {
		void onClick(int position);
	}
}
