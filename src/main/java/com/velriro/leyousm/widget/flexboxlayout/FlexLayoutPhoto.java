/*
 * Turns a FlexboxLayout into a photo strip: an add button stays last, and each picked image is
 * compressed and then inserted as a thumbnail just before it. A hierarchy listener hides the add
 * button once MAX_COUNT photos are present and shows it again after a removal. The
 * FlexLayoutHandler is told when a compression finishes and when a thumbnail is deleted.
 * updatePicState later finds the thumbnail by the hash of its compressed path and shows the upload
 * result.
 */
package com.velriro.leyousm.widget.flexboxlayout;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.bean.UploadFileBean;
import com.velriro.leyousm.external.glide.GlideImageHelp;
import com.velriro.leyousm.external.photomultiselect.ImageInfo;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.utils.imagecompress.ImageCompressUtils;
import com.velriro.leyousm.widget.progressbar.ProgressWheel;

import java.io.File;

/**
 * 封装FlexboxLayout 实现添加图片缩略图效果
 */
public class FlexLayoutPhoto {
    private FlexboxLayout mFlexboxLayout;
    private int pic_w;//缩略图宽
    /**
     * 8 dp in pixels, used as the bottom margin of every tile.
     */
    private int marg_8;
    /**
     * Counts photo tiles only; the add button is not included.
     */
    private int MAX_COUNT = 5;
    private FlexLayoutHandler mHandler;
    /**
     * One cached instance is shared by the add button and every photo tile, so all tiles get the
     * same size and margins.
     */
    private FlexboxLayout.LayoutParams mFlexboxLayoutLayoutParams;
    private RelativeLayout.LayoutParams mRelativeLayoutParams;
    private ImageView iv_add;
    private View.OnClickListener addItemClickListener;

    public FlexLayoutPhoto(@NonNull FlexboxLayout mFlexboxLayout) {
        this.mFlexboxLayout = mFlexboxLayout;
        initFlexlayout();
    }

    public FlexboxLayout getmFlexboxLayout() {
        return mFlexboxLayout;
    }

    public FlexLayoutHandler getmHandler() {
        return mHandler;
    }

    public void setmHandler(FlexLayoutHandler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * iv_add is created in the constructor, so the listener takes effect at once.
     */
    public void setAddItemClickListener(View.OnClickListener mAddClickListener) {
        this.addItemClickListener = mAddClickListener;
        //防止意外
        if (iv_add != null) {
            iv_add.setOnClickListener(this.addItemClickListener);
        }
    }

    public int getMAX_COUNT() {
        return MAX_COUNT;
    }

    /**
     * Changing the limit does not recheck the add button; its visibility updates on the next child
     * add or remove.
     */
    public void setMAX_COUNT(int MAX_COUNT) {
        this.MAX_COUNT = MAX_COUNT;
    }

    public interface FlexLayoutHandler {
        /**
         * 图片压缩完成
         *
         * @param filePath 本地绝对地址
         */
        void FlexItemCompress(String filePath);

        /**
         * 删除图片
         *
         * @param photoId 图片id
         */
        void FlexItemDel(long photoId);
    }

    private void initFlexlayout() {
        pic_w = DisplayUtil.dip2px(AppContext.getInstance(), 70);
        marg_8 = DisplayUtil.dip2px(AppContext.getInstance(), 8);
        // The add button is added first, and getRemainCount relies on it being the one extra
        // child.
        mFlexboxLayout.addView(getAddView());
        // This replaces any hierarchy listener already set on the layout.
        mFlexboxLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                //添加view回调
                isMaxItem();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                //移除回调
                isMaxItem();
            }

            // With MAX_COUNT 5, five photos plus the button leave 0 remaining, so the button is
            // hidden.
            private void isMaxItem() {
                int remainCount = getRemainCount();
                if (remainCount <= 0) {
                    iv_add.setVisibility(View.GONE);
                } else {
                    iv_add.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 添加添 图片View
     */
    public View getAddView() {
        if (iv_add == null) {
            iv_add = new ImageView(AppContext.getInstance());
            iv_add.setLayoutParams(createDefaultLayoutParams());
            iv_add.setScaleType(ImageView.ScaleType.CENTER);
            iv_add.setImageResource(R.drawable.ic_picture_add);
            iv_add.setBackgroundResource(R.drawable.bg_shap_steoke_green_sel);
        }
        return iv_add;
    }

    private FlexboxLayout.LayoutParams createDefaultLayoutParams() {
        if (mFlexboxLayoutLayoutParams == null) {
            int marg_10 = DisplayUtil.dip2px(AppContext.getInstance(), 16);
            mFlexboxLayoutLayoutParams = new FlexboxLayout.LayoutParams(pic_w, pic_w);
            // Left margin of 16 dp and bottom margin of marg_8, with no top or right margin.
            mFlexboxLayoutLayoutParams.setMargins(marg_10, 0, 0, marg_8);
        }
        return mFlexboxLayoutLayoutParams;
    }

    /**
     * 图片剩余数
     */
    public int getRemainCount() {
        // The +1 discounts the add button: with MAX_COUNT 5 and three photos, 5 + 1 - 4 = 2.
        return MAX_COUNT + 1 - mFlexboxLayout.getChildCount();
    }

    /**
     * 压缩图片后，添加图片
     */
    public void imageCompressAndUpload(ImageInfo mInfo) {
        if (mInfo != null) {
            // Reduces the URI to its path component, and compression reads from that path.
            String path = Uri.parse(mInfo.path).getPath();
            mInfo.resourcePath = path;
            // A tile is added only on success, so a failed compression leaves no tile and the
            // handler is not called.
            ImageCompressUtils.from(AppContext.getInstance()).load(path).putGear(3).setCompressListener(new ImageCompressUtils.OnCompressListener() {
                @Override
                public void onSuccess(File file) {//压缩成功后调用，返回压缩后的图片文件
                    if (file != null) {
                        mInfo.absolutePath = file.getPath();
                        // Index childCount - 1 inserts the tile just before the add button,
                        // keeping the button last.
                        mFlexboxLayout.addView(getItemPicView(mInfo), mFlexboxLayout.getChildCount() - 1);

                        if (mHandler != null) {
                            mHandler.FlexItemCompress(file.getPath());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {//压缩失败回调
                    LogFactory.createLog().e("------压缩图片失败------");
                }
            }).launch();
        }
    }

    /**
     * item 图片view
     */
    public View getItemPicView(@NonNull ImageInfo mInfo) {
        // absolutePath must already be set, because its hash becomes the tile's key that
        // updatePicState matches later.
        mInfo.setUpload(true);
        mInfo.photoId = mInfo.absolutePath.hashCode();
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.all_item_pic, null);
        view.setLayoutParams(createDefaultLayoutParams());
        view.setTag(mInfo);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        // Alpha 100 of 255 dims the thumbnail, and together with the visible wheel it marks the
        // tile as uploading until updatePicState restores full opacity.
        setAlpha(iv_pic, 100);
        ImageView iv_del = view.findViewById(R.id.iv_del);
        // The delete button carries its tile, so the click handler removes the right view wherever
        // it now sits.
        iv_del.setTag(view);
        ProgressWheel mProgressWheel = view.findViewById(R.id.mProgressWheel);
        mProgressWheel.setVisibility(View.VISIBLE);
        iv_pic.setLayoutParams(createPicItemLayoutParams());
        iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail is loaded from the original image path, not from the compressed file.
        GlideImageHelp.getInstance().display(AppContext.getInstance(), mInfo.path, iv_pic);

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View viewParent = (View) v.getTag();
                int pos = mFlexboxLayout.indexOfChild(viewParent);
                mFlexboxLayout.removeViewAt(pos);
                ImageInfo mInfoTag = (ImageInfo) viewParent.getTag();
                // photoId is the path hash until updatePicState receives a non-null bean, and
                // after that it is the bean's id.
                if (mInfoTag != null && mHandler != null) {
                    mHandler.FlexItemDel(mInfoTag.photoId);
                }
            }
        });
        return view;
    }

    public RelativeLayout.LayoutParams createPicItemLayoutParams() {
        if (mRelativeLayoutParams == null) {
            mRelativeLayoutParams = new RelativeLayout.LayoutParams(pic_w, pic_w);
        }
        return mRelativeLayoutParams;
    }

    /**
     * 上传完成后，更新图片状态
     *
     * @param filePath   图片绝对路径
     * @param fileName   文件名
     * @param isSuccess  是否上传成功
     */
    public void updatePicState(String filePath, UploadFileBean fileName, boolean isSuccess) {
        // Leaves out the last child, the add button.
        int count = mFlexboxLayout.getChildCount() - 1;
        // filePath must be the compressed path given to FlexItemCompress for the hashes to match.
        // Only the first matching tile is updated.
        int hashCode = filePath.hashCode();
        for (int i = 0; i < count; i++) {
            View view = mFlexboxLayout.getChildAt(i);
            ImageInfo mInfo = (ImageInfo) view.getTag();
            if (mInfo != null && mInfo.photoId == hashCode) {
                mInfo.setUpload(false);
                // A non-null bean replaces path and photoId whether or not the upload succeeded,
                // so a later delete reports the bean's id.
                if (fileName != null){
                    mInfo.path = fileName.getName();
                    mInfo.photoId = fileName.getId();
                }
                ImageView iv_pic = view.findViewById(R.id.iv_pic);
                TextView tv_upload_fail = view.findViewById(R.id.tv_upload_fail);
                tv_upload_fail.setVisibility(isSuccess ? View.GONE : View.VISIBLE);

                setAlpha(iv_pic, 255);
                ProgressWheel mProgressWheel = view.findViewById(R.id.mProgressWheel);
                mProgressWheel.setVisibility(View.GONE);

                break;
            }
        }
    }

    //设置透明度
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setAlpha(ImageView image, int aplha) {
        // Below API 16 the older setAlpha is used; both calls take 0 to 255.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            image.setAlpha(aplha);
        } else {
            image.setImageAlpha(aplha);
        }
    }
}
