/*
 * Tunes Glide at setup when registered as a GlideModule: decoding prefers ARGB_8888, view targets
 * keep their request under a dedicated resource id, and the memory cache and bitmap pool are sized
 * from Glide's computed defaults. No components are registered here; the network loader is added
 * at runtime through GlideImageBase.setGlideConfig.
 */
package com.velriro.leyousm.external.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.velriro.leyousm.R;

/**
 * <p>
 * Glide 配置文件，如果设置后不生效，需到AndroidMainfest.xml中配置
 * <meta-data
 * android:name="com.velriro.leyousm.external.glide.GlideConfiguration"
 * android:value="GlideModule" />
 * </p>
 */

public class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        // Glide then stores its request on views under this id, which leaves the plain view tag
        // free for app code; this must happen before any view target is used.
        setTag();
        setMemorySize(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }

    private void setTag() {
        ViewTarget.setTagId(R.id.glide_tag_id);
    }

    private void setMemorySize(Context context, GlideBuilder builder) {
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // 重新计算内存缓存和 bitmap 池缓存大小
        int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        // Both sizes are scaled by 1.2 and truncated by the int cast, e.g. a default of 20,000,000
        // bytes becomes 24,000,000.
        int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);

        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
    }
}
