/*
 * Lets map widgets reach the hosting activity's map, loading dialog, last centre point and
 * location requests.
 */
package com.velriro.leyousm.external.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.velriro.leyousm.widget.SmallLoadingDialog;

public interface MapDataInterfaces {
    public SmallLoadingDialog getDialog();
    public BaiduMap getBaiduMap();
    public void starRequestLocation();
    public void dismissDialog();
    public LatLng getLatLng();
}
