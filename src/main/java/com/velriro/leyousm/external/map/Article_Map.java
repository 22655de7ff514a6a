/*
 * Shows a Baidu map with one marker per attraction point of the ArticleBean passed in the intent,
 * plus the user's own location. findBiyid builds the MapView and sets up the location layer, which
 * starts a request whose result comes back to mHandler; message 161 runs setLocation. setListener
 * relies on mBaiduMap from findBiyid, so it must run after it. setData adds the markers and
 * centers on the first one. When the article has no points, isTourist lets each location fix move
 * the camera to the user instead.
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
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.TouristAttraction;
import com.velriro.leyousm.utils.BaiduLocationHelp;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.List;

/**
 * 文章导航
 * 
 */
public class Article_Map extends BaseFragmentActivity implements MapDataInterfaces {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Value returned by getLatLng: the first point in addInfosOverlay, a tapped marker's position,
	 * or, lazily, the app's stored coordinates.
	 */
	private LatLng current_LatLng;
	BitmapDescriptor mCurrentMarker = null;

	private double shopLat = 0, shopLon = 0;

	private RelativeLayout widget_ui_btn;
	private ViewMode mViewMode;// 切换地图模式，实时，路况
	private ViewUIBtn mViewUIBtn;// 缩放，定位，指南针
	private BaiduLocationHelp mLocationHelp;
	private TextView tv_location;
	private boolean isFirst = false;// 是否是初次开启定位
	/**
	 * setLocation animates the camera only when this or isTourist is true, and clears it
	 * afterwards; the address click handler also clears it.
	 */
	private boolean isLocation = false;// 是否重新开启定位
	private Marker mMarker;
	private BitmapDescriptor bd_op;
	/**
	 * True when the article has no points, so location fixes recenter on the user rather than
	 * leaving the map on the markers.
	 */
	private boolean isTourist =false;
	private ArticleBean mArticle;
	@Override
	public void setContext() {
		setContentView(R.layout.article_map);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		TextView mTitleTv = (TextView) findViewById(R.id.common_title);
		mTitleTv.setText("导航");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		mArticle = (ArticleBean) getIntent().getSerializableExtra("bean");
		tv_location=(TextView)findViewById(R.id.tv_location);
		widget_ui_btn = (RelativeLayout) findViewById(R.id.baidu_map_widget_nav_btn);
		// 地图
		getMapView();
		mapConfig();
		// Runs on mHandler about 50 ms after findBiyid returns; ViewUIBtn receives mBaiduMap,
		// which mapConfig has already assigned by then.
		mHandler.postDelayed(new Runnable() {
			private RelativeLayout widget_title;
			@Override
			public void run() {
				widget_title = (RelativeLayout) findViewById(R.id.baidu_map_widget_title);
				// 地图模式切换
				mViewMode = new ViewMode(Article_Map.this,mContext,app);
				widget_title.addView(mViewMode);
				// 地图ui操作
				mViewUIBtn = new ViewUIBtn(Article_Map.this,mContext,app,mBaiduMap);
				widget_ui_btn.addView(mViewUIBtn);
			}
		}, 50);
	}

	@Override
	public void setListener() {
		tv_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isLocation = false;
				// With no cached fix this starts a fresh request, answered later through mHandler;
				// otherwise the cached app.location is applied at once.
				if (app.location == null) {
					requestLocation();
				} else {
					setLocation();
				}

			}
		});
		
		// 地图事件
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			public void onMapClick(LatLng point) {
				mBaiduMap.hideInfoWindow();
			}
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		// marker的点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				Bundle mBundle = marker.getExtraInfo();
				// Only markers that carry a Bundle open a window, and addInfosOverlay attaches one
				// to each marker it makes; returning true consumes the tap in both cases.
				if (mBundle != null) {
					TouristAttraction info = (TouristAttraction) mBundle.get("info");

					TextView location = new TextView(getApplicationContext());
					
					location.setMaxLines(2);
					location.setBackgroundResource(R.drawable.article_tips);
					location.setText(info.getName());
					LatLng ll = marker.getPosition();
					log.i("ll---onclick--"+ll.toString());
					// Recording the tapped position makes getLatLng, used by the other map
					// widgets, refer to this marker.
					current_LatLng=ll;
					InfoWindow mInfoWindow = new InfoWindow(
							BitmapDescriptorFactory.fromView(location), ll, -47,
							new InfoWindow.OnInfoWindowClickListener() {
								public void onInfoWindowClick() {
									mBaiduMap.hideInfoWindow();
								}
							});
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
				return true;
			}
		});
	}

	@Override
	public void setData() {
		if(mArticle!=null){
			List<TouristAttraction> mList=mArticle.getPointList();
			if(mList!=null&&mList.size()>0){
				isTourist=false;
				// The dialog wraps a synchronous marker build, so it is shown and dismissed within
				// this one call.
				getDialog().show();
				addInfosOverlay(mList);
				mDialog.dismiss();
			}else{
				isTourist=true;
			}
			
		}
	}
	
	public void addInfosOverlay(List<TouristAttraction> mList) {
		if(mBaiduMap!=null){
			// Clearing first keeps repeated calls from stacking markers.
			mBaiduMap.clear();
		}
		Marker marker=null;
		int len=mList.size();
		for (int i=0;i<len;i++) {
			// 添加点
			TouristAttraction mTAttraction=mList.get(i);
			
			 double longitude=mTAttraction.getLongitude();
			 double latitude=mTAttraction.getLatitude();
			 LatLng latLng=new LatLng(latitude, longitude);
			 // Point coordinates are stored as COMMON coordinates and must be converted into
			 // Baidu's system before they are placed on the map.
			 latLng= new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(latLng).convert(); 
			 // The first point becomes the camera target used below.
			 if(i==0){
				 current_LatLng=latLng;
			 }
			// 构建Marker图标
			bd_op = BitmapDescriptorFactory.fromResource(R.drawable.merchant_correct_location);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions overlayOptions;
			overlayOptions = new MarkerOptions().position(latLng).icon(bd_op).zIndex(5);
			// 在地图上添加Marker，并显示
			if (mBaiduMap != null) {
				marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
			}
			Bundle bundle = new Bundle();
			// Stored under "info", which the marker click listener reads back to show the point's
			// name.
			bundle.putSerializable("info", mTAttraction);
			if(marker!=null){
				marker.setExtraInfo(bundle);
			}
		}
		// setData only calls this with a non-empty list, so current_LatLng is set from the first
		// point by now.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(current_LatLng);
		if(mBaiduMap!=null){
			mBaiduMap.setMapStatus(u);
		}
	}

	private void getMapView() {
		// The map starts tilted with overlook -20 at zoom 18, with its built-in zoom controls
		// hidden. It fills widget_ui_btn, and ViewUIBtn, added to the same layout later, is drawn
		// on top of it.
		MapStatus mapStatus = new MapStatus.Builder().overlook(-20).zoom(18).build();
		BaiduMapOptions options = new BaiduMapOptions().mapStatus(mapStatus).zoomControlsEnabled(false);
		mMapView = new MapView(this, options);
		widget_ui_btn.addView(mMapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private MyLocationConfiguration.LocationMode mCurrentMode;

	private void mapConfig() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap = mMapView.getMap();
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
		// In NORMAL mode the location icon updates without moving the camera, so setLocation moves
		// the camera itself when needed.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
		mBaiduMap.setMyLocationEnabled(true);
		requestLocation();
	}

	public void requestLocation() {
		mLocationHelp = BaiduLocationHelp.getInstance();
		// Passing mHandler routes location results back as messages handled below.
		mLocationHelp.initLocation(app, app.mLocationClient, mHandler);
		mLocationHelp.requestLoacation(app.mLocationClient, true);
	}

	/**
	 * 设置定位地址
	 */
	private void setLocation() {

		// Only GPS and network fixes are drawn. Any other type shows its code in a toast.
		if (app.location.getLocType() == BDLocation.TypeGpsLocation
				|| app.location.getLocType() == BDLocation.TypeNetWorkLocation) {

			// Accuracy comes from the fix radius, and the heading is fixed at 100.
			MyLocationData locData = new MyLocationData.Builder().accuracy(app.location.getRadius()).direction(100)
					.latitude(app.location.getLatitude()).longitude(app.location.getLongitude()).build();

			if (mBaiduMap != null) {
				mBaiduMap.setMyLocationData(locData);
			}
			// The camera target uses app.latitude and app.lontitude, while the location dot uses
			// app.location's own coordinates.
			LatLng lat = new LatLng(app.latitude,app.lontitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lat);
			float zoomTo_float=15;
			if(mBaiduMap!=null){
				zoomTo_float=mBaiduMap.getMaxZoomLevel();
			}
			MapStatusUpdateFactory.zoomTo(zoomTo_float);
			// For an article with points, isTourist is false, so unless isLocation is set the map
			// stays on the first point while only the address text changes.
			if ((isLocation||isTourist) && mBaiduMap!=null) {
				mBaiduMap.animateMapStatus(u);
				isLocation = false;
			}
			tv_location.setText(app.location.getAddrStr());
		} else {
			ToasUtils.Utils.showToast("定位失败，code=" + app.location.getLocType(), mContext);
		}

	}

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

	@Override
	protected void onDestroy() {
		// Turns off the location layer and recycles the icon bitmaps before destroying the view.
		// Nulling mBaiduMap afterwards makes getBaiduMap return null.
		if (mMapView != null) {
			mBaiduMap.setMyLocationEnabled(false);
			if (mCurrentMarker != null) {
				mCurrentMarker.recycle();
			}
			if(bd_op!=null){
				bd_op.recycle();
			}
		    mMapView.onDestroy(); 
		    mMapView = null;
		    mBaiduMap=null; 
		}
		super.onDestroy();
	}
	
	/**
	 * Codes 10 and 13 show a toast, and 161 applies the fix now stored on app. Every message
	 * dismisses the loading dialog, whichever code it carries.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String mStr = null;
			switch (msg.what) {
			case 10:
				mStr = "可能网络有异常！";
				break;
			case 13:
				mStr = "暂无数据！";
				break;
			case 161:
				setLocation();
				break;
			}
			dismissDialog();
			if (null != mStr) {
				ToasUtils.Utils.showTxt(mContext, mStr);
			}
			return false;
		}
	});

	@Override
	public LatLng getLatLng() {
		// Falls back to the app's stored coordinates when no point or tap has set a position, and
		// keeps that value for later calls.
		if(current_LatLng==null){
			current_LatLng=new LatLng(app.latitude, app.lontitude);
		}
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
		requestLocation();
	}
}
