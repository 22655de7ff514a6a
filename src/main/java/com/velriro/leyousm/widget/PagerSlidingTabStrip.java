/*
 * A horizontally scrolling strip of tab views that stays in step with a ViewPager. setViewPager
 * stores the pager, hooks PageListener and rebuilds the tabs from the adapter. PageListener then
 * feeds the scroll position into currentPosition and currentPositionOffset for onDraw and into
 * scrollToChild, restyles the tab text on page selection, and forwards each callback to the
 * optional delegate. The style setters store a value and then either redraw or restyle every tab
 * through updateTabStyles. Subclasses change tab views and click handling through createTab and
 * onTabClick.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的标题栏: 每页一个标题, 底部画一条全宽的细线和一条跟随翻页滑动的指示条, 标题之间画分隔线.
 * 点击标题切换到该页. 标题多时可横向滚动; setShouldExpand(true) 时标题平分宽度.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * The only child of this scroll view. It holds one view per page in page order, so a child
	 * index equals a page index.
	 */
	protected final LinearLayout tabsContainer;
	/**
	 * Must be set through setViewPager before tabs are built or clicked.
	 */
	protected ViewPager pager;
	private final PageListener pageListener = new PageListener();
	/**
	 * setOnPageChangeListener stores the external listener here rather than on the pager.
	 * PageListener forwards to it after doing its own work.
	 */
	private OnPageChangeListener delegatePageListener;

	private int tabCount;
	/**
	 * The page left of the visible split. Together with the offset below (0 to 1 toward the next
	 * page), onDraw uses it to place the indicator.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * The tab that gets selectedTabTextColor. It changes only on page selection, not during a
	 * drag.
	 */
	private int selectedPosition = 0;

	private final Paint rectPaint;
	private final Paint dividerPaint;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;

	private boolean shouldExpand = false;

	/**
	 * How far left of a tab's left edge the strip scrolls, so the previous tab stays partly
	 * visible.
	 */
	private int scrollOffset;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int dividerWidth;

	private int tabTextSize;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF666666;
	private int tabBackgroundResId = 0;

	/**
	 * The last x passed to scrollTo, used to skip repeat scrolls to the same position.
	 */
	private int lastScrollX = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Lets the container stretch to full width, which weighted tabs need when shouldExpand is
		// on.
		setFillViewport(true);
		// ViewGroups skip onDraw by default. This enables drawing of the underline, indicator and
		// dividers.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		scrollOffset = dp(52);
		indicatorHeight = dp(8);
		underlineHeight = dp(2);
		dividerPadding = dp(12);
		tabPadding = dp(24);
		dividerWidth = dp(1);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
				.getDisplayMetrics());

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	/**
	 * Truncates toward zero. For example, 52dp at density 1.5 gives 78px.
	 */
	protected int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources()
				.getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Removing the listener first stops a repeated call from adding it twice.
		pager.removeOnPageChangeListener(pageListener);
		pager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/**
	 * 按 ViewPager 的页重建标题
	 */
	protected void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// The tab count is a snapshot. Later adapter changes are not picked up until this method
		// runs again.
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// Null titles become empty strings, so createTab always receives text.
			addTab(i, createTab(i, title == null ? "" : title));
		}
		updateTabStyles();
		// Selection and scrolling need laid-out tab positions, so they wait for the next layout
		// pass. The listener removes itself, so it runs once per rebuild.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				currentPosition = pager.getCurrentItem();
				selectedPosition = currentPosition;
				updateTabStyles();
				scrollToChild(currentPosition, 0);
			}
		});
	}

	/**
	 * 一个标题的 view
	 */
	protected View createTab(int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setMaxLines(1);
		return tab;
	}

	/**
	 * 点击了第 position 个标题
	 */
	protected void onTabClick(int position) {
		pager.setCurrentItem(position);
	}

	private void addTab(final int position, View tab) {
		tab.setFocusable(true);
		// position is captured for each tab, so a click reports that tab's page index.
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onTabClick(position);
			}
		});
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		// Width 0 with weight 1 splits the width evenly; otherwise each tab wraps its own text.
		LinearLayout.LayoutParams lp = shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tabsContainer.addView(tab, position, lp);
	}

	private void updateTabStyles() {
		// Reapplies every style field to every existing tab, which lets each setter change one
		// field and then call this.
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View v = tabsContainer.getChildAt(i);
			// A value of 0 leaves the tab's current background as it is.
			if (tabBackgroundResId != 0) {
				v.setBackgroundResource(tabBackgroundResId);
			}
			v.setPadding(tabPadding, 0, tabPadding, 0);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
			if (shouldExpand) {
				lp.width = 0;
				lp.weight = 1.0f;
			} else {
				lp.width = LayoutParams.WRAP_CONTENT;
				lp.weight = 0f;
			}
			// The params were edited in place. Setting them again makes the container lay out
			// anew.
			v.setLayoutParams(lp);
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				// The size is in pixels; tabTextSize was converted from 12sp in the constructor.
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
			}
		}
	}

	private void scrollToChild(int position, int offset) {
		// Nothing to scroll to before tabs exist, or when the position is past the last tab.
		if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Only the first tab at rest lines up at x = 0. Every other target shifts left by
		// scrollOffset. Example: tab left 300, offset 40 and scrollOffset 78 give scrollX 262.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// 全宽的细线
		rectPaint.setColor(underlineColor);
		// The underline spans the container's width, which can be wider than the visible area when
		// the tabs scroll.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 指示条: 在当前标题与下一标题之间按翻页进度插值
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab != null) {
			float lineLeft = currentTab.getLeft();
			float lineRight = currentTab.getRight();
			// Interpolates linearly between the two tabs. Moving from a tab at 0–100 toward one at
			// 100–250 with offset 0.25 gives 25–137.5.
			if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
				View nextTab = tabsContainer.getChildAt(currentPosition + 1);
				lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
				lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
			}
			canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		}

		// 分隔线
		dividerPaint.setColor(dividerColor);
		// One divider at the right edge of each tab except the last, inset by dividerPadding at
		// top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Drives both the indicator position and the strip scroll while the user drags and
			// while the pager settles.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			if (position < tabsContainer.getChildCount()) {
				// The scroll follows the same fraction of the current tab's width, so the strip
				// moves in step with the pager.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once the pager settles, snap to the current page with zero offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Only the text colors change here; onPageScrolled moves the indicator.
			selectedPosition = position;
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	/**
	 * @param indicatorLineHeightPx 指示条高度, 像素
	 */
	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		// The resource is resolved to a color once, here.
		this.underlineColor = getResources().getColor(resId);
		invalidate();
	}

	/**
	 * @param underlineHeightPx 细线高度, 像素
	 */
	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
		requestLayout();
	}

	/**
	 * @param textSizePx 标题字号, 像素
	 */
	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	public void setSelectedTextColor(int textColor) {
		this.selectedTabTextColor = textColor;
		updateTabStyles();
	}

	/**
	 * @param resId 每个标题的背景 (0 为不设)
	 */
	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}

	/**
	 * @param paddingPx 标题左右内边距, 像素
	 */
	public void setTabPaddingLeftRight(int paddingPx) {
		this.tabPadding = paddingPx;
		updateTabStyles();
	}
}
