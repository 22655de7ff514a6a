/*
 * Describes one picked or cropped image and turns every path given to the constructor into a file
 * URI string. Equality and hashing use only path, photoId, width and height, so two entries that
 * differ only in crop path, resource path or flags compare equal.
 */
package com.velriro.leyousm.external.photomultiselect;

import android.net.Uri;

import com.velriro.leyousm.bean.BaseBean;

import java.io.File;

public class ImageInfo extends BaseBean {
    private static final long serialVersionUID = -901471444131821222L;

    private static final String prefix ="file://";
    public long photoId;
    public String path;
    public String resourcePath;
    public String absolutePath;
    public int width;
    public int height;
    public String cropPath;
    private boolean isUpload=false;

    private boolean isLocal=false;

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public ImageInfo(String path){
        this.path=pathAddPreFix(path);
    }
    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public  static String pathAddPreFix(String path){
        if(path==null){
            path="";
        }
        if(!isLocalFile(path)){
            return Uri.fromFile(new File(path)).toString();
        }
        return path;
    }

    public static boolean isLocalFile(String path){
       return path.startsWith(prefix);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageInfo imageInfo = (ImageInfo) o;
        if (photoId != imageInfo.photoId) return false;
        if (width != imageInfo.width) return false;
        if (height != imageInfo.height) return false;
        return path != null ? path.equals(imageInfo.path) : imageInfo.path == null;

    }

    @Override
    public int hashCode() {
        int result = path != null ? path.hashCode() : 0;
        // Folds the 64-bit id into an int by XOR of its high and low halves, which keeps the hash
        // in step with the id comparison in equals.
        result = 31 * result + (int) (photoId ^ (photoId >>> 32));
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }
}
