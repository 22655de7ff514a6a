/*
 * Shows each SignBean as a row with the shop text and the formatted sign-in time.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.bean.SignBean;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.StringUtils;

/**
 * The member's shop sign-ins: the shop and the day of each sign-in.
 */
public class MySignRecordListAdapter extends AbsCommonAdapter<SignBean> {

	public MySignRecordListAdapter(Context context) {
		super(context, R.layout.lay_member_result_item);
	}

	@Override
	public void convert(AbsViewHolder helper, SignBean mBean, int position) {
		TextView tv_desc = helper.getView(R.id.tv_desc_m);
		TextView tv_time = helper.getView(R.id.tv_time_m);
		// String concatenation shows a null shop name as "null".
		tv_desc.setText("签到了 " + mBean.getShopName());
		tv_time.setText(StringUtils.mUtils.getData(mBean.getSignTime()));
	}

}
