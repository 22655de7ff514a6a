/*
 * Callback that receives a cropped image as a bitmap, together with its path.
 */
package com.velriro.leyousm.external.photomultiselect;

import android.graphics.Bitmap;

public interface ResultCrop {
    void resultPath(Bitmap bitmap, String bitPath);
}
