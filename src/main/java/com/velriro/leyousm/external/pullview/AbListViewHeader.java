/*
 * The header row for AbPullToRefreshView: a 24dp progress spinner followed by a tip text. setState
 * switches between the idle tip and the refreshing tip with the spinner, and the constructor
 * starts it idle.
 */
package com.velriro.leyousm.external.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部：进度圈与提示文字
 */
public class AbListViewHeader extends LinearLayout {

	private final ProgressBar progressBar;
	private final TextView tipsView;

	public AbListViewHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// dp is converted to pixels by density: at density 2 this gives 20 px of padding and later
		// a 48 px spinner.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context);
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		addView(progressBar, new LayoutParams(size, size));
		tipsView = new TextView(context);
		tipsView.setPadding(padding, 0, 0, 0);
		addView(tipsView);
		setState(false);
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	/** refreshing：正在刷新，否则为“下拉刷新”提示 */
	void setState(boolean refreshing) {
		// INVISIBLE instead of GONE keeps the spinner's space, so the text does not shift when the
		// state changes.
		tipsView.setText(refreshing ? "正在刷新..." : "下拉刷新");
		progressBar.setVisibility(refreshing ? VISIBLE : INVISIBLE);
	}
}
