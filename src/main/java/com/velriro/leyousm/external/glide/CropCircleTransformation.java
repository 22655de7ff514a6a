/*
 * A Glide transformation that draws the centered square of the source as a circle. The circle goes
 * into a square bitmap whose side is the source's shorter edge, taken from Glide's pool or created
 * new. The requested outWidth and outHeight are not used.
 */
package com.velriro.leyousm.external.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 把图片裁成居中的圆形（头像）
 */
public class CropCircleTransformation implements Transformation<Bitmap> {

	private final BitmapPool mBitmapPool;

	public CropCircleTransformation(Context context) {
		this.mBitmapPool = Glide.get(context).getBitmapPool();
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
		Bitmap source = resource.get();
		int size = Math.min(source.getWidth(), source.getHeight());
		// The pool returns null when it holds no matching bitmap, and only then is a new one
		// created.
		Bitmap bitmap = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// The shader is shifted so the centered square sits at the origin. For example, 300x200
		// gives a size of 200 and a translation of (-50, 0).
		matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		float r = size / 2f;
		new Canvas(bitmap).drawCircle(r, r, r, paint);
		// Wrapping the result with the pool lets Glide put the bitmap back for reuse later.
		return BitmapResource.obtain(bitmap, mBitmapPool);
	}

	@Override
	public String getId() {
		// The id is constant, so every instance counts as the same transformation for Glide's
		// cache.
		return "CropCircleTransformation()";
	}
}
