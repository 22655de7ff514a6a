/*
 * Shows the web page whose URL comes from the serialized "bean" extra, under a title bar with back
 * and share buttons. The share button opens a popup that fills each share item with fixed
 * app-download data, not the current page. findBiyid reads mBean, which initTopBar sets, so
 * initTopBar must run first. MyWebViewClient shows a spinner while a page loads, hides it when
 * loading ends, and turns image loading back on at that point. onBackPressed takes the WebView
 * apart before the activity finishes.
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
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.widget.MarqueTextView2;

import java.lang.reflect.Method;
import java.util.Date;

@SuppressLint("SetJavaScriptEnabled")
public class ShareAppWebActivity extends BaseFragmentActivity {
	/**
	 * Spinner created lazily by addLoading; null whenever none is on screen.
	 */
	private ProgressBar mBar;
	/**
	 * Kept so onPageFinished can re-enable automatic image loading on the same settings object.
	 */
	private WebSettings settings;
	private TextView tv_error;
	private String default_url = "http://www.appsite.example";
	private WebView mWebView;
	private RelativeLayout relay_root;
	/**
	 * Set in initTopBar from the "bean" extra and read there and in findBiyid without a null
	 * check, so the extra is required.
	 */
	private BundleBean mBean;
	@Override
	public void setContext() {
		setContentView(R.layout.lay_common_webview);
	}

	@Override
	public void initTopBar() {
		mBean=(BundleBean) this.getIntent().getSerializableExtra("bean");
		initActionBar(R.layout.common_marquetitle_two);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		ImageButton mRightIcon_one = (ImageButton) findViewById(R.id.common_right_one);
		mRightIcon_one.setImageResource(R.drawable.ic_share);
		MarqueTextView2 tv_title = (MarqueTextView2) findViewById(R.id.common_title);
		// An empty bean title falls back to a fixed default title.
		if(StringUtils.mUtils.isEmptys(mBean.getTitle())){
			tv_title.setText("详情");
		}else {
			tv_title.setText(mBean.getTitle());
		}
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mShareHelp = PopWindowsShareHelp.getInstant();
		mRightIcon_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The window's decor view is the anchor the share popup is shown against.
				View v1 = mContext.getWindow().getDecorView();
				mShareHelp.initPopWindows(mContext,v1);
			}
		});
		mShareHelp.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {
			
			@Override
			public void OnShareInitData(Context title, InfoItem mInfoItem) {
				if(mBean!=null) {
					String appName = mResources.getString(R.string.app_name);
					String source_url = "http://wap.appsite.example/wap/shop/appdownload";
					mInfoItem.setType(3);
					// 120dp is converted to pixels and used for both width and height, so the
					// image is square.
					int pic_w = DisplayUtil.dip2px(mContext,120);
					mInfoItem.setImg_width(pic_w);
					mInfoItem.setImg_height(pic_w);
					mInfoItem.setmBannerType(-1);
					mInfoItem.setmResourceIdImg(R.mipmap.ic_launcher);
					mInfoItem.setmKeyID("0");
					mInfoItem.setmTitle(appName);
					mInfoItem.setmContent("下载“在街上”吃喝玩乐免费送，省钱赚钱神器！ 我们都在用“在街上”");
					mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
					mInfoItem.setmCommentCount(null);
					mInfoItem.setmSourceFrom(appName);
					mInfoItem.setmUserName(null);
					mInfoItem.setmSourceUrl(source_url);
					mInfoItem.setmHeadPath(source_url);
				}
			}
		});
	}

	/**
	 * Looks up getZoomButtonsController on WebView by reflection and invokes it; any failure in
	 * the lookup or the call is caught and printed, so setup goes on.
	 */
	private void getControlls() {
	    try {
	        Class<?> webview = Class.forName("android.webkit.WebView");
	        Method method = webview.getMethod("getZoomButtonsController");
	        ZoomButtonsController controller = (ZoomButtonsController) method.invoke(this, true);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	}
	@SuppressLint({"JavascriptInterface","NewApi"})
	@Override
	public void findBiyid() {
		relay_root = (RelativeLayout) findViewById(R.id.root);
		mWebView = (WebView) findViewById(R.id.webView);
		tv_error = (TextView) findViewById(R.id.tv_error);
		tv_error.setVisibility(View.GONE);
		settings = mWebView.getSettings();
		// Network images stay blocked until onPageFinished lifts the block.
		settings.setBlockNetworkImage(true);
		settings.setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// From API 19 images load automatically from the start; below it, automatic loading stays
		// off until onPageFinished turns it on.
		if(Build.VERSION.SDK_INT>=19){
			settings.setLoadsImagesAutomatically(true);
		}else {
			settings.setLoadsImagesAutomatically(false);
		}
		if (Build.VERSION.SDK_INT >= 8) {
			settings.setPluginState(WebSettings.PluginState.ON);
		}

		// From API 11 pinch zoom is on and the on-screen zoom buttons are hidden; older versions
		// use the reflection path instead.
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
				// The page title goes to the activity title, not to the marquee title view filled
				// in initTopBar.
				ShareAppWebActivity.this.setTitle(title);
				super.onReceivedTitle(view, title);
			}
		});
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the WebView's default long-press
				// handling does not run.
				return true;
			}
		});
		String url=mBean.getUrl();
		// A null or empty URL leaves the WebView blank.
		if(!TextUtils.isEmpty(url))mWebView.loadUrl(url);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setData() {
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// tv_error is hidden in findBiyid and shown here on any load error.
			tv_error.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView, and returning true stops the system from
			// handling the URL itself.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// addLoading checks for an existing spinner, so several page starts before a finish
			// still add only one.
			addLoading();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Lifts the image block set in findBiyid once the page is loaded.
			mWebView.getSettings().setBlockNetworkImage(false);
			if (!settings.getLoadsImagesAutomatically()) {
				settings.setLoadsImagesAutomatically(true);
			}
			removeLoading();
			super.onPageFinished(view, url);
		}

	}

	private void addLoading() {
		if (mBar == null) {
			mBar = new ProgressBar(mContext);
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The spinner is centred in the root layout.
			mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
			root.addView(mBar, mParams);
		}
	}

	private void removeLoading() {
		if (mBar != null) {
			RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
			root.removeView(mBar);
			// Clearing the field lets the next addLoading create a fresh spinner.
			mBar = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		// Once mWebView is null the method returns before super.onBackPressed, so later back
		// presses do nothing.
		if (mWebView == null || mWebView == null) {
			return;
		}
		mWebView.setVisibility(View.GONE);
		mWebView.stopLoading();
		mWebView.clearCache(true);
		mWebView.clearHistory();
		// The view is detached from root before it is destroyed.
		relay_root.removeView(mWebView);
		// 移除所有的子视图，当然你也可以不进行此操作的
		mWebView.removeAllViews();
		// createInstance has to run before getInstance, which throws if no instance exists yet.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		// Removes session cookies, those with no expiry.
		CookieManager.getInstance().removeSessionCookie();
		mWebView.destroy();
		// Nulling the field makes the guard above stop any later use of the destroyed view.
		mWebView = null;
		super.onBackPressed();
	}
}
