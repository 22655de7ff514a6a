/*
 * Hosts one WebView screen whose address comes from the launching intent, either as a plain URL
 * extra or inside a WebIntentBean. Subclasses only supply the script bridge object. findBiyid
 * reads the extras unless state was saved, configures the settings and, when a bean is present,
 * injects the bridge under the bean's case_name; setData then loads the page, so it relies on
 * findBiyid having set mWebView. The inner client sends tel: links to the dialer, keeps other
 * schemes in the view and, with a bean, opens http(s) links whose host differs from the home
 * page's host in another app. Back presses step through page history before the screen closes.
 */
package com.velriro.leyousm.external.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ZoomButtonsController;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.base.AbsAppCompatActivity;
import com.velriro.leyousm.external.toolbar.BackTopBarPresenter;
import com.velriro.leyousm.widget.NewDataToast;

import java.lang.reflect.Method;

/**
 * 类描述：通用的webview  子类只需重写自定义的webview
 */

@SuppressLint("SetJavaScriptEnabled")
public abstract class BaseWebviewActivity extends AbsAppCompatActivity {
    /**
     * Layout that holds the WebView; onDestroy detaches the view from it before destroying it.
     */
    private RelativeLayout relay_root;
    protected WebView mWebView;
    private ProgressBar mBar;
    /**
     * Kept so onPageFinished can lift the network-image block that findBiyid sets on older
     * platforms.
     */
    private WebSettings settings;
    private int type;
    private String title;
    /**
     * Direct page address. When it is empty, setData falls back to the bean's web_url, and
     * MyWebViewClient also treats it as the home page for the host check.
     */
    protected String url = "";

    /**
     * Null unless the intent carried a bean; a bean turns on both the script bridge and the
     * same-host link rule.
     */
    protected WebIntentBean webIntentBean = null;

    /**
     * Keys shared by the intent extras and the saved state; anything that launches these screens
     * must use the same strings.
     */
    public static class Params {
        public static final String BROADCAST_REFRESH = "broadcast_refresh";
        public static final String params_url = "params-url";
        public static final String params_type = "params-type";
        public static final String params_title = "params-title";
        public static final String params_bean="params-bean";
    }

    /**
     * Writes the bean, URL, type and title under the intent keys and keeps the bundle in
     * savedInstanceState, which findBiyid checks to skip re-reading the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (url != null && outState != null) {
            savedInstanceState = outState;
            outState.putSerializable(Params.params_bean,webIntentBean);
            outState.putSerializable(Params.params_url, url);
            outState.putSerializable(Params.params_type, type);
            outState.putSerializable(Params.params_title, title);
        }
    }

    /**
     * Restores the fields by re-reading the launching intent rather than the bundle keys written
     * above.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            getIntentParam();
        }
    }

    @Override
    public int getContextResourceId() {
        return R.layout.common_webview;
    }

    /**
     * The back arrow first steps back through page history and closes the screen only when there
     * is nothing to go back to, the same as onBackPressed.
     */
    @Override
    public void initTopBar() {
        topBarManagerImpl = new BackTopBarPresenter(this, "");
        topBarManagerImpl.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Each field changes only when its extra is present, so a missing extra keeps the default; for
     * example, url stays empty and setData falls back to the bean.
     */
    private void getIntentParam() {
        Intent intent = getIntent();
        if (intent.hasExtra(Params.params_url)) {
            url = intent.getStringExtra(Params.params_url);
        }
        if (intent.hasExtra(Params.params_type)) {
            type = intent.getIntExtra(Params.params_type, -1);
        }
        if (intent.hasExtra(Params.params_title)) {
            title = intent.getStringExtra(Params.params_title);
        }
        if (intent.hasExtra(Params.params_bean)){
            webIntentBean = (WebIntentBean) intent.getSerializableExtra(Params.params_bean);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void findBiyid() {
        // A non-null saved bundle means the fields are left to onRestoreInstanceState.
        if (savedInstanceState == null) {
            getIntentParam();
        }
        relay_root = (RelativeLayout) findViewById(R.id.root);
        mWebView = (WebView) findViewById(R.id.webView);
        // setLayerType exists only from API 11, so older platforms skip the software layer.
        if (Build.VERSION.SDK_INT >= 11) {
            mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        settings = mWebView.getSettings();
        // Network images are blocked during loading only below KitKat; onPageFinished lifts the
        // block for every page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setBlockNetworkImage(false);
        } else {
            settings.setBlockNetworkImage(true);
        }
        settings.setJavaScriptEnabled(true);

        // The bridge is added only when a bean is present, and before setData loads a page,
        // because injected objects appear only in pages loaded afterwards.
        if (webIntentBean!=null){
            final String caseName =webIntentBean.getCase_name();
            // 以 case_name 为名注入供JS调用的原生对象
            mWebView.addJavascriptInterface(getJsBridgeObject(), caseName);

        }


        // No HTTP cache and no app cache, so each visit fetches fresh content; DOM storage and
        // databases stay on for page scripts.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        if (Build.VERSION.SDK_INT >= 8) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }

        // 是否可使用缩放内置控制
        if (Build.VERSION.SDK_INT >= 11) {
            // Pinch zoom works, while the on-screen zoom buttons stay hidden.
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
        } else {
            getControlls();
        }
        // The chrome client below copies each page title into the top bar and shows script alerts
        // as toasts.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {

            public void onReceivedTitle(WebView view, String title) {
                BaseWebviewActivity.this.topBarManagerImpl.setTitle(title);
                super.onReceivedTitle(view, title);
            }

            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert text is shown as a toast, and the default handling still runs
                // afterwards.
                NewDataToast.makeText(mContext, message);

                return super.onJsAlert(view, url, message, result);
            }

        });
    }

    /**
     * 没有zoom controls 的方法
     */
    private void getControlls() {

        // Any reflection failure is caught and only logged, so setup carries on.
        try {

            Class<?> webView = Class.forName("android.webkit.WebView");
            Method method = webView.getMethod("getZoomButtonsController");

            ZoomButtonsController zoomButtonsController = (ZoomButtonsController) method.invoke(this, true);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public void setListener() {
    }

    /**
     * url wins when it is non-empty; otherwise the bean's web_url is loaded, and with neither of
     * them nothing is loaded.
     */
    @Override
    public void setData() {
        if (!TextUtils.isEmpty(url)){
            mWebView.loadUrl(url);
        }else {
            if ( webIntentBean!=null) {
                mWebView.loadUrl(webIntentBean.getWeb_url());
            }
        }
    }

    /**
     * 设置加载动画
     */
    private void addLoading() {
        // The null check means repeated onPageStarted calls add only one spinner.
        if (mBar == null) {
            mBar = new ProgressBar(mContext);

            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((RelativeLayout) findViewById(R.id.root)).addView(mBar, mParams);
        }
    }

    /**
     * 移除加载动画
     */
    private void removeLoading() {
        // Clearing mBar lets the next addLoading create a new spinner.
        if (mBar != null) {
            ((RelativeLayout) findViewById(R.id.root)).removeView(mBar);
            mBar = null;
        }
    }

    /**
     * Object injected under the bean's case_name so page scripts can call it; it is used only when
     * a bean is present.
     */
    public abstract BaseJsBridge getJsBridgeObject();

    /**
     * Stops loading and detaches the WebView from its parent before destroy, because destroy must
     * be the last call on it; mWebView is then nulled.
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
            // tel: links open the dialer through ACTION_VIEW instead of loading in the view.
            if (url.startsWith(WebView.SCHEME_TEL)) {
                // 如果是电话请求拨号程序
                Intent intent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (!url.startsWith("http:")
                    && !url.startsWith("https:")) {
                view.loadUrl(url);// 其他资源
            } else {
                // 注入了JS桥(webIntentBean)时，仅在本视图中打开与首页同一主机的网络资源，其余交由外部浏览器
                String homeUrl = !TextUtils.isEmpty(BaseWebviewActivity.this.url) ? BaseWebviewActivity.this.url
                        : (webIntentBean != null ? webIntentBean.getWeb_url() : null);
                String homeHost = homeUrl != null ? Uri.parse(homeUrl).getHost() : null;
                // Without a bean, or when the home page has no host, every http(s) link stays in
                // this view.
                if (webIntentBean != null && homeHost != null && !homeHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    view.loadUrl(url);// 网络资源
                }
            }
            // Returning true tells the WebView that this method has already handled the URL,
            // either by loading it or by handing it to another app.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            addLoading();
            // JavaScript is switched on again at every page start and finish.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Lifts the image block set below KitKat once the page has loaded.
            if (BaseWebviewActivity.this.settings != null) {
                BaseWebviewActivity.this.settings.setBlockNetworkImage(false);
            }
            removeLoading();
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

    }

}
