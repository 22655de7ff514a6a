/*
 * Lets a logged-in member choose a province and then a city from a local SQLite database,
 * "city.db", read with xUtils DbUtils. It then saves the choice to the server. setData fills the
 * province list and preselects the first province's cities. Tapping a province reloads the city
 * pane from rows whose father column equals that province's id. Tapping a city, when logged in,
 * sends "province city" as a type-1 update. mHandler then returns that text with result code 203
 * and closes the screen.
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.CityListViewAdapter;
import com.velriro.leyousm.adapter.CityProvinceListViewAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.City;
import com.velriro.leyousm.bean.Province;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CitiyActivity extends BaseFragmentActivity {
	private ListView mLv_province, mLv_city;
	private CityProvinceListViewAdapter mProvinceAdapter;
	private CityListViewAdapter mCityAdpter;
	private DbUtils dbUtils;
	/**
	 * Hold the names picked so far. They are joined with a space for both the request and the
	 * returned "location" extra.
	 */
	private String location_province,location_city;

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			String msg = null;
			// Error codes only show a toast and keep the screen open. The listed success codes
			// return the location and finish.
			switch (message.what) {
			case 10:
				msg = "可能网络有异常！";
				break;
			case 12:
				msg = "操作失败，请重试！";
				break;
			case 13:
				msg = "尚无数据！";
				break;
			case 14:
				msg = "解析数据异常！";
				break;
			case 410:
			case 411:
			case 412:
			case 413:
			case 417: //提交位置后返回所选位置
				Intent mIntent=new Intent();
				mIntent.putExtra("location", location_province+" "+location_city);
				// The caller reads result code 203 and the "location" extra.
				setResult(203,mIntent);
				finish();
				break;
			default:
				break;
			}

			// The dialog is closed before any toast, for every code.
			dismissDialog();
			if (msg != null) {
				ToasUtils.Utils.showTxt(mContext, msg);
			}
			return false;
		}
	});

	@Override
	public void setContext() {
		setContentView(R.layout.activity_city);
	}

	@Override
	public void initTopBar() {
		ActionBar actionBar = getSupportActionBar();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.CENTER_VERTICAL);
		// A custom title layout replaces the stock action bar content. The right button is hidden
		// so that only back and the title show.
		View view = LayoutInflater.from(this)
				.inflate(R.layout.common_title_two, null);
		actionBar.setCustomView(view,params);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowHomeEnabled(false);
		
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		
		ImageButton mRightIcon= (ImageButton) findViewById(R.id.common_right_one);
		mRightIcon.setVisibility(View.INVISIBLE);
		TextView tv_title = (TextView) findViewById(R.id.common_title);
		tv_title.setText("现居住地选择");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	
		
	}

	@Override
	public void findBiyid() {
		mDialog = new SmallLoadingDialog(mContext);
		// Opens the local database that holds the Province and City rows.
		dbUtils = DbUtils.create(this, "city.db");
		mLv_province = (ListView) findViewById(R.id.mLv_province);
		mLv_city = (ListView) findViewById(R.id.mLv_city);
		mProvinceAdapter = new CityProvinceListViewAdapter(mContext,app);
		mCityAdpter = new CityListViewAdapter(mContext,app);
		mLv_province.setAdapter(mProvinceAdapter);
		mLv_city.setAdapter(mCityAdpter);
	}

	@Override
	public void setListener() {
		mLv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
					// Records the tapped position in the adapter and redraws it. The province name
					// is then kept for the result, and its cities are loaded.
					mProvinceAdapter.setIndex(pos);
					mProvinceAdapter.notifyDataSetChanged();
					Province mProvince=(Province)mProvinceAdapter.getItem(pos);
					location_province=mProvince.getProvince();
					selectorCity(mProvince.getId());
			}
		});

		mLv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				  City mCity=(City)mCityAdpter.getItem(pos);
				  location_city=mCity.getCityName();
				// When not logged in, tapping a city only records its name; nothing is sent and
				// the screen stays open.
				if(app.isLogin){
					mDialog.setTxtMsg("提交中.....");
					mDialog.show();
					// Example: province "A" and city "B" give memberInfo "A B" with type 1.
					List<NameValuePair> params=setParams(1, location_province+" "+location_city);
					mAbsHttpHelp.requestUpdateInfo(mHandler, params,11);
				}
			}
		});
	}
	
	private List<NameValuePair> setParams(int type,String info){
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		   params.add(new BasicNameValuePair("memberId", ""+app.info.getMember().getId()));
		   params.add(new BasicNameValuePair("type", ""+type));
		   params.add(new BasicNameValuePair("memberInfo", info));
		return params;
	}

	@Override
	public void setData() {
		try {
			// A database error is only printed, which leaves both lists empty.
			List<Province> mProvinces = dbUtils.findAll(Province.class);
			if (mProvinces != null && mProvinces.size() > 0) {
				mProvinceAdapter.addData(mProvinces, false);
				// Preselects the first province, so its cities show before any tap.
				location_province = mProvinces.get(0).getProvince();
				selectorCity(mProvinces.get(0).getId());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queries City rows whose father equals the given province id. The adapter is replaced only
	 * when rows come back, so an empty result keeps the cities already shown. The result list is
	 * also returned.
	 */
	private List<City> selectorCity(int fatherid){
		List<City> mCities = null;
		try {
			 Selector mSelector=Selector.from(City.class);
			 mSelector.where("father", "=", fatherid);
			 mCities=dbUtils.findAll(mSelector);
			 if(mCities!=null&&mCities.size()>0){
				 mCityAdpter.addData(mCities, false);
			 }
		} catch (DbException e) {
			e.printStackTrace();
		}
		return mCities;
	}
}
