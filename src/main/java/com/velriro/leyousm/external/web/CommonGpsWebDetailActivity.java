/*
 * Shows an article page from the "url" intent extra in a WebView, under a title bar with back,
 * share and map buttons. The serializable "bean" ArticleBean feeds the map button, which opens
 * MapFragmentActivity at the article's coordinates, and feeds the share listener, which builds a
 * share item from the article's id, title and cover photo. findBiyid configures the WebView and
 * starts the load, setListener makes the Back key walk the page history first, and setData
 * registers the share listener. MyWebViewClient keeps navigation in the WebView and shows a
 * spinner while pages load, and onDestroy releases the WebView.
 */
package com.velriro.leyousm.external.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.external.map.MapFragmentActivity;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;

import java.util.Date;

/**
 * 可以分享 、地图定位
 */
public class CommonGpsWebDetailActivity extends BaseFragmentActivity {

	private ProgressBar mBar;
	/**
	 * Article from the "bean" extra; when null the map button only shows a toast and sharing
	 * leaves the item unfilled.
	 */
	private ArticleBean mBean;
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
		mBean = (ArticleBean) getIntent().getSerializableExtra("bean");
		title = getIntent().getStringExtra("title");
		initActionBar(R.layout.common_title_three);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		ImageButton common_right_two = (ImageButton) findViewById(R.id.common_right_two);
		ImageButton common_right_one = (ImageButton) findViewById(R.id.common_right_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		common_right_two.setImageResource(R.drawable.ic_share);
		common_right_one.setImageResource(R.drawable.ic_gps_menu);
		TextView tv_title = (TextView) findViewById(R.id.common_title);
		if (StringUtils.mUtils.isEmptys(title)) {
			title = "详情";
		} else {
			// Titles over 18 characters keep their first 18 plus "...", so 30 characters become
			// 21.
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
		common_right_two.setOnClickListener(new View.OnClickListener() {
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
		common_right_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBean != null) {
					String lat = mBean.getLatitude();
					String lon = mBean.getLongitude();
					// Both latitude and longitude must be non-empty; one empty value shows the
					// same toast as a missing bean.
					if (!StringUtils.mUtils.isEmptys(lat) && !StringUtils.mUtils.isEmptys(lon)) {
						Intent mIntent = new Intent(mContext,
								MapFragmentActivity.class);
						// The map screen receives a Commonbean carrying the coordinates and the
						// article title as the shop name.
						Commonbean mCommonbean = new Commonbean();
						mCommonbean.setLatitude(lat);
						mCommonbean.setLongitude(lon);
						mCommonbean.setShopName(mBean.getTitle());
						mIntent.putExtra("bean", mCommonbean);
						startActivity(mIntent);
					} else {
						ToasUtils.Utils.showTxt(mContext, "暂无没有地图标注数据");
					}
				} else {
					ToasUtils.Utils.showTxt(mContext, "暂无没有地图标注数据");
				}

			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void findBiyid() {
		relay_root = (RelativeLayout) findViewById(R.id.root);
		mWebView = (WebView) findViewById(R.id.webView);
		WebSettings settings = mWebView.getSettings();
		settings.setBlockNetworkImage(false);
		settings.setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		settings.setBuiltInZoomControls(true);
		// DOM storage is enabled so pages that use localStorage can run, and text without a
		// declared charset is read as UTF-8.
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		mWebView.setWebViewClient(new MyWebViewClient());
		url = getIntent().getStringExtra("url");
		// A url on the matched app host gains the query isDownload=0 before it is loaded.
		if (!TextUtils.isEmpty(url)) {
			if (url.contains("http://app.site.example/")) {
				url = url + "?isDownload=0";
			}
		}
		mWebView.loadUrl(TextUtils.isEmpty(url) ? default_url : url);
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {

				// Returning true consumes the long press, so the WebView's own long-press handling
				// does not start.
				return true;
			}
		});

	}

	@Override
	public void setListener() {

		// Uses mWebView, so findBiyid must have run before setListener.
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean isBack = false;
				// Only the key-down of Back is handled: with page history the WebView goes back
				// and the event is consumed; otherwise false lets the activity handle Back and
				// close.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
						mWebView.goBack();
						isBack = true;
					}
				}
				return isBack;
			}
		});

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
					public void OnShareInitData(Context context, InfoItem mInfoItem) {
						if (mBean != null) {
							// Builds the picture url from the cover photo and the preview page url
							// from the article id, each joined to a fixed base path by
							// StringUtils.
							String mPicNmae=StringUtils.mUtils.getLYSM_PIC("http://pic.site.example/pictures/app/manual/",mBean.getCoverFoto());
							String mUrl=StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://app.site.example/web/article/manualArticleDetail/",mBean.getArticleId()+"");
							int pic_w = DisplayUtil.dip2px(mContext, 120);
							mInfoItem.setImg_width(pic_w);
							// Height is 0.67 of the 120dp width, truncated by the int cast: if
							// dip2px gives 240, the height is (int) 160.8 = 160.
							mInfoItem.setImg_height((int) (pic_w * 0.67));
							mInfoItem.setmBannerType(-1);
							mInfoItem.setmKeyID(mBean.getArticleId()+"");
							mInfoItem.setmTitle(mBean.getTitle());
							mInfoItem.setmContent(mResources.getString(
									R.string.txt_share_ww, "景点"));
							mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
							mInfoItem.setmCommentCount(null);
							mInfoItem.setmSourceFrom(mResources
									.getString(R.string.app_name));
							mInfoItem.setmUserName(null);
							mInfoItem.setmSourceUrl(mUrl);
							// The preview url serves as both the source link and the head path.
							mInfoItem.setmHeadPath(mUrl);
							mInfoItem.setType(1);
							mInfoItem.setmImageURL_STRING(mPicNmae);
							mInfoItem.setmThumbnaiURL_STRING(mPicNmae);
							// The update calls come after the strings are set because they take
							// the values just stored.
							mInfoItem.updateImageURL(mInfoItem
									.getmImageURL_STRING());
							mInfoItem.updateThumbnaiURL(mInfoItem
									.getmThumbnaiURL_STRING());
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
			super.onPageFinished(view, url);
		}
	}
}
