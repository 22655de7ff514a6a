package com.velriro.leyousm.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.external.swipe.SwipeItemMangerImpl;

/**
 * Adapter of the lists whose rows swipe open to show a delete button. Subclasses make a row in
 * generateView and fill it in fillValues; getSwipeLayoutResourceId names the swipe view in the
 * row. Which rows are open is kept by a SwipeItemMangerImpl.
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
		fillValues(position, v);
		return v;
	}

	public void setMode(SwipeItemMangerImpl.Mode mode) {
		mItemManger.setMode(mode);
	}

	/**
	 * For the row's swipe view to call when it is swiped open.
	 */
	public void openItem(int position) {
		mItemManger.openItem(position);
	}

	public void closeItem(int position) {
		mItemManger.closeItem(position);
	}

	public boolean isOpen(int position) {
		return mItemManger.isOpen(position);
	}

}
