/*
 * Shows a travel note as a web page inside a WebView. The page address comes from the "string"
 * extra, and a fixed default address is used when that extra is empty. A centred ProgressBar is
 * added when each page starts and removed when it finishes, and every page title replaces the
 * top-bar title. The optional "bean" InfoItem extra decides whether the share icon appears, and
 * the share callback copies its fields into the item being shared. The comment icon, after a login
 * check, and the "read all comments" text each open another screen and pass along all of this
 * intent's extras.
 */
package com.velriro.leyousm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.base.AbsAppCompatActivity;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.external.toolbar.ThreeIconTopBarPresenter;
import com.velriro.leyousm.fragment.TravelNote_Comment_add;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;

/**
 * 游记详情
 * 
 */
public class TravelWebInfoActivity extends AbsAppCompatActivity {
	private ProgressBar mBar;
	private WebView mWebView;
	private RelativeLayout relay_root;
	private TextView tv_read_all_comments;
	private WebSettings settings;
	/**
	 * Null when the intent carries no "bean" extra. In that case the share icon is hidden and
	 * OnShareInitData leaves the item it receives unchanged.
	 */
	private InfoItem mInfo;

	@Override
	public int getContextResourceId() {
		return R.layout.activity_travel_web_info;
	}

	@Override
	public void initTopBar() {
		// The comment icon becomes the third view, which opens the comment screen, and the share
		// icon becomes the right view.
		topBarManagerImpl = new ThreeIconTopBarPresenter(this, "看游记",
				R.drawable.ic_comment_green, R.drawable.ic_share);
		// 设置标题宽度
		((TextView) topBarManagerImpl.getTitleView())
				.setMaxWidth(DisplayUtil.dip2px(mContext, 160.0f));

		// 是否显示分享按钮
		mInfo = (InfoItem) getIntent().getSerializableExtra("bean");
		// Only a passed InfoItem gives the share callback data to copy, so the share icon's
		// visibility follows mInfo.
		if (mInfo != null) {
			topBarManagerImpl.getRightView().setVisibility(View.VISIBLE);
		} else {
			topBarManagerImpl.getRightView().setVisibility(View.GONE);
		}
		topBarManagerImpl.getRightView().setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// mShareHelp is assigned only in initShare, which findBiyid calls, so this
						// check covers a click that arrives before that.
						if (mShareHelp != null) {
							mShareHelp.initPopWindows(TravelWebInfoActivity.this, v);
						}
					}
				});

		// 进入评论
		topBarManagerImpl.getThreeView().setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 判断是否已经登录
						if (LoginHelp.mHelp.isLogin(AppContext.app,
								TravelWebInfoActivity.this)) {
							Intent intent = new Intent(mContext,
									TravelNote_Comment_add.class);
							// Forwards every extra unchanged, so the comment screen receives the
							// same "bean" and "string" values, and none when the intent carries none.
							intent.putExtras(getIntent());
							startActivity(intent);
						}
					}
				});
	}

	@Override
	public void findBiyid() {
		relay_root = (RelativeLayout) findViewById(R.id.root);
		mWebView = (WebView) findViewById(R.id.webView);
		tv_read_all_comments = (TextView) findViewById(R.id.tv_read_all_comments);

		// The settings are kept in a field, but this screen only changes JavaScript on them.
		settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(webChromeClient);
		String url = getIntent().getStringExtra("string");
		// isEmptys chooses the fallback, so a missing or empty "string" extra loads the default
		// address instead.
		mWebView.loadUrl(StringUtils.mUtils.isEmptys(url) ? "http://travel-site.example"
				: url);
		// 初始化分享
		initShare();
	}

	@Override
	public void setListener() {
		tv_read_all_comments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						TravelCommentListActivity.class);
				// All extras are copied, so the comment list gets the same "bean" and "string"
				// values this screen received.
				intent.putExtras(getIntent());
				startActivity(intent);
			}
		});
	}

	@Override
	public void setData() {

	}

	/** 网页加载的进度条 */
	private void addLoading() {
		// The guard keeps a second onPageStarted, for example during a redirect chain, from
		// stacking a second bar onto the root. The bar is built with the application context.
		if (mBar == null) {
			mBar = new ProgressBar(AppContext.getInstance());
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
			// Clearing the field lets the next onPageStarted create a new bar.
			mBar = null;
		}

	}

	@Override
	protected void onDestroy() {

		// Loading is stopped and the cache is cleared while the view still exists. The view is
		// then detached from the root and destroyed, and the field is cleared.
		if (mWebView != null) {
			// The bar is dropped without being removed, because the root view goes away with the
			// activity.
			if (mBar != null) {
				mBar = null;
			}
			mWebView.setVisibility(View.GONE);
			mWebView.stopLoading();
			mWebView.clearCache(true);
			relay_root.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links go to the system dialer; every other scheme is loaded in this view,
			// and the method reports the url as handled.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else if ((url.startsWith("http:")) || (url.startsWith("https:"))) {
				view.loadUrl(url);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Paired with onPageFinished: every page load shows the spinner until that page
			// completes.
			addLoading();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			removeLoading();
			super.onPageFinished(view, url);
		}
	}

	private WebChromeClient webChromeClient = new WebChromeClient() {
		public void onReceivedTitle(WebView view, String title) {
			// Each page title overwrites the "看游记" text set in initTopBar.
			topBarManagerImpl.setTitle(title);
			super.onReceivedTitle(view, title);
		};

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		};
	};

	protected PopWindowsShareHelp mShareHelp;

	/** 分享 */
	private void initShare() {
		// The callback fills the InfoItem the helper passes in by copying each field from mInfo.
		// It then calls updateImageURL and updateThumbnaiURL with the URL strings it has just
		// copied.
		mShareHelp = PopWindowsShareHelp.getInstant();
		mShareHelp
				.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {

					@Override
					public void OnShareInitData(Context context,
							InfoItem mInfoItem) {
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
							mInfoItem.setmImageURL_STRING(mInfo
									.getmImageURL_STRING());
							mInfoItem.setmThumbnaiURL_STRING(mInfo
									.getmThumbnaiURL_STRING());
							mInfoItem.updateImageURL(mInfoItem
									.getmImageURL_STRING());
							mInfoItem.updateThumbnaiURL(mInfoItem
									.getmThumbnaiURL_STRING());
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView's page history first, and the activity closes only when
		// there is no earlier page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
