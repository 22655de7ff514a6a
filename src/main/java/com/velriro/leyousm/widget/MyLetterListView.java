/*
 * A vertical A–Z index bar. onTouchEvent maps the finger's y to a letter index. choose() stores
 * that index in the choose field and calls the listener only when the index changes. onDraw reads
 * choose to highlight that letter and reads showBkg to dim the background. DOWN turns the
 * background on; UP or CANCEL clears both and redraws.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引 A-Z: 字母按高度均分竖排; 手指按下或滑过某个字母时回调一次该字母, 按住时底色变暗.
 */
public class MyLetterListView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * Optional. When it is null, touches still update the highlight.
	 */
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index into LETTERS of the highlighted letter, or -1 when no finger is down.
	 */
	private int choose = -1;
	private boolean showBkg = false;

	public MyLetterListView(Context context) {
		super(context);
		init();
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBkg) {
			canvas.drawColor(0x40000000);
		}
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int width = getWidth();
		// Each letter gets an equal slot of the inner height; 260px gives 10px per letter.
		float singleHeight = height / (float) LETTERS.length;
		float maxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		// Text size is 80% of the slot, capped at 12sp. Letters shrink on short views but never
		// grow past the cap.
		paint.setTextSize(Math.min(maxSize, singleHeight * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? 0xFF3399FF : Color.DKGRAY);
			// Centers each glyph vertically in its slot. The ascent and descent term moves the
			// baseline from the slot center by half the text height.
			float y = getPaddingTop() + singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Maps y to an index in proportion. y = 130 in a 260px area gives 13. Zero height yields
		// -1, which the clamp below turns into 0.
		int c = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		// Clamps so that touches above or below the bar, including moves dragged outside it, still
		// select the first or last letter.
		c = Math.max(0, Math.min(LETTERS.length - 1, c));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			choose(c);
			return true;
		case MotionEvent.ACTION_MOVE:
			choose(c);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBkg = false;
			choose = -1;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void choose(int c) {
		// The listener fires once per letter change, not on every MOVE.
		if (c != choose) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
			}
		}
		// Redraws even when the letter is unchanged, so a DOWN on the already chosen letter still
		// shows the background.
		invalidate();
	}
}
