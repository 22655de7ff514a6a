/*
 * Shows one of several bundled HTML asset pages in a WebView, picked by an integer type passed in
 * the fragment arguments. newInstance stores the type, onCreate reads it back, and findBiyid sets
 * up the WebView, attaches the clients and loads the asset URL. MyWebViewClient shows a centered
 * spinner while a page loads, releases image loading when the page finishes and reveals an error
 * label on failure. onDestroyView tears the WebView down and clears session cookies.
 */
package com.velriro.leyousm.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.BaseBean;

import java.lang.reflect.Method;

/*
 * 文本页面
 */
public class TextFragment extends BaseFragment2 {

    private WebView mWebView;
    private WebSettings settings;

    private int type;
    private String default_url = "http://www.travelapp.example";
    /**
     * Created only while a page is loading; addLoading and removeLoading use null to mean no
     * spinner is shown.
     */
    private ProgressBar mBar;
    private TextView tv_error;

    private RelativeLayout relay_root;

    /**
     * The type is always stored, but the bean only when non-null; this class reads back only the
     * type.
     */
    public static TextFragment newInstance(int type, BaseBean mBean) {
        TextFragment mFragment = new TextFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        if (mBean != null) {
            args.putSerializable("bean", mBean);
        }
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0, which matches none of the asset names.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.lay_common_webview, container, false);
    }

    @Override
    public void initTopBar() {

    }

    @SuppressLint("NewApi")
    @Override
    public void findBiyid() {

        relay_root = (RelativeLayout) view.findViewById(R.id.root);
        mWebView = (WebView) view.findViewById(R.id.webView);
        tv_error = (TextView) view.findViewById(R.id.tv_error);
        tv_error.setVisibility(View.GONE);
        // 先阻止网络图片加载，页面加载完成后再放开
        settings = mWebView.getSettings();
        settings.setBlockNetworkImage(true);
        // 设置WebView是否支持JavaScript
        settings.setJavaScriptEnabled(true);
        // WebView滚动条风格
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // 优化方案
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 images load automatically from the start; below that they stay off until
            // onPageFinished turns them on.
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= 8) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        // From API 11 pinch zoom stays on while the on-screen zoom buttons are hidden; older
        // versions go through getControlls instead.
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
                // The loaded page's title replaces the host activity's title.
                getActivity().setTitle(title);
                super.onReceivedTitle(view, title);
            }
        });
        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        StringBuilder url = new StringBuilder("file:///android_asset/");
        if (type == 22) {
            url.append("copyrights.htm");
        } else if (type == 21) {
            url.append("question.htm");
        } else if (type == 23) {
            url.append("agreement.htm");
        } else if (type == 24) {
            url.append("zjs.htm");
        }
        if (!TextUtils.isEmpty(url.toString())) {
            mWebView.loadUrl(url.toString());
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // addLoading does nothing if a spinner already exists, so several page starts in a row
            // do not stack spinners.
            addLoading();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Lifts the image block set in findBiyid and, below API 19, turns automatic image
            // loading on now that the text has rendered.
            mWebView.getSettings().setBlockNetworkImage(false);
            if (!settings.getLoadsImagesAutomatically()) {
                settings.setLoadsImagesAutomatically(true);
            }
            removeLoading();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Reveals the error label that findBiyid hid.
            tv_error.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setListener() {

    }

    @Override
    public void setData() {
    }

    /**
     * Exceptions from the reflective lookup or the call are caught and printed, so a failure
     * leaves the zoom settings as they were.
     */
    private void getControlls() {
        // 使用反射机制，因为setDisplayZoomControls方法是在11以后发布的。
        try {
            Class<?> webview = Class.forName("android.webkit.WebView");
            Method method = webview.getMethod("getZoomButtonsController");
            ZoomButtonsController controller = (ZoomButtonsController) method.invoke(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a wrap-content progress bar centered in the root RelativeLayout of the inflated view.
     */
    private void addLoading() {
        if (mBar == null) {
            mBar = new ProgressBar(mContext);
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout mView = (RelativeLayout) view.findViewById(R.id.root);
            mView.addView(mBar, mParams);
        }
    }

    /**
     * Clearing mBar after removal lets the next page start create a fresh spinner.
     */
    private void removeLoading() {
        if (mBar != null) {
            RelativeLayout mView = (RelativeLayout) view.findViewById(R.id.root);
            mView.removeView(mBar);
            mBar = null;
        }
    }

    /**
     * Stops loading and clears the cache and history, then detaches the WebView from relay_root
     * before destroy(); mWebView is set to null so later calls skip the teardown.
     * CookieSyncManager.createInstance runs before getInstance, and removeSessionCookie acts on
     * the app-wide CookieManager.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
                mWebView.stopLoading();
                mWebView.clearCache(true);
                mWebView.clearHistory();
                relay_root.removeView(mWebView);
                mWebView.removeAllViews();
                CookieSyncManager.createInstance(mContext);
                CookieSyncManager.getInstance().startSync();
                CookieManager.getInstance().removeSessionCookie();
                mWebView.destroy();
                mWebView = null;
            }
        }
    }

}
