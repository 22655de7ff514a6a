/*
 * Shows one fixed panorama page in a WebView with a share button in the top bar. findBiyid sets up
 * the share helper; setData then enables JavaScript, attaches both clients and loads the page.
 * Each link the page follows records its URL in currentPageUrl. Each finished page toggles the
 * share button: it is visible once there is history to go back to, and hidden, with the fixed
 * title, on the entry page. When the share popup needs data, the listener fills the item from
 * currentPageUrl and the current top-bar title.
 */
package com.velriro.leyousm.external.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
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
import com.velriro.leyousm.external.toolbar.BackAndRihtTextTopBarPresenter;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.widget.NewDataToast;

import java.util.Date;

/**
 * VR全景
 */

public class VRWebviewActivity extends AbsAppCompatActivity {
    private WebView mWebView;
    private RelativeLayout relay_root;
    private ProgressBar mBar;
    private WebSettings settings;
    private InfoItem mInfo;
    /**
     * Share popup helper obtained from getInstant; rightClick checks it for null before use.
     */
    protected PopWindowsShareHelp mShareHelp;

    @Override
    public int getContextResourceId() {
        return R.layout.common_webview;
    }

    @Override
    public void initTopBar() {
        // The share button starts hidden, and onPageFinished shows it once the page can go back.
        topBarManagerImpl = new BackAndRihtTextTopBarPresenter(this, "VR-全景", "分享");
        topBarManagerImpl.getRightView().setVisibility(View.GONE);
        topBarManagerImpl.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick();
            }
        });

    }

    /**
     * Opens the share popup anchored on the root layout.
     */
    private void rightClick() {
        if (mShareHelp != null) {
            mShareHelp.initPopWindows(this, relay_root);
        }
    }

    @Override
    public void findBiyid() {
        mWebView = (WebView) findViewById(R.id.webView);
        relay_root = (RelativeLayout) findViewById(R.id.root);
        // The share listener is registered here, before any page is loaded.
        initShare();
    }

    @Override
    public void setListener() {

    }

    /**
     * Settings, clients and the load happen here, so findBiyid must already have set mWebView.
     */
    @Override
    public void setData() {
        settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(webChromeClient);
        // Fixed entry page; this screen reads no intent extras.
        mWebView.loadUrl("http://panorama.example/zhuanti/siming/");
    }

    /**
     * 设置加载动画
     */
    private void addLoading() {
        // The null check keeps repeated page starts to a single spinner.
        if (mBar == null) {
            mBar = new ProgressBar(AppContext.getInstance());

            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((RelativeLayout) findViewById(R.id.root)).addView(mBar, mParams);
        }
    }

    /**
     * 移除加载动画
     */
    private void removeLoading() {
        if (mBar != null) {
            ((RelativeLayout) findViewById(R.id.root)).removeView(mBar);
            mBar = null;
        }
    }

    /**
     * Stops loading and detaches the WebView before destroy, because destroy must be the last call
     * on it.
     */
    @Override
    protected void onDestroy() {
        if (mWebView != null) {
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

    /**
     * Steps back through page history before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();

        } else {

            super.onBackPressed();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Recorded before routing so that sharing uses the last link followed; loadUrl calls
            // made by the activity itself do not come through here, so the value starts empty.
            currentPageUrl = url;
            // Only tel: leaves the view; every other URL loads here, and returning true marks it
            // as handled.
            if (url.startsWith(WebView.SCHEME_TEL)) {
                // 如果是电话请求拨号程序
                Intent intent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (!url.startsWith("http:")
                    && !url.startsWith("https:")) {
                view.loadUrl(url);// 其他资源
            } else {
                view.loadUrl(url);// 网络资源
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            addLoading();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The entry page, which has no history, restores the fixed title and hides the share
            // button; any deeper page shows it.
            if (mWebView.canGoBack()) {
                topBarManagerImpl.getRightView().setVisibility(View.VISIBLE);
            } else {
                topBarManagerImpl.setTitle("VR全景");
                topBarManagerImpl.getRightView().setVisibility(View.GONE);

            }
            removeLoading();
            super.onPageFinished(view, url);
        }

    }


    /**
     * Share data is filled only when the popup asks for it, so it reflects the page shown at that
     * moment.
     */
    private void initShare() {
        mShareHelp = PopWindowsShareHelp.getInstant();
        mShareHelp.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {
            @Override
            public void OnShareInitData(Context context, InfoItem info) {
                String source_url = currentPageUrl;

                // The thumbnail is a 90 dp square converted to pixels for this screen.
                int pic_w = DisplayUtil.dip2px(mContext, 90);

                info.setImg_width(pic_w);
                info.setImg_height(pic_w);
                info.setmBannerType(-1);
                info.setmKeyID("");
                // The title is read from the top bar's text view, which onReceivedTitle keeps up
                // to date.
                info.setmTitle("" + ((TextView)topBarManagerImpl.getTitleView()).getText().toString());
                info.setmContent(getString(R.string.txt_share_ww, "景点"));
                info.setmTime(StringUtils.mUtils.getData(new Date()));
                info.setmCommentCount(null);
                info.setmSourceFrom(getString(R.string.app_name));
                info.setmUserName(null);
                info.setmSourceUrl(source_url);
                info.setmHeadPath(source_url);
                info.setType(3);
                info.setmResourceIdImg(R.mipmap.ic_launcher);

                info.updateImageURL(info.getmImageURL_STRING());
                info.updateThumbnaiURL(info.getmThumbnaiURL_STRING());
            }

        });
    }

    /**
     * Empty until a link passes through shouldOverrideUrlLoading.
     */
    private String currentPageUrl = "";

    /**
     * Created as a field initializer, so it already exists when setData attaches it.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        public void onReceivedTitle(WebView view, String title) {
            VRWebviewActivity.this.setTitle(title);
            // Page titles are shown only past the entry page; the entry page always shows the
            // fixed title, which onPageFinished also sets.
            if (mWebView.canGoBack()){
                topBarManagerImpl.setTitle(title);
            }else {
                topBarManagerImpl.setTitle("VR全景");
            }
            super.onReceivedTitle(view, title);
        }

        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            NewDataToast.makeText(mContext, message);

            return super.onJsAlert(view, url, message, result);
        }
    };
}
