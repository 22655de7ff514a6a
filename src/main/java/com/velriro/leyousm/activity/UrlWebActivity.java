/*
 * Shows a general web detail page described by the BundleBean in the "bean" extra. The marquee
 * title uses the bean's title, or "详情" when that title is empty, and the bean's url is loaded only
 * when it is non-empty. Image loading is deferred on older API levels and switched fully on in
 * onPageFinished. The share icon builds the shared item from the ActivityBean held inside the
 * bundle bean, and a load error reveals tv_error. Pressing back tears down the WebView and clears
 * session cookies before finishing.
 */
package com.velriro.leyousm.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.widget.MarqueTextView2;

import java.lang.reflect.Method;
import java.util.Date;

/**
 * 公共详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class UrlWebActivity extends BaseFragmentActivity {
	private WebView mWebView;
	private RelativeLayout relay_root;
	private TextView tv_error;
	private WebSettings settings;
	private BundleBean mBean;
	private ProgressBar mBar;
	private String default_url = "http://www.travel-site.example";

	@Override
	public void setContext() {
		setContentView(R.layout.lay_common_webview);

	}

	@Override
	public void initTopBar() {
		// The "bean" extra is required: mBean is dereferenced without a null check when the title
		// is set and when the url is read.
		mBean = (BundleBean) getIntent().getSerializableExtra("bean");

		initActionBar(R.layout.common_marquetitle_two);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);

		ImageButton mRightIcon_one = (ImageButton) findViewById(R.id.common_right_one);
		mRightIcon_one.setImageResource(R.drawable.ic_share);

		MarqueTextView2 tv_title = (MarqueTextView2) findViewById(R.id.common_title);
		if (StringUtils.mUtils.isEmptys(mBean.getTitle())) {
			tv_title.setText("详情");
		} else {
			tv_title.setText(mBean.getTitle());
		}

		mLeftIcon.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 分享
		mShareHelp = PopWindowsShareHelp.getInstant();
		// The popup is anchored to the window's decor view, not to the tapped icon.
		mRightIcon_one.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = mContext.getWindow().getDecorView();
				mShareHelp.initPopWindows(mContext, view);
			}
		});

		mShareHelp.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {

			@Override
			public void OnShareInitData(Context context, InfoItem mInfoItem) {

				// 初始化分享数据
				if (mBean != null) {
					// The cast assumes the bundle's payload is an ActivityBean, and any other type
					// throws ClassCastException when sharing.
					ActivityBean mActivityBean = (ActivityBean) mBean.getmBean();

					String url = StringUtils.mUtils.getLXQ_SJURL(mActivityBean.getPic(), mActivityBean.getShopId());
					String source_url = StringUtils.mUtils.getHTTP_LXQ_Share_zthd(mActivityBean.getId() + "");
					mInfoItem.setType(1);
					// The same value goes to both width and height, so the shared image is square
					// at 120 dp converted to pixels.
					int pic_w = DisplayUtil.dip2px(mContext, 120.0f);
					mInfoItem.setImg_width(pic_w);
					mInfoItem.setImg_height(pic_w);
					mInfoItem.setmBannerType(20);
					mInfoItem.setmKeyID(mActivityBean.getId() + "");
					mInfoItem.setmTitle(mActivityBean.getTitle());
					mInfoItem.setmContent(mResources.getString(R.string.txt_share_ww, "游戏"));
					mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
					mInfoItem.setmCommentCount(null);
					mInfoItem.setmSourceFrom(mResources.getString(R.string.app_name));
					mInfoItem.setmUserName(null);
					mInfoItem.setmSourceUrl(source_url);
					// source_url is used as both the source address and the head path.
					mInfoItem.setmHeadPath(source_url);
					mInfoItem.setmImageURL_STRING(url);
					mInfoItem.setmThumbnaiURL_STRING(url);
					mInfoItem.updateImageURL(mInfoItem.getmImageURL_STRING());
					mInfoItem.updateThumbnaiURL(mInfoItem.getmThumbnaiURL_STRING());
				}

			}
		});
	}

	@Override
	@SuppressLint({ "JavascriptInterface", "NewApi" })
	public void findBiyid() {
		relay_root = (RelativeLayout) findViewById(R.id.root);
		mWebView = (WebView) findViewById(R.id.webView);
		tv_error = (TextView) findViewById(R.id.tv_error);
		tv_error.setVisibility(View.GONE);

		settings = mWebView.getSettings();
		// This value is overridden further down, where the API-level check decides the final
		// setting.
		settings.setBlockNetworkImage(true);
		settings.setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT >= 11) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Above API 18, network images load at once. On 18 and below they stay blocked until
		// onPageFinished unblocks them.
		if (Build.VERSION.SDK_INT > 18) {
			settings.setBlockNetworkImage(false);
		} else {
			settings.setBlockNetworkImage(true);
		}

		// KITKAT is API 19, so this matches the check above. Below 19, automatic image loading
		// starts off and is switched on in onPageFinished.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}

		if (Build.VERSION.SDK_INT >= 8) {
			settings.setPluginState(WebSettings.PluginState.ON);
		}

		// From API 11, pinch zoom works and the on-screen zoom buttons are hidden. Earlier levels
		// go through getControlls instead.
		if (Build.VERSION.SDK_INT >= 11) {
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
		} else {
			getControlls();
		}

		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// This sets the activity's own title. The marquee text set in initTopBar is not
				// changed.
				UrlWebActivity.this.setTitle(title);
				super.onReceivedTitle(view, title);
			}
			
			
		});
		// Returning true consumes every long press, so the WebView's own long-press handling never
		// runs.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		String url = mBean.getUrl();
		// A null or empty url leaves the WebView blank.
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}

	}

	private void getControlls() {
		Class<?> webview;
		try {
			// The WebView method is looked up by reflection. Any exception is printed and
			// swallowed, so this never fails the screen setup.
			webview = Class.forName("android.webkit.WebView");
			Method method = webview.getMethod("getZoomButtonsController");
			ZoomButtonsController controller = (ZoomButtonsController) method.invoke(this, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setData() {
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Once shown, the error text stays visible, and only findBiyid hides it.
			tv_error.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every url, whatever its scheme, is loaded in this same view and reported as handled.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			addLoading();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// This is the second half of the deferred image loading: after each page finishes,
			// network images are unblocked and automatic loading is turned on.
			if (settings != null) {
				settings.setBlockNetworkImage(false);
				if (!settings.getLoadsImagesAutomatically()) {
					settings.setLoadsImagesAutomatically(true);

				}
			}
			removeLoading();
			super.onPageFinished(view, url);
		}

	}

	/** 网页加载的进度条 */
	private void addLoading() {
		if (mBar == null) {
			mBar = new ProgressBar(mContext);
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			((RelativeLayout) findViewById(R.id.root)).addView(mBar, mParams);
		}

	}

	/** 网页加载的进度条-移除 */
	private void removeLoading() {
		if (mBar != null) {
			((RelativeLayout) findViewById(R.id.root)).removeView(mBar);
			mBar = null;
		}

	}

	@Override
	protected void onDestroy() {
		// Only the superclass runs here. The WebView teardown happens in onBackPressed.
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back finishes the screen only while mWebView is set. The WebView is stopped, its cache
		// and history are cleared, and it is detached. A CookieSyncManager instance is created
		// before the session cookies are removed, and then the view is destroyed.
		if (mWebView != null && mWebView != null) {
			mWebView.setVisibility(View.GONE);

			mWebView.stopLoading();
			mWebView.clearCache(true);
			mWebView.clearHistory();
			relay_root.removeView(mWebView);
			mWebView.removeAllViews();
			CookieSyncManager.createInstance(this);
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().removeSessionCookie();
			mWebView.destroy();
			mWebView = null;

			super.onBackPressed();
		}

	}

}
