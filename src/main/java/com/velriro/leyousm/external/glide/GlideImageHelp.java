/*
 * Single shared helper built on GlideImageBase that supplies the picture host, OSSUrlStyle and a
 * set of shared display presets. Its public display overloads take an Activity context or a
 * support Fragment, fall back to defalutOptions when no options are given, and wrap any
 * GlideRequestListener in a DefaultListener before handing off to the base class. Calls without a
 * callback get a fresh, empty DefaultListener each time, while calls with one reuse a single
 * shared instance.
 */
package com.velriro.leyousm.external.glide;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.lzy.okhttputils.OkHttpUtils;

/*
说明:封装glide加载图片的工具类 (GlideImageHelp ):
参考:
    https://github.com/bumptech/glide/tree/master/library/src/main/java/com/bumptech/glide
*/

public class GlideImageHelp extends GlideImageBase {
    /**
     * Reused buffer for getPicUrl; access to it is serialized by that method's synchronized
     * modifier.
     */
    private static StringBuilder mBuilder = new StringBuilder();

    /**
     * 以下是否额外属性.供外部调用
     */
    public static GlideDisplayImageOptions defalutOptions = new GlideDisplayImageOptions.Builder()
            .setErrorId(R.drawable.default_z)
            .setPlaceholderId(R.drawable.default_z)
            .build();

    /**
     * Like the default preset but with default_big images and png as the suffix in styled URLs.
     */
    public static GlideDisplayImageOptions defalutOptions_png = new GlideDisplayImageOptions.Builder()
            .setErrorId(R.drawable.default_big)
            .setPlaceholderId(R.drawable.default_big)
            .setSuffix(GlideDisplayImageOptions.SUFFIX_PNG)
            .build();

    /**
     * Requests a Bitmap instead of a drawable, so setGlideOptions applies no cross-fade.
     */
    public static GlideDisplayImageOptions defalutBitmapOptions = new GlideDisplayImageOptions.Builder()
            .setErrorId(R.drawable.default_big)
            .setPlaceholderId(R.drawable.default_big)
            .setBitmap(true)
            .build();

    /**
     * Built during class initialization, so AppContext.app must already be set when GlideImageHelp
     * is first used; the head preset below has the same need.
     */
    public static GlideDisplayImageOptions options_Logo = new GlideDisplayImageOptions.Builder()
            .setErrorId(R.drawable.default_big)
            .setPlaceholderId(R.drawable.default_big)
            .setmTransformation(new CropCircleTransformation(AppContext.app)).build();

    public static GlideDisplayImageOptions options_head = new GlideDisplayImageOptions.Builder()
            .setErrorId(R.drawable.ic_my_head)
            .setPlaceholderId(R.drawable.ic_my_head)
            .setmTransformation(new CropCircleTransformation(AppContext.app)).build();

    /**
     * A single listener shared by the display calls that take a callback; setting a callback affects
     * every such load still in flight.
     */
    private DefaultListener mDefaultListener = new DefaultListener();

    /**
     * Private so that getInstance is the only way to obtain the helper.
     */
    private GlideImageHelp() {
    }

    /**
     * Adapts the app's GlideRequestListener to Glide's RequestListener; with no inner listener
     * both callbacks return false, so Glide carries on with its own handling of the error image or
     * the loaded resource.
     */
    private static class DefaultListener implements RequestListener {
        private GlideRequestListener mListener;

        public DefaultListener() {
        }

        public DefaultListener(GlideRequestListener mListener) {
            this.mListener = mListener;
        }

        /**
         * Returns this so the call can be passed straight into display.
         */
        public DefaultListener setmListener(GlideRequestListener mListener) {
            this.mListener = mListener;
            return this;
        }

        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            return mListener != null ? mListener.onException(e, model, target, isFirstResource) : false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            return mListener != null ? mListener.onResourceReady(resource, model, target, isFromMemoryCache,
                    isFirstResource) : false;
        }
    }

    /**
     * The instance is created once, by class initialization, on the first getInstance call.
     */
    private static class GlideImageHelpInstance {
        private static final GlideImageHelp INSTANCE = new GlideImageHelp();
    }

    public static GlideImageHelp getInstance() {
        return GlideImageHelpInstance.INSTANCE;
    }

    public void setGlideConfig(Application mContext) {
        // Image downloads then go through the OkHttp client configured in OkHttpUtils, sharing its
        // settings.
        setGlideConfig(mContext, new OkHttpUrlLoader.Factory(OkHttpUtils.getInstance().getOkHttpClient()));
    }

    @Override
    public String getPicPath() {
        return "http://pic.shop.example/";
    }

    @Override
    public UrlStyle getUrlStyle() {
        return OSSUrlStyle.getInstance();
    }

    /**
     * Joins the picture host and the given path, e.g. "a/b.jpg" yields the host followed by
     * "a/b.jpg"; a null url appends the text "null".
     */
    public static synchronized String getPicUrl(String url) {
        mBuilder.setLength(0);
        mBuilder.append(getInstance().getPicPath()).append(url);
        return mBuilder.toString();
    }

    /**
     * 显示图片
     *
     * @param context Activity 的环境变量
     * @param url
     * @param mImgv
     */
    public void display(Context context, String url, ImageView mImgv) {
        // A fresh DefaultListener with no inner callback is used, so a callback set for an earlier
        // load does not reach this one.
        display(context, url, mImgv, defalutOptions, new DefaultListener());
    }

    /**
     * 显示图片
     *
     * @param context fragment 的环境变量
     * @param url
     * @param mImgv
     */
    public void display(Fragment context, String url, ImageView mImgv) {
        // The fragment's context is handed to Glide, so the request is bound through that context,
        // not through the Fragment object.
        display(context.getContext(), url, mImgv, defalutOptions, new DefaultListener());
    }

    /**
     * 显示图片
     *
     * @param context Activity 的环境变量
     * @param url
     */
    public void display(Context context, String url, ImageView mImgv, GlideRequestListener mListener) {
        // Default preset with the caller's callback installed on the shared listener.
        display(context, url, mImgv, defalutOptions, mDefaultListener.setmListener(mListener));
    }

    /**
     * 显示图片
     *
     * @param context   fragment 的环境变量
     * @param url
     * @param mImgv
     * @param mListener
     */
    public void display(Fragment context, String url, ImageView mImgv, GlideRequestListener mListener) {
        display(context.getContext(), url, mImgv, defalutOptions, mDefaultListener.setmListener(mListener));
    }

    /**
     * 显示图片
     *
     * @param context  Activity 的环境变量
     * @param url
     * @param mImgv
     * @param mOptions
     */
    public void display(Context context, String url, ImageView mImgv, @NonNull GlideDisplayImageOptions mOptions) {
        display(context, url, mImgv, mOptions, new DefaultListener());
    }

    /**
     * 显示图片
     *
     * @param context  fragment 的环境变量
     * @param url
     * @param mImgv
     * @param mOptions
     */
    public void display(Fragment context, String url, ImageView mImgv, @NonNull GlideDisplayImageOptions mOptions) {
        display(context.getContext(), url, mImgv, mOptions, new DefaultListener());
    }

    /**
     * 显示图片
     *
     * @param context  Activity 的环境变量
     * @param url
     * @param mImgv
     * @param mOptions
     * @param mListener
     */
    public void display(Context context, String url, ImageView mImgv, @NonNull GlideDisplayImageOptions mOptions, GlideRequestListener mListener) {
        // Caller's options with the caller's callback installed on the shared listener.
        display(context, url, mImgv, mOptions, mDefaultListener.setmListener(mListener));
    }

    /**
     * 显示图片
     *
     * @param context  fragment 的环境变量
     * @param url
     * @param mImgv
     * @param mOptions
     * @param mListener
     */
    public void display(Fragment context, String url, ImageView mImgv, @NonNull GlideDisplayImageOptions mOptions, GlideRequestListener mListener) {
        display(context.getContext(), url, mImgv, mOptions, mDefaultListener.setmListener(mListener));
    }

}
