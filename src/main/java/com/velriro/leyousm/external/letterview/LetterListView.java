/*
 * A FrameLayout holding a ListView with a vertical letter bar on its right edge. setLetter takes
 * one sort key per row and adds a TextView for each distinct first letter, in first-seen order.
 * Touching the bar maps the touch height to one of those letters, and scrollToLetter selects the
 * first row with it. setAdapter wraps the caller's adapter in a LetterBusinessAdapter that reads
 * the ids and keys stored by setLetter, so the keys must follow the adapter's row order.
 */
package com.velriro.leyousm.external.letterview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 带字母分组头与右侧字母索引条的列表：按 sortKey 分组，触摸索引条跳到该字母的第一行
 */
public class LetterListView extends FrameLayout {

	private final ListView mListView;
	private final LinearLayout mIndexBar;
	private int mTitleViewId;
	private int mTitleTextViewId;
	/**
	 * setLetter replaces this with the caller's list by reference. It is the same list the
	 * wrapping adapter returns from getSortKeys.
	 */
	private ArrayList<String> mSortKeys = new ArrayList<String>();
	private final ArrayList<String> mLetters = new ArrayList<String>();

	public LetterListView(Context context) {
		this(context, null);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new ListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndexBar = new LinearLayout(context);
		mIndexBar.setOrientation(LinearLayout.VERTICAL);
		mIndexBar.setGravity(Gravity.CENTER);
		addView(mIndexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
		mIndexBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int count = mLetters.size();
				if (count > 0 && v.getHeight() > 0) {
					// The touch height maps to a letter. On a 500 px bar with 10 letters, y = 260
					// gives 5.2, which becomes index 5. The clamp handles moves above or below the
					// bar.
					int index = (int) (event.getY() / v.getHeight() * count);
					scrollToLetter(mLetters.get(Math.max(0, Math.min(count - 1, index))));
				}
				// Returning true keeps the move events coming to this listener after the down.
				return true;
			}
		});
	}

	/**
	 * @param titleViewId 行内分组头的 id
	 * @param titleTextViewId 行内显示字母的 TextView 的 id
	 * @param sortKeys 与各行一一对应的排序关键字
	 */
	public void setLetter(int titleViewId, int titleTextViewId, ArrayList<String> sortKeys) {
		this.mTitleViewId = titleViewId;
		this.mTitleTextViewId = titleTextViewId;
		this.mSortKeys = sortKeys;
		mLetters.clear();
		mIndexBar.removeAllViews();
		for (String key : sortKeys) {
			String letter = firstLetter(key);
			// Letters are added in the order the keys first show them, so keys sorted beforehand
			// give an alphabetical bar.
			if (!mLetters.contains(letter)) {
				mLetters.add(letter);
				TextView tv = new TextView(getContext());
				tv.setText(letter);
				tv.setTextColor(Color.parseColor("#666666"));
				tv.setPadding(8, 0, 8, 0);
				mIndexBar.addView(tv);
			}
		}
	}

	private static String firstLetter(String key) {
		if (key == null || key.trim().length() == 0) {
			return "#";
		}
		// A pinyin key such as "beijing" gives "B". A null or blank key falls into the "#" group.
		return key.trim().substring(0, 1).toUpperCase(Locale.getDefault());
	}

	private void scrollToLetter(String letter) {
		for (int i = 0; i < mSortKeys.size(); i++) {
			if (firstLetter(mSortKeys.get(i)).equals(letter)) {
				// The first matching row is selected. When nothing matches, the list stays where
				// it is.
				mListView.setSelection(i);
				return;
			}
		}
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(new LetterBusinessAdapter(adapter) {
			@Override
			public TextView getTitleTextView(View view) {
				return (TextView) view.findViewById(mTitleTextViewId);
			}

			@Override
			public View getTitleView(View view) {
				return view.findViewById(mTitleViewId);
			}

			@Override
			public ArrayList<String> getSortKeys() {
				return mSortKeys;
			}
		});
	}

	public ListView getListView() {
		return mListView;
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is wrapped in AdapterView's type, and its arguments are passed
				// through unchanged.
				listener.onItemClick(parent, view, position, id);
			}
		});
	}

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}
}
