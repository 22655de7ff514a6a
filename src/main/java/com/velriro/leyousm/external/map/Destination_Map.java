/*
 * Shows the destinations of one special subject as markers on a Baidu map and lets the user open a
 * destination's detail screen. findBiyid builds the MapView inside widget_ui_btn, configures the
 * location layer and starts a location request. setData then requests the subject's list when an
 * id was passed. Network results and location updates both arrive as messages on mHandler, which
 * draws markers through addInfosOverlay, recentres through setLocation or shows a toast, and then
 * dismisses the loading dialog. Tapping a marker stores its bean in mCurrentBean for the go
 * button, and the MapDataInterfaces getters give access to the map, dialog and last centre point.
 */
package com.velriro.leyousm.external.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.DestinationDetailBean;
import com.velriro.leyousm.bean.ProjectShopBean;
import com.velriro.leyousm.utils.BaiduLocationHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Destination_Map extends BaseFragmentActivity implements MapDataInterfaces {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    // 图片标注
    private BitmapDescriptor bd_op;
    /**
     * Icon for the my-location layer, kept so onDestroy can recycle it.
     */
    BitmapDescriptor mCurrentMarker = null;

    private MyLocationConfiguration.LocationMode mCurrentMode;
    private TextView tv_destination_go;
    private RelativeLayout relay_bottom;
    private TextView tv_destination_title;
    private Marker mMarker;
    private DestinationDetailBean mCurrentBean;
    private RelativeLayout widget_ui_btn;
    private ViewMode mViewMode;
    private ViewUIBtn mViewUIBtn;
    private double shopLat = 0, shopLon = 0;
    /**
     * Point returned by getLatLng: the first destination's converted coordinate after
     * addInfosOverlay, then the position of the last tapped marker.
     */
    private LatLng current_LatLng;
    private BaiduLocationHelp mLocationHelp;
    private boolean isFirst = false;
    private boolean isLocation = false;
    /**
     * Lets setLocation animate the map to the device position; set in setData and when the result
     * is empty (message 11 with no items, or 13), and cleared when destinations arrive.
     */
    private boolean isTourist = false;
    /**
     * Subject id from the intent extra "id"; -1 means none was given, and setData then sends no
     * request.
     */
    private int subjectDestinationId = -1;

    /**
     * Every message dismisses the loading dialog, and for what 10 and 13 a toast is shown as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String string = null;
            switch (msg.what) {
                case 10:
                    string = "可能网络有异常！";
                    break;
                case 11:
                    // Message 11 carries the parsed ProjectShopBean from requestData; a null obj
                    // just falls through to dismissing the dialog.
                    ProjectShopBean mObj = (ProjectShopBean) msg.obj;
                    if (mObj != null) {
                        List<DestinationDetailBean> mLists = mObj.getDestinationList();
                        if (mLists == null || mLists.size() <= 0) {
                            isTourist = true;
                            // This break leaves the whole switch, so an empty list draws nothing
                            // but still reaches dismissDialog below.
                            break;
                        } else {
                            isTourist = false;
                        }
                        addInfosOverlay(mLists);
                    }
                    break;
                case 13:
                    string = "暂无数据！";
                    isTourist = true;
                    break;
                // Message 161 is handled as a location update: setLocation reads the fix from
                // app.location.
                case 161:
                    setLocation();
                    break;
                default:
                    break;
            }
            dismissDialog();
            if (string != null)
                ToasUtils.Utils.showTxt(mContext, string);
            return false;
        }
    });

    @Override
    public void setContext() {
        setContentView(R.layout.destination_map);
    }

    @Override
    public void initTopBar() {
        subjectDestinationId = getIntent().getIntExtra("id", -1);
        initActionBar(R.layout.common_title_one);
        ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
        mLeftIcon.setImageResource(R.drawable.ic_back);
        TextView tv_title = (TextView) findViewById(R.id.common_title);
        String title = getIntent().getStringExtra("string");
        // Falls back to a fixed title when the "string" extra is missing or empty.
        if (StringUtils.mUtils.isEmptys(title)) {
            tv_title.setText("地图景点");
        } else {
            tv_title.setText(title);
        }

        mLeftIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void findBiyid() {
        tv_destination_go = (TextView) findViewById(R.id.tv_destination_go);
        tv_destination_title = (TextView) findViewById(R.id.tv_destination_title);
        relay_bottom = (RelativeLayout) findViewById(R.id.relay_bottom);
        widget_ui_btn = (RelativeLayout) findViewById(R.id.baidu_map_widget_nav_btn);
        // Order matters: getMapView creates mMapView, which mapConfig needs to obtain mBaiduMap.
        getMapView();
        mapConfig();
        // The title and control widgets are added 50 ms later through mHandler, and until then
        // mViewMode and mViewUIBtn stay null. ViewUIBtn is added to widget_ui_btn after the
        // MapView, so it is drawn above the map.
        mHandler.postDelayed(new Runnable() {
            private RelativeLayout widget_title;

            @Override
            public void run() {
                widget_title = (RelativeLayout) findViewById(R.id.baidu_map_widget_title);

                mViewMode = new ViewMode(Destination_Map.this, mContext, app);
                widget_title.addView(mViewMode);

                mViewUIBtn = new ViewUIBtn(Destination_Map.this, mContext, app, mBaiduMap);
                widget_ui_btn.addView(mViewUIBtn);
            }
        }, 50);
    }

    @Override
    public void setListener() {
        tv_destination_go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing until a marker has been tapped; after opening the detail screen for
                // that bean this activity closes.
                if (mCurrentBean != null) {
                    goActivityForBundleBean(FragmentManagerActivity_Btn.class, FragmentManagerActivity_Btn.TYPE_DESTINATION_DETAIL, mCurrentBean.getTitle(), mCurrentBean);
                    finish();
                }
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0) {
                // Tapping empty map closes the info window and hides the bottom bar that a marker
                // tap opened.
                mBaiduMap.hideInfoWindow();
                relay_bottom.setVisibility(View.GONE);
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Only markers created by addInfosOverlay carry a Bundle, under the key "info";
                // other markers are ignored, but the click is still consumed by returning true.
                Bundle mBundle = marker.getExtraInfo();
                if (mBundle != null) {
                    DestinationDetailBean info = (DestinationDetailBean) mBundle.get("info");
                    // A plain TextView of up to two lines is rendered to a bitmap for the info
                    // window.
                    TextView location = new TextView(getApplicationContext());
                    location.setMaxLines(2);
                    location.setBackgroundResource(R.drawable.article_tips);
                    location.setText(info.getTitle());
                    LatLng ll = marker.getPosition();
                    tv_destination_title.setText(info.getTitle());
                    relay_bottom.setVisibility(View.VISIBLE);
                    mCurrentBean = info;
                    log.i("ll---onclick--" + ll.toString());
                    // From now on getLatLng reports the tapped marker.
                    current_LatLng = ll;
                    // -47 offsets the window 47 pixels along y from the marker's point; clicking
                    // the window closes it together with the bottom bar.
                    InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(location), ll, -47,
                            new InfoWindow.OnInfoWindowClickListener() {
                                public void onInfoWindowClick() {
                                    mBaiduMap.hideInfoWindow();
                                    relay_bottom.setVisibility(View.GONE);
                                }
                            });
                    // 显示InfoWindow
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return true;
            }
        });
    }

    @Override
    public void setData() {
        // Without a subject id the map only shows the device location.
        if (subjectDestinationId != -1) {
            getDialog().show();
            setmDialog(mDialog);
            requestData();
            // Allows a location fix handled by setLocation to recentre the map; case 11 clears it
            // when destinations are returned.
            isTourist = true;
        }

    }

    public void requestData() {
        // Asks for page 0 with up to 100 items of the subject's list, status 1 and order "0,0";
        // the final 11 is the message code that case 11 of mHandler handles.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pageNo", "0"));
        params.add(new BasicNameValuePair("pageSize", "100"));
        params.add(new BasicNameValuePair("specialSubjectId", subjectDestinationId + ""));
        params.add(new BasicNameValuePair("status", "1"));
        params.add(new BasicNameValuePair("order", "0,0"));
        mAbsHttpHelp.requesaHome_jDSubjectShopList(mHandler, null, params, "list", ProjectShopBean.class, 11);
    }

    /**
     * 功能:添加地点信息
     *
     * @param mList
     */
    public void addInfosOverlay(List<DestinationDetailBean> mList) {
        // Clearing first removes the markers and any info window from an earlier call, so repeated
        // results do not stack.
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        Marker marker = null;
        int len = mList.size();
        for (int i = 0; i < len; i++) {
            DestinationDetailBean mTAttraction = mList.get(i);
            double longitude = mTAttraction.getLongitude();
            double latitude = mTAttraction.getLatitude();
            LatLng latLng = new LatLng(latitude, longitude);
            // 转换为百度坐标
            latLng = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(latLng).convert();
            // Only the first destination becomes the centre; for three items, the map centres on
            // item 0.
            if (i == 0) {
                current_LatLng = latLng;
            }
            // A new descriptor is created on each pass, and bd_op ends up holding the last one,
            // which onDestroy recycles.
            bd_op = BitmapDescriptorFactory.fromResource(R.drawable.merchant_correct_location);
            // 设置marker
            OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(bd_op)
                    .zIndex(5);
            if (mBaiduMap != null) {
                marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
            }
            Bundle bundle = new Bundle();
            // The bean is stored as a Serializable under "info" so onMarkerClick can read it back.
            bundle.putSerializable("info", mTAttraction);
            if (marker != null) {
                marker.setExtraInfo(bundle);
            }
        }
        // mList must be non-empty here, or current_LatLng may still be null; the handler only
        // calls this with at least one item.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(current_LatLng);
        if (mBaiduMap != null) {
            mBaiduMap.setMapStatus(u);
        }
    }

    private void getMapView() {
        // Starts at zoom 18 with a -20 overlook tilt, and the built-in zoom controls are turned
        // off.
        MapStatus mapStatus = new MapStatus.Builder().overlook(-20).zoom(18).build();
        // 定义MapView
        BaiduMapOptions options = new BaiduMapOptions().mapStatus(mapStatus)
                .zoomControlsEnabled(false);
        mMapView = new MapView(this, options);
        // Fills widget_ui_btn; ViewUIBtn is added to the same container later.
        widget_ui_btn.addView(mMapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 初始化地图配置
     */
    private void mapConfig() {
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap = mMapView.getMap();
        // 设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效，参见 setMyLocationEnabled(boolean)
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.navi_map_gps_locked);
        // In NORMAL mode only the location icon is drawn and the map is not moved; true enables
        // the direction arrow.
        mBaiduMap
                .setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // mHandler is handed to the location helper here; case 161 handles the resulting update.
        requestLocation();
    }

    /**
     * 定位
     */
    public void requestLocation() {
        // The helper is a shared instance, and starRequestLocation reuses this path to get a fresh
        // fix.
        mLocationHelp = BaiduLocationHelp.getInstance();
        mLocationHelp.initLocation(app, app.mLocationClient, mHandler);
        mLocationHelp.requestLoacation(app.mLocationClient, true);
    }

    /**
     * 定位
     */
    private void setLocation() {
        // Only GPS and network fixes are used; any other type shows a toast with its code.
        if (app.location.getLocType() == BDLocation.TypeGpsLocation
                || app.location.getLocType() == BDLocation.TypeNetWorkLocation) {
            // 此处设置开发者获取到的方向信息，顺时针0-360
            MyLocationData locData = new MyLocationData.Builder().accuracy(app.location.getRadius())
                    .direction(100).latitude(app.location.getLatitude()).longitude(app.location.getLongitude()).build();
            if (mBaiduMap != null) {
                mBaiduMap.setMyLocationData(locData);
            }
            LatLng lat = new LatLng(app.latitude, app.lontitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lat);
            float MAP_LEVEL = mBaiduMap != null ? mBaiduMap.getMaxZoomLevel() : 15;
            MapStatusUpdateFactory.zoomTo(MAP_LEVEL);
            // The map moves only while isLocation or isTourist is set; isLocation is cleared so it
            // cannot move the map again on a later fix.
            if ((isLocation || isTourist) && mBaiduMap != null) {
                mBaiduMap.animateMapStatus(u);
                isLocation = false;
            }

        } else {
            ToasUtils.Utils.showToast("定位失败，code=" + app.location.getLocType(), mContext);
        }

    }


    @Override
    protected void onPause() {
        // The MapView must follow the activity's lifecycle, so pause, resume and destroy are
        // forwarded to it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mMapView != null) {
            // Guarded by mMapView so teardown runs once: the location layer is turned off and both
            // bitmap descriptors are recycled before the view is destroyed and the references are
            // dropped.
            mBaiduMap.setMyLocationEnabled(false);
            if (mCurrentMarker != null)
                mCurrentMarker.recycle();
            if (bd_op != null)
                bd_op.recycle();
            mMapView.onDestroy();
            mMapView = null;
            mBaiduMap = null;
        }
        super.onDestroy();
    }

    @Override
    public LatLng getLatLng() {
        // Null until destinations load or a marker is tapped.
        return current_LatLng;
    }

    @Override
    public SmallLoadingDialog getDialog() {
        return getmDialog();
    }

    @Override
    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    @Override
    public void starRequestLocation() {
        // Lets holders of MapDataInterfaces start a new location request through requestLocation.
        requestLocation();
    }
}
