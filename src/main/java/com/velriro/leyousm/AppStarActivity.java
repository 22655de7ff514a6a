/*
 * Shows the welcome screen and then opens MainActivity. On the first launch after
 * AppContext.Version rises, a swipeable guide of the images in ids is shown, whose last page
 * carries a start button; on other launches a single image fades from 30% to full opacity over
 * 2500 ms. Either path ends in redirectTo, which starts MainActivity and finishes this screen.
 * onCreate also starts TuSdk's filter manager check, and two back presses within three seconds end
 * the process.
 */
package com.velriro.leyousm;

import android.content.Intent;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ToasUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;

/**
 * 欢迎界面
 */
public class AppStarActivity extends FragmentActivity {
	private long exitTime;
	private int[] ids = {  R.drawable.welcome1, R.drawable.welcome2,  R.drawable.welcome3};
	/**
	 * Reset to ids.length in initViewPager, so adding a drawable to ids adds a page.
	 */
	private int welcome_size=3;
	View view=null;

	private ViewPager mPageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// 判断是否是当前版本第一次启动
		int version = AppConfig.getInstance().getAppFirst(this);
		// A stored version lower than the current one, e.g. 2 against 3, shows the guide and saves
		// 3 at once, so the guide appears once per version bump.
		if (AppContext.Version > version) {
			view = View.inflate(this, R.layout.activity_start, null);
			AppConfig.getInstance().setAppFirst(this, AppContext.Version);
			initViewPager();
		
		} else {
			ImageView ivView = new ImageView(this);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			ivView.setLayoutParams(params);
			ivView.setScaleType(ScaleType.CENTER_CROP);
			ivView.setImageResource(R.drawable.welcome);
			view = ivView;
			alphaAnima();

		}
		setContentView(view);
		
		MobclickAgent.setDebugMode(false);
		TuSdk.messageHub().setStatus(this, R.string.lsq_initing);
		// The status message set just before is replaced by a success message when the delegate
		// below reports that filters are ready.
		TuSdk.checkFilterManager(mFilterManagerDelegate);

	}

	/**
	 * Makes a bitmap background tile in both directions; other background types are left as they
	 * are.
	 */
	public static void fixBackgroundRepeat(View view) {
		 Drawable bg = view.getBackground();
		 if (bg != null) {
		 if (bg instanceof BitmapDrawable) {
		 BitmapDrawable bmp = (BitmapDrawable) bg;
		 bmp.mutate(); // make sure that we aren't sharing state anymore
		 bmp.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		 }
		 }
	}

	/**
	 * 初始化viewpager
	 * 
	 */
	private void initViewPager() {
		List<View> guides = new ArrayList<View>();
		// 不在xml中定义的view，需要设置layoutparams
		LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		ImageView iv;
		welcome_size=ids.length;
		for (int i = 0; i < welcome_size; i++) {
			// Only the last page is wrapped in a FrameLayout so the start button can sit over its
			// image at the bottom centre.
			if(i==welcome_size-1){
				FrameLayout mLayout=new FrameLayout(this);
				mLayout.setLayoutParams(mParams);
				iv = getImageView(i);
				mLayout.addView(iv);
				TextView tv_star = new TextView(this);
				FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				tv_star.setLayoutParams(params2);
				tv_star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv_star.setTextColor(getResources().getColor(R.color.white));
				tv_star.setText("开启文化之旅");
				int px_16 = DisplayUtil.dip2px(this, 16);
				int px_8 = DisplayUtil.dip2px(this, 8);
				// params2 is already attached to tv_star, so the margin and gravity set afterwards
				// still apply when it is laid out.
				params2.setMargins(0, 0, 0, DisplayUtil.dip2px(this, 16));
				tv_star.setBackgroundResource(R.drawable.btn_shap_transparent_oval_sel);
				tv_star.setPadding(px_16, px_8, px_16, px_8);
				params2.gravity=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				mLayout.addView(tv_star);
				guides.add(mLayout);
				tv_star.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						redirectTo();
					}
				});
			}else {
				iv = getImageView(i);
				guides.add(iv);
			}
		}

		mPageView = (ViewPager) view.findViewById(R.id.pager);
		WecommPagerAdapter mAdapter = new WecommPagerAdapter(guides);
		mPageView.setAdapter(mAdapter);
	}

	private ImageView getImageView(int i) {
		ImageView iv = new ImageView(this);
		iv.setImageResource(ids[i]); // 设置背景
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.FILL_PARENT);
		iv.setLayoutParams(params);
		// FIT_XY stretches each guide image to the page without keeping its aspect ratio.
		iv.setScaleType(ScaleType.FIT_XY); // 填充父窗体
		return iv;
	}

	/*
	 * 透明度动画
	 */
	private void alphaAnima() {
		// Used only when the guide is skipped; when the fade ends the screen moves on to
		// MainActivity.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2500);
		view.startAnimation(aa);
		aa.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				redirectTo();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * Called when a key was pressed down and not handled by any of the views inside of the activity.
	 * So, it will be called every time a key is pressed down, whether it be the home screen, a
	 * dialog, or another application.
	 * 
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			long currentTime = System.currentTimeMillis();
			// exitTime starts at 0, so the first press always shows the toast; a second press
			// within 3000 ms of it ends the process.
			if ((currentTime - exitTime) > 3000) {
				ToasUtils.Utils.showToast("再按一次返回键退出程序", this);
				exitTime = currentTime;
			} else {
				System.exit(0);
			}
			// Consuming the back press keeps the default handling from finishing the activity.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void redirectTo() {
		Intent intent = new Intent(AppStarActivity.this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the welcome screen from the back stack, so back from MainActivity does
		// not return here.
		finish();
	}
	
	
	/** TuSDK 初始化监听  */
	private FilterManager.FilterManagerDelegate mFilterManagerDelegate = new FilterManager.FilterManagerDelegate()
	{
		@Override
		public void onFilterManagerInited(FilterManager manager)
		{
			TuSdk.messageHub().showSuccess(AppStarActivity.this, R.string.lsq_inited);
		}
	};

}
