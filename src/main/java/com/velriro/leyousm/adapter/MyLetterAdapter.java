package com.velriro.leyousm.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.bean.CityBean;
import com.velriro.leyousm.utils.AbsViewHolder;

import java.util.List;

/**
 * City list of the city picker, shown in a LetterListView (which fills the letter header of each
 * row from the sort keys).
 */
public class MyLetterAdapter extends AbsCommonAdapter<CityBean> {

	public MyLetterAdapter(Activity activity, List<CityBean> mLists) {
		super(activity, R.layout.item_letter);
		// CitySelActivity hands on null when the city list could not be read.
		if (mLists != null) {
			addData(mLists, false);
		}
	}

	@Override
	public void convert(AbsViewHolder helper, CityBean item, int pos) {
		// A city has no picture.
		ImageView iv_head = helper.getView(R.id.iv_head);
		iv_head.setVisibility(View.GONE);
		TextView tv_name = helper.getView(R.id.tv_name);
		tv_name.setText(item.getCityname());
	}

}
