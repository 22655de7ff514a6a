package com.velriro.leyousm.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.external.swipe.SwipeItemMangerImpl;

/**
 * Adapter of the lists whose rows swipe open to show a delete button. Subclasses make a row in
 * generateView and fill it in fillValues; getSwipeLayoutResourceId names the swipe view in the
 * row. Which rows are open is kept by a SwipeItemMangerImpl.
 * The swipe view is a FrameLayout whose first child (the delete button) lies under its last child;
 * a horizontal drag slides the last child left to show the first, a tap is passed on to the list
 * as an item click.
 */
public abstract class AbsSwipeAdapter extends CommonBaseAdapter {

	protected Resources mResources;
	private final SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl();

	public AbsSwipeAdapter(Context ctx, AppContext app) {
		super(ctx, app);
		mResources = ctx.getResources();
	}

	public AbsSwipeAdapter(Context ctx) {
		this(ctx, null);
	}

	/**
	 * @return 行布局里滑动控件的id
	 */
	public abstract int getSwipeLayoutResourceId(int position);

	/**
	 * 生成一行，不填数据
	 */
	public abstract View generateView(int position, ViewGroup parent);

	/**
	 * 给一行填数据
	 */
	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
		}
		// Values are filled before the swipe view is looked up.
		fillValues(position, v);
		View swipe = v.findViewById(getSwipeLayoutResourceId(position));
		// A row without the swipe view, or with fewer than two children, is returned as built and
		// cannot be swiped.
		if (swipe instanceof ViewGroup && ((ViewGroup) swipe).getChildCount() > 1) {
			ViewGroup g = (ViewGroup) swipe;
			View surface = g.getChildAt(g.getChildCount() - 1);
			// The open state is applied on every bind, so a recycled row takes this position's
			// state, not that of its last one.
			surface.setTranslationX(isOpen(position) ? -range(g) : 0);
			// A new listener on each bind, because the position it holds changes when the view is
			// recycled.
			surface.setOnTouchListener(new SwipeTouch(position, v, g));
		}
		return v;
	}

	/** How far the row slides open: the width of the view under it. */
	private static int range(ViewGroup swipe) {
		View under = swipe.getChildAt(0);
		// Before the first layout the width is 0, so the layout width is used. MATCH_PARENT and
		// WRAP_CONTENT are negative and give 0, and the row then cannot open.
		return under.getWidth() > 0 ? under.getWidth() : Math.max(0, under.getLayoutParams().width);
	}

	private class SwipeTouch implements View.OnTouchListener {
		private final int position;
		private final View row;
		private final ViewGroup swipe;
		private float downX, downY;
		private boolean dragging;

		SwipeTouch(int position, View row, ViewGroup swipe) {
			this.position = position;
			this.row = row;
			this.swipe = swipe;
		}

		/** Set on the top child, so that a closed row's hidden delete button gets no touch. */
		@Override
		public boolean onTouch(View surface, MotionEvent e) {
			int range = range(swipe);
			switch (e.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downX = e.getRawX();
					downY = e.getRawY();
					dragging = false;
					// Returning true on down is what brings the move and up events that follow.
					return true;
				case MotionEvent.ACTION_MOVE:
					float dx = e.getRawX() - downX;
					// A drag starts only past the touch slop and when the move is more horizontal
					// than vertical; until then the list can still scroll.
					if (!dragging && Math.abs(dx) > ViewConfiguration.get(surface.getContext()).getScaledTouchSlop()
							&& Math.abs(dx) > Math.abs(e.getRawY() - downY)) {
						dragging = true;
						// From here the list can no longer take the gesture for scrolling.
						swipe.requestDisallowInterceptTouchEvent(true);
					}
					if (dragging) {
						// Measured from where the row rested and clamped to [-range, 0]. With
						// range 200, an open row and dx +50 give -150.
						float start = isOpen(position) ? -range : 0;
						surface.setTranslationX(Math.max(-range, Math.min(0, start + dx)));
					}
					return true;
				case MotionEvent.ACTION_UP:
					if (dragging) {
						// Snaps open past half the range: with range 200, -101 opens and -100
						// closes. openItem and closeItem redraw the list, and getView then sets
						// the final translation.
						if (surface.getTranslationX() < -range / 2f) {
							openItem(position);
						} else {
							closeItem(position);
						}
					} else if (row.getParent() instanceof AdapterView) {
						AdapterView<?> list = (AdapterView<?>) row.getParent();
						int listPosition = list.getPositionForView(row);
						list.performItemClick(row, listPosition, list.getItemIdAtPosition(listPosition));
					}
					return true;
				case MotionEvent.ACTION_CANCEL:
					// A cancelled gesture returns the row to its stored state.
					surface.setTranslationX(isOpen(position) ? -range : 0);
					return true;
			}
			return false;
		}
	}

	public void setMode(SwipeItemMangerImpl.Mode mode) {
		mItemManger.setMode(mode);
	}

	/**
	 * For the row's swipe view to call when it is swiped open.
	 */
	public void openItem(int position) {
		mItemManger.openItem(position);
		notifyDataSetChanged();
	}

	public void closeItem(int position) {
		mItemManger.closeItem(position);
		notifyDataSetChanged();
	}

	public boolean isOpen(int position) {
		return mItemManger.isOpen(position);
	}

}
