/*
 * Shows a scan result passed in through the launching Intent: a text result and, when present, a
 * compressed barcode image laid out as a square. It fills the hooks of BaseFragmentActivity with a
 * title bar whose back button closes the screen and a findBiyid step that reads the extras and
 * sizes the image. The decoded bitmap is kept in a field so onDestroy can release it.
 */
package com.tallalix.zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;

public class CommonQrcodeActivity extends BaseFragmentActivity {
	/**
	 * Holds the decoded barcode from findBiyid until onDestroy; stays null when no image bytes
	 * arrived.
	 */
	private Bitmap barcode = null;

	@Override
	public void setContext() {
        setContentView(R.layout.activity_common_qrcode);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		TextView mTitle = (TextView) findViewById(R.id.common_title);
		mTitle.setText("扫描结果");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void findBiyid() {
		Bundle extras = getIntent().getExtras();
		ImageView mResultImage = (ImageView) findViewById(R.id.result_image);
		TextView tv_result = (TextView) findViewById(R.id.tv_result);
		if(extras != null) {
			int width =extras.getInt("width");
			// Height copies width so the image is square; a missing "width" extra reads as 0,
			// which gives a 0 by 0 pixel view.
			int height =width;
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(width,height);
			// 30 dp is scaled by the display density and truncated to int, e.g. density 2.75 gives
			// 82.5, so 82 px.
			lps.topMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
							.getDisplayMetrics());
			lps.leftMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
							.getDisplayMetrics());
			lps.rightMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
							.getDisplayMetrics());
			mResultImage.setLayoutParams(lps);
			String result = extras.getString("result");
			tv_result.setText(result);
			byte[] compressedBitmap = extras.getByteArray("barcode_bitmap");
			if (compressedBitmap != null) {
				barcode = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
				// The copy is RGB_565 and mutable; this copy, not the first decode, is what is
				// shown and later recycled.
				barcode = barcode.copy(Bitmap.Config.RGB_565, true);
				mResultImage.setImageBitmap(barcode);
				mResultImage.setVisibility(View.VISIBLE);
			} else {
				mResultImage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setListener() {

	}

	@Override
	public void setData() {

	}

	@Override
	protected void onDestroy() {
		// Recycling before super.onDestroy frees the pixel memory, and clearing the field stops a
		// later path from touching a recycled bitmap.
		if (barcode != null) {
			barcode.recycle();
			barcode=null;
		}
		super.onDestroy();
	}
}
