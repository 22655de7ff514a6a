/*
 * Stand-in for UPMarqueeView: a ViewFlipper that shows the given views one at a time, each rolling
 * up into place (anim_marquee_in/out) every few seconds, and reports a tap with the view's
 * position in the list.
 */
package com.cysavo.upmarqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

public class UPMarqueeView extends ViewFlipper {

	public interface OnItemClickListener {
		void onItemClick(int position, View view);
	}

	private OnItemClickListener onItemClickListener;

	public UPMarqueeView(Context context) {
		this(context, null);
	}

	public UPMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(3000);
		setInAnimation(context, R.anim.anim_marquee_in);
		setOutAnimation(context, R.anim.anim_marquee_out);
	}

	/** Replaces the shown views with these and starts rolling when there is more than one. */
	public void setViews(List<View> views) {
		stopFlipping();
		removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			View view = views.get(i);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position, v);
					}
				}
			});
			addView(view);
		}
		if (views.size() > 1) {
			startFlipping();
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
