/*
 * Builds the content of a two-list dropdown for picking a category, an area or a sort order, and
 * writes the picked item back into the fragment's shared Classtype_. The constructor reads the
 * saved selection from that Classtype_, fills the parent list mList and the child list mList_c for
 * the current type, then inflates the layout and wires both adapters. A parent click rebuilds
 * mList_c from the clicked item's sub-list and records it in the f_ fields. A child click copies
 * the f_ values and the child item into the Classtype_, reports the choice to the fragment and
 * dismisses the popup from BaseModel.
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

public class Model_Class_TCEvent extends BaseModel{
    private Classtype_ cltype;

	private ListView mListView_parent;
	private ListView mListView_child;
	private AbsCommonAdapter<Categorytype> mAdapter_p;
	/**
	 * Index in mList of the highlighted parent row; -1 means no parent is chosen yet, so the child
	 * list starts empty.
	 */
	private int pos_p = -1;
	private AbsCommonAdapter<Categorytype> mAdapter_c;
	/**
	 * Holds either a saved child code or a saved position; the child adapter compares it with an
	 * item's id, or with its position when the id is 0.
	 */
	private int pos_c = -1;
    /**
     * False only for the order type, which hides the parent list and shows the sort options alone.
     */
    private boolean isShow_p = true;
 
    
    private int type = -1;
    public final static int TYPE_CATEGORY = 1;
    public final static int TYPE_LOCATION = 2;
    public final static int TYPE_ORDER = 3;
    
    /**
     * Parent text, code and position picked in this popup; they stay null or -1 until a parent row
     * is clicked, so a child click then keeps the parent values already stored in the Classtype_.
     */
    private String f_txt;
	private int f_pos = -1;
	private int f_code = -1;
	
    private List<Categorytype> mList = new ArrayList<Categorytype>();
    private List<Categorytype> mList_c = new ArrayList<Categorytype>();

	public Model_Class_TCEvent(AppContext app,Context context, CategoryFragment_ mCategoryFragment_) {
		super(app,context,mCategoryFragment_);
		// Data must be loaded before initPopChildView, because that method hands mList and mList_c
		// to the adapters.
		iniData();
        popMenu = LayoutInflater.from(context).inflate(R.layout.lay_double_listview, null);
        initPopChildView(popMenu,isShow_p);
	}
	
	private void iniData(){
		 cltype = mCategoryFragment_.getClassType();
		 type = cltype.getType();
		 if(type == TYPE_CATEGORY){
			 pos_p = cltype.getCategrayPos_f();
			 // For category and area, pos_c takes the saved child code rather than a position,
			 // which matches the id comparison in the child adapter.
			 pos_c = cltype.getCategrayCode_c();
			 this.setCategoryData();
			 isShow_p = true;
		 }else if(type == TYPE_LOCATION){
			 pos_p = cltype.getLocationPos_f();
			 pos_c = cltype.getLocationCode_c();
			 this.getLocationData();
			 isShow_p = true;
		 }else if(type == TYPE_ORDER){
			 pos_p = cltype.getOrderPos_f();
			 pos_c = cltype.getOrderPos_f();
			 isShow_p = false;
			 this.setOrderData();
		 }
	}

	/**
	 * An IOException while reading the cache or the asset is only printed, and the "全部" row is
	 * still added; this also happens when mList is empty.
	 */
	public void setCategoryData(){
		try {
			getCategoryCacheData();
		} catch (IOException e) {
			e.printStackTrace();
		}
		addDefaultAllItem(type);
	}
	
	private void getCategoryCacheData() throws IOException{
		mList.clear();
		String json = AppConfig.getInstance().getCategorCache(context);
		// When nothing is cached, the bundled asset is parsed and written back to the cache with a
		// timestamp; a null or empty parse result leaves mList empty and writes no cache.
		if(StringUtils.mUtils.isEmptys(json)){
			InputStream input = context.getResources().getAssets().open("shopCates.json");
			json = FileUtil.mUtils.InputStreamToString(input);
			List<Categorytype> mList_ = JSONArray.parseArray(json, Categorytype.class);
			 if(mList_ != null && mList_.size()>0){
				 mList.addAll(mList_);
				 AppConfig.getInstance().setCategorCache(context, JSONArray.toJSONString(mList));
				 AppConfig.getInstance().setCategorCacheTime(context, System.currentTimeMillis());
			 }
		}else{
			List<Categorytype> mList_ = JSONArray.parseArray(json, Categorytype.class);
			 if(mList_ != null && mList_.size()>0){
				 mList.addAll(mList_);
			 }	
		}
	}
	
	/**
	 * Follows the same cache-then-asset path as the category data, but catches the asset
	 * IOException here and adds the "全部" rows itself.
	 */
	private void getLocationData(){
		mList.clear();
		 String json = AppConfig.getInstance().getAreaCache(context);
		 if(StringUtils.mUtils.isEmptys(json)){
			 try {
				 InputStream input = context.getResources().getAssets().open("allArea.json");
			     json = FileUtil.mUtils.InputStreamToString(input);
			} catch (IOException e) {
				e.printStackTrace();
			}
			 List<Categorytype> mList_ = JSONArray.parseArray(json, Categorytype.class);
			 if(mList_ != null && mList_.size()>0){
				 mList.addAll(mList_);
				 AppConfig.getInstance().setAreaCache(context, JSONArray.toJSONString(mList));
				 AppConfig.getInstance().setAreaCacheTime(context, System.currentTimeMillis());
			 }
		 }else{
			 List<Categorytype> mList_ = JSONArray.parseArray(json, Categorytype.class);
			 if(mList_ != null && mList_.size()>0){
				 mList.addAll(mList_);
			 }
		 }
		 addDefaultAllItem(type);
	}
	
	/**
	 * Inserting the "全部" row at index 0 shifts every loaded item down by one, so a saved pos_p
	 * counts that row too. Each child list begins with its own "全部" row whose id is the parent id
	 * times 10; for example, parent id 7 gives 70, and the top row (id 20002) gives 200020. When
	 * pos_p is -1, mList_c is left untouched.
	 */
	private void addDefaultAllItem(int type){
		 Categorytype mCategory_p = new Categorytype();
		 mCategory_p.setName("全部");
		 mCategory_p.setId(20002);
		 mList.add(0,mCategory_p);
		 if(pos_p != -1){
			 List<Categorytype> mList_2 = null;
			 // Any type other than 1 or 2 leaves mList_2 null, so only the child "全部" row is
			 // added.
			 if(type == 1){
				 mList_2 = mList.get(pos_p).getShopCates();
			 }else if(type == 2){
				 mList_2 = mList.get(pos_p).getSubAreaList();
			 }
			 Categorytype mCategory_ = new Categorytype();
			 mCategory_.setName("全部");
			 mCategory_.setId(mList.get(pos_p).getId()*10);
			 mList_c.add(mCategory_);
			 if(mList_2 != null){
				 mList_c.addAll(mList_2);
			 }	 
		 }
	}
	
	public void setOrderData(){
		 mList_c.clear();
         // Sort codes pair with the resource strings by index, so the string array may hold no
         // more than these four entries. No id is set on these items, so the child adapter matches
         // them by position.
         String[] mStrings_code = {"4,0", "1,0", "2,0", "5,0"};
		 String[] mStrings_c = context.getResources().getStringArray(R.array.class_tcevent_order_txt);
		 final int len = mStrings_c.length;
		 for (int i = 0; i < len; i++) {
			 Categorytype mCategorytype = new Categorytype();
			 mCategorytype.setName(mStrings_c[i]);
			 mCategorytype.setOrderCode(mStrings_code[i]);
			 mList_c.add(mCategorytype);
		 }
	}
	
	 /**
	  * Returns the first stored Classtype whose typename column equals the argument; it returns
	  * null when the query throws a DbException.
	  */
	 public Classtype findByType(String typename){
		  Classtype classtype = null;
		  try {
			Selector mSelector = Selector.from(Classtype.class);
			mSelector.where("typename","=", typename);
			classtype = app.dbUtils.findFirst(mSelector);
		 } catch (DbException e) {
			 e.printStackTrace();
		 }
		  return classtype;
	 }
	 
	 
	 
	 
	 /**
	  * Rebuilds the child list for the clicked parent row. It starts with a "全部" row whose id is
	  * the parent id times 10, followed by the parent's shop categories (type 1) or sub-areas
	  * (type 2). It also moves the highlight to that row and records it as the pending f_ choice.
	  */
	 class PopWindowsClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> par, View viw, int pos,long id) {
			Categorytype mCategorytype = mAdapter_p.getItem(pos);
			if(cltype != null){
				mList_c.clear();
				Categorytype mCategory_ = new Categorytype();
				mCategory_.setName("全部");
				mCategory_.setId(mCategorytype.getId()*10);
				mList_c.add(mCategory_);
				switch (type) {
				   case 1:
					   if(mCategorytype.getShopCates() != null){
						   mList_c.addAll(mCategorytype.getShopCates());
					   } break;
				   case 2:
				      if(mCategorytype.getSubAreaList() != null){
						   mList_c.addAll(mCategorytype.getSubAreaList());
					   } break;
				   default:
					   break;
				}
				f_txt = mCategorytype.getName();
				f_code = mCategorytype.getId();
				f_pos = pos;
				pos_p = pos;
				// The parent adapter is redrawn so that convert picks up the new pos_p highlight.
				mAdapter_p.notifyDataSetChanged();
				mAdapter_c.addData(mList_c, false);
				mListView_parent.setSelection(pos);
			}
 		  }
		 
	 }
	 
	 @SuppressWarnings("deprecation")
	private void initPopChildView(View popMenu,boolean show) {
		 mListView_parent = (ListView) popMenu.findViewById(R.id.mListView_parent);
		 if(show){
			 mListView_parent.setVisibility(View.VISIBLE);
		     mAdapter_p = new AbsCommonAdapter<Categorytype>(context, R.layout.lay_category_listview_item) {
			       @Override
			       public void convert(AbsViewHolder helper, Categorytype item,int pos) {
				   TextView tv_title = (TextView) helper.getView(R.id.tv_title);
				   LinearLayout linLay_item = (LinearLayout) helper.getView(R.id.linLay_item);
				   tv_title.setText(item.getName());
				   // A nonzero icon value is drawn to the left of the title. It is cleared
				   // otherwise, because recycled rows may still carry an earlier icon.
				   if (item.getIcon() != 0) {
					   tv_title.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
				   } else {
					   tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				   }
				   // The selected parent row is drawn as selected, and its layout is disabled so
				   // the row looks chosen.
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
		 }else{
			 mListView_parent.setVisibility(View.GONE);
		 }

		 mListView_child = (ListView) popMenu.findViewById(R.id.mListView_child);
		 mAdapter_c = new AbsCommonAdapter<Categorytype>(context, R.layout.lay_category_listview_item) {
			       @Override
			       public void convert(AbsViewHolder helper, Categorytype item,int pos) {
					   TextView tv_title = (TextView) helper.getView(R.id.tv_title);
					   LinearLayout linLay_item = (LinearLayout) helper.getView(R.id.linLay_item);
					   // Child rows are enabled only when the parent list is hidden, that is, for
					   // the order type.
					   linLay_item.setEnabled(!show);
					   tv_title.setText(item.getName());
					   int index;
					   // Items with a nonzero id are matched against pos_c by id, which is the
					   // saved child code; items with id 0 are matched by their list position.
					   if (item.getId() != 0) {
						   index =item.getId();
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
			     public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
				   Categorytype item = mAdapter_c.getItem(pos);
				   if(cltype != null){
						   switch (type) {
						          // For category and area, the parent fields are written only if a
						          // parent was clicked in this popup; the child name, id and
						          // position are always written.
						          case TYPE_CATEGORY:
							             if (f_txt != null) {
								               cltype.setCategray_f_txt(f_txt);
						             	}
							           if (f_code != -1) {
								              cltype.setCategrayCode_f(f_code);
							        	} 
							           if (f_pos != -1) {
								              cltype.setCategrayPos_f(f_pos);
						     	        }
						    	     cltype.setCategray_c_txt(item.getName());
						    	     cltype.setCategrayCode_c(item.getId());
						    	     cltype.setCategrayPos_c(pos);
						      	   break;
						       case TYPE_LOCATION:
						    	      if (f_txt != null) {
								             cltype.setLocation_f_txt(f_txt);
					               	  } 
							         if (f_code != -1) {
								            cltype.setLocationCode_f(f_code);
							           } 
							         if (f_pos != -1) {
								            cltype.setLocationPos_f(f_pos);
							           }
							           cltype.setLocation_c_txt(item.getName());
							           cltype.setLocationCode_c(item.getId());
							           cltype.setLocationPos_c(pos);
						    	  break;
						       case TYPE_ORDER:
						    	    // The order type stores the sort code string in place of an
						    	    // id.
						    	    cltype.setOrder_f_txt(item.getName());
						    	    cltype.setOrderCode_f(item.getOrderCode());
						    	    cltype.setOrderPos_f(pos);
						    	  break;
						}
				 }
				 mCategoryFragment_.changeCategory(type,item.getName(),pos,cltype);
				 // The popup reference is cleared after dismissing, so a later click cannot
				 // dismiss it again.
				 pop.dismiss();
				 pop = null;
		       }
	     });
	 }

}
