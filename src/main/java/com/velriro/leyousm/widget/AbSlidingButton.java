/*
 * Draws a toggle switch from five drawables and maps touches to a thumb position between 0 and
 * mOnPos, the mask width minus the thumb width. mBtnPos is the single piece of drawing state:
 * setChecked snaps it to either end, dragging moves it freely, and onDraw derives both the thumb
 * and the sliding background offset from it. The background is clipped to the mask's shape in an
 * offscreen layer, and the frame and thumb are drawn on top, unclipped. setImageResource must run
 * first: until then measuring falls back to CompoundButton, nothing is drawn and touches go to the
 * superclass.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

/**
 * 滑动开关. 由五张图画成 (setImageResource):
 * <ul>
 * <li>bottom: 底图, 左半是"开", 右半是"关", 随滑块左右移动;</li>
 * <li>frame: 边框, 画在底图上面;</li>
 * <li>mask: 形状遮罩, 底图只显示遮罩不透明的部分, 开关的大小就是遮罩的大小;</li>
 * <li>unpressed / pressed: 滑块, 手指按住时用 pressed.</li>
 * </ul>
 * 点一下切换; 拖动滑块时松手停在较近的一边. 开 (checked) 时滑块在右边.
 */
public class AbSlidingButton extends CompoundButton {

	private Drawable mBottom;
	private Drawable mFrame;
	private Drawable mMask;
	private Drawable mBtnNormal;
	private Drawable mBtnPressed;

	/**
	 * DST_IN keeps the already drawn background only where the mask is opaque.
	 */
	private final Paint mMaskPaint = new Paint();

	/** 滑块左边的位置, 0 为关, mOnPos 为开 */
	private float mBtnPos;
	/**
	 * Thumb travel in pixels; 0 when the thumb is at least as wide as the mask, which leaves no
	 * travel.
	 */
	private float mOnPos;

	private boolean mTouching;
	private float mDownX;
	/**
	 * Thumb position at ACTION_DOWN, so a drag moves it by the finger's total offset.
	 */
	private float mDownPos;
	/**
	 * Set once the finger passes the touch slop; on ACTION_UP it tells a drag from a tap.
	 */
	private boolean mDragged;
	private final int mTouchSlop;

	public AbSlidingButton(Context context) {
		this(context, null);
	}

	public AbSlidingButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AbSlidingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
		// Removing the default check drawable leaves onDraw as the only painter.
		setButtonDrawable(null);
	}

	/**
	 * 设置五张图 (见类说明)
	 */
	@SuppressWarnings("deprecation")
	public void setImageResource(int bottom, int frame, int mask, int btnUnpressed, int btnPressed) {
		mBottom = getResources().getDrawable(bottom);
		mFrame = getResources().getDrawable(frame);
		mMask = getResources().getDrawable(mask);
		mBtnNormal = getResources().getDrawable(btnUnpressed);
		mBtnPressed = getResources().getDrawable(btnPressed);
		// Example: an 80 px mask and a 40 px thumb give mOnPos 40.
		mOnPos = Math.max(0, mMask.getIntrinsicWidth() - mBtnNormal.getIntrinsicWidth());
		mBtnPos = isChecked() ? mOnPos : 0;
		requestLayout();
		invalidate();
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Every change, whether from code or touch, snaps the thumb to the matching end.
		mBtnPos = checked ? mOnPos : 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMask == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// Size is the mask width and the taller of mask and thumb, plus padding; resolveSize then
		// applies the parent's limits.
		int w = mMask.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight();
		int h = Math.max(mMask.getIntrinsicHeight(), mBtnNormal.getIntrinsicHeight()) + getPaddingTop()
				+ getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMask == null) {
			return;
		}
		int maskW = mMask.getIntrinsicWidth();
		int maskH = mMask.getIntrinsicHeight();
		int left = getPaddingLeft();
		// Centres the mask vertically within the padded height.
		int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - maskH) / 2;

		int layer = canvas.saveLayer(left, top, left + maskW, top + maskH, null);
		// 底图: 滑块在右 (开) 时对齐左边, 在左 (关) 时对齐右边
		int bottomW = mBottom.getIntrinsicWidth();
		// At mOnPos the offset is 0; at 0 it is -(bottomW - maskW). Example: mask 80, thumb 40,
		// background 120: at mBtnPos 20 the offset is (20 - 40) * 40 / 40 = -20, halfway. A zero
		// mOnPos skips the division and pins the background left.
		float bottomLeft = mOnPos > 0 ? (mBtnPos - mOnPos) * (bottomW - maskW) / mOnPos : 0;
		int bl = left + Math.round(bottomLeft);
		mBottom.setBounds(bl, top, bl + bottomW, top + maskH);
		mBottom.draw(canvas);
		// The mask gets its own layer whose DST_IN paint cuts the background to the mask shape on
		// restore; restoring the outer layer then composites the result.
		int maskLayer = canvas.saveLayer(left, top, left + maskW, top + maskH, mMaskPaint);
		mMask.setBounds(left, top, left + maskW, top + maskH);
		mMask.draw(canvas);
		canvas.restoreToCount(maskLayer);
		canvas.restoreToCount(layer);

		// Frame and thumb come after both layers are restored, so the mask does not clip them.
		mFrame.setBounds(left, top, left + maskW, top + maskH);
		mFrame.draw(canvas);

		// The pressed image shows only while a finger is down, drawn at its own intrinsic size.
		Drawable btn = mTouching ? mBtnPressed : mBtnNormal;
		int btnW = btn.getIntrinsicWidth();
		int btnH = btn.getIntrinsicHeight();
		int btnLeft = left + Math.round(mBtnPos);
		int btnTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - btnH) / 2;
		btn.setBounds(btnLeft, btnTop, btnLeft + btnW, btnTop + btnH);
		btn.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mMask == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouching = true;
			mDragged = false;
			mDownX = event.getX();
			mDownPos = mBtnPos;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the gesture while the thumb is held.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE: {
			float dx = event.getX() - mDownX;
			// Once past the slop the gesture stays a drag even if the finger comes back.
			if (Math.abs(dx) > mTouchSlop) {
				mDragged = true;
			}
			if (mDragged) {
				// mDownPos + dx is clamped to the track, between 0 and mOnPos.
				mBtnPos = Math.max(0, Math.min(mOnPos, mDownPos + dx));
				invalidate();
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
			mTouching = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			if (mDragged) {
				// A released drag picks the nearer end: with mOnPos 40, stopping at 20 or more
				// turns the switch on.
				setChecked(mBtnPos >= mOnPos / 2);
			} else {
				playSoundEffect(android.view.SoundEffectConstants.CLICK);
				setChecked(!isChecked());
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			// A cancelled gesture returns the thumb to the current checked state without changing
			// that state.
			mBtnPos = isChecked() ? mOnPos : 0;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
