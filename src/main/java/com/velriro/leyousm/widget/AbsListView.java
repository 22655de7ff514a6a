/*
 * A ListView that measures to the height of all its rows so it does not scroll on its own. Its
 * simple name matches android.widget.AbsListView, so a file's imports decide which class it gets.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部行的 ListView: 放在 ScrollView 里时高度等于所有行的高度, 不自己滚动.
 */
public class AbsListView extends ListView {

	public AbsListView(Context context) {
		super(context);
	}

	public AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The biggest size a MeasureSpec can carry, with AT_MOST, so every row is measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
