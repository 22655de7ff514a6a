/*
 * Lets the user confirm a square crop of an image file and returns it as bytes. onCreate decodes
 * the file named by the PersonDetailActivity.EXTRA_KEY_IMAGE_PATH extra, scaled down so that its
 * shorter side lands near MAX_SIZE. It builds an image-over-button layout in code. Tapping the
 * button cuts the centered square, shrinks it to MAX_SIZE if larger, and sets it as the "byte"
 * extra of a RESULT_OK result. A file that cannot be decoded ends the activity at once with
 * RESULT_CANCELED.
 */
package com.velriro.leyousm.external.clipview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velriro.leyousm.activity.PersonDetailActivity;
import com.velriro.leyousm.utils.BitmapUtils;

/**
 * 头像裁剪：显示 extra_key_image_path 指向的图片，“确定”后把居中的正方形以字节数组 "byte" 返回
 */
public class ClipActivity extends Activity {

	/** 裁剪后头像的最大边长（像素） */
	private static final int MAX_SIZE = 480;

	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra(PersonDetailActivity.EXTRA_KEY_IMAGE_PATH);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the width and height so the sample size can be chosen before
		// any pixels are loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Integer division picks the step. A 3000x2000 image gives 2000 / 480 = 4. Anything under
		// 960 on its short side gives 0 or 1, and max() raises 0 to 1.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / MAX_SIZE);
		options.inJustDecodeBounds = false;
		mBitmap = BitmapFactory.decodeFile(path, options);
		// A null bitmap comes from a missing path or an undecodable file, and the activity ends
		// here before any view is built.
		if (mBitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView iv = new ImageView(this);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setImageBitmap(mBitmap);
		root.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button btn_ok = new Button(this);
		btn_ok.setText("确定");
		root.addView(btn_ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The centered square takes the shorter side. For example, 640x480 gives a size of
				// 480, an x offset of (640 - 480) / 2 = 80 and a y offset of 0.
				int size = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
				Bitmap clip = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - size) / 2,
						(mBitmap.getHeight() - size) / 2, size, size);
				// The crop is only scaled down, so a smaller square keeps its own size.
				if (size > MAX_SIZE) {
					clip = Bitmap.createScaledBitmap(clip, MAX_SIZE, MAX_SIZE, true);
				}
				Intent intent = new Intent();
				intent.putExtra("byte", BitmapUtils.bitmap2ByteArray(clip));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
