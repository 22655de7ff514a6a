/*
 * Shows an article in a WebView, loading either its URL or an HTML string from the BundleBean in
 * the "bean" extra. The screen has a title bar and three actions: a map, a code page and a share
 * panel. initTopBar reads the bean and builds the bar, and findBiyid configures the WebView,
 * fetches the share helper and starts loading. setListener wires the action views and fills the
 * share data on request. MyWebViewClient keeps link navigation inside the WebView and shows a
 * centred ProgressBar from page start to page finish. onDestroy detaches and destroys the WebView.
 */
package com.velriro.leyousm.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.external.map.Article_Map;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.widget.MarqueTextView2;

import java.lang.reflect.Method;
import java.util.Date;

/***
 * 文章详情页面
 */
public class ArticleWebActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final int TYPE_ZERO = 7;
    private BundleBean mBean;
    private WebView mWebView;
    private ProgressBar mBar;
    private WebSettings settings;
    /**
     * Used as url when the article arrives as an HTML string, so the share data still has a link.
     */
    private String default_url = "http://www.app-site.example";
    /**
     * The URL actually loaded, or default_url for HTML content. It is sent as both source URL and
     * head path in the share data.
     */
    private String url;
    private RelativeLayout relay_root;
    private TextView tv_code;
    private TextView tv_gps;
    private TextView tv_share;

    @Override
    public void setContext() {
        setContentView(R.layout.article_map__webview);
    }

    /***
     * 设置标题栏
     */
    @Override
    public void initTopBar() {
        // Every later use of mBean reads this value: loading, share data and the click handlers.
        mBean = (BundleBean) getIntent().getSerializableExtra("bean");
        initActionBar(R.layout.common_title_two);
        // 左边的按钮
        ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
        mLeftIcon.setImageResource(R.drawable.ic_back);
        // 右边的按钮
        ImageButton mRightIcon = (ImageButton) findViewById(R.id.common_right_one);
        // The bar's share icon stays hidden, so sharing is reached through tv_share, although a
        // listener is still attached below.
        mRightIcon.setVisibility(View.INVISIBLE);
        mRightIcon.setImageResource(R.drawable.ic_share);
        // 标题
        MarqueTextView2 tv_title = (MarqueTextView2) findViewById(R.id.common_title);
        // An empty or missing title falls back to fixed placeholder text.
        if (StringUtils.mUtils.isEmptys(mBean.getTitle())) {
            tv_title.setText("标题");
        } else {
            tv_title.setText(mBean.getTitle());
        }
        mLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /***
     * 弹出分享窗口
     */
    private void share() {
        // The decor view serves as the popup's anchor, so the panel is placed against the whole
        // window.
        View view = mContext.getWindow().getDecorView();
        mShareHelp.initPopWindows(mContext, view);
    }

    @SuppressLint({"JavascriptInterface", "NewApi", "SetJavaScriptEnabled"})
    @Override
    public void findBiyid() {
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_gps = (TextView) findViewById(R.id.tv_gps);
        tv_share = (TextView) findViewById(R.id.tv_share);
        mShareHelp = PopWindowsShareHelp.getInstant();
        relay_root = (RelativeLayout) findViewById(R.id.root);
        mWebView = (WebView) findViewById(R.id.webView);
        settings = mWebView.getSettings();
        // Below KitKat, network images stay blocked while the page loads and are released in
        // onPageFinished, so text appears first. From KitKat on, images load with the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setBlockNetworkImage(false);
        } else {
            settings.setBlockNetworkImage(true);
        }
        settings.setJavaScriptEnabled(true);
        // SINGLE_COLUMN reflows content to the screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        // Pinch zoom is turned on without the on-screen zoom buttons. Older versions go through
        // getControlls instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
        } else {
            getControlls();
        }
        mWebView.setWebViewClient(new MyWebViewClient());
        // 用网页标题更新页面标题
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
                super.onReceivedTitle(view, title);
            }
        });

        // A URL takes priority. Otherwise the raw HTML string is loaded with an empty base URL. If
        // both are empty, nothing loads. The url field keeps the URL used, or default_url when the
        // HTML string is shown, and the share data reads it.
        url = mBean.getUrl();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else {
            url = default_url;
            String html = mBean.getHtmlString();
            if (!TextUtils.isEmpty(html)) {
                mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
            }
        }
    }

    /**
     * 获取webview的放大缩小的控制器 *
     */
    private void getControlls() {
        try {
            // Looks up getZoomButtonsController by reflection. Any exception is caught and
            // printed, so this step never stops setup.
            Class<?> webview = Class.forName("android.webkit.WebView");
            Method method = webview.getMethod("getZoomButtonsController");
            ZoomButtonsController controller = (ZoomButtonsController) method.invoke(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * 设置监听
     */
    @Override
    public void setListener() {
        tv_code.setOnClickListener(this);
        tv_gps.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        // The helper calls this with an InfoItem to fill. Nothing is filled when the bean carries
        // no inner bean.
        mShareHelp.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {
            @Override
            public void OnShareInitData(Context context, InfoItem mInfoItem) {
                // The inner bean must be an ArticleBean or null, or this cast throws.
                ArticleBean mNewBean = (ArticleBean) mBean.getmBean();
                if (mNewBean != null) {
                    String source_url = StringUtils.mUtils.getLHXS_WZ_PIC(mNewBean.getArticleId(), mNewBean.getIsfrontcover());
                    // The image is 120 dp wide, converted to pixels, with a 4:3 ratio. For
                    // example, if 120 dp converts to 240 px, the height is 240 * 3 / 4 = 180 px.
                    int pic_w = DisplayUtil.dip2px(mContext, 120);
                    mInfoItem.setImg_width(pic_w);
                    mInfoItem.setImg_height(pic_w * 3 / 4);
                    mInfoItem.setmBannerType(-1);
                    mInfoItem.setmKeyID("" + mBean.getId());
                    mInfoItem.setmTitle(mBean.getTitle());
                    mInfoItem.setmContent(mResources.getString(R.string.txt_share_kk_p, "文章"));
                    mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
                    mInfoItem.setmCommentCount(null);
                    mInfoItem.setmSourceFrom(getResources().getString(R.string.app_name));
                    mInfoItem.setType(1);
                    mInfoItem.setmUserName(null);
                    // url is either the loaded URL or default_url, so the shared link is never
                    // empty.
                    mInfoItem.setmSourceUrl(url);
                    mInfoItem.setmHeadPath(url);
                    mInfoItem.setmImageURL_STRING(source_url);
                    mInfoItem.setmThumbnaiURL_STRING(source_url);
                    mInfoItem.updateImageURL(mInfoItem.getmImageURL_STRING());
                    mInfoItem.updateThumbnaiURL(mInfoItem.getmThumbnaiURL_STRING());
                }
            }
        });
    }

    @Override
    public void setData() {
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Every link is loaded in this same WebView. Returning true keeps the system from handing
         * the link to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;

        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // addLoading does nothing when a bar is already attached, so redirects that restart
            // loading do not stack indicators.
            addLoading();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Releases the image block set for older versions once the page has finished.
            if (settings != null) {
                settings.setBlockNetworkImage(false);
            }
            removeLoading();
            super.onPageFinished(view, url);
        }
    }

    private void addLoading() {
        // mBar is null exactly when no indicator is attached, and removeLoading restores that
        // state.
        if (mBar == null) {
            mBar = new ProgressBar(mContext);
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout mLayout = (RelativeLayout) findViewById(R.id.root);
            mLayout.addView(mBar, mParams);
        }
    }

    private void removeLoading() {
        if (mBar != null) {
            RelativeLayout mLayout = (RelativeLayout) findViewById(R.id.root);
            mLayout.removeView(mBar);
            mBar = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, its cache cleared and it is removed from relay_root before
        // destroy() is called. The field is then nulled so this block runs once.
        if (mWebView != null) {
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
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
            case R.id.tv_gps:
                mIntent = new Intent(mContext, Article_Map.class);
                // The map screen gets the inner bean only when one exists. Otherwise it starts
                // without a "bean" extra.
                if (mBean != null && mBean.getmBean() != null) {
                    mIntent.putExtra("bean", mBean.getmBean());
                }
                startActivity(mIntent);
                break;
            case R.id.tv_code:
                // This changes the type on the activity's own mBean before passing it on, so later
                // reads of mBean.getType() here see TYPE_ARTICLE_CODE.
                mBean.setType(FragmentManagerActivity_txt.TYPE_ARTICLE_CODE);
                goActivtiy(FragmentManagerActivity_txt.class, mBean);
                break;
            case R.id.tv_share:
                share();
                break;
        }
    }
}
