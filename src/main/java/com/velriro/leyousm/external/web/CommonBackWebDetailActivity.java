/*
 * Shows a web page named by the "url" intent extra in a WebView, under a title bar with a back
 * button that finishes the activity and a share button that opens the share popup. initTopBar
 * reads the "title", "url" and serializable "bean" extras and sets up the bar. findBiyid
 * configures the WebView for the API level and starts the load. setData registers the share
 * listener that copies the "bean" InfoItem into the item being shared. MyWebViewClient keeps
 * navigation inside the WebView and shows a centred ProgressBar from page start to page finish,
 * and onDestroy tears the WebView down.
 */
package com.velriro.leyousm.external.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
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
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 可以分享
 *
 */
public class CommonBackWebDetailActivity extends BaseFragmentActivity {

	/**
	 * Spinner shown while a page loads; null means none is on screen, which lets addLoading and
	 * removeLoading be called repeatedly.
	 */
	private ProgressBar mBar;
	/**
	 * Share data from the "bean" extra; when null the share button is hidden and the share
	 * listener leaves the item untouched.
	 */
	private InfoItem mInfo;
	private WebView mWebView;
	private RelativeLayout relay_root;
	private String title;
	private String url;
	/**
	 * Loaded instead when the "url" extra is missing or empty.
	 */
	private String default_url = "http://www.site.example";

	@Override
	public void setContext() {

		setContentView(R.layout.lay_common_webview);
	}

	@Override
	public void initTopBar() {
		title = getIntent().getStringExtra("title");
		mInfo = (InfoItem) getIntent().getSerializableExtra("bean");
		initActionBar(R.layout.common_title_two);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		ImageButton common_right_one = (ImageButton) findViewById(R.id.common_right_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		common_right_one.setImageResource(R.drawable.ic_share);
		TextView tv_title = (TextView) findViewById(R.id.common_title);
		RelativeLayout relay_other = (RelativeLayout) findViewById(R.id.relay_other);
		url = getIntent().getStringExtra("url");
		// A url containing "electronicmapDetail" gets a black bar background; a null url skips the
		// check.
		if(url != null && url.contains("electronicmapDetail")){
			relay_other.setBackgroundColor(Color.BLACK);
		}
		if (mInfo != null) {
			common_right_one.setVisibility(View.VISIBLE);

		} else {
			common_right_one.setVisibility(View.GONE);
		}
		// Titles longer than 18 characters are cut: a 25-character title becomes its first 18
		// characters plus "...", 21 in all, while an 18-character title stays as is.
		if (StringUtils.mUtils.isEmptys(title)) {
			title = "详情";
		} else {
			if (title.length() > 18) {
				title = title.subSequence(0, 18) + "...";
			}
		}
		tv_title.setText(title);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		common_right_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mShareHelp is set only by initShare from setData, so a tap before that does
				// nothing.
				if (mShareHelp != null) {
					View view = v;
					mShareHelp.initPopWindows(mContext, view);
				}
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void findBiyid() {
		relay_root = (RelativeLayout) findViewById(R.id.root);
		mWebView = (WebView) findViewById(R.id.webView);
		WebSettings settings = mWebView.getSettings();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// On API 11 and above the WebView is drawn in software rather than with hardware
			// acceleration.
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Network images load only above API 18. At 18 and below they are blocked until
		// onPageFinished lifts the block.
		if(Build.VERSION.SDK_INT > 18) {
			settings.setBlockNetworkImage(false);
		} else {
			settings.setBlockNetworkImage(true);
		}
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			settings.setPluginState(WebSettings.PluginState.ON);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Pinch zoom stays on while the on-screen zoom buttons are hidden;
			// setDisplayZoomControls exists only from API 11, hence the version check.
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
		} else {
			getControlls();
		}
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Passes the page's own title to the activity's setTitle; tv_title keeps the text
				// set in initTopBar.
				setTitle(title);
				super.onReceivedTitle(view, title);
			}
		});
		url = getIntent().getStringExtra("url");
		if(!TextUtils.isEmpty(url)){
			if(url.contains("http://app.site.example/")){
				url = url + "?isDownload=0";
			}
		}
		url=getIntent().getStringExtra("url");
		// A url on the matched host is loaded with an added Referer header; any other url, or the
		// default when the extra is empty, loads with no extra headers.
		if(TextUtils.isEmpty(url) || !url.contains("http://203.0.113.10:28080")){
			mWebView.loadUrl(TextUtils.isEmpty(url) ? default_url : url);
		}else{
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("Referer", "http://ref.site.example/");
			mWebView.loadUrl(TextUtils.isEmpty(url) ? default_url : url,map);
		}

		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {

				// Returning true consumes the long press, so the WebView's own long-press handling
				// does not start.
				return true;
			}
		});

	}

	/**
	 * Looks up getZoomButtonsController on WebView by reflection and invokes it; any failure, such
	 * as a missing method, is caught and printed, so the activity keeps running.
	 */
	private void getControlls() {
		try {
			Class<?> webview = Class.forName("android.webkit.WebView");
			Method method = webview.getMethod("getZoomButtonsController");
			ZoomButtonsController zoomController = (ZoomButtonsController) method
					.invoke(this, true);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void setListener() {

	}

	@Override
	public void setData() {
		initShare();
	}

	private void addLoading() {
		// The null check means repeated page starts, such as redirects, add a single spinner.
		if (mBar == null) {
			mBar = new ProgressBar(mContext);
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			RelativeLayout mRoot = (RelativeLayout) findViewById(R.id.root);
			mRoot.addView(mBar, mParams);
		}
	}

	private void removeLoading() {
		if (mBar != null) {
			RelativeLayout mRoot = (RelativeLayout) findViewById(R.id.root);
			mRoot.removeView(mBar);
			// Clearing the field lets the next page start create a fresh spinner.
			mBar = null;
		}
	}

	@Override
	protected void onDestroy() {

		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.stopLoading();
			mWebView.clearCache(true);
			// The WebView is stopped and detached from the layout before destroy(), and the field
			// is nulled so a second pass skips the block.
			relay_root.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	private void initShare() {
		mShareHelp = PopWindowsShareHelp.getInstant();
		mShareHelp
				.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {
					@Override
					public void OnShareInitData(Context mContext, InfoItem mInfoItem) {
						// Copies every field of mInfo into the item the popup will share; the two
						// update calls come last because they take the image strings just set.
						if (mInfo != null) {
							mInfoItem.setImg_width(mInfo.getImg_width());
							mInfoItem.setImg_height(mInfo.getImg_height());

							mInfoItem.setmBannerType(mInfo.getmBannerType());
							mInfoItem.setmKeyID(mInfo.getmKeyID());
							mInfoItem.setmTitle(mInfo.getmTitle());
							mInfoItem.setmContent(mInfo.getmContent());
							mInfoItem.setmTime(mInfo.getmTime());
							mInfoItem.setmCommentCount(mInfo.getmCommentCount());
							mInfoItem.setmSourceFrom(mInfo.getmSourceFrom());
							mInfoItem.setmUserName(mInfo.getmUserName());
							mInfoItem.setmSourceUrl(mInfo.getmSourceUrl());
							mInfoItem.setmHeadPath(mInfo.getmHeadPath());
							mInfoItem.setType(mInfo.getType());

							mInfoItem.setmImageURL_STRING(mInfo.getmImageURL_STRING());
							mInfoItem.setmThumbnaiURL_STRING(mInfo.getmThumbnaiURL_STRING());

							mInfoItem.updateImageURL(mInfoItem.getmImageURL_STRING());
							mInfoItem.updateThumbnaiURL(mInfoItem.getmThumbnaiURL_STRING());
						}
					}
				});
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Loads every link in this same WebView and returns true, so the system does not hand
			// the url to another app.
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
			removeLoading();
			// Lifts the image block set in findBiyid on older API levels once the page is done.
			view.getSettings().setBlockNetworkImage(false);
			super.onPageFinished(view, url);
		}
	}
}
