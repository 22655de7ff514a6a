/*
 * Binds Commonbean items into item_letter rows: the shop name goes into tv_name and the logo into
 * iv_head through Tools.setHeadPic. The constructor passes its list to addData with false.
 */
package com.velriro.leyousm.external.letterview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.Tools;

import java.util.List;

/**
 * 商家联系人列表：字母分组头（alpha）、头像与名字
 */
public class MyShopContactLetterAdapter extends AbsCommonAdapter<Commonbean> {

	public MyShopContactLetterAdapter(Context ctx, List<Commonbean> mLists) {
		super(ctx, R.layout.item_letter);
		addData(mLists, false);
	}

	@Override
	public void convert(AbsViewHolder helper, Commonbean item, int pos) {
		// Each bind looks up the two views of this row and fills them.
		TextView tv_name = helper.getView(R.id.tv_name);
		ImageView iv_head = helper.getView(R.id.iv_head);
		tv_name.setText(item.getShopName());
		Tools.setHeadPic(item.getLogo(), iv_head);
	}
}
