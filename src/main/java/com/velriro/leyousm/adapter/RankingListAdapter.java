package com.velriro.leyousm.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.StringUtils;

/**
 * Coin ranking of the members: place, nickname and coins, in the order the server sends them.
 */
public class RankingListAdapter extends AbsCommonAdapter<Member> {

	private final Activity activity;

	public RankingListAdapter(Activity activity) {
		super(activity, R.layout.lay_integral_item);
		this.activity = activity;
	}

	@Override
	public void convert(AbsViewHolder helper, Member mMember, int position) {
		TextView tv_name = helper.getView(R.id.tv_rule_name);
		TextView tv_ranking = helper.getView(R.id.tv_count);
		TextView tv_coin = helper.getView(R.id.tv_coin);
		tv_name.setText(mMember.getNickname());
		// The list comes sorted by the server, so the place is the row number.
		tv_ranking.setText(activity.getString(R.string.txt_ranking, "" + (position + 1)));
		// An empty or missing score shows as 0 coins, not as a blank.
		String coin = mMember.getScore();
		if (StringUtils.mUtils.isEmptys(coin)) {
			coin = "0";
		}
		tv_coin.setText(activity.getString(R.string.txt_gold_coin, coin));
	}

}
