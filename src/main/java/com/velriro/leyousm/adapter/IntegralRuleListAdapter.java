/*
 * Lists points rules from RankingBean items, and each row shows a name, a note and a signed credit
 * amount. addData appends a page or replaces the list and then refreshes, and clearData empties it
 * only when passed true. Row views are reused through the ViewHolder kept in the view tag.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.RankingBean;

import java.util.ArrayList;
import java.util.List;

public class IntegralRuleListAdapter extends CommonBaseAdapter {

	private List<RankingBean> mList = null;

	public IntegralRuleListAdapter(Context context) {
		super(context);
		mList = new ArrayList<RankingBean>();
	}

	/**
	 * isMore true appends; false discards the current rows first.
	 */
	public void addData(List<RankingBean> mCommonbeans, boolean isMore) {
		if (isMore) {
			mList.addAll(mCommonbeans);
		} else {
			mList.clear();
			mList.addAll(mCommonbeans);
		}
		notifyDataSetChanged();
	}

	public void clearData(boolean clear) {
		if (clear) {
			mList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {

		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.lay_integral_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		RankingBean mBean = mList.get(pos);

		holder.tv_name.setText(mBean.getName());
		holder.tv_count.setText(mBean.getNote());
		// A credit that already holds a minus sign is shown as it is, and any other gets a plus,
		// so "5" becomes "+5" and "-3" stays "-3", each followed by the points suffix.
		String coin = mBean.getCredit();
		if (!coin.contains("-")) {
			coin = "+" + coin;
		}
		holder.tv_coin.setText(coin + "积分");
		return view;
	}

	class ViewHolder {

		private TextView tv_name;
		private TextView tv_coin;
		private TextView tv_count;

		public ViewHolder(View v) {
			tv_name = (TextView) v.findViewById(R.id.tv_rule_name);
			tv_coin = (TextView) v.findViewById(R.id.tv_coin);
			tv_count = (TextView) v.findViewById(R.id.tv_count);
		}

	}

}
