/*
 * Hosts a Baidu map that shows the device location plus either one shop marker, taken from the
 * "bean" intent extra, or a set of terminal markers loaded over HTTP when the "type" extra equals
 * TYPE_TEMINAL. findBiyid reads the extras, builds the map view, configures the location layer and
 * starts a location request. The shared mHandler then receives both location results (161 →
 * setLocation) and HTTP results (11 → addInfosOverlay, 10/13 → error toast). Tapping a marker
 * shows an InfoWindow built from the MarkerInfo stored in its extra bundle and makes that marker's
 * position the target that the MapDataInterfaces getters return to ViewMode and ViewUIBtn.
 */
package com.velriro.leyousm.external.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.MarkerInfo;
import com.velriro.leyousm.bean.Terminal;
import com.velriro.leyousm.utils.BaiduLocationHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路指示界面：显示当前位置和商户位置
 */
public class MapFragmentActivity extends BaseFragmentActivity implements MapDataInterfaces{
	
	/**
	 * Value of the "type" intent extra that switches on terminal mode: setData loads terminals,
	 * and marker taps show the terminal name and address instead of a plain name.
	 */
	public static final int TYPE_TEMINAL=1;
	
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private Commonbean mCommonbean;
	private BaiduLocationHelp mLocationHelp;
	private ViewUIBtn mViewUIBtn;
	private RelativeLayout widget_ui_btn, widget_title;
	
	private ViewMode mViewMode;
	
	BitmapDescriptor mCurrentMarker = null;
	/**
	 * These stay 0 when no bean is passed, and mapConfig only places the shop marker when both are
	 * greater than 0.
	 */
	private double shopLat=0,shopLon=0;
	/**
	 * Overwritten by the initial shop coordinates, by the first list entry in either
	 * addInfosOverlay overload, and by every marker tap. The first location fix centres the map on
	 * it.
	 */
	private LatLng shop_LatLng;//商户坐标
	/**
	 * Stays false until the first accepted location fix, so only that fix centres on the shop.
	 */
	private boolean isFirst = false;
	private Marker mMarker;
	private BitmapDescriptor bd,bd_op;
	private int type=-1;
	/**
	 * Handed to the HTTP helper in setData and read back when handler case 11 arrives.
	 */
	private List<Terminal> mList=new ArrayList<Terminal>();
	@Override
	public void setContext() {
		setContentView(R.layout.activity_map_main);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon=(ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		TextView mTitleText=(TextView) findViewById(R.id.common_title);
		mTitleText.setText("地图路线");
		
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		Intent mIntent=getIntent();
		// When this extra is absent, mCommonbean stays null and the shop coordinates stay 0, so no
		// shop marker is drawn.
		mCommonbean=(Commonbean) mIntent.getSerializableExtra("bean");
		if(mCommonbean!=null){
			shopLat=mCommonbean.getLatitude();
			shopLon=mCommonbean.getLongitude();
		}
		type=mIntent.getIntExtra("type", -1);
		widget_ui_btn = (RelativeLayout) findViewById(R.id.baidu_map_widget_nav_btn);
		// Order matters: widget_ui_btn must already be found because getMapView adds the map to
		// it, and mapConfig reads mMapView.getMap(), so getMapView must run first.
		getMapView();
		mapConfig();
		mDialog = new SmallLoadingDialog(mContext);
    	mDialog.setTxtMsg("定位中......");
    	mDialog.show();
    	
    	// The overlay views are created after a 50 ms delay. addView appends them after the
    	// MapView already in widget_ui_btn, so the buttons draw on top of the map.
    	mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				widget_title = (RelativeLayout) findViewById(R.id.baidu_map_widget_title);
				
				mViewMode = new ViewMode(MapFragmentActivity.this, mContext, app);
				widget_title.addView(mViewMode);
				// 按钮布局内容
				mViewUIBtn = new ViewUIBtn(MapFragmentActivity.this, mContext, app, mBaiduMap);
				widget_ui_btn.addView(mViewUIBtn);
				
				
			}
		}, 50);
		
    
	}

	@Override
	public void setListener() {
		// 设置地图点击事件监听---点击图标和空白处都会执行
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				// Returning false leaves POI taps unhandled here.
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();// 设置隐藏InfoWindow
			}
		});
		// 设置地图marker点击事件监听--只有点击图标时才会执行
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			public boolean onMarkerClick(final Marker marker) {
				Bundle mBundle = marker.getExtraInfo();
				// Markers without an extra bundle show nothing, but the tap is still consumed by
				// the return below.
				if (mBundle != null) {
					
					MarkerInfo info =(MarkerInfo) mBundle.get("info");
					TextView location = new TextView(getApplicationContext());
					location.setBackgroundResource(R.drawable.location_tips); // 设置InfoWindow的背景
					// In other modes the text is the MarkerInfo name: the shop name from the bean,
					// or "浏览景点n" from the string overload.
					if(type==TYPE_TEMINAL){
						Terminal mTerminal=info.getmTerminal();
						location.setText(mTerminal.getDianweiname()+"\n地址："+mTerminal.getAddress());
					}
					else{
						location.setText(info.getName());
					}
					
					LatLng ll = marker.getPosition();
					
					log.i("ll---onclick--"+ll.toString());
					
					// After a tap, getLatLng and getShop_LatLng return this marker's position.
					shop_LatLng=ll;
					// The window is rendered from the TextView and placed at the marker position
					// with a y offset of -47. Clicking it only hides it again.
					InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(location), ll, -47,
							 new InfoWindow.OnInfoWindowClickListener() {

						@Override
						public void onInfoWindowClick() {
							/**
							 * 若要设置InfoWindow的点击事件，需new 一个OnInfoWindowClickListener，点击InfoWindow时会执行的代码写在OnInfoWindowClickListener内
							 */
							mBaiduMap.hideInfoWindow();// 设置隐藏InfoWindow
						}
					});
					
					// 显示InfoWindow
					mBaiduMap.showInfoWindow(mInfoWindow);

				}
				// Returning true consumes the tap.
				return true;
			}
		});
	}

	@Override
	public void setData() {
		if(TYPE_TEMINAL==type){
			mDialog.setTxtMsg("加载数据中......");
			mDialog.show();
			mAbsHttpHelp.requestTerminal(mHandler, mList, Terminal.class);
		}
		
		
	}
	/**
	 * Receives messages from both the location helper (via requestLocation) and the HTTP helper.
	 * Any message, including one with an unlisted what, dismisses the loading dialog.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String errMsg = null;
			switch (msg.what) {
			case 161:
				setLocation();
				break;
			
			case 10:
				
				errMsg = "可能网络有异常！";
				break;
			case 13:

				errMsg = "暂无数据！";
				break;
				
			case 11:
				addInfosOverlay(mList);
				break;
			}
			dismissDialog();
			if (errMsg != null) {
				ToasUtils.Utils.showTxt(mContext, errMsg);
			}
			// Returning false lets the Handler's own handleMessage run afterwards, as the Android
			// Handler.Callback contract specifies.
			return false;
		}
	});
	
	/**
	 * 添加列表的Overlay
	 * @param mList
	 */
	public void addInfosOverlay(List<Terminal> mList) {
		// clear() removes every overlay, including the shop marker added in mapConfig.
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
		
		LatLng latLng = null;
		Marker marker = null;
		int len = mList.size();
		double longitude = 0, latitude = 0;
		for (int i = 0; i < len; i++) {
			Terminal mTerminal = mList.get(i);
			// Entries with an empty mappoint are skipped, so they get no marker and no converted
			// coordinates.
			String mStr = mTerminal.getMappoint();
			if(StringUtils.mUtils.isEmptys(mStr)){
				continue;
			}
			// The format is "longitude,latitude" with longitude first: "116.40,39.91" becomes
			// LatLng(39.91, 116.40).
			String[] lats = mTerminal.getMappoint().split(",");
			longitude = Double.parseDouble(lats[0]);
			latitude = Double.parseDouble(lats[1]);
			
			// 定义Maker坐标点
			latLng = new LatLng(latitude, longitude);
			
					// 创建一个坐标转换工具类
			CoordinateConverter mCoordinateConverter = new CoordinateConverter();
					// 设置坐标类型
			mCoordinateConverter.from(CoordinateConverter.CoordType.COMMON);
					//	设置需要转换的源坐标
			mCoordinateConverter.coord(latLng);
					// 获取转换后的经纬度
			latLng = mCoordinateConverter.convert();
			// The coordinate has been converted from the COMMON type into the map's coordinate
			// system. The converted value is stored back on the Terminal.
			mTerminal.setmLatLng(latLng);
			MarkerInfo markerInfo = new MarkerInfo();
			markerInfo.setmTerminal(mTerminal);
			
			// Only index 0 sets the target, so if the first entry was skipped this loop leaves
			// shop_LatLng unchanged.
			if(i==0){
				shop_LatLng=latLng;
			}
			
			// 构建Marker图标
			bd_op = BitmapDescriptorFactory.fromResource(R.drawable.merchant_correct_location);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions overlayOptions = new MarkerOptions().position(latLng)
					.icon(bd_op).zIndex(5);
			// 在地图上添加Marker，并显示
			if (mBaiduMap != null) {
				marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
				// marker still holds the previous iteration's value when
				// mBaiduMap is null, so extra info could land on an old marker.
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", markerInfo);
			if (marker != null) {
				marker.setExtraInfo(bundle);
			}
				
			
			

		}

		// 将地图移到到最后一个经纬度位置
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		// Centres the map on the last marker placed by the loop.
		if (mBaiduMap != null) {
			mBaiduMap.setMapStatus(u);
		}

	}
	/**
	 * Overload for "longitude:latitude" strings. Unlike the Terminal version, it does no
	 * coordinate conversion and names each marker by its position: "120.1:30.2" at index 0 becomes
	 * "浏览景点1".
	 */
	public void addInfosOverlay(String[] location) {
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
		
		LatLng latLng = null;
		Marker marker = null;
		int len = location.length;
		double longitude = 0, latitude = 0;
		for (int i = 0; i < len; i++) {
			String[] lats = location[i].split(":");
			longitude = Double.parseDouble(lats[0]);
			latitude = Double.parseDouble(lats[1]);
			
			// 定义Maker坐标点
			latLng = new LatLng(latitude, longitude);
			
			MarkerInfo markerInfo = new MarkerInfo();
			markerInfo.setLatitude(latitude);
			markerInfo.setLongitude(longitude);
			markerInfo.setName("浏览景点"+(i+1));
			
			if(i==0){
				shop_LatLng=latLng;
			}
			
			// 构建Marker图标
			bd_op = BitmapDescriptorFactory.fromResource(R.drawable.merchant_correct_location);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions overlayOptions = new MarkerOptions().position(latLng)
					.icon(bd_op).zIndex(5);
			// 在地图上添加Marker，并显示
			marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", markerInfo);
			marker.setExtraInfo(bundle);

		}

		// 将地图移到到最后一个经纬度位置
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		if (mBaiduMap != null) {
			mBaiduMap.setMapStatus(u);
		}

	}
	/**
	 * Builds the map with a -20 overlook, zoom level 18 and the zoom controls hidden. It is added
	 * with -1, -1, which is MATCH_PARENT for both width and height.
	 */
	private void getMapView() {
		//设置地图 组件中...
		MapStatus mapStatus = new MapStatus.Builder().overlook(-20).zoom(18).build();
		BaiduMapOptions options = new BaiduMapOptions().mapStatus(mapStatus).zoomControlsEnabled(false);
		mMapView = new MapView(this, options);
		widget_ui_btn.addView(mMapView, -1, -1);
	}
	
	/**
	 * Turns on the my-location layer in NORMAL mode, with direction display and a custom GPS icon,
	 * before placing the optional shop marker and requesting a fix.
	 */
	private void mapConfig() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		//获取到baiduMap控制器
		mBaiduMap = mMapView.getMap();
		// 设置自定义图标
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
		
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
		mBaiduMap.setMyLocationEnabled(true);
		
		bd = BitmapDescriptorFactory.fromResource(R.drawable.merchant_correct_location);

		
		if(shopLat>0&&shopLon>0){
			shop_LatLng=new LatLng(shopLat, shopLon);
			log.i("shop_LatLng--star-"+ shop_LatLng.toString());
			OverlayOptions ooC = new MarkerOptions().position(shop_LatLng).icon(bd)
					.perspective(false).anchor(0.5f, 0.5f).rotate(0).zIndex(7);
			
			
			// zIndex 7 keeps the shop marker above list markers, which use zIndex 5.
			mMarker = (Marker) mBaiduMap.addOverlay(ooC);
			MarkerInfo markerInfo = new MarkerInfo();
			markerInfo.setLatitude(shopLat);
			markerInfo.setLongitude(shopLon);
			markerInfo.setName(mCommonbean.getShopName());
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", markerInfo);
			mMarker.setExtraInfo(bundle);
		}
		requestLocation();
	}

	
	/**
	 * Uses the singleton helper and passes it mHandler, so location results arrive as handler
	 * messages. Also called again through starRequestLocation.
	 */
	public void requestLocation() {

		
		mLocationHelp=BaiduLocationHelp.getInstance();
		mLocationHelp.initLocation(app, app.mLocationClient, mHandler);
		mLocationHelp.requestLoacation(app.mLocationClient, true);
		
	}
	
	/**
	 * The MapView needs the activity's pause and resume forwarded to it.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {

		mMapView.onResume();
		
		super.onResume();
	}
	

	/**
	 * Accepts only GPS or network fixes; any other type shows a toast with its code. The reported
	 * direction is fixed at 100.
	 */
	private void setLocation() {
		if (app.location.getLocType() == BDLocation.TypeGpsLocation || app.location.getLocType() == BDLocation.TypeNetWorkLocation) {
			MyLocationData locData = new MyLocationData.Builder().accuracy(app.location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(app.location.getLatitude()).longitude(app.location.getLongitude()).build();
			if (mBaiduMap != null) {
				mBaiduMap.setMyLocationData(locData);
			}
			LatLng lat = null;
			// The first fix centres on shop_LatLng, or on null when none is set. Later fixes
			// centre on the app's stored latitude and longitude.
			if (!isFirst) {
				isFirst = true;
				if(shop_LatLng!=null){
					lat = shop_LatLng;
				}
			} else {
				lat = new LatLng(app.latitude,app.lontitude);
			}

			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lat);
			float zoom=15f;
			if(mBaiduMap!=null){
				zoom=mBaiduMap.getMaxZoomLevel();
			}
			MapStatusUpdateFactory.zoomTo(zoom);
			if (mBaiduMap != null) {
				mBaiduMap.animateMapStatus(u);
			}
			
		} else {
			ToasUtils.Utils.showToast("定位失败，code=" + app.location.getLocType(), mContext);
		}
		// mViewUIBtn is created 50 ms after findBiyid, inside a posted Runnable. A location
		// message that arrives before then finds mViewUIBtn still null and skips this step.
		if (mViewUIBtn != null) {
			mViewUIBtn.getLocate_button().setEnabled(true);
		}
	}
	/**
	 * Releases the search object held by ViewMode, recycles all three marker bitmaps and destroys
	 * the map. Nulling mMapView and mBaiduMap makes the null-guarded map calls skip any late
	 * messages.
	 */
	@Override
	protected void onDestroy() {
		if (mMapView != null) {
			mBaiduMap.setMyLocationEnabled(false);// 关闭定位图层
			if(mViewMode.getmSearch()!=null){
				mViewMode.getmSearch().destroy();
			}
			// 回收bitmap图片
			if (mCurrentMarker != null) {
				mCurrentMarker.recycle();
			}
			if(bd!=null){
				bd.recycle();
			}
			if(bd_op!=null){
				bd_op.recycle();
			}
            mMapView.onDestroy();
            mMapView = null;
            mBaiduMap = null;
		}
		super.onDestroy();
	}
	
	  
	/**
	 * Returns the same field as getLatLng.
	 */
	public LatLng getShop_LatLng() {
		return shop_LatLng;
	}

	public BaiduMap getmBaiduMap() {
		return mBaiduMap;
	}

	@Override
	public LatLng getLatLng() {
		return shop_LatLng;
	}

	/**
	 * Returns the base activity's dialog, which is the one findBiyid assigns to mDialog.
	 */
	@Override
	public SmallLoadingDialog getDialog() {
		return getmDialog();
	}


	@Override
	public BaiduMap getBaiduMap() {
		return mBaiduMap;
	}

	/**
	 * Lets the overlay views ask for a fresh fix, which arrives through mHandler like the first
	 * one.
	 */
	@Override
	public void starRequestLocation() {
		requestLocation();
	}


	
}
