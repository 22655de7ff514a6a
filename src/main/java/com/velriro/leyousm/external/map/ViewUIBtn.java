/*
 * Builds the map's control buttons. Zoom-in and zoom-out animate the given BaiduMap by one step.
 * The locate button shows the host's dialog and asks the host to start a location request. The
 * previous and next buttons are hidden and do nothing. A map status listener enables or disables
 * the zoom buttons each time a camera change finishes.
 */
package com.velriro.leyousm.external.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;

/**
 * 
 * 描         叙: 地图的按钮显示,包括定位.放大缩小等.
 * 
 */
public class ViewUIBtn extends RelativeLayout{
	Context mContext;
	AppContext app;
	
	public Button btn_zoomin;
	public Button btn_zoomout;
	public ImageView locate_button;
	public Button btn_pre;
	public Button btn_next;
	
	private BaiduMap map;
	private MapDataInterfaces mAct;
	public int end, start;
    String nodeText;
	

	/**
	 * mAct and map are stored before the layout editor check, so the editor preview skips
	 * inflation and all listener setup.
	 */
	public ViewUIBtn(MapDataInterfaces mAct,Context context, AppContext application,BaiduMap mBaiduMap){
		super(context);
		this.mAct = mAct;
		this.map = mBaiduMap;
		if (isInEditMode()) {
			return;
		}
		setWillNotDraw(false);
		mContext = context;
		app = application;
		LayoutInflater.from(context).inflate(R.layout.baidu_map_widget_nav_btn, this, true);
		btn_zoomin = (Button) findViewById(R.id.zoominBtn);
		btn_zoomout = (Button) findViewById(R.id.zoomoutBtn);
		locate_button= (ImageView) findViewById(R.id.locate_button);
		btn_pre = (Button) findViewById(R.id.pre);
		btn_next = (Button) findViewById(R.id.next);
		
		initViewUIBtn();
	}
	
	
	public void initViewUIBtn(){
		 MyOnClickListener zoomClickListener = new MyOnClickListener();
		 btn_zoomin.setOnClickListener(zoomClickListener);
		 btn_zoomout.setOnClickListener(zoomClickListener);
		 locate_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					mAct.getDialog().show();
					mAct.starRequestLocation();
				
			}
		});
		
		// Hidden, with an empty click handler attached, so a caller that makes them visible still
		// gets no action.
		btn_pre.setVisibility(View.GONE);
		btn_next.setVisibility(View.GONE);
		// 节点按钮暂无操作
		OnClickListener onClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		};
		btn_pre.setOnClickListener(onClickListener);
		btn_next.setOnClickListener(onClickListener);
		
		// The zoom buttons keep their initial enabled state until the first camera change
		// finishes.
		map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				float zoomLevel = mapStatus.zoom;
				// Uses exact float equality. For example, with a maximum of 21, zoom 21.0 disables
				// zoom-in, while 20.5 keeps both buttons enabled.
				btn_zoomin.setEnabled(zoomLevel != map.getMaxZoomLevel());
				btn_zoomout.setEnabled(zoomLevel != map.getMinZoomLevel());
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}
		});
		
	}
	
	 public void nodeClick(View v) {
	}



		public ImageView getLocate_button() {
			return locate_button;
		}
		
		public void setLocate_button(ImageView locate_button) {
			this.locate_button = locate_button;
		}
		

	   /**
	     * 地图点击事件，包括放大缩小
	      *
	      */
	    class MyOnClickListener implements OnClickListener {

	        @Override
	        public void onClick(View view) {
	        	// One listener serves both zoom buttons and picks the action by view id. Any other
	        	// view does nothing.
	        	switch (view.getId()) {
	            case R.id.zoominBtn:
	            	map.animateMapStatus(MapStatusUpdateFactory.zoomIn());
	            	break;

	            case R.id.zoomoutBtn:
	            	map.animateMapStatus(MapStatusUpdateFactory.zoomOut());
	                break;

	            default:
	                break;
	        	}
	        }
	    }
	
}
