/*
 * A GridView that reports its full content height instead of scrolling, for use inside another
 * scrolling container.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部行的 GridView: 放在 ScrollView 里时高度等于所有行的高度, 不自己滚动.
 */
public class AbsGridView extends GridView {

	public AbsGridView(Context context) {
		super(context);
	}

	public AbsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbsGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a MeasureSpec can hold, since its top two bits carry the mode; AT_MOST
		// with it makes GridView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
