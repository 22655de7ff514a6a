/*
 * Draws a spinner: a faint full ring with a white round-capped arc that turns at a fixed speed.
 * The speed is computed from elapsed real time, so the turn rate does not depend on the frame
 * rate. Each onDraw asks for the next frame while the view is visible, and becoming visible again
 * resets the clock so hidden time is not turned into a jump.
 */
package com.velriro.leyousm.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 转圈的进度: 一圈淡色的底环上, 一段白色圆弧不停旋转 (可见时每帧重画).
 */
public class ProgressWheel extends View {
	/** 每秒转过的角度 */
	private static final float SPIN_SPEED = 230f;
	/**
	 * Sweep of the moving arc, in degrees.
	 */
	private static final float ARC_LENGTH = 100f;

	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mCircleBounds = new RectF();
	private float mProgress = 0f;
	private long mLastTime = 0;

	public ProgressWheel(Context context) {
		super(context);
		init();
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Both paints share a 3dp stroke.
		float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		mBarPaint.setColor(0xFFFFFFFF);
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeWidth(width);
		mBarPaint.setStrokeCap(Paint.Cap.ROUND);
		mRimPaint.setColor(0x44FFFFFF);
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(width);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int def = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources()
				.getDisplayMetrics());
		int w = resolveSize(def + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int h = resolveSize(def + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		// Square, taking the smaller side; e.g. an exact 100×60 spec gives 60×60.
		int size = Math.min(w, h);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Insets by half the stroke so the stroke stays inside the padding instead of being
		// clipped.
		float half = mBarPaint.getStrokeWidth() / 2f;
		mCircleBounds.set(getPaddingLeft() + half, getPaddingTop() + half, w - getPaddingRight() - half, h
				- getPaddingBottom() - half);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawArc(mCircleBounds, 0, 360, false, mRimPaint);
		long now = SystemClock.uptimeMillis();
		// Zero marks the first frame after start or re-show, which draws without advancing;
		// otherwise a 50 ms frame adds 50 × 230 / 1000 = 11.5 degrees.
		if (mLastTime != 0) {
			mProgress = (mProgress + (now - mLastTime) * SPIN_SPEED / 1000f) % 360f;
		}
		mLastTime = now;
		// drawArc measures 0 degrees at three o'clock, so −90 starts the arc at the top.
		canvas.drawArc(mCircleBounds, mProgress - 90, ARC_LENGTH, false, mBarPaint);
		if (getVisibility() == VISIBLE) {
			// Loops the animation; once not visible, no further frame is requested.
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE) {
			mLastTime = 0;
			invalidate();
		}
	}
}
