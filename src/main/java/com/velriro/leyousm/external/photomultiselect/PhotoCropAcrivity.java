/*
 * Walks the user through cropping a list of images one at a time and returns all the crops as the
 * activity result. initTopBar reads the bean from the launch intent and drops images whose files
 * are empty, then setData shows the first image in a CropItemFragmet. Each crop button click is
 * forwarded to that fragment, which calls resultPath with the bitmap. resultPath starts a
 * background save and moves to the next image, and the handler finishes the activity once the
 * saved list reaches allNum. mCropData is shared between the pool threads that fill it and the
 * main thread that reads it.
 */
package com.velriro.leyousm.external.photomultiselect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.base.AbsAppCompatActivity;
import com.velriro.leyousm.base.base.interfaces.FirstRefreshDate;
import com.velriro.leyousm.base.base.interfaces.MenuBtnOnClick;
import com.velriro.leyousm.external.toolbar.BackTopBarPresenter;
import com.velriro.leyousm.utils.FileUtil;
import com.velriro.leyousm.utils.PoolManager;
import com.velriro.leyousm.widget.NewDataToast;
import com.velriro.leyousm.widget.WeakHandler;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoCropAcrivity extends AbsAppCompatActivity implements View.OnClickListener, ResultCrop {
    public static final int TIME_INTERVAL = 800;
    /**
     * These crop mode values are stored in CropBaen and read by CropItemFragmet. SQUARE has no
     * branch there, so it keeps the view's default mode.
     */
    public static final int SQUARE=1;
    public static final int CIRCLE=2;
    public static final int CIRCLE_OUTPUT_SQUARE=3;

    private TextView tv_crop_num;
    private TextView tv_crop;
    private long lastTime = 0;
    private Fragment mFragment;
    private List<ImageInfo> mDatas = null;
    private List<ImageInfo> mCropData = null;
    private CropBaen mBean;
    private int rationX = 0;
    private int rationY = 0;

    /**
     * indexPos is the image shown now. allNum is the image count after filtering and also the
     * number of saved crops needed before the result is sent.
     */
    private int indexPos = 0;
    private int allNum = 0;
    protected  WeakHandler mHandler=new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // Each saved crop posts a message, but the result is returned only once every
                // image has been saved. If a crop Bitmap is null, the flow stays on that image
                // so it can be cropped again.
                int savedNum;
                synchronized (mCropData) {
                    savedNum = mCropData.size();
                }
                if(savedNum==allNum) {
                    dismissDialog();
                    Intent mIntent = new Intent();
                    // Returns the saved crops as the extra "data"; each one holds a file URI path
                    // in the cache directory.
                    mIntent.putExtra("data", (Serializable) mCropData);
                    setResult(RESULT_OK, mIntent);
                    finish();
                }
            }
            return false;
        }
    });
    @Override
    public int getContextResourceId() {
        return R.layout.photopick_activity_crop;
    }

    @Override
    public void initTopBar() {
       // The bean is read from the launch intent, which is kept across recreation, so mDatas,
       // allNum and the ratio fields are rebuilt on every start.
       if(mBean==null) {
           Intent mIntent = getIntent();
           if (mIntent != null) {
               mBean = (CropBaen) mIntent.getSerializableExtra("bean");
               if (mBean != null) {
                   // mDatas is the same list the bean holds, so the filter below also changes the
                   // list that setPictureCrop indexes and that each fragment receives.
                   mDatas = mBean.getmData();
                   //过滤无效的图片
                   photoFilter(mDatas);
                   allNum = mDatas.size();
                   rationX = mBean.getRationX();
                   rationY = mBean.getRationY();
               }
           }
       }
        new BackTopBarPresenter(this, "图片裁剪");
    }

    private void photoFilter(List<ImageInfo> mDatas) {
        Iterator it= mDatas.iterator();
        while (it.hasNext()){
            ImageInfo info= (ImageInfo) it.next();
            // info.path is a file URI built by ImageInfo, so URI.create plus File gives the file
            // on disk. Length is 0 for a missing or empty file, and such entries are removed in
            // place through the iterator.
            long leg=new File(URI.create(info.path)).length();
            if(leg<=0){
                it.remove();
            }
        }
    }

    @Override
    public void findBiyid() {
        // Created here before any save can run, because the save task and the handler both lock on
        // this list.
        mCropData = new ArrayList<>();
        tv_crop_num = (TextView) findViewById(R.id.tv_crop_num);
        tv_crop = (TextView) findViewById(R.id.tv_crop);
    }

    @Override
    public void setListener() {

        tv_crop.setOnClickListener(this);
    }

    @Override
    public void setData() {
        // If every image was filtered out, nothing is shown and the crop button only reports that
        // the images are damaged.
        if(allNum>0){
            setPictureCrop(indexPos);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mBean!=null&&outState!=null){
            savedInstanceState=outState;
            outState.putSerializable("bean",mBean);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState!=null){
            mBean=(CropBaen)savedInstanceState.getSerializable("bean");
        }
    }

    @Override
    public void onClick(View mView) {
        if(mView.getId()==R.id.tv_crop){
               if(allNum<=0){
                   NewDataToast.makeText(mContext, "图片已损坏，无法裁剪");
               }else {
                   long  currentTime=System.currentTimeMillis();
                   // Debounce: with lastTime 1000, a click at 1500 is a 500 ms gap, which is not
                   // above 800, so it is rejected and lastTime stays; a click at 1900 passes.
                   if((currentTime-lastTime)>TIME_INTERVAL){
                       lastTime=currentTime;
                       if(mFragment instanceof MenuBtnOnClick){
                           ((MenuBtnOnClick)mFragment).OnClick(mView,null);
                       }
                   }else {
                       NewDataToast.makeText(mContext,"点击太快了，休息一下");
                   }
               }
        }
    }
    @Override
    public void resultPath(Bitmap mbp, String path) {
        if (mbp != null) {
            savePicture(mbp,mHandler);
        } else {
            return;
        }
        // The save runs in the background, so the next image is shown at once. After the last one
        // (indexPos equal to allNum-1, e.g. 2 of 3) only a progress dialog appears, and the
        // handler closes it when all saves are counted.
        if(indexPos<allNum-1){
            indexPos=indexPos+1;
            setPictureCrop(indexPos);
        }else {
            dialogShow("截图保存中....");
        }

    }

    public void updateCurrentCount(int pos){
        // Positions start at 0, so pos 0 with allNum 3 shows "1/3".
        tv_crop_num.setText(String.format("%1$d/%2$d",pos+1,allNum));
    }

    public void setPictureCrop(int pos) {
        // A new fragment is built for each image and carries the whole bean, so it gets the ratio
        // and the crop mode.
        mFragment = CropItemFragmet.newInstance(mBean);
        String path = mBean.getmData().get(pos).path;
        setChangeFragment(mFragment, path);
        updateCurrentCount(pos);
    }

    private void setChangeFragment(final Fragment mFragment, final String path) {
        if (mFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commit();
            // commit is asynchronous, so the path is delivered 100 ms later to give the new
            // fragment time to create its crop view before onRefreshDate uses it.
            mHandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    if(mFragment instanceof FirstRefreshDate){
                        ((FirstRefreshDate)mFragment).onRefreshDate(path);
                    }
                }
            },100);
        }

    }
    public void savePicture( final Bitmap mbp,final WeakHandler mHandler){
        PoolManager.create().addTask(new Runnable(){
            @Override
            public void run() {
                if (mbp != null) {
               // Each crop is written under CropImg in the app cache directory, with a name from
               // getFileUUIDName ending in _crop.jpg.
               String dirPath = FileUtil.mUtils.CreatFile(mContext.getCacheDir().getPath() + "/CropImg").getAbsolutePath();
               String fileName = FileUtil.mUtils.getFileUUIDName() + "_crop.jpg";
               String cropPath = FileUtil.savePhotoToInternalDir(dirPath, fileName, mbp, true).getAbsolutePath();
               // This add runs on pool threads, while the size is read on the main thread through
               // the handler. The list is a plain ArrayList guarded by its own lock, and the order
               // follows save completion, not input order.
               synchronized (mCropData) {
                   mCropData.add(new ImageInfo(cropPath));
               }
               // Posts one message per saved crop, and the handler checks the count on the main
               // thread.
               mHandler.sendEmptyMessage(0);
               }
            }
        });
    }
}
