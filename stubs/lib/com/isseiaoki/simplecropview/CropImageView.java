/*
 * Stand-in for SimpleCropView's CropImageView: an ImageView that shows a fixed crop frame, the
 * largest one of the chosen shape and ratio centred on the picture, dims what lies outside it, and
 * gives that part of the picture from getCroppedBitmap(). The frame is not moved by touch.
 * Ratio: a custom x:y, a square for the circle modes, or the picture's own when none is set.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

	public enum CropMode {
		/** A square frame drawn as a circle; the crop is round (transparent outside the circle). */
		CIRCLE,
		/** A square frame drawn as a circle; the crop stays square. */
		CIRCLE_SQUARE
	}

	private CropMode cropMode;
	private int ratioX;
	private int ratioY;
	private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setScaleType(ScaleType.FIT_CENTER);
		overlayPaint.setColor(0xAA000000);
		overlayPaint.setStyle(Paint.Style.FILL);
		framePaint.setColor(0xFFFFFFFF);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setCropMode(CropMode mode) {
		this.cropMode = mode;
		invalidate();
	}

	/** A frame of ratio x:y (leaves the circle modes). */
	public void setCustomRatio(int ratioX, int ratioY) {
		// Null stands for the custom ratio here; SimpleCropView's setCustomRatio switches to
		// CropMode.CUSTOM, which this enum lacks.
		this.cropMode = null;
		this.ratioX = ratioX;
		this.ratioY = ratioY;
		invalidate();
	}

	/** The framed part of the shown picture, or null when none is shown. */
	public Bitmap getCroppedBitmap() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		Bitmap source;
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			source = ((BitmapDrawable) drawable).getBitmap();
		} else {
			int w = drawable.getIntrinsicWidth();
			int h = drawable.getIntrinsicHeight();
			if (w <= 0 || h <= 0) {
				return null;
			}
			source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Rect oldBounds = drawable.copyBounds();
			drawable.setBounds(0, 0, w, h);
			drawable.draw(new Canvas(source));
			drawable.setBounds(oldBounds);
		}
		Rect frame = frameIn(source.getWidth(), source.getHeight());
		Bitmap cropped = Bitmap.createBitmap(source, frame.left, frame.top, frame.width(), frame.height());
		if (cropMode == CropMode.CIRCLE) {
			Bitmap round = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(round);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			canvas.drawOval(new RectF(0, 0, round.getWidth(), round.getHeight()), paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(cropped, 0, 0, paint);
			cropped = round;
		}
		return cropped;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		RectF frame = new RectF(frameIn(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
		getImageMatrix().mapRect(frame);
		frame.offset(getPaddingLeft(), getPaddingTop());
		Path outside = new Path();
		outside.setFillType(Path.FillType.EVEN_ODD);
		outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		if (cropMode != null) {
			outside.addOval(frame, Path.Direction.CW);
		} else {
			outside.addRect(frame, Path.Direction.CW);
		}
		canvas.drawPath(outside, overlayPaint);
		if (cropMode != null) {
			canvas.drawOval(frame, framePaint);
		} else {
			canvas.drawRect(frame, framePaint);
		}
	}

	/** The largest rectangle of the frame's ratio centred in a w x h picture. */
	private Rect frameIn(int w, int h) {
		float rx = w;
		float ry = h;
		if (cropMode != null) {
			rx = 1;
			ry = 1;
		} else if (ratioX > 0 && ratioY > 0) {
			rx = ratioX;
			ry = ratioY;
		}
		float scale = Math.min(w / rx, h / ry);
		int cw = Math.max(1, Math.min(w, Math.round(rx * scale)));
		int ch = Math.max(1, Math.min(h, Math.round(ry * scale)));
		int left = (w - cw) / 2;
		int top = (h - ch) / 2;
		return new Rect(left, top, left + cw, top + ch);
	}
}
