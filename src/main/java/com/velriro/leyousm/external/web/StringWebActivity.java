/*
 * Shows either a remote page or a supplied HTML string in a WebView, according to the BundleBean
 * passed as the "bean" extra, under a back-and-share title bar. findBiyid must run before
 * setListener, because it creates the share helper that setListener wires up. The share data is
 * built from the bean's NewsBean and includes a QR code of the share link. Every link the page
 * follows loads in the same WebView, with a spinner shown while loading.
 */
package com.velriro.leyousm.external.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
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
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.NewsBean;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.utils.BitmapUtils;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.EncodingHandler;
import com.velriro.leyousm.utils.StringUtils;
import com.google.zxing.WriterException;

import java.lang.reflect.Method;
import java.util.Date;

public class StringWebActivity extends BaseFragmentActivity {
	private WebView mWebView;
	private RelativeLayout relay_root;
	private ProgressBar mBar;
	private BundleBean mBean;
	/**
	 * Beans of this type get an INVISIBLE share button, which keeps its space in the bar rather
	 * than collapsing.
	 */
	public final static int TYPE_ZERO = 7;// 此类型不显示分享按钮
	private String url;
	private String default_url = "http://www.portal.example";
	private WebSettings settings;
	@Override
	public void setContext() {
		setContentView(R.layout.lay_common_webview);
	}

	@Override
	public void initTopBar() {
		// The "bean" extra is required, because initTopBar, findBiyid and the share listener all
		// dereference mBean without a null check.
		mBean = (BundleBean) getIntent().getSerializableExtra("bean");
		initActionBar(R.layout.common_title_two);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		ImageButton mRightIcon = (ImageButton) findViewById(R.id.common_right_one);
		if (this.mBean.getType() == TYPE_ZERO) {
			mRightIcon.setVisibility(View.INVISIBLE);
		} else {
			mRightIcon.setVisibility(View.VISIBLE);
		}

		mRightIcon.setImageResource(R.drawable.ic_share);

		TextView tv_title = (TextView) findViewById(R.id.common_title);
		// An empty bean title falls back to a fixed default. Titles are shown in full, without
		// truncation.
		if (StringUtils.mUtils.isEmptys(mBean.getTitle())) {
			tv_title.setText("标题");
		} else {
			tv_title.setText(mBean.getTitle());
		}

		mLeftIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRightIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				share();
			}
		});

	}

	private void share() {
		// The popup is anchored to the window's decor view, not to the clicked button.
		View view = mContext.getWindow().getDecorView();
		mShareHelp.initPopWindows(mContext, view);
	}

	@SuppressLint({ "JavascriptInterface", "NewApi" })
	@Override
	public void findBiyid() {
		mShareHelp = PopWindowsShareHelp.getInstant();
		relay_root = (RelativeLayout) findViewById(R.id.root);
		mWebView = (WebView) findViewById(R.id.webView);
		
		settings = mWebView.getSettings();
		// From API 11 on, the WebView is drawn with a software layer.
		if (Build.VERSION.SDK_INT >= 11) {         
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);         
			} 
		
		if (Build.VERSION.SDK_INT>18) {
			settings.setBlockNetworkImage(false);
		}else {
			settings.setBlockNetworkImage(true);
		}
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
		
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				setTitle(title);
				super.onReceivedTitle(view, title);
			}

			
		});
		// A non-empty URL wins, getting the same isDownload=0 suffix rule as the other web screen.
		// Otherwise the url field is reused to hold the bean's HTML, and when both are empty
		// nothing is loaded.
		url = mBean.getUrl();
		if(!TextUtils.isEmpty(url)){
			if(url.contains("http://app.portal.example/")){
				if (url.contains("?")) {
					url += "&isDownload=0";
				}else{
					url += "?isDownload=0";
				}
			}
			
			mWebView.loadUrl(url);
		}else{
			url = mBean.getHtmlString();
			if(!TextUtils.isEmpty(url)){
				// The empty base URL means relative links in the HTML have no base to resolve
				// against.
				mWebView.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");
			}
		}
		
	}
	private void getControlls(){
		 try{
			Class<?> webview = Class.forName("android.webkit.WebView");
			Method method = webview.getMethod("getZoomButtonsController");
			ZoomButtonsController zoomButtonsController = (ZoomButtonsController) method.invoke(StringWebActivity.this, true);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
	}

	@Override
	public void setListener() {
		// When the bean holds no NewsBean, the share item is left untouched.
		mShareHelp.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {

			@Override
			public void OnShareInitData(Context context, InfoItem mInfoItem) {
				NewsBean mNewBean = (NewsBean) mBean.getmBean();
				if (null != mNewBean) {
					String source_url = StringUtils.mUtils
							.getHTTP_LXQ_Share_sjzx(mNewBean.getId() + "",
									mNewBean.getShopId());
					int pic_w = DisplayUtil.dip2px(mContext, 120);
					mInfoItem.setImg_width(pic_w);
					// The image is 120dp wide with a 4:3 ratio, so a width of 360 px gives a
					// height of 270 px.
					mInfoItem.setImg_height(pic_w * 3 / 4);
					mInfoItem.setmBannerType(-1);
					mInfoItem.setmKeyID(mBean.getId() + "");
					mInfoItem.setmTitle(mBean.getTitle());
					mInfoItem.setmContent(mResources.getString(
							R.string.txt_share_kk_p, "资讯"));
					mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
					mInfoItem.setmCommentCount(null);
					mInfoItem.setmSourceFrom(getResources().getString(
							R.string.app_name));
					try {
						// The type is set before encoding, so if the QR code cannot be created the
						// item keeps type 2 with no bitmap.
						mInfoItem.setType(2);
						mInfoItem.setmBitmapImg(BitmapUtils
								.bitmap2ByteArray(EncodingHandler
										.createQRCode(source_url, 300)));// 将分享链接编码为二维码
					} catch (WriterException e) {
						e.printStackTrace();
					}
					mInfoItem.setmUserName(null);
					mInfoItem.setmSourceUrl(source_url);
					mInfoItem.setmHeadPath(source_url);
				}

			}
		});
	}

	@Override
	public void setData() {
		
		

	}

	/**
	 * Unlike the other web screen, every URL of any scheme is loaded in this WebView.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
			// Uses the settings kept from findBiyid to lift the image block set on API 18 and
			// below.
			if(settings!=null){
				settings.setBlockNetworkImage(false);
			}
			
			removeLoading();
			super.onPageFinished(view, url);
		}

	}

	/**
	 * Guarded by mBar, so at most one centred spinner is on screen. removeLoading clears the field
	 * for the next page.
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
			mBar = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Takes the WebView down in order: hide, stop, clear cache, detach from the root, then
		// destroy. The share helper is cleared only when the WebView was still set.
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

}
