/*
 * Lists five themed sections for a city and opens the category screen for the one tapped. The city
 * name starts as a default, is replaced in setData by the app's location city when one is known,
 * and can be changed through a city picker whose result arrives in onActivityResult. Each change
 * reruns loadView, which derives cityId from the name and rewrites all titles and subtitles. The
 * shared click listener packs cityId, a section code, a title and two tab titles into an
 * IntentData and starts XunWeiCategoryActivity with it under "data".
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.IntentData;

public class XunweiActivity extends BaseFragmentActivity {
	private TextView xunwei_item1_title;
	private TextView xunwei_item2_title;
	private TextView xunwei_item3_title;
	private TextView xunwei_item4_title;
	private TextView xunwei_item5_title;

	private TextView xunwei_item1_subtitle;
	private TextView xunwei_item2_subtitle;
	private TextView xunwei_item3_subtitle;
	private TextView xunwei_item4_subtitle;
	private TextView xunwei_item5_subtitle;
	private TextView tv_title;
	/**
	 * Default city name, kept until a location or a picker result replaces it.
	 */
	private String city = "厦门市";
	/**
	 * Kept in step with city by loadView: 1001 for the default city name, 1002 for any other.
	 */
	private int cityId = 1001;

	/**
	 * One listener serves all five section layouts, and the view id picks the section code, title
	 * prefix and tab titles; e.g. the first layout yields code 1101 and its two tab titles. Only
	 * these five ids get this listener in findBiyid, so a case always matches and mData is set.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			IntentData mData = null;
			switch (v.getId()) {
			case R.id.xunwei_item1_layout:
				mData = setData(1101, "吃在" + city, new String[] {
						"必吃的小吃", "推荐餐厅" });
				break;
			case R.id.xunwei_item2_layout:
				mData = setData(1301, "玩在" + city, new String[] {
						"必玩的景点", "还可以这样玩" });
				break;
			case R.id.xunwei_item3_layout:
				mData = setData(1401, "住在" + city, new String[] {
						"特色旅馆", "宾馆酒店" });
				break;
			case R.id.xunwei_item4_layout:
				mData = setData(1201, "购在" + city, new String[] {
						"商圈", "伴手礼" });
				break;
			case R.id.xunwei_item5_layout:
				mData = setData(1501, "民俗" + city,
						new String[] { "民俗", "技艺" });
				break;
			}
			Intent mIntent = new Intent(XunweiActivity.this,
					XunWeiCategoryActivity.class);
			mIntent.putExtra("data", mData);
			startActivity(mIntent);
		}
	};


	private void loadView() {
		String title1, title2, title3, title4, title5;
		String titlesub1, titlesub2, titlesub3, titlesub4, titlesub5;

		// Any name other than the exact default string switches to 1002.
		if(!city.equals("厦门市")){
			cityId=1002;
		} else {
			cityId=1001;
		}
		tv_title.setText("寻味" + city);
		title1 = "吃在" + city;
		// Subtitles exist only for the default city; for any other city null is passed to setText,
		// which leaves those lines empty.
		titlesub1 = (cityId == 1001 ? "寻找最纯正的闽南风味" : null);
		title2 = "玩在" + city;
		titlesub2 = (cityId == 1001 ? "游遍厦门的大街和小巷" : null);
		title3 = "住在" + city;
		titlesub3 = (cityId == 1001 ? "与这个小岛做个亲密接触" : null);
		title4 = "购在" + city;
		titlesub4 = (cityId == 1001 ? "你不能错过特色购物体验" : null);
		title5 = "民俗" + city;
		titlesub5 = (cityId == 1001 ? "体验厦门的风土人情" : null);

		xunwei_item1_title.setText(title1);
		xunwei_item2_title.setText(title2);
		xunwei_item3_title.setText(title3);
		xunwei_item4_title.setText(title4);
		xunwei_item5_title.setText(title5);

		xunwei_item1_subtitle.setText(titlesub1);
		xunwei_item2_subtitle.setText(titlesub2);
		xunwei_item3_subtitle.setText(titlesub3);
		xunwei_item4_subtitle.setText(titlesub4);
		xunwei_item5_subtitle.setText(titlesub5);
	}

	/**
	 * Bundles the current cityId with the section's code, title and tab titles; cityId is read at
	 * click time, so it reflects the last loadView.
	 */
	private IntentData setData(int code, String title, String[] tabTitle) {
		IntentData mData = new IntentData();
		mData.setCity(cityId);
		mData.setCityCode(code);
		mData.setTitle(title);
		mData.setTabTitles(tabTitle);
		return mData;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 888 is both the request code sent with the city picker and the result code the picker
		// must return.
		if (requestCode == 888 && resultCode == 888) {
			// city is overwritten before the emptiness check, so an empty reply still replaces the
			// stored name while the texts on screen stay as they were.
			city = data.getStringExtra("city");
			if (!TextUtils.isEmpty(city)) {
				loadView();
			}
		}
	}
	
	@Override
	public void setContext() {
		setContentView(R.layout.xunwei_main_layout);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_two);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		ImageButton mRightIcon = (ImageButton) findViewById(R.id.common_right_one);
		mRightIcon.setImageResource(R.drawable.menu_city_change);
		tv_title = (TextView) findViewById(R.id.common_title);
		
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRightIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the city picker with request code 888, the one onActivityResult looks for.
				goActivtiy(SelectCityActivity.class, 888);
			}
		});
	}

	@Override
	public void findBiyid() {

		findViewById(R.id.xunwei_item1_layout).setOnClickListener(
				mClickListener);
		findViewById(R.id.xunwei_item2_layout).setOnClickListener(
				mClickListener);
		findViewById(R.id.xunwei_item3_layout).setOnClickListener(
				mClickListener);
		findViewById(R.id.xunwei_item4_layout).setOnClickListener(
				mClickListener);
		findViewById(R.id.xunwei_item5_layout).setOnClickListener(
				mClickListener);

		xunwei_item1_title = (TextView) findViewById(R.id.xunwei_item1_title);
		xunwei_item2_title = (TextView) findViewById(R.id.xunwei_item2_title);
		xunwei_item3_title = (TextView) findViewById(R.id.xunwei_item3_title);
		xunwei_item4_title = (TextView) findViewById(R.id.xunwei_item4_title);
		xunwei_item5_title = (TextView) findViewById(R.id.xunwei_item5_title);

		xunwei_item1_subtitle = (TextView) findViewById(R.id.xunwei_item1_subtitle);
		xunwei_item2_subtitle = (TextView) findViewById(R.id.xunwei_item2_subtitle);
		xunwei_item3_subtitle = (TextView) findViewById(R.id.xunwei_item3_subtitle);
		xunwei_item4_subtitle = (TextView) findViewById(R.id.xunwei_item4_subtitle);
		xunwei_item5_subtitle = (TextView) findViewById(R.id.xunwei_item5_subtitle);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void setData() {
		// Without a location the default city stays in place; loadView needs tv_title and the item
		// views to be already found.
		if (app.location != null) {
			city = app.location.getCity();
		}
		loadView();
	}

}
