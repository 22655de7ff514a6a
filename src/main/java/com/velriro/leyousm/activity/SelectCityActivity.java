/*
 * Lets the user pick a city and returns it to the caller as a "city" extra with result code 888,
 * taken either from the located city row or from a list read from the local "city.db" database.
 * setData loads every CityModel row ordered by CityName, and searchCity loads a filtered subset.
 * Each load builds a new ListAdapter, which also rebuilds alphaIndexer and sections, the letter
 * sidebar's lookup tables. Location requests go through BaiduLocationHelp with mHandler as the
 * callback and are throttled by INTERVAL. mHandler writes the located city back into tv_city and
 * turns the GPS button on again.
 */
package com.velriro.leyousm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.CityModel;
import com.velriro.leyousm.utils.BaiduLocationHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.ClearEditText;
import com.velriro.leyousm.widget.MyLetterListView;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择城市列表页
 * 
 *
 */
public class SelectCityActivity extends BaseFragmentActivity {

	private ListView mCityLit;
	private MyLetterListView letterListView;
	/**
	 * Posts the deferred list load and the delayed hiding of the overlay, both on the main thread.
	 */
	private Handler handler;
	private OverlayThread overlayThread;
	private TextView overlay;
	/**
	 * Maps a CityName value to the first list position holding it; replaced each time a
	 * ListAdapter is built.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Same length as the current list; only positions where CityName differs from the row before
	 * hold a name, the rest stay null.
	 */
	private String[] sections;
	private DbUtils dbUtils;
	private ClearEditText edt_input;
	private TextView btn_gps, tv_city, btn_search;
	private RelativeLayout relay_location;
	/**
	 * Starts at 0, so the first location request always passes the INTERVAL check.
	 */
	private long oldtime;//获取位置上次的时间记录

	/**
	 * 180,000 ms, i.e. three minutes between location requests.
	 */
	public static final int INTERVAL = 1000 * 60 * 3;
	
	private ListAdapter adapter;

	@Override
	public void setContext() {
		setContentView(R.layout.activity_select_city_list);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		TextView common_title = (TextView) findViewById(R.id.common_title);
		common_title.setText("切换城市");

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

		dbUtils = DbUtils.create(this, "city.db");

		mCityLit = (ListView) findViewById(R.id.city_list);
		overlay = (TextView) findViewById(R.id.overlay);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

		handler = new Handler();
		overlayThread = new OverlayThread();

		edt_input = (ClearEditText) findViewById(R.id.edt_input);
		relay_location = (RelativeLayout) findViewById(R.id.relay_location);
		btn_gps = (TextView) findViewById(R.id.btn_gps);
		btn_search = (TextView) findViewById(R.id.btn_search);
		tv_city = (TextView) findViewById(R.id.tv_city);

		// A location the app already holds is shown at once; otherwise a request is started.
		if (app.location != null) {
			tv_city.setText(app.location.getCity());
		} else {
			starLocation();
		}
	}

	@Override
	public void setListener() {

		relay_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This is the text starLocation sets while a request is pending, so taps during
				// locating return nothing.
				if ("正在定位中......".equals(tv_city.getText().toString())) {
					return;
				}
				Intent mIntent = new Intent();
				mIntent.putExtra("city", tv_city.getText().toString());
				// Result code 888 with a "city" extra is what the caller receives; this path
				// returns the text in tv_city once it no longer reads the "locating" message.
				setResult(888, mIntent);
				finish();
			}
		});

		btn_gps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				starLocation();
			}
		});

		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String con = edt_input.getText().toString().trim();

				if (StringUtils.mUtils.isEmptys(con)) {
					ToasUtils.Utils.showTxt(mContext, "请输入搜索内容");
				} else {

					searchCity(con);

				}
			}
		});

		mCityLit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				
				CityModel model = (CityModel) adapter.getItem(pos);
				
				Intent mIntent = new Intent();
				// Returns AllNameSort, the same field each row displays as its name.
				mIntent.putExtra("city", model.getAllNameSort());
				setResult(888, mIntent);
				finish();
			}
		});

	}

	/**
	 * 开启定位服务
	 */
	private void starLocation() {

		if (!app.mLocationClient.isStarted()) {
			BaiduLocationHelp.getInstance().initLocation(app,app.mLocationClient, mHandler);
		} else {// 有可能以前已经实例化了[别的地方实现了定位，则需将这个MHandle替换到这，才会接到定位回传的消息回调]
			app.mHandle = mHandler;
		}

		long currentTime = System.currentTimeMillis();

		// Example: with oldtime 0 the first call passes; a tap 60,000 ms later fails (60,000 ≤
		// 180,000) and shows the toast; one 180,001 ms later passes again.
		if (currentTime - oldtime > INTERVAL) {
			BaiduLocationHelp.getInstance().requestLoacation(app.mLocationClient, true);
			oldtime = currentTime;
			
			tv_city.setText("正在定位中......");
			// Kept disabled until mHandler receives a message.
			btn_gps.setEnabled(false);
		} else {
			ToasUtils.Utils.showTxt(mContext, "定位太频繁，请稍等一会儿！");
		}
	}

	/**
	 * Any message counts as a location callback. If app.location is still null, tv_city keeps the
	 * locating text, but the button is turned on again.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			if (app.location != null) {
				tv_city.setText(app.location.getCity());	
			}
			
			btn_gps.setEnabled(true);

			return false;
		}
	});

	private void searchCity(String con) {

		String str = con;
		Selector mSelector;
		// Matches runs of CJK unified ideographs, U+4E00 to U+9FA5.
		Pattern p_str = Pattern.compile("[\\u4e00-\\u9fa5]+");
		Matcher m = p_str.matcher(str);

		// Input made entirely of these characters is searched in AllNameSort; anything else,
		// including mixed input whose first run is shorter than the whole, is searched in
		// NameSort. For example "cd" gives NameSort LIKE "%cd%".
		if (m.find() && m.group(0).equals(str)) {
			// The input goes straight into the LIKE pattern, so % or _ typed by the user act as
			// wildcards.
			mSelector = Selector.from(CityModel.class).where("AllNameSort", "LIKE", "%" + str + "%").orderBy("CityName");
		} else {
			mSelector = Selector.from(CityModel.class).where("NameSort", "LIKE", "%" + str + "%").orderBy("CityName");
		}

		try {
			// On a DbException the stack trace is printed and the list on screen stays as it was.
			List<CityModel> mLModels = dbUtils.findAll(mSelector);
			setAdapter(mLModels);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setData() {
		// Runs 100 ms later on the main thread: the dialog is shown, all rows are read in CityName
		// order, and the dialog is dismissed.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				try {

					mDialog.show();
					Selector mSelector = Selector.from(CityModel.class).orderBy("CityName");
					List<CityModel> mLModels = dbUtils.findAll(mSelector);
					setAdapter(mLModels);

					dismissDialog();
				} catch (DbException e) {
					e.printStackTrace();
				}

			}
		}, 100);

	}

	/**
	 * A null list keeps the current adapter and index tables.
	 */
	private void setAdapter(List<CityModel> list) {
		if (list != null) {
			adapter = new ListAdapter(this, list);
			mCityLit.setAdapter(adapter);
		}
	}

	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CityModel> list;

		/**
		 * Also rebuilds the activity's alphaIndexer and sections from this list, so the sidebar
		 * always matches the list on screen. Example: CityName values A, A, B give alphaIndexer
		 * {A:0, B:2} and sections [A, null, B].
		 */
		public ListAdapter(Context context, List<CityModel> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			for (int i = 0, len = list.size(); i < len; i++) {

				// 当前项的索引字母
				String currentStr = list.get(i).getCityName();
				// 上一项的索引字母
				String previewStr = (i - 1) >= 0 ? list.get(i - 1).getCityName() : " ";
				// The " " used before index 0 makes the first row always start a group.
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getCityName();
					alphaIndexer.put(name, i);// 存入map中，key为首字母字符串，value为首字母在listview中位置
					sections[i] = name;// 将首字母放入数组
				}
			}
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.lay_select_citiylist_item, parent, false);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CityModel model = this.list.get(position);
			// name
			holder.name.setText(model.getAllNameSort());
			// 取字母，显示索引
			String currentStr = model.getCityName();

			// Same grouping rule as the constructor, so a header shows exactly at the positions
			// stored in alphaIndexer.
			String previewStr = (position - 1) >= 0 ? this.list.get(position - 1).getCityName() : " ";
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alpha, name;
		}
	}

	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no group in the current list are ignored; sections[position] holds the
			// touched name itself.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				mCityLit.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first means the overlay disappears one second after
				// the last touch, not after the first.
				handler.removeCallbacks(overlayThread);
				// 延迟一秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1000);
			}
		}
	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			// Runs on the main thread through handler.postDelayed; no separate thread is started.
			overlay.setVisibility(View.GONE);
		}

	}

}
