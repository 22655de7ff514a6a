/*
 * Builds the drop-down content for one filter of a listing screen. It is either a two-column
 * picker of parent and child categories or areas, or a single column of sort orders, chosen by the
 * type in the fragment's Classtype. The constructor reads that Classtype and loads the matching
 * list from the cached JSON, a bundled asset or a string resource, then inflates the layout and
 * binds the adapters. A parent click rebuilds the child column and remembers that parent in f_txt,
 * f_code and f_pos. Only a child click writes the choice into the Classtype, notifies the fragment
 * and dismisses the popup.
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
import com.velriro.leyousm.bean.Classtype;
import com.velriro.leyousm.bean.Classtype_;
import com.velriro.leyousm.interfaces.CategoryFragment_;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.FileUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Model_Class_GPZ extends BaseModel {
	private ListView mListView_parent;
	private ListView mListView_child;
	private AbsCommonAdapter<Categorytype> mAdapter_p;
	private AbsCommonAdapter<Categorytype> mAdapter_c;
	private Classtype_ cltype;
	/**
	 * Index of the highlighted parent row, counted after the prepended 全部 row; -1 means none, and
	 * then no child list is built at start.
	 */
	private int pos_p=-1;
	/**
	 * Selected child, compared in the child adapter with a row's id, or with its position when the
	 * id is 0; it holds a code for categories and areas but a position for sort orders.
	 */
	private int pos_c=-1;
	/**
	 * Whether the parent column is shown; false only for the sort-order type.
	 */
	private boolean isShow_p=true;
	private int type=-1;
	public final static int TYPE_CATEGORY=1;
	public final static int TYPE_LOCATION=2;
	public final static int TYPE_ORDER=3;
	
	/**
	 * Parent clicked in this popup, pending until a child is clicked; -1 and null mean no parent
	 * was clicked, so the Classtype's stored parent is left as it was.
	 */
	private int f_pos=-1;
	private int f_code=-1;
	private String f_txt;
	
	private List<Categorytype> mList=new ArrayList<Categorytype>();
	private List<Categorytype> mList_c=new ArrayList<Categorytype>();
	
	public Model_Class_GPZ(AppContext app,Context context,CategoryFragment_ mCategoryFragment_) {
		super(app,context,mCategoryFragment_);
		// iniData must run before initPopChildView, because it fills mList, mList_c and isShow_p,
		// which are handed to the adapters.
		iniData();
		popMenu=LayoutInflater.from(context).inflate(R.layout.lay_double_listview, null);
		initPopChildView(popMenu,isShow_p);
	}
	
	private void iniData(){
		cltype=mCategoryFragment_.getClassType();
		type=cltype.getType();
		// Any other type loads nothing and leaves isShow_p true, so both columns start empty.
		if(type==TYPE_CATEGORY){
			// pos_p is set before loading because addDefaultAllItem uses it to fill the child
			// column.
			pos_p=cltype.getCategrayPos_f();
			// The child selection comes from the stored code, matching the id comparison in the
			// child adapter.
			pos_c=cltype.getCategrayCode_c();
			setCategoryData();
			isShow_p=true;
		}else if(type==TYPE_LOCATION){
			pos_p=cltype.getLocationPos_f();
			pos_c=cltype.getLocationCode_c();
			getLocationData();
			isShow_p=true;
		}else if(type==TYPE_ORDER){
			pos_p=cltype.getOrderPos_f();
			// Sort orders have one column, so the stored position also serves as the child
			// selection.
			pos_c=cltype.getOrderPos_f();
			isShow_p=false;
			setOrderData();
		}
	}
	
	/**获取分类缓存数据*/
	public void setCategoryData(){
		try {
			getCategoryCacheData();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Still runs after an IOException, so the 全部 row is added even when no categories load.
		addDefaultAllItem(type);
	}
	
	/**获取分类缓存数据*/
	private void getCategoryCacheData() throws IOException{
		mList.clear();
		String json=AppConfig.getInstance().getCategorCache(context);
	    // An empty cache falls back to the bundled asset; a non-empty parse result is written back
	    // with the current time, so later calls read the cache instead.
	    if(StringUtils.mUtils.isEmptys(json)){
	    	InputStream input=context.getResources().getAssets().open("shopCates.json");
	    	json=FileUtil.mUtils.InputStreamToString(input);
	    	List<Categorytype> mList_=JSONArray.parseArray(json,Categorytype.class);
	    	if(mList_!=null&&mList_.size()>0){
	    		mList.addAll(mList_);
	    		AppConfig.getInstance().setCategorCache(context, JSONArray.toJSONString(mList));
	    		AppConfig.getInstance().setCategorCacheTime(context,System.currentTimeMillis());
	    	}
	    }else{
	    	// A cached string that parses to null or an empty list leaves mList empty apart from
	    	// the 全部 row added afterwards.
	    	List<Categorytype> mList_=JSONArray.parseArray(json,Categorytype.class);
	    	if(mList_!=null&&mList_.size()>0){
	    		mList.addAll(mList_);
	    	}
	    }
	}
	
	/**获取城市区域缓存数据*/
	private void getLocationData() {
		mList.clear();
		String json=AppConfig.getInstance().getAreaCache(context);
	    if(StringUtils.mUtils.isEmptys(json)){
	    	// Unlike the category loader, an unreadable asset is caught here instead of
	    	// propagating.
	    	try {
	    		InputStream input=context.getResources().getAssets().open("allArea.json");
				json=FileUtil.mUtils.InputStreamToString(input);
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	List<Categorytype> mList_=JSONArray.parseArray(json,Categorytype.class);
	    	if(mList_!=null&&mList_.size()>0){
	    		mList.addAll(mList_);
	    		AppConfig.getInstance().setAreaCache(context, JSONArray.toJSONString(mList));
	    		AppConfig.getInstance().setAreaCacheTime(context,System.currentTimeMillis());
	    	}
	    }else{
	    	List<Categorytype> mList_=JSONArray.parseArray(json,Categorytype.class);
	    	if(mList_!=null&&mList_.size()>0){
	    		mList.addAll(mList_);
	    	}
	    }
	    // Added here rather than in iniData, so locations get the default row from this method.
	    addDefaultAllItem(type);
	}
	
	/**默认添加全部Item*/
	private void addDefaultAllItem(int type){
		Categorytype mCategory_p=new Categorytype();
		mCategory_p.setName("全部");
		mCategory_p.setId(20002);//默认添加
		// Inserting at index 0 shifts every loaded item by one, and stored parent positions count
		// this row.
		mList.add(0, mCategory_p);
		
		// pos_p must be below mList's size after the insert, or get throws.
		if(pos_p!=-1){//-1默认值
			List<Categorytype> mList_2 = null;
			if(type==TYPE_CATEGORY){
				// For any other type mList_2 stays null and the child column holds only 全部.
				mList_2=mList.get(pos_p).getShopCates();
			}else if(type==TYPE_LOCATION){
				mList_2=mList.get(pos_p).getSubAreaList();
			}
			
			Categorytype mCategory_=new Categorytype();
			mCategory_.setName("全部");
			// Ten times the parent id, e.g. parent id 12 gives 120; picking the prepended parent
			// gives 20002*10 = 200020 with no children.
			mCategory_.setId(mList.get(pos_p).getId()*10);//全部的子项ID
			// mList_c is not cleared here and is empty only because this runs once during
			// construction.
			mList_c.add(mCategory_);
			if(mList_2!=null){
				mList_c.addAll(mList_2);
			}
		}
	}
	
	/**添加排序数据*/
	public void setOrderData(){
		mList_c.clear();
		// Codes pair with the labels by index, so the string array must have at most four entries
		// or the loop throws.
		String[] mStrings_code=new String[]{"7,0","1,0","4,0","2,0"};
		String[] mStrings_c=context.getResources().getStringArray(R.array.class_order_txt);
		int len=mStrings_c.length;
		for(int i=0;i<len;i++){
			Categorytype mCategorytype=new Categorytype();
			mCategorytype.setName(mStrings_c[i]);
			// No id is set, so when getId() returns 0 the child adapter matches pos_c against the
			// row position.
			mCategorytype.setOrderCode(mStrings_code[i]);
			mList_c.add(mCategorytype);
		}
	}
	
	public Classtype findByType(String typename){
		Classtype classtype=null;
		try {
			Selector mSelector=Selector.from(Classtype.class).where("typename", "=", typename);
			// Returns null when the query throws; the exception is only printed.
			classtype=(Classtype)app.dbUtils.findFirst(mSelector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return classtype;
	}
	
	/**初始化PopWindows控件*/
	private void initPopChildView(View popMenu,boolean show){
		mListView_parent=(ListView)popMenu.findViewById(R.id.mListView_parent);
		if(show){
			mListView_parent.setVisibility(View.VISIBLE);
			mAdapter_p=new AbsCommonAdapter<Categorytype>(context,R.layout.lay_category_listview_item){
				@Override
				public void convert(AbsViewHolder helper, Categorytype item, int pos) {
					TextView tv_title=helper.getView(R.id.tv_title);
					LinearLayout linLay_item=helper.getView(R.id.linLay_item);
					tv_title.setText(item.getName());
					
					if(item.getIcon()!=0){
						tv_title.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
					}else{
						tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
					
					// The selected parent row's layout is disabled, and every other row is
					// re-enabled because row views may be reused.
					if (pos_p==pos) {
						tv_title.setSelected(true);
		            	linLay_item.setEnabled(false);
					}else{
						linLay_item.setEnabled(true);
						tv_title.setSelected(false);
					}
				}
			};
			mAdapter_p.addData(mList,false);
			mListView_parent.setAdapter(mAdapter_p);
			PopWindowsClick mClick=new PopWindowsClick();
			mListView_parent.setOnItemClickListener(mClick);
		}else{
			// Without a parent column mAdapter_p stays null and PopWindowsClick is never attached.
			mListView_parent.setVisibility(View.GONE);
		}
		mListView_child=(ListView)popMenu.findViewById(R.id.mListView_child);
		mAdapter_c=new AbsCommonAdapter<Categorytype>(context,R.layout.lay_category_listview_item){
			@Override
			public void convert(AbsViewHolder helper, Categorytype item, int pos) {
				TextView tv_title=helper.getView(R.id.tv_title);
				LinearLayout linLay_item=helper.getView(R.id.linLay_item);
				// Child rows are enabled only in the single-column sort list.
				linLay_item.setEnabled(!show);
				tv_title.setText(item.getName());
				
				// Rows with an id are matched by id, and rows without one by position.
				int index=0;
				if(item.getId()!=0){
					index=item.getId();
				}else{
					index=pos;
				}
				
				if (pos_c==index) {//当自身按钮被选中时
					tv_title.setSelected(true);
				}else{
					tv_title.setSelected(false);
				}
			}
		};
		mAdapter_c.addData(mList_c,false);
		mListView_child.setAdapter(mAdapter_c);
		mListView_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				final Categorytype item=mAdapter_c.getItem(pos);
				// With no Classtype nothing is recorded, yet the fragment is still notified below.
				if(cltype!=null){
					switch (type) {
					case TYPE_CATEGORY:
						// Parent fields are written only when a parent was clicked in this popup.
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
						// Sort orders store the order code string instead of an id.
						cltype.setOrderCode_f(item.getOrderCode());
						cltype.setOrderPos_f(pos);
						break;
					}
				}
				mCategoryFragment_.changeCategory(type, item.getName(),pos,cltype);
				// The popup is dismissed and its reference dropped once the choice is passed on.
				pop.dismiss();
				pop=null;
			}
		});
	}
	
	/**
	 * Handles a parent click by rebuilding and highlighting, without committing anything to the
	 * Classtype.
	 */
	class PopWindowsClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			final Categorytype mCategorytype=mAdapter_p.getItem(pos);
			if(cltype!=null){
				// Clears the same list the child adapter was given, then refills it with 全部 and
				// this parent's children.
				mList_c.clear();
				
				Categorytype mCategory_=new Categorytype();
				mCategory_.setName("全部");
				mCategory_.setId(mCategorytype.getId()*10);//全部的子项ID
				mList_c.add(mCategory_);
				
				switch (type) {
				case TYPE_CATEGORY:
					if(mCategorytype.getShopCates()!=null){
						mList_c.addAll(mCategorytype.getShopCates());
					}
					break;
				case TYPE_LOCATION:
					if(mCategorytype.getSubAreaList()!=null){
						mList_c.addAll(mCategorytype.getSubAreaList());
					}
					break;
				}
				f_txt=mCategorytype.getName();
				f_code=mCategorytype.getId();
				// pos_p drives the parent highlight on the redraw below, while f_pos waits for a
				// child click.
				f_pos=pos;
				pos_p=pos;
				
				mAdapter_p.notifyDataSetChanged();
				mAdapter_c.addData(mList_c,false);
				// Scrolls the parent list to the clicked row.
				mListView_parent.setSelection(pos);
			}
		}
	}
}
