/*
 * Shows one image in a crop view and hands the cropped bitmap back to the hosting activity. The
 * activity builds it with newInstance, which stores the crop bean in the arguments, and onCreate
 * reads the bean back. setData applies the ratio, and onRefreshDate, called by the activity with
 * the image path, sets the crop shape and loads the image. A click forwarded by the activity
 * reaches OnClick, which passes the cropped bitmap to the activity through ResultCrop.
 */
package com.velriro.leyousm.external.photomultiselect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.base.AbsFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.external.glide.GlideImageHelp;
import com.isseiaoki.simplecropview.CropImageView;

public class CropItemFragmet extends AbsFragment {

    private com.isseiaoki.simplecropview.CropImageView crop_image;

    private CropBaen mBean;
    /**
     * A null bean leaves the bundle empty, so mBean stays null and neither the ratio nor the crop
     * mode is applied.
     */
    public static Fragment newInstance(BaseBean mBean){
        Fragment mFragment=  new CropItemFragmet();
        Bundle bundle=new Bundle();
        if(mBean!=null){
            bundle.putSerializable("bean",mBean);
        }
        mFragment.setArguments(bundle);
        return mFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle=getArguments();
        if(mBundle!=null){
            mBean= (CropBaen) mBundle.getSerializable("bean");
        }
    }

    @Override
    public int getContextResourceId() {
        return R.layout.photopick_crop_item;
    }

    @Override
    public void initTopBar() {

    }

    @Override
    public void findBiyid() {
        crop_image = (CropImageView)view. findViewById(R.id.crop_image);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setData() {
        if(mBean!=null){
            crop_image.setCustomRatio(mBean.getRationX(), mBean.getRationY());
        }
    }

    @Override
    public void onRefreshDate(Object object) {
        if (mBean != null) {
            int cropMode = mBean.getCroMode();
            // Only the two circle modes change the view; SQUARE or 0 leave the mode the view
            // already has.
            if (cropMode == PhotoCropAcrivity.CIRCLE) {
                crop_image.setCropMode(CropImageView.CropMode.CIRCLE);
            } else if (cropMode == PhotoCropAcrivity.CIRCLE_OUTPUT_SQUARE){
                crop_image.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
            }
        }
        // object is the path string sent by the activity; toString is called on it, so it must not
        // be null.
        GlideImageHelp.getInstance().display(this,object.toString(),crop_image,GlideImageHelp.defalutBitmapOptions);
        super.onRefreshDate(object);
    }

    @Override
    public Object OnClick(View mView, Object object) {
        // The bitmap is read from the view at click time, so it matches the crop frame the user
        // has set; the second argument is null, so no path is reported.
        if(mAct instanceof ResultCrop){
            ((ResultCrop)mAct).resultPath(crop_image.getCroppedBitmap(),null);
        }
        return super.OnClick(mView, object);
    }
}
