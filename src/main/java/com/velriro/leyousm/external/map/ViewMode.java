/*
 * Plans transit, driving or walking routes from the device's stored location to the host's target
 * point and draws the first returned route on the host's map. Tapping walk searches at once.
 * Tapping transit or driving fills a three-row policy list, and picking a row stores the matching
 * policy and starts the search. The chosen mode lives in searchType: routeSearch uses it to build
 * the request, and setSearchResult uses it to choose the overlay. All three kinds of search result
 * come back through one listener into setSearchResult, which first closes the host's progress
 * dialog.
 */
package com.velriro.leyousm.external.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRoutePlanOption.TransitPolicy;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;

/**
 * 
 * 描         叙: 显示公共交通,驾车出行,步行出行方式选择.步行出行直接搜索.
 *            公共,驾车显示listview选择后再搜索
 * 
 */
public class ViewMode extends LinearLayout {
	Context mContext;
	AppContext mAppContext;
	RelativeLayout btn_transit;
	RelativeLayout btn_drive;
	RelativeLayout btn_walk;

	TextView transit;
	TextView drive;
	TextView walk;
	
	private ListView mListView;
	private ArrayAdapter<String> mAdapter = null;
	/**
	 * mArray is the adapter's own backing array, so new labels are copied into it rather than
	 * replacing it, and notifyDataSetChanged then shows them. Its length of 3 must cover every
	 * label resource, because the tapped row position indexes straight into t_policy or d_policy.
	 */
	private String[] mArray = null;
	private String[] t_mArray = null;
	private String[] d_mArray = null;
	// 搜索模式设置
	private DrivingPolicy[] d_policy = {
			DrivingPolicy.ECAR_AVOID_JAM,
			DrivingPolicy.ECAR_DIS_FIRST,
			DrivingPolicy.ECAR_TIME_FIRST,
			};
	/**
	 * Order must match the list resources row for row. For example, in transit mode a tap on row 1
	 * selects EBUS_TRANSFER_FIRST.
	 */
	private TransitPolicy[] t_policy = {
			TransitPolicy.EBUS_TIME_FIRST,
			TransitPolicy.EBUS_TRANSFER_FIRST,
			TransitPolicy.EBUS_WALK_FIRST,
			};
	private DrivingPolicy mDrivingPolicy;
	private TransitPolicy mTransitPolicy;
	
	private RoutePlanSearch mSearch;
	
	private MapDataInterfaces mAct;
	
	private PlanNode stNode;
	private PlanNode enNode;
	/**
	 * 0 means reset, 1 transit, 2 driving and 3 walking. It starts at 0, so no search can run
	 * until a button sets a mode.
	 */
	int searchType ; // 搜索类型
	
	 private int nodeIndex;  // 节点索引
	 private RouteLine route = null;  // 当前路线数据
	 private boolean useDefaultIcon = false;
	/**
	 * In the layout editor only mAct is stored and nothing is inflated. stNode is fixed here from
	 * the app's stored coordinates and reused by every search. routeSearch rebuilds the
	 * destination from mAct.getLatLng() on each call, so a later change of target still takes
	 * effect while the start point does not.
	 */
	public ViewMode(MapDataInterfaces  mAct,Context context, AppContext application){
		super(context);
		this.mAct = mAct;
		if (isInEditMode()) {
			return;
		}
		setWillNotDraw(false);
		mContext = context;
		mAppContext = application;
		LayoutInflater.from(context).inflate(R.layout.baidu_map_widget_mode, this, true).setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		btn_transit = (RelativeLayout) findViewById(R.id.btn_transit);
		btn_drive = (RelativeLayout) findViewById(R.id.btn_drive);
		btn_walk = (RelativeLayout) findViewById(R.id.btn_walk);
		
		transit = (TextView) findViewById(R.id.mode_transit);
		drive = (TextView) findViewById(R.id.mode_drive);
		walk = (TextView) findViewById(R.id.mode_walk);
		
		LatLng myLatlng = new LatLng(application.latitude, application.lontitude);
		stNode = PlanNode.withLocation(myLatlng); // 默认起点设置为当前位置
		enNode = PlanNode.withLocation(mAct.getLatLng()); // 默认终点设置当前目标

		
		mSearch = RoutePlanSearch.newInstance();
		
		initListView();
		listener();
		
	}
	
	private void initListView(){
		mListView = (ListView) findViewById(R.id.mListView);
		mArray = new String[3];
		mAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_list_item_1,mArray);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// pos is always 0 to 2 because the list has three rows. A walking mode never shows
				// the list, so neither policy changes then.
				if (searchType == 1) {
					mTransitPolicy = t_policy[pos];
				}else if (searchType == 2) {
					mDrivingPolicy = d_policy[pos];
				} 
				
				// The list is the only way into a transit or driving search, so a tap both hides
				// it and starts the search with the policy just stored.
				hideLsitView();
				routeSearch();
			}
		});
		
	}
	
	private void listener(){
		// All three callbacks share setSearchResult, which casts the result to the subtype that
		// matches the current searchType.
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
				setSearchResult(result);				
			}
			
			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
				setSearchResult(result);
				
			}
			
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				setSearchResult(result);
				
			}
		});
		
		btn_transit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// 没有目的地时不执行
	    		if (mAct.getLatLng() != null) {
	    			setSearchType(1);
	    			
	    			// Transit labels are read once and cached. Driving labels, below, are read
	    			// again on every tap. Either way, arraycopy throws if a resource holds more
	    			// than three entries.
	    			if (t_mArray == null) {
	    				t_mArray = mContext.getResources().getStringArray(R.array.list_TransitPolicy);
					}
	    			
	    			System.arraycopy(t_mArray, 0, mArray, 0, t_mArray.length);
	    			
	    			showListView();
				}else {
					Tools.tools.showToast(mContext, "无目的地点");
				}
			}
		});
		// 驾车规划
		btn_drive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (mAct.getLatLng() != null) {
					setSearchType(2);
		    			
						d_mArray = mContext.getResources().getStringArray(R.array.list_DrivingPolicy);
		    			
					System.arraycopy(d_mArray, 0, mArray, 0, d_mArray.length);
		    			
					showListView();
				}else {
					Tools.tools.showToast(mContext, "无目的地点");
				}
			}
		});
		
		btn_walk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (mAct.getLatLng() != null) {
					// Repeated walk taps are ignored while walking is already the mode. Switching
					// to transit or driving and back makes walk search again.
					if (searchType != 3) {
						hideLsitView();
						setSearchType(3);
						routeSearch();
					}
				}else {
					Tools.tools.showToast(mContext, "无目的地点");
				}
			}
		});	
	}
	
	/**
	 * notifyDataSetChanged runs even when the list is already visible, so switching from transit
	 * to driving relabels the rows in place. The animation plays only when the list goes from GONE
	 * to VISIBLE.
	 */
	private void showListView() {
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.push_top_out);
		mAdapter.notifyDataSetChanged();
		if (mListView.getVisibility() == View.GONE) {
			mListView.setAnimation(anim);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Does nothing when the list is already hidden, so the walk button can call it at any time.
	 */
	private void hideLsitView() {
			
		if (mListView.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.push_top_in);
			mListView.setAnimation(anim);
			mListView.setVisibility(View.GONE);
		}
	}
	
	 /**
     * 更换路线/路径规划模式
     * 
     * @param searchType
     *            0初始化/1公共/2驾车/3步行
     */
	public void setSearchType(int searchType) {
		this.searchType = searchType;
		switch (searchType) {
		case 0:   // 初始化
			transit.setBackgroundResource(R.drawable.baidu_map_mode_transit);
			drive.setBackgroundResource(R.drawable.baidu_map_mode_driving);
			walk.setBackgroundResource(R.drawable.baidu_map_mode_walk);
			break;
		case 1:	//公共
			transit.setBackgroundResource(R.drawable.baidu_map_mode_transit_on);
			drive.setBackgroundResource(R.drawable.baidu_map_mode_driving);
			walk.setBackgroundResource(R.drawable.baidu_map_mode_walk);
			break;
		case 2:		//驾车
			transit.setBackgroundResource(R.drawable.baidu_map_mode_transit);
			drive.setBackgroundResource(R.drawable.baidu_map_mode_driving_on);
			walk.setBackgroundResource(R.drawable.baidu_map_mode_walk);
			break;
		case 3:		//步行
			transit.setBackgroundResource(R.drawable.baidu_map_mode_transit);
			drive.setBackgroundResource(R.drawable.baidu_map_mode_driving);
			walk.setBackgroundResource(R.drawable.baidu_map_mode_walk_on);
			break;

		default:
			break;
		}
		
	}
	
	/************
	 * 开始搜索
	 **************/
	public void routeSearch() {
		// Clears the previous route and everything drawn on the map before the progress dialog
		// appears. When searchType is 0 or unknown, no request is sent.
		route = null;
		mAct.getBaiduMap().clear();
		mAct.getDialog().setTxtMsg("路线搜索.....");
		mAct.getDialog().show();// 打开对话框
		switch (searchType) {
		case 1:// 公共交通 
			// Only the transit search takes a city. mTransitPolicy here is the one stored by the
			// list tap that triggered this call.
			mSearch.transitSearch((new TransitRoutePlanOption())
					.from(stNode).policy(mTransitPolicy ).city("厦门")
					.to(PlanNode.withLocation(mAct.getLatLng())));
			break;
		case 2: // 驾车
			mSearch.drivingSearch((new DrivingRoutePlanOption())
					.from(stNode).policy(mDrivingPolicy)
					.to(PlanNode.withLocation(mAct.getLatLng())));
			break;
		case 3:
			mSearch.walkingSearch((new WalkingRoutePlanOption())
					.from(stNode)
					.to(PlanNode.withLocation(mAct.getLatLng())));
			break;

		default:
			break;
		}

	}
	
	
	
	/***************
	 * 处理搜索结果
	 ******************************/
	private void setSearchResult(SearchResult result) {
		mAct.dismissDialog();

		// Only a non-null result whose error is NO_ERROR reaches the drawing step. Null, or any
		// other error code, shows the not-found message.
		if (result != null
				&& result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND
				&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS) {
				ToasUtils.Utils.showTxt(mContext, "该城市不支持公交搜索");
			} else if (result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
				ToasUtils.Utils.showTxt(mContext, "不支持跨城市公交");
			} else if (result.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
				ToasUtils.Utils.showTxt(mContext, "起终点太近,请步行前往");
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// nodeIndex is reset to -1 before each new route is drawn.
				nodeIndex = -1;
				switch (searchType) {
				case 1:
					setTransitResult(result);
					break;
				case 2:
					setDrivingResult(result);
					break;
				case 3:
					setWalkResult(result);
					break;

				}
			}
		} else {
			ToasUtils.Utils.showTxt(mContext, "没有找到检索结果");
		}
	}
	/**
	 * 步行路线
	 * @param result
	 */
	private void setWalkResult(SearchResult result) {
		WalkingRouteResult w_Result = (WalkingRouteResult) result;
		
		// Always takes the first route line. An empty list would throw IndexOutOfBoundsException.
		route = (RouteLine) w_Result.getRouteLines().get(0);
		WalkingRouteLine mLine = w_Result.getRouteLines().get(0);
		setWalk(mLine);
	}
	
	private void setWalk(WalkingRouteLine walk_route) {
		// Each new overlay replaces the map's marker click listener. setData must come before
		// addToMap, and zoomToSpan comes last so the camera fits the drawn route.
		WalkingRouteOverlay overlay3 = new MyWalkingRouteOverlay(mAct.getBaiduMap());
		mAct.getBaiduMap().setOnMarkerClickListener(overlay3);
		overlay3.setData(walk_route);
		overlay3.addToMap();
		overlay3.zoomToSpan();
	}
	/**
	 * 驾车路线
	 * @param result
	 */
	private void setDrivingResult(SearchResult result) {
		DrivingRouteResult d_Result = (DrivingRouteResult) result;
		DrivingRouteLine mLine = d_Result.getRouteLines().get(0);
		route = mLine;
		// The same steps as the walking overlay: the overlay becomes the marker click listener,
		// receives the first route line, is drawn, and then the map zooms to fit it.
		DrivingRouteOverlay overlay2 = new MyDrivingRouteOverlay(mAct.getBaiduMap());
		mAct.getBaiduMap().setOnMarkerClickListener(overlay2);
		overlay2.setData(mLine);
		overlay2.addToMap();
		overlay2.zoomToSpan();
	}
	
	/**
	 * 公共交通路线
	 * @param result
	 */
	private void setTransitResult(SearchResult result) {
		TransitRouteResult t_Result = (TransitRouteResult) result;
		TransitRouteLine mLine = t_Result.getRouteLines().get(0); 
		route = mLine;
		// Transit follows the same order as driving and walking, with route keeping the same first
		// line that the overlay draws.
		TransitRouteOverlay overlay1 = new MyTransitRouteOverlay(mAct.getBaiduMap());
		mAct.getBaiduMap().setOnMarkerClickListener(overlay1);
		overlay1.setData(mLine);
		overlay1.addToMap();
		overlay1.zoomToSpan();
	}
	
	/**
	 * 获取搜索类
	 */
	
	public RoutePlanSearch getmSearch() {
		// Exposes the single RoutePlanSearch built in the constructor, whose result listener is
		// the one set in listener().
		return mSearch;
	}
	
	/**
	 * 获取步行view
	 */
	
	public RelativeLayout getBtn_walk() {
		return btn_walk;
	}

	/**
	 * 重写MyWalking约束覆盖物
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * useDefaultIcon starts false and is never changed in this class, so this returns null.
		 * Setting it to true would supply ic_map_star.
		 */
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_star);
			}
			return null;
		}

		/**
		 * Returns null for the same reason; ic_map_end is used only when useDefaultIcon is true.
		 */
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_end);
			}
			return null;
		}
	}
	
	// 公共交通
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Same marker rule as the walking overlay, for transit routes.
		 */
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_star);
			}
			return null;
		}

		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_end);
			}
			return null;
		}
	}

	/**
	 * 
	 * 描         叙: 驾车路线覆盖物
	 * 
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Same marker rule as the walking overlay, for driving routes.
		 */
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_star);
			}
			return null;
		}

		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_end);
			}
			return null;
		}
	}
}
