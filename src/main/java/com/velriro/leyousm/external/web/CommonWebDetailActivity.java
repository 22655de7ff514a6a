/*
 * Hosts a full-screen WebView for the page URL passed in the intent, with a back-and-share title
 * bar and a share popup fed from an InfoItem extra. initTopBar reads the intent extras and builds
 * the title bar, findBiyid configures and loads the WebView, setListener routes the back key into
 * page history, and setData prepares the share helper. The nested WebViewClient keeps http and
 * https navigation inside this WebView and shows a centred spinner while each page loads.
 * onDestroy takes the WebView down and releases the share helper.
 */
package com.velriro.leyousm.external.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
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
import java.util.Map;

public class CommonWebDetailActivity extends BaseFragmentActivity {
	private String url;
	/**
	 * Loaded when the intent carries no "url" extra or an empty one.
	 */
	private String default_url = "http://www.portal.example";
	private WebView mWebView;
	private RelativeLayout relay_root;
	private ProgressBar mBar;
	private String title;
	/**
	 * Share payload from the intent extra "bean". When it is null, the share button is hidden and
	 * initShare copies nothing.
	 */
	private InfoItem mInfo;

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
		// Read here only to choose the title bar background. findBiyid reads the extra again and
		// may append a query parameter before loading it.
		url = getIntent().getStringExtra("url");
		
		if (url != null && url.contains("electronicmapDetail")
				) {
			relay_other.setBackgroundColor(0xFF000000);
		}
		if (mInfo != null) {
			common_right_one.setVisibility(View.VISIBLE);
		} else {
			common_right_one.setVisibility(View.GONE);
		}

		// Long titles are cut to 18 characters plus "...", so a 25-character title is shown as 21
		// characters. A null or empty title falls back to a fixed default.
		if (!StringUtils.mUtils.isEmptys(title)) {
			if (title.length() > 18) {
				title = title.subSequence(0, 18) + "...";
			}
		} else {
			title = "详情";
		}
		tv_title.setText(title);
		mLeftIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		common_right_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks do nothing until setData has run initShare and assigned mShareHelp.
				if (mShareHelp != null) {
					View view = v;
					mShareHelp.initPopWindows(mContext, view);
				}
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void findBiyid() {
		relay_root = (RelativeLayout) findViewById(R.id.root);
		mWebView = (WebView) findViewById(R.id.webView);
		
		/**
		 * 启用硬件加速
		 */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
		WebSettings settings = mWebView.getSettings();
		
		// Network images are blocked only on API 18 and below, until onPageFinished lifts the
		// block.
		if (Build.VERSION.SDK_INT>18) {
			settings.setBlockNetworkImage(false);
		}else {
			settings.setBlockNetworkImage(true);
		}
		settings.setDatabaseEnabled(true);
		settings.setGeolocationEnabled(true);
		// Geolocation permission data is kept in a subfolder of the app cache directory.
		String dir = mContext.getCacheDir()+"/baidudata";
		settings.setGeolocationDatabasePath(dir);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 设置webview右侧的滚动条
		if(Build.VERSION.SDK_INT >= 8){
			settings.setPluginState(PluginState.ON);
		}
		
		if(Build.VERSION.SDK_INT >= 11){
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
		}else{
			getControlls();
		}
		
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Changes the activity title from the page's title. The top-bar text set in
				// initTopBar is not touched.
				setTitle(title);
				super.onReceivedTitle(view, title);
			}

			// WebChromeClient必须设置支持获取位置信息
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				// The user decides for each request. The third invoke argument is false, so the
				// answer is not retained, and cancelling the dialog counts as a refusal.
				new AlertDialog.Builder(CommonWebDetailActivity.this)
						.setMessage(origin + " 请求获取您的位置信息")
						.setPositiveButton("允许", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								callback.invoke(origin, false, false);
							}
						})
						.show();
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

		});
		url = getIntent().getStringExtra("url");
		// Marks the request with isDownload=0 using the right separator: a URL ending in "/page"
		// becomes "/page?isDownload=0", while "/page?id=3" becomes "/page?id=3&isDownload=0".
		if(!TextUtils.isEmpty(url)&&url.contains("http://app.portal.example/")){
			if (url.contains("?")) {
				url += "&isDownload=0";
			}else{
				url += "?isDownload=0";
			}
		}
		
		// Only URLs on the one fixed host are loaded with an extra Referer header. Every other
		// URL, and the default URL, goes through the plain loadUrl.
		if (TextUtils.isEmpty(url) || !url.contains("http://203.0.113.79:28080")) {
			mWebView.loadUrl(TextUtils.isEmpty(url) ? default_url : url);
		}else{
			Map<String,String> map = new HashMap<String,String>();
			map.put("Referer", "http://portal.example/");
			mWebView.loadUrl(TextUtils.isEmpty(url) ? default_url : url,map);
		}

		// Consumes every long press, so the WebView's own long-press handling never runs.
		mWebView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}
	/**
	 * Runs only below API 11, where the built-in zoom settings are not applied. Any exception from
	 * the reflective lookup or call is printed and then ignored.
	 */
	private void getControlls(){
		 try{
			Class<?> webview = Class.forName("android.webkit.WebView");
			Method method = webview.getMethod("getZoomButtonsController");
			ZoomButtonsController zoomButtonsController = (ZoomButtonsController) method.invoke(CommonWebDetailActivity.this, true);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
	}

	@Override
	public void setListener() {
		mWebView.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean b = false;
				// Only a back key press that is going down and finds page history is consumed.
				// Otherwise false is returned, and the activity handles back as usual.
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					if(keyCode == KeyEvent.KEYCODE_BACK){
						if (mWebView.canGoBack()) {
							mWebView.goBack();
							b = true;
						}
					}
				}
				return b;
			}
		});
	}

	@Override
	public void setData() {
		initShare();
	}

	/**
	 * Keeps http and https links inside this WebView by loading them itself and returning true.
	 * Other schemes return false and are left to the WebView.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public boolean shouldOverrideUrlLoading(WebView view,
				WebResourceRequest request) {
			boolean b = false;
			// This overload applies from Lollipop on. The version check repeats the @TargetApi
			// guard, so older devices fall through to false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				String requestUrl = request.getUrl().toString();
				if (requestUrl.startsWith("http://")||requestUrl.startsWith("https://")) {
					view.loadUrl(requestUrl);
					b = true;
				}
			}
			return b;
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean b = false;
			if (url.startsWith("http://")||url.startsWith("https://")) {
				view.loadUrl(url);
				b = true;
			} 
			return b;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// addLoading and removeLoading bracket every page load. Repeated starts, for example
			// during redirects, still add only one spinner.
			addLoading();
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			removeLoading();
			// Lifts the image block that findBiyid sets on API 18 and below, so images appear only
			// once the page has finished.
			view.getSettings().setBlockNetworkImage(false);
			super.onPageFinished(view, url);
		}

	}
	/**
	 * Downloads are not handled in the app. The URL goes to an ACTION_VIEW intent, and if no
	 * activity accepts it the exception is printed and nothing else happens.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Log.i("tag", "url="+url);
			Log.i("tag", "userAgent="+userAgent);
			Log.i("tag", "contentDisposition="+contentDisposition);
			Log.i("tag", "mimetype="+mimetype);
			Log.i("tag", "contentLength="+contentLength);
			
			Uri uri = Uri.parse(url);
		     Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		     try {
		     	startActivity(intent);
		     } catch (ActivityNotFoundException e) {
		     	e.printStackTrace();
		     }
		}
	}

	/**
	 * Adds at most one spinner, centred in the root layout, and keeps it in mBar so that
	 * removeLoading can find it.
	 */
	private void addLoading() {
		if (null == mBar) {
			mBar = new ProgressBar(mContext);
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			RelativeLayout relay = (RelativeLayout) findViewById(R.id.root);
			relay.addView(mBar, mParams);

		}
	}

	private void removeLoading() {
		if (null != mBar) {
			RelativeLayout relay = (RelativeLayout) findViewById(R.id.root);
			relay.removeView(mBar);
			// Clearing the field lets the next page start add a fresh spinner.
			mBar = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops and empties the WebView and detaches it from the root before destroy(). The share
		// helper is released only inside this block, when the WebView was still set.
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.stopLoading();
			mWebView.clearCache(true);
			relay_root.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
			if (null != mShareHelp) {
				mShareHelp.clear();
				mShareHelp = null;
			}

		}
		super.onDestroy();
	}

	/**
	 * 分享事件的初始化
	 */
	private void initShare() {
		// Fills the item that the share helper supplies with a copy of every field of the intent's
		// InfoItem. The last two calls run after the URL strings are set, so they work from the
		// copied values.
		mShareHelp = PopWindowsShareHelp.getInstant();
		mShareHelp.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {

			@Override
			public void OnShareInitData(Context context, InfoItem mInfoItem) {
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
					mInfoItem.setmThumbnaiURL_STRING(mInfo
							.getmThumbnaiURL_STRING());

					mInfoItem.updateImageURL(mInfoItem.getmImageURL_STRING());
					mInfoItem.updateThumbnaiURL(mInfoItem
							.getmThumbnaiURL_STRING());
				}
			}
		});

	}

}
