/*
 * An EditText that shows a drawn clear button in its right compound drawable slot while it is
 * focused and holds text, and empties the text when a touch lifts over that area. Two paths decide
 * whether the button shows: the text watcher on every change (only while focused) and
 * onFocusChanged. The hasFocus field carries the focus state from the second path to the first.
 * onTouchEvent treats a non-null right slot as "button showing", so setClearIconVisible is the
 * single place that turns the button on or off.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: 有焦点且有文字时, 右边显示一个圆形的 "×" (在代码里画), 点它清空文字.
 */
public class ClearEditText extends EditText {

	/**
	 * Built once in init with bounds of 18dp. This one instance is put into, or taken out of, the
	 * right drawable slot.
	 */
	private Drawable mClearDrawable;
	/**
	 * Copy of the last focus state from onFocusChanged. The text watcher reads it, so typing into
	 * an unfocused field never shows the button.
	 */
	private boolean hasFocus;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		// Passes the platform editTextStyle so fields inflated from XML keep normal EditText
		// styling.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 18dp in pixels, for example 36px at density 2.0. It is used as both intrinsic size and
		// bounds, because setCompoundDrawables draws with the bounds already set.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources()
				.getDisplayMetrics());
		mClearDrawable = new ClearDrawable(size);
		mClearDrawable.setBounds(0, 0, size, size);
		// Starts hidden, since the field is not focused yet.
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (hasFocus) {
					setClearIconVisible(s.length() > 0);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		hasFocus = focused;
		// Losing focus always hides the button. Gaining focus shows it only if text is already
		// there.
		setClearIconVisible(focused && getText().length() > 0);
	}

	/**
	 * 手指在清除按钮上抬起时清空
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable. When it is null the button is hidden and the touch falls
		// through to normal editing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			// The hit area runs from the icon's left edge, less the drawable padding, to the
			// view's right edge. Example: width 300, right padding 20, icon 36 and drawable
			// padding 0 give x from 244 to 300.
			int left = right - mClearDrawable.getBounds().width() - getCompoundDrawablePadding();
			if (event.getX() >= left && event.getX() <= getWidth()) {
				setText("");
				// Returning here skips EditText's own handling of this UP.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	/**
	 * 灰色圆底上的白色 "×"
	 */
	private static class ClearDrawable extends Drawable {
		private final Paint mCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint mCross = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int mSize;

		ClearDrawable(int size) {
			mSize = size;
			mCircle.setColor(0xFFBBBBBB);
			mCross.setColor(0xFFFFFFFF);
			// The stroke scales with size but never drops below 2px. At 36px it is 4px.
			mCross.setStrokeWidth(Math.max(2f, size / 9f));
			mCross.setStrokeCap(Paint.Cap.ROUND);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			float cx = b.exactCenterX();
			float cy = b.exactCenterY();
			// The radius is half the shorter side, so the circle fits bounds that are not square.
			float r = Math.min(b.width(), b.height()) / 2f;
			canvas.drawCircle(cx, cy, r, mCircle);
			// Each cross arm ends 0.4·r from the center on both axes. For r = 18 that is 7.2px.
			float d = r * 0.4f;
			canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mCross);
			canvas.drawLine(cx + d, cy - d, cx - d, cy + d, mCross);
		}

		@Override
		public int getIntrinsicWidth() {
			return mSize;
		}

		@Override
		public int getIntrinsicHeight() {
			return mSize;
		}

		@Override
		public void setAlpha(int alpha) {
			mCircle.setAlpha(alpha);
			mCross.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			mCircle.setColorFilter(colorFilter);
			mCross.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			// Translucent, because the corners outside the circle stay transparent.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
