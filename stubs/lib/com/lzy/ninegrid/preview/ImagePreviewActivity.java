/*
 * Stand-in for the nine-grid library's ImagePreviewActivity: shows the pictures passed as
 * "IMAGE_INFO" (a List<ImageInfo>) full screen in a ViewPager, starting at "CURRENT_ITEM", with a
 * "n/total" counter and the optional "CONTENT" text below. Pictures are loaded by the app's
 * ImageLoader set with ImageInfo.setImageLoader; a tap closes the preview.
 */
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.ImageLoader;

import java.util.List;

public class ImagePreviewActivity extends Activity {

	private static final String IMAGE_INFO = "IMAGE_INFO";
	private static final String CURRENT_ITEM = "CURRENT_ITEM";
	private static final String CONTENT = "CONTENT";

	private List<ImageInfo> imageInfos;
	private TextView tvPager;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageInfos = (List<ImageInfo>) getIntent().getSerializableExtra(IMAGE_INFO);
		int currentItem = getIntent().getIntExtra(CURRENT_ITEM, 0);
		String content = getIntent().getStringExtra(CONTENT);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);

		ViewPager viewPager = new ViewPager(this);
		viewPager.setAdapter(new ImagePageAdapter());
		viewPager.setCurrentItem(currentItem);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		tvPager = new TextView(this);
		tvPager.setTextColor(Color.WHITE);
		tvPager.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvPager.setPadding(0, dp(16), 0, 0);
		root.addView(tvPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

		if (content != null) {
			TextView tvContent = new TextView(this);
			tvContent.setText(content);
			tvContent.setTextColor(Color.WHITE);
			tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvContent.setBackgroundColor(0x88000000);
			tvContent.setPadding(dp(16), dp(12), dp(16), dp(12));
			root.addView(tvContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}

		setContentView(root);
		showPage(viewPager.getCurrentItem());
	}

	private void showPage(int position) {
		tvPager.setText((position + 1) + "/" + imageInfos.size());
	}

	@Override
	protected void onDestroy() {
		ImageLoader loader = ImageInfo.getImageLoader();
		if (loader != null) {
			loader.close(this);
		}
		super.onDestroy();
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class ImagePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageInfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			FrameLayout page = new FrameLayout(ImagePreviewActivity.this);
			// A plain ImageView fitted to the page, so pictures here cannot be pinch-zoomed,
			// unlike the library's preview, which shows each page in a zoomable PhotoView.
			ImageView imageView = new ImageView(ImagePreviewActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap closes at once in this stub; the library's preview first plays an exit
					// animation that shrinks the picture back to the thumbnail's place and size,
					// which are held in ImageInfo but never read here.
					finish();
				}
			});
			page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			ProgressBar progressBar = new ProgressBar(ImagePreviewActivity.this);
			page.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			ImageLoader loader = ImageInfo.getImageLoader();
			if (loader != null) {
				loader.onDisplayPreviewImage(ImagePreviewActivity.this, imageView,
						imageInfos.get(position).bigImageUrl, progressBar);
			} else {
				progressBar.setVisibility(View.GONE);
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
