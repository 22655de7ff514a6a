package com.velriro.leyousm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Coin ranking of the members: place, nickname and coins, in the order the server sends them.
 */
public class RankingListAdapter extends CommonBaseAdapter {

	private List<Member> mList = null;

	public RankingListAdapter(Activity activity) {
		super(activity);
		mList = new ArrayList<Member>();
	}

	public void addData(List<Member> mMembers, boolean isMore) {
		if (isMore) {
			mList.addAll(mMembers);
		} else {
			mList.clear();
			mList.addAll(mMembers);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lay_integral_item, parent, false);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_rule_name);
		TextView tv_ranking = ViewHolder.get(convertView, R.id.tv_count);
		TextView tv_coin = ViewHolder.get(convertView, R.id.tv_coin);
		Member mMember = mList.get(position);
		tv_name.setText(mMember.getNickname());
		// The list comes sorted by the server, so the place is the row number.
		tv_ranking.setText(context.getString(R.string.txt_ranking, "" + (position + 1)));
		String coin = mMember.getScore();
		if (StringUtils.mUtils.isEmptys(coin)) {
			coin = "0";
		}
		tv_coin.setText(context.getString(R.string.txt_gold_coin, coin));
		return convertView;
	}

}
