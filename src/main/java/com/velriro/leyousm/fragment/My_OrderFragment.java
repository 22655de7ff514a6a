/*
 * Shows a fixed menu of order categories, one row per ItemBean constant, and opens the matching
 * order screen when a row is tapped. The adapter ignores any backing list: getCount, getItem and
 * convert all read ItemBean.values(), so the rows follow the enum's declaration order. A tap
 * passes the constant's target class, type code and title to goActivityForBundleBean, with no
 * bean.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ViewPagerActivityManager;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;

/**
 * 我的订单
 * 
 * 
 */
public class My_OrderFragment extends BaseFragment2{
	private ListView mListView;
	private AbsCommonAdapter<ItemBean> mAdapter;
	
	public static Fragment newInstance(int type) {
		Fragment f = new My_OrderFragment();
		Bundle b = new Bundle();
		b.putInt("type", type);
		f.setArguments(b);
		return f;
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_listview, container, false);
	}

	@Override
	public void initTopBar() {
	}

	@Override
	public void findBiyid() {
		mListView = (ListView) view.findViewById(R.id.mListView);
		// 10 dp of top padding with clipToPadding off leaves a gap above the first row that
		// scrolls away with the content.
		mListView.setPadding(0, DisplayUtil.dip2px(mContext, 10), 0, 0);
		mListView.setClipToPadding(false);
		// Computed once outside the adapter and reused for all four sides of every row's text.
		final int padding_10 = DisplayUtil.dip2px(mContext, 10);
		mAdapter = new AbsCommonAdapter<ItemBean>(mContext, android.R.layout.simple_list_item_1) {

			@Override
			public void convert(AbsViewHolder helper, ItemBean item,int pos) {
				TextView tv_name = helper.getView(android.R.id.text1);
				tv_name.setGravity(Gravity.CENTER_VERTICAL);
				tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv_name.setPadding(padding_10, padding_10, padding_10, padding_10);
				tv_name.setBackgroundResource(R.drawable.list_item_sel);
				tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_more_black, 0);
				
				// The row position indexes the enum directly, so row 0 is always GOODSRORDER.
				ItemBean mBean = ItemBean.values()[pos];
				tv_name.setText(mBean.getTitle());
				
			}
			
			@Override
			public ItemBean getItem(int position) {
				return ItemBean.values()[position];
			}
			
			@Override
			public int getCount() {
				return ItemBean.values().length;
			}
			
		};
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No offset is applied, because this plain ListView has no header row and
				// positions match enum indexes.
				ItemBean mItem = ItemBean.values()[position];
				if(mItem != null){
					goActivityForBundleBean(mItem.getT(), mItem.getType(), mItem.getTitle(), null);
				}
			}
		});
	}
	/**
	 * Each constant pairs a row title with the type code and activity class that open its screen;
	 * the codes 3, 1 and 2 are passed unchanged as the type.
	 */
	public static enum ItemBean{
		GOODSRORDER("商品订单", 3,ViewPagerActivityManager.class),
		COUPONRORDER("优惠券订单", 1,ViewPagerActivityManager.class),
		TCEVENTORDER("同城活动订单", 2,ViewPagerActivityManager.class);
		
		private String title;
		private int type;
		private Class<?> targetClass;
		
		private ItemBean(String title, int type,Class<?> t) {
			this.title = title;
			this.type = type;
			this.targetClass = t;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}


		public Class<?> getT() {
			return targetClass;
		}


		public void setT(Class<?> t) {
			this.targetClass = t;
		}

	}
	

	@Override
	public void setData() {
		
	}

	
}
