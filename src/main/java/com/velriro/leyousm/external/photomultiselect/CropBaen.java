/*
 * Serializable carrier for one crop session: the images to crop, the two ratio values the crop
 * view takes as a custom ratio, and a crop mode compared against PhotoCropAcrivity's SQUARE,
 * CIRCLE and CIRCLE_OUTPUT_SQUARE constants. It travels in the launch intent and in each item
 * fragment's arguments.
 */
package com.velriro.leyousm.external.photomultiselect;

import com.velriro.leyousm.bean.BaseBean;

import java.util.List;

public class CropBaen extends BaseBean {
    private List<ImageInfo> mData = null;
    private int rationX=0;
    private int rationY = 0;
    /**
     * Stays 0 when the three-argument constructor is used. 0 matches none of the mode constants,
     * so the crop view keeps its own mode.
     */
    private int croMode;


    public CropBaen(List<ImageInfo> mData, int rationX, int rationY) {
        this.mData = mData;
        this.rationX = rationX;
        this.rationY = rationY;
    }

    public CropBaen(List<ImageInfo> mData, int rationX, int rationY, int croMode) {
        this.mData = mData;
        this.rationX = rationX;
        this.rationY = rationY;
        this.croMode = croMode;
    }

    public int getCroMode() {
        return croMode;
    }

    public void setCroMode(int croMode) {
        this.croMode = croMode;
    }

    public List<ImageInfo> getmData() {
        return mData;
    }

    public void setmData(List<ImageInfo> mData) {
        this.mData = mData;
    }

    public int getRationX() {
        return rationX;
    }

    public void setRationX(int rationX) {
        this.rationX = rationX;
    }

    public int getRationY() {
        return rationY;
    }

    public void setRationY(int rationY) {
        this.rationY = rationY;
    }
}
