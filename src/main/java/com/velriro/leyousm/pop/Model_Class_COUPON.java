/*
 * Builds the content of a two-level filter popup and writes the user's pick back into a shared
 * Classtype_. The constructor reads that Classtype_ from the CategoryFragment_ callback. It fills
 * a parent list (categories or areas, taken from an AppConfig cache or from a bundled asset) and a
 * child list, then inflates the double-list layout and binds both lists. Clicking a parent
 * rebuilds the child list. Clicking a child stores the choice, calls changeCategory and dismisses
 * the PopupWindow. Order mode shows only the child list.
 */
package com.velriro.leyousm.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.bean.Categorytype;
import com.velriro.leyousm.bean.Classtype_;
import com.velriro.leyousm.interfaces.CategoryFragment_;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.FileUtil;
import com.velriro.leyousm.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Model_Class_COUPON extends BaseModel {

	/**
	 * These are the values of type, matched against Classtype_.getType(); any other value fills
	 * neither list.
	 */
	public static final int TYPE_CATEGORY = 1;
	public static final int TYPE_LOCATION = 2;
	public static final int TYPE_ORDER = 3;
	/**
	 * In category and location modes, index 0 is the inserted 全部 entry, so every stored parent
	 * position counts it.
	 */
	private List<Categorytype> mList = new ArrayList<Categorytype>();
	/**
	 * Holds a 全部 entry followed by the children of the selected parent; in order mode it holds the
	 * sort options instead.
	 */
	private List<Categorytype> mList_c = new ArrayList<Categorytype>();
	private Classtype_ cltype;
	private AbsCommonAdapter<Categorytype> mAdapter_p;
	private AbsCommonAdapter<Categorytype> mAdapter_c;
	private ListView mListView_parent, mListView_child;
	/**
	 * pos_c is compared with a child's id, or with its row index when the id is 0. So in category
	 * and location modes it carries a child code, not a position.
	 */
	private int pos_p = -1, pos_c = -1;// 显示选中的对应的父类,子类
	/**
	 * False only in order mode, where the parent list is hidden.
	 */
	private boolean isShow_p = true;

	private int type = -1;// 标记为父类型-1，或（TYPE_CATEGORY
							// [=1商城类型]，TYPE_LOCATION[=2位置距离类型]，TYPE_ORDER[=3排序类型]）

	private int f_pos = -1;

	/**
	 * f_pos, f_code and f_txt hold the parent clicked during this popup. The value -1 or null
	 * means no parent was clicked, and the child click then keeps the parent fields already in the
	 * Classtype_.
	 */
	private int f_code = -1;

	private String f_txt;
	public Model_Class_COUPON(AppContext app, Context context, CategoryFragment_ mCategoryFragment_) {
		super(app, context, mCategoryFragment_);
		// This must run before inflation and initPopChildView, because binding reads mList,
		// mList_c and isShow_p, which it sets.
		iniData();
		popMenu = LayoutInflater.from(context).inflate(R.layout.lay_double_listview, null);
		initPopChildView(popMenu, isShow_p);
	}

	private void iniData() {
		// The Classtype_ object is changed in place on a child click and then handed back through
		// changeCategory.
		cltype = mCategoryFragment_.getClassType();
		type = cltype.getType();
		if (type == TYPE_CATEGORY) {
			pos_p = cltype.getCategrayPos_f();
			pos_c = cltype.getCategrayCode_c();
			setCategoryData();
			isShow_p = true;
		} else if (type == TYPE_LOCATION) {
			pos_p = cltype.getLocationPos_f();
			pos_c = cltype.getLocationCode_c();
			getLocationData();
			isShow_p = true;
		} else if (type == TYPE_ORDER) {
			pos_p = cltype.getOrderPos_f();
			// Order mode has a single level, so both markers take the stored order position.
			pos_c = cltype.getOrderPos_f();
			isShow_p = false;
			setOrderData();
		}
	}

	/**
	 * An IOException is only printed, so the 全部 rows are still added.
	 */
	public void setCategoryData() {
		try {
			getCategoryCacheData();
		} catch (IOException e) {
			e.printStackTrace();
		}
		addDefaultAllItem(type);
	}

	/**
	 * Clears mList and fills it from the category cache. If the cache is empty, it parses
	 * shopCates.json from the assets and, when that is non-empty, stores the result back with the
	 * current time. The store runs before addDefaultAllItem, so what is cached here excludes the
	 * inserted 全部 entry.
	 */
	private void getCategoryCacheData() throws IOException {
		mList.clear();
		String json = AppConfig.getInstance().getCategorCache(context);
		if (StringUtils.mUtils.isEmptys(json)) {
			InputStream input = context.getResources().getAssets().open("shopCates.json");
			json = FileUtil.mUtils.InputStreamToString(input);
			List<Categorytype> mList_ = JSONArray.parseArray(json, Categorytype.class);
			if (mList_ != null && mList_.size() > 0) {
				mList.addAll(mList_);
				AppConfig.getInstance().setCategorCache(context, JSONArray.toJSONString(mList));
				AppConfig.getInstance().setCategorCacheTime(context, System.currentTimeMillis());
			}
		} else {
			List<Categorytype> mList_ = JSONArray.parseArray(json, Categorytype.class);
			if (mList_ != null && mList_.size() > 0) {
				mList.addAll(mList_);
			}
		}
	}

	/**
	 * Follows the same flow as getCategoryCacheData, using the area cache and allArea.json, but
	 * here the IOException is caught and the 全部 rows are added from inside.
	 */
	private void getLocationData() {
		mList.clear();
		String json = AppConfig.getInstance().getAreaCache(context);
		if (StringUtils.mUtils.isEmptys(json)) {
			try {
				InputStream input = context.getResources().getAssets().open("allArea.json");
				json = FileUtil.mUtils.InputStreamToString(input);
			} catch (IOException e) {

				e.printStackTrace();
			}
			List<Categorytype> mList_ = JSONArray.parseArray(json, Categorytype.class);
			if (mList_ != null && mList_.size() > 0) {
				mList.addAll(mList_);
				AppConfig.getInstance().setAreaCache(context, JSONArray.toJSONString(mList));
				AppConfig.getInstance().setAreaCacheTime(context, System.currentTimeMillis());
			}
		} else {
			List<Categorytype> mList_ = JSONArray.parseArray(json, Categorytype.class);
			if (mList_ != null && mList_.size() > 0) {
				mList.addAll(mList_);
			}
		}
		addDefaultAllItem(type);
	}

	/**
	 * Inserts a 全部 parent with id 20002 at index 0, which shifts each loaded entry down by one. If
	 * a parent was stored, it then builds mList_c as a 全部 child with id (parent id × 10) plus the
	 * parent's shop categories (type 1) or sub-areas (type 2). Example: a stored parent with id 7
	 * gives a child 全部 with id 70.
	 */
	private void addDefaultAllItem(int type) {
		Categorytype mCategory_p = new Categorytype();
		mCategory_p.setName("全部");
		mCategory_p.setId(20002);
		mCategory_p.setIcon(R.drawable.ic_all);
		mList.add(0, mCategory_p);
		// pos_p must be a valid index into mList after the insertion, or get throws.
		if (pos_p != -1) {
			List<Categorytype> mList_2 = null;
			if (type == 1) {
				mList_2 = mList.get(pos_p).getShopCates();
			} else if (type == 2) {
				mList_2 = mList.get(pos_p).getSubAreaList();
			}
			Categorytype mCategory_ = new Categorytype();
			mCategory_.setName("全部");
			mCategory_.setId(mList.get(pos_p).getId() * 10);
			mList_c.add(mCategory_);
			if (mList_2 != null) {
				mList_c.addAll(mList_2);
			}
		}
	}

	/**
	 * Pairs each entry of the coupon_class_order_txt array with the code at the same index, so
	 * that array must hold at most three entries or the loop goes out of bounds.
	 */
	public void setOrderData() {
		mList_c.clear();
		String[] mStrings_code = { "4,0", "0,0", "1,0" };
		// 排序代码 第一个数字 0智能排序，1价格倒序 2销量倒序 3评分倒序 4新品倒序 5距离倒序
		String[] mStrings_c = context.getResources().getStringArray(R.array.coupon_class_order_txt);
		int len = mStrings_c.length;
		for (int i = 0; i < len; i++) {
			Categorytype mCategorytype = new Categorytype();
			mCategorytype.setName(mStrings_c[i]);
			mCategorytype.setOrderCode(mStrings_code[i]);
			mList_c.add(mCategorytype);
		}
	}

	private void initPopChildView(View popMenu, boolean show) {
		// 父类ListView
		mListView_parent = (ListView)popMenu. findViewById(R.id.mListView_parent);
		if (show) {
			mListView_parent.setVisibility(View.VISIBLE);
			mAdapter_p = new AbsCommonAdapter<Categorytype>(context, R.layout.lay_category_listview_item) {
				@Override
				public void convert(AbsViewHolder helper, Categorytype item, final int pos) {
					/** 下拉菜单线性布局 */
					TextView tv_title = helper.getView(R.id.tv_title);
					LinearLayout linLay_item = helper.getView(R.id.linLay_item);
					tv_title.setText(item.getName());
					if (item.getIcon() != 0) {
						tv_title.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
					} else {
						tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
					// pos_p changes on each parent click, so notifyDataSetChanged moves this
					// highlight.
					if (pos_p == pos) {
						tv_title.setSelected(true);
						linLay_item.setEnabled(false);
					} else {
						linLay_item.setEnabled(true);
						tv_title.setSelected(false);
					}
				}
			};
			mAdapter_p.addData(mList, false);
			mListView_parent.setAdapter(mAdapter_p);
			PopWindowsClick mClick = new PopWindowsClick();
			mListView_parent.setOnItemClickListener(mClick);
		} else {
			mListView_parent.setVisibility(View.GONE);
		}

		// 子类ListView
		mListView_child = (ListView)popMenu. findViewById(R.id.mListView_child);

		mAdapter_c = new AbsCommonAdapter<Categorytype>(context, R.layout.lay_category_listview_item) {
			@Override
			public void convert(AbsViewHolder helper, Categorytype item, int pos) {
				/** 下拉菜单线性布局 */
				TextView tv_title = helper.getView(R.id.tv_title);
				LinearLayout linLay_item = helper.getView(R.id.linLay_item);
				linLay_item.setEnabled(!show);
				tv_title.setText(item.getName());
				// Example: pos_c 70 highlights the child 全部 built for a parent with id 7.
				int index;
				if (item.getId() != 0) {
					index = item.getId();
				} else {
					index = pos;
				}
				if (pos_c == index) {
					tv_title.setSelected(true);
				} else {
					tv_title.setSelected(false);
				}
			}
		};
		mAdapter_c.addData(mList_c, false);
		mListView_child.setAdapter(mAdapter_c);
		mListView_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// In category and location modes, the parent fields are written only if a parent
				// was clicked in this popup, followed by the child's name, id and row. In order
				// mode, the option's name, code and row go into the order fields.
				Categorytype item = mAdapter_c.getItem(pos);
				if (cltype != null){
					switch (type) {
					case TYPE_CATEGORY:
						if(f_txt!=null){
							cltype.setCategray_f_txt(f_txt);
						}
						if(f_code!=-1){
							cltype.setCategrayCode_f(f_code);
						}
						if(f_pos!=-1){
							cltype.setCategrayPos_f(f_pos);
						}
						cltype.setCategray_c_txt(item.getName());
						cltype.setCategrayCode_c(item.getId());
						cltype.setCategrayPos_c(pos);
						break;
					case TYPE_LOCATION:
						if(f_txt!=null){
							cltype.setLocation_f_txt(f_txt);
						}
						if(f_code!=-1){
							cltype.setLocationCode_f(f_code);
						}
						if(f_pos!=-1){
							cltype.setLocationPos_f(f_pos);
						}
						cltype.setLocation_c_txt(item.getName());
						cltype.setLocationCode_c(item.getId());
						cltype.setLocationPos_c(pos);
						break;
					case TYPE_ORDER:
						cltype.setOrder_f_txt(item.getName());
						cltype.setOrderCode_f(item.getOrderCode());
						cltype.setOrderPos_f(pos);
						break;
					default:
						break;
					}
				}
				// The first argument passed is type. pop is dismissed and then cleared, so it must
				// be set through setPop before each popup is shown.
				mCategoryFragment_.changeCategory(type, item.getName(), pos, cltype);
				pop.dismiss();
				pop=null;
			}
		});
	}

	/**
	 * A parent click rebuilds mList_c as a 全部 child with id (parent id × 10), followed by the
	 * parent's children. It records the parent in f_txt, f_code and f_pos for the later child
	 * click, moves the highlight through pos_p and refreshes both lists. Example: clicking row 0
	 * (id 20002) gives a child 全部 with id 200020.
	 */
	class PopWindowsClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			Categorytype mCategorytype = mAdapter_p.getItem(pos);
			if (cltype != null) {
				mList_c.clear();
				Categorytype mCategory_ = new Categorytype();
				mCategory_.setName("全部");
				mCategory_.setId(mCategorytype.getId() * 10);
				mList_c.add(mCategory_);
				switch (type) {
				case Model_Class_COUPON.TYPE_CATEGORY:
					if(mCategorytype.getShopCates() !=null){
						mList_c.addAll(mCategorytype.getShopCates());
					}
					break;
				case Model_Class_COUPON.TYPE_LOCATION:
					if(mCategorytype.getSubAreaList()!=null){
						mList_c.addAll(mCategorytype.getSubAreaList());
					}
					break;
				default:
					break;
				}
				f_txt=mCategorytype.getName();
				f_code=mCategorytype.getId();
				f_pos=pos;
				pos_p = pos;
				mAdapter_p.notifyDataSetChanged();
				mAdapter_c.addData(mList_c,false);
				mListView_parent.setSelection(pos);
			}
		}
	}
}
