/*
 * Loads images into an ImageView through Glide. A display call shows the error image for an empty
 * URL; otherwise it checks whether the URL belongs to the subclass's picture host, and only such
 * URLs are rewritten by the subclass's UrlStyle using the view's layout width and height. A Glide
 * request is then built from the options and listener and started into the view. Subclasses supply
 * only the picture host and the URL style; the remaining methods clear caches, pause or resume
 * requests and register a network loader factory.
 */
package com.velriro.leyousm.external.glide;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperTransformation;
import com.bumptech.glide.request.RequestListener;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.utils.StringUtils;

import java.io.File;
import java.io.InputStream;

/**
 * <p>
 * 说明:封装glide的工具基类；
 * 参考：gitHub地址:https://github.com/bumptech/glide/wiki
 */

public abstract class GlideImageBase {

    /**
     * Scheme prefix that marks a path as an already-formed local file URI.
     */
    public final static String prefix = "file://";

    public void setGlideConfig(Application mContext, ModelLoaderFactory factory) {
        // Routes every GlideUrl load through the given factory, which supplies the InputStream for
        // network images.
        Glide.get(mContext).register(GlideUrl.class, InputStream.class, factory);
    }

    public Glide getGlide(Context mContext) {
        return Glide.get(mContext);
    }

    public static String pathAddPreFix(String path) {
        if (null == path)
            path = "";
        if (!isLocalFile(path)) {
            Uri uri = Uri.fromFile(new File(path));
            path = uri.toString();
        }
        return path;
    }

    /**
     * 判断是否是本地文件
     *
     * @param path
     * @return
     */
    public static boolean isLocalFile(String path) {
        // Case-sensitive prefix test; a null path throws NullPointerException.
        return path.startsWith(prefix);
    }

    /**
     * 显示图片
     *
     * @param context
     * @param url
     * @param mImgv
     */
    protected void display(@NonNull Context context, @NonNull String url, @NonNull ImageView mImgv, @NonNull
            GlideDisplayImageOptions mOptions, RequestListener mListener) {
        // No Glide request starts for an empty URL; with null options the view is given resource
        // id 0 rather than an error drawable.
        if (StringUtils.mUtils.isEmptys(url)) {
            mImgv.setImageResource(mOptions != null ? mOptions.getErrorId() : 0);
        } else {
            // Only URLs containing the picture host get the size and format style appended; other
            // URLs load as given.
            if (isPicPath(url)) {
                display(context, url, mImgv, true, mOptions, mListener);
            } else {
                display(context, url, mImgv, false, mOptions, mListener);
            }
        }
    }

    /**
     * 显示图片
     *
     * @param context
     * @param url
     * @param mImgv
     * @param isOssUrl 是否阿里云
     */
    protected void display(@NonNull Context context, @NonNull String url, @NonNull ImageView mImgv, @NonNull boolean
            isOssUrl,
                           @NonNull GlideDisplayImageOptions mOptions, @NonNull RequestListener mListener) {
        // Layout width and height feed both the URL style and the override size; with
        // GlideImageHelp's OSSUrlStyle, a 200 by WRAP_CONTENT view with the jpg suffix appends
        // "@1e_200w_1c_0i_2o_90Q_1x.jpg", since non-positive sizes are left out of the style.
        int[] parInts = getImageLayoutParams(mImgv);
        display(context, getUrlStyle().getUrl(url, parInts[0], parInts[1], isOssUrl, mOptions != null ? mOptions.getSuffix() : null), mImgv,
                parInts[0], parInts[1], mOptions, mListener);

    }

    /**
     * 获取IamgeView 的 layout 大小
     *
     * @param mImgv
     * @return -1	LayoutParams.MATCH_PARENT
     * -2	LayoutParams.WRAP_CONTENT
     */
    public int[] getImageLayoutParams(ImageView mImgv) {
        int[] is;
        ViewGroup.LayoutParams mLayoutParams = mImgv.getLayoutParams();
        // Without LayoutParams both sides fall back to MATCH_PARENT (-1), which disables the
        // override and leaves sizes out of the style.
        if (mLayoutParams != null) {
            int pic_w = mLayoutParams.width;
            int pic_h = mLayoutParams.height;
            is = new int[]{pic_w, pic_h};
        } else {
            is = new int[]{ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT};
        }
        return is;
    }

    /**
     * 显示图片
     *
     * @param context
     * @param url
     * @param mImgv
     * @param width   >0 表示 request#override
     */
    protected void display(Context context, String url, ImageView mImgv, int width, int height, GlideDisplayImageOptions mOptions, RequestListener mListener) {
        // Glide.with rejects a destroyed Activity with IllegalArgumentException; the load is then
        // logged and skipped, leaving the view unchanged.
        try {
            DrawableTypeRequest<String> glide = Glide.with(context).load(url);
            setGlideOptions(mImgv, width, height, mOptions, mListener, glide);
        } catch (IllegalArgumentException e) {
            LogFactory.createLog().d("You cannot start a load for a destroyed activity");
        }
    }

    protected void setGlideOptions(ImageView mImgv, int width, int height, GlideDisplayImageOptions mOptions, RequestListener mListener, DrawableTypeRequest<String> glide) {
        // 如果需要的大小不是原始大小，调用 .override(width, height)
        if (width > 0 && height > 0) {
            glide.override(width, height);
        }

        DrawableTypeRequest<String> drawableTypeRequest = glide;
        Transformation<Bitmap>[] mTransformation = null;
        // Without options there is no placeholder or error image, because zero ids are skipped
        // below, and the disk cache strategy stays ALL.
        int placeholderId = 0;
        int errorId = 0;
        DiskCacheStrategy strategy = DiskCacheStrategy.ALL;
        boolean isBitmap = false,isGif=false;
        if (mOptions != null) {
            mTransformation = mOptions.getmTransformation();
            errorId = mOptions.getErrorId();
            placeholderId = mOptions.getPlaceholderId();
            strategy = mOptions.getStrategy();
            isGif = mOptions.isGif();
            isBitmap = mOptions.isBitmap();
        }
        GenericRequestBuilder mBuilder = drawableTypeRequest;
        // fetch bitmap
        if (isBitmap) {
            mBuilder = drawableTypeRequest.asBitmap();
        }
        if (isGif) {
            mBuilder = drawableTypeRequest.asGif();
        }

        // 为加载的图片进行转换
        if (mBuilder instanceof DrawableTypeRequest) {
            ((DrawableTypeRequest) mBuilder).crossFade();
            if (mTransformation != null) {
                ((DrawableTypeRequest) mBuilder).bitmapTransform(mTransformation);
            }
        } else if (mBuilder instanceof BitmapTypeRequest) {
            if (mTransformation != null) {
                mBuilder.transform(mTransformation);
            }
        } else if (mBuilder instanceof GifTypeRequest) {
            if (mTransformation != null) {
                ((GifTypeRequest) mBuilder).transformFrame(mTransformation);
            }
        }

        if (mListener != null) {
            mBuilder.listener(mListener);
        }
        if (errorId > 0) {
            mBuilder.error(errorId);
        }
        if (placeholderId > 0) {
            mBuilder.placeholder(placeholderId);
        }
        // into must come last, because every option has to be on the builder before the load
        // starts.
        mBuilder.diskCacheStrategy(strategy).into(mImgv);
    }

    /**
     * Wraps each transformation with the application's bitmap pool, keeping input order; an empty
     * input gives an empty array and a null input throws NullPointerException.
     */
    public Transformation[] getTransform(Transformation[] mTransformation) {
        GifBitmapWrapperTransformation[] transformations = new GifBitmapWrapperTransformation[mTransformation.length];
        for (int i = 0, len = mTransformation.length; i < len; i++) {
            transformations[i] = new GifBitmapWrapperTransformation(Glide.get(AppContext.app).getBitmapPool(),
                    mTransformation[i]);
        }
        return transformations;
    }

    /**
     * 清除内存缓存
     *
     * @param mContext
     */
    public void clearMemoryCache(Context mContext) {
        Glide.get(mContext).clearMemory();
    }

    /**
     * 清除硬盘缓存(要放在子线程)
     *
     * @param mContext
     */
    public void clearDiskCache(Context mContext) {
        Glide.get(mContext).clearDiskCache();
    }

    public void pauseRequests(Context mContext) {
        Glide.with(mContext).pauseRequests();
    }

    public void resumeRequests(Context mContext) {
        Glide.with(mContext).resumeRequests();
    }

    /**
     * 是否图片文件
     *
     * @param url
     * @return
     */
    public boolean isPicPath(@NonNull String url) {
        // A null or empty host becomes "", which every URL contains, so every URL then counts as a
        // picture path.
        String path = getPicPath();
        if (TextUtils.isEmpty(path)) {
            path = "";
        }
        return url.contains(path);
    }

    /**
     * oss  地址样式
     * @return
     */
    public abstract String getPicPath();

    /**
     * Supplies the rewriting applied to picture-host URLs before they are loaded.
     */
    public abstract UrlStyle getUrlStyle();
}
