/*
 * Declares what an image-loading backend supplies: showing a URL's image in a view, a preview with
 * a progress bar, a cached bitmap lookup, and a close step.
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;

public interface ImageLoader {

    void onDisplayImage(Context context, ImageView imageView, String url);

    void onDisplayPreviewImage(Context context, ImageView imageView, String url, final ProgressBar progressBar);

    Bitmap getCacheImage(String url);

    void close(Context context);

}
