/*
 * Draws an ImageView's normal output clipped to a circle. onDraw renders the superclass image into
 * an offscreen bitmap the size of the view. A BitmapShader on mPaint reads that bitmap, and a
 * circle is drawn with the paint. The bitmap, its canvas and the shader are rebuilt only when the
 * view size changes.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片 (头像): 先按 ImageView 的方式 (缩放类型、内边距) 把图片画到一张与 view 同大的图上,
 * 再只画出以 view 中心为圆心、短边为直径的圆. 任何 Drawable (网络图片、占位图) 都一样.
 */
public class RoundedWebImageView extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * Offscreen copy of the normal ImageView rendering. It is reused across draws while the size
	 * stays the same.
	 */
	private Bitmap mContent;
	private Canvas mContentCanvas;

	public RoundedWebImageView(Context context) {
		super(context);
	}

	public RoundedWebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedWebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// With no size yet or no drawable, it draws as a plain ImageView and allocates nothing.
		if (w <= 0 || h <= 0 || getDrawable() == null) {
			super.onDraw(canvas);
			return;
		}
		if (mContent == null || mContent.getWidth() != w || mContent.getHeight() != h) {
			mContent = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mContentCanvas = new Canvas(mContent);
			// The shader stays bound to this bitmap, so later draws into it need no new shader.
			mPaint.setShader(new BitmapShader(mContent, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		// Clears the previous frame so transparent parts of the image do not keep old pixels.
		mContent.eraseColor(Color.TRANSPARENT);
		super.onDraw(mContentCanvas);
		// For a 200x120 view, the circle is centered at (100, 60) with radius 60.
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
	}
}
