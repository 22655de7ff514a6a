/*
 * Shows one picture in a zoomable PhotoView sized to the screen, and loads a new picture whenever
 * the hosting activity pushes a URL through reFreshDate. onCreateView builds and sets up the view
 * once and keeps it, so later calls reuse it after detaching it from any old parent. The url field
 * holds the last loaded address, so pushing the same address again (ignoring case) does not reload
 * it. reFreshDate uses photoView, which is set only once onCreateView has run.
 */
package com.velriro.leyousm.external.photomultiselect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.external.glide.GlideImageHelp;

import uk.co.senab.photoview.PhotoView;

public class Photo_Zoom_Fragment extends Fragment implements PhotoPickDetailActivity.ReFreshDate {
    private View view;
    private boolean isFirst = false;
    private String url = null;
    private int type = -1;
    private PhotoView photoView;
    public static Photo_Zoom_Fragment newInstance(int type, Object mBean) {
        Photo_Zoom_Fragment f = new Photo_Zoom_Fragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call for this fragment instance; later calls return the
        // same view.
        if (view == null) {
            view = setContext(inflater, container);
            initTopBar();
            findBiyid();
            setListener();
            setData();
        }
        //把view从父View中移除
        ViewGroup p = (ViewGroup) view.getParent();
        // A reused view may still be attached from an earlier pass, and a view can have only one
        // parent, so it is detached before being returned.
        if (p != null) {
            p.removeView(view);
        }
        return view;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
    }
    public void initTopBar() {
    }

    public void findBiyid(){
        photoView = (PhotoView) view.findViewById(R.id.iv_photo);
        // The image view is as large as the screen and centred in its FrameLayout; FIT_CENTER then
        // scales the picture to fit inside it and keeps its aspect ratio.
        FrameLayout.LayoutParams mFrameLayout=new FrameLayout.LayoutParams(AppContext.app.getScreenWidth(),AppContext.app.getScreenHeight(), Gravity.CENTER);
        photoView.setLayoutParams(mFrameLayout);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
    public void setListener(){
    }
    public  void setData(){
    }
    private void loadPic(String imgUrl,PhotoView imageView) {
        GlideImageHelp.getInstance().display(getContext(),imgUrl,imageView);
    }
    public View setContext(LayoutInflater inflater, ViewGroup container){
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.photopick_preview, container,false);
    }
    @Override
    public void reFreshDate(String newUrl) {
        // Example: if url is "a.JPG" and newUrl is "a.jpg", nothing is reloaded; on the first call
        // url is null, so the picture always loads.
        if(url == null || !url.equalsIgnoreCase(newUrl)) {
            url = newUrl;
            loadPic(newUrl,photoView);
        }
    }
}
