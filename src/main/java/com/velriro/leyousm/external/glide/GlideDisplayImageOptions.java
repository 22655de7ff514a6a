/*
 * Holds the per-load display settings that GlideImageBase.setGlideOptions reads when it configures
 * a Glide request, while the suffix is read separately when the styled URL is built. Values are
 * collected through the nested Builder, whose defaults cover any setting left untouched. The
 * constructor copies them once into private fields that expose only getters, so an instance does
 * not change after it is built.
 */
package com.velriro.leyousm.external.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.DrawableCrossFadeFactory;
import com.bumptech.glide.request.animation.GlideAnimationFactory;
import com.velriro.leyousm.R;

public class GlideDisplayImageOptions {

    /**
     * 文件后缀
     */
    public final static String SUFFIX_JPG = "jpg";
    public final static String SUFFIX_PNG = "png";
    public final static String SUFFIX_GIF = "gif";

    /**
     * Null unless set; calling setmTransformation with no arguments stores an empty, non-null
     * array, which still takes the transform branches in setGlideOptions.
     */
    private Transformation<Bitmap>[] mTransformation;
    private DiskCacheStrategy strategy;
    private int placeholderId, errorId;
    private GlideAnimationFactory<GlideDrawable> animationFactory;
    /**
     * When both flags are true, setGlideOptions applies asGif after asBitmap, so the GIF request
     * wins.
     */
    private boolean isBitmap,isGif;
    /**
     * Becomes the file extension at the end of the styled URL; it is ignored for URLs that are not
     * styled.
     */
    private String suffix;

    public boolean isGif() {
        return isGif;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isBitmap() {

        return isBitmap;
    }

    public Transformation[] getmTransformation() {
        return mTransformation;
    }

    public DiskCacheStrategy getStrategy() {
        return strategy;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public GlideAnimationFactory<GlideDrawable> getAnimationFactory() {
        return animationFactory;
    }

    public static class Builder {
        private Transformation<Bitmap>[] mTransformation = null;
        /**
         * Defaults: cache everything on disk, default_big for both placeholder and error, jpg
         * suffix, a cross-fade factory, no transformation, and neither bitmap nor GIF mode.
         */
        private DiskCacheStrategy strategy = DiskCacheStrategy.ALL;
        private int placeholderId = R.drawable.default_big, errorId = R.drawable.default_big;
        private boolean isBitmap,isGif;
        private String suffix=SUFFIX_JPG;
        private GlideAnimationFactory<GlideDrawable> animationFactory = new DrawableCrossFadeFactory<>();

        public Builder setmTransformation(Transformation<Bitmap>... mTransformation) {
            this.mTransformation = mTransformation;
            return this;
        }

        public Builder setSuffix(String suffix) {
            this.suffix = suffix;
            return this;
        }

        public Builder setStrategy(DiskCacheStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setPlaceholderId(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public Builder setErrorId(int errorId) {
            this.errorId = errorId;
            return this;
        }

        public Builder setAnimationFactory(GlideAnimationFactory<GlideDrawable> animationFactory) {
            this.animationFactory = animationFactory;
            return this;
        }

        public GlideDisplayImageOptions build() {
            return new GlideDisplayImageOptions(this);
        }

        public Builder setGif(boolean gif) {
            isGif = gif;
            return this;
        }

        public Builder setBitmap(boolean bitmap) {
            isBitmap = bitmap;
            return this;
        }
    }

    /**
     * Copies the builder's current values, so later builder calls do not change this instance; the
     * transformation array reference itself is shared with the builder.
     */
    public GlideDisplayImageOptions(Builder mBuilder) {
        this.mTransformation = mBuilder.mTransformation;
        this.strategy = mBuilder.strategy;
        this.placeholderId = mBuilder.placeholderId;
        this.errorId = mBuilder.errorId;
        this.animationFactory = mBuilder.animationFactory;
        this.isBitmap = mBuilder.isBitmap;
        this.isGif= mBuilder.isGif;
        this.suffix = mBuilder.suffix;
    }

}
