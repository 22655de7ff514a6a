/*
 * Builds a single-level grid popup for choosing a shop category. The constructor loads categories
 * from the cached JSON or the bundled shopCates.json and prepends a 默认 row with id 0 and an icon.
 * It then inflates the grid layout and highlights the row at the index carried by the fragment's
 * current Categorytype, or row 0 when there is none. A click stores the row position on the chosen
 * item, passes that item to the fragment with type 0 and dismisses the popup.
 */
package com.velriro.leyousm.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.bean.Categorytype;
import com.velriro.leyousm.bean.Classtype;
import com.velriro.leyousm.interfaces.Category;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.FileUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**附近店铺*/
public class Model_Class_Near_Shop extends BaseModel{
	private GridView mGridView;
	private AbsCommonAdapter<Categorytype> mAdapter;
	private String[] mStrings;
	private List<Categorytype> mList=new ArrayList<Categorytype>();
	
	public Model_Class_Near_Shop(AppContext app,Context context,Category mCategoryFragment) {
		super(app,context,mCategoryFragment);
		
		// Data is loaded before the adapter is built, since initPopChildView binds mList as it
		// stands.
		setCategoryData();
		popMenu=LayoutInflater.from(context).inflate(R.layout.lay_gridview, null);
		Categorytype cltype=mCategoryFragment.getClassType();
		int index=0;
		// Without a current Categorytype, index 0 highlights the prepended 默认 row.
		if(cltype!=null){
			index=cltype.getIndex();
		}
		initPopChildView(popMenu,index);
	}
	
	/**获取分类缓存数据*/
	public void setCategoryData(){
		try {
			getCategoryCacheData();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**获取分类缓存数据*/
	private void getCategoryCacheData() throws IOException{
		mList.clear();
		String json=AppConfig.getInstance().getCategorCache(context);
	    // An empty cache falls back to the bundled asset, and a non-empty result is cached with
	    // the current time so later calls skip the asset.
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
	    	List<Categorytype> mList_=JSONArray.parseArray(json,Categorytype.class);
	    	if(mList_!=null&&mList_.size()>0){
	    		mList.addAll(mList_);
	    	}
	    }
	    
	    // Prepended after loading, so each grid position is one more than its place in the loaded
	    // list.
	    Categorytype mCategorytype=new Categorytype();
	    mCategorytype.setName("默认");
	    mCategorytype.setId(0);
	    mCategorytype.setIcon(R.drawable.ic_food_nor);
	    mList.add(0, mCategorytype);
	}
	
	public Classtype findByType(String typename){
		Classtype classtype=null;
		try {
			Selector mSelector=Selector.from(Classtype.class).where("typename", "=", typename);
			classtype=(Classtype)app.dbUtils.findFirst(mSelector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Returns null when the query throws; the exception is only printed.
		return classtype;
	}
	
	/**初始化PopWindows控件*/
	private void initPopChildView(View popMenu,final int index){
		mGridView=(GridView)popMenu.findViewById(R.id.mGridView);
		mAdapter=new AbsCommonAdapter<Categorytype>(context,R.layout.lay_category_grid_item){
			@Override
			public void convert(AbsViewHolder helper, Categorytype item, int pos) {
				TextView tv_title=helper.getView(R.id.tv_title);
				tv_title.setText(item.getName());
				if(item.getIcon()!=0){
					tv_title.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
				}else{
					tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				// index is fixed when the adapter is built, so the highlight does not follow
				// clicks within this popup.
				if (index==pos) {
					tv_title.setSelected(true);
				}else{
					tv_title.setSelected(false);
				}
			}
		};
		mAdapter.addData(mList,false);
		mGridView.setAdapter(mAdapter);
		PopWindowsClick mClick=new PopWindowsClick();
		mGridView.setOnItemClickListener(mClick);
	}
	
	class PopWindowsClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			final Categorytype  mCategorytype=mAdapter.getItem(pos);
			// Stores the row position on the item, the same value the constructor reads through
			// getIndex() from the fragment's Categorytype.
			mCategorytype.setIndex(pos);
			// Notifies the fragment with type 0, then dismisses the popup and drops its reference.
			mCategoryFragment.changeCategory(0, mCategorytype.getName(),pos,mCategorytype);
			pop.dismiss();
			pop=null;
		}
	}
}
