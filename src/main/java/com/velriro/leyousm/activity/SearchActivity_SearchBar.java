/*
 * Shows a search bar over a single result fragment chosen by the "type" extra, and sends each
 * non-empty query both to that fragment and out as a local broadcast. findBiyid reads the extras,
 * adds the fragment and, 100 ms later, asks it to refresh. setListener wires the right button only
 * for the travel list type. setData, 100 ms after it runs, puts the "string" extra into the bar
 * and clicks the right button, so an initial query runs on its own.
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.fragment.Search_Travel_Fragment;
import com.velriro.leyousm.interfaces.FirstRefreshDate;
import com.velriro.leyousm.interfaces.MenuRightBtnOnClick;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.ClearEditText;

/**
 *通过EditText搜索
 *
 */
public class SearchActivity_SearchBar extends BaseFragmentActivity {

	/**
	 * Gets a click listener only when type is TYPE_TRAVEL_LIST; for any other type, the
	 * performClick in setData does nothing.
	 */
	private ImageButton common_right_one;

	/**
	 * The only type handled in findBiyid and setListener; any other value leaves mFragment null,
	 * so no fragment is added.
	 */
	public static final int TYPE_TRAVEL_LIST = 1;

	private Fragment mFragment = null;
	private ClearEditText edt_input;
	
	/**
	 * Initial query from the "string" extra, replayed by setData; it is separate from the local
	 * variable of the same name in onClickSearchInput.
	 */
	private String content;
	/**
	 * Stays 0 when the intent has no extras, which matches no case below.
	 */
	private int type;

	@Override
	public void setContext() {
		setContentView(R.layout.commom_framelayout);
	}
	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_search);
		ImageButton common_left_one = (ImageButton) findViewById(R.id.common_left_one);
		common_right_one = (ImageButton) findViewById(R.id.common_right_one);
		edt_input =(ClearEditText) findViewById(R.id.edt_input);
		
		// Default hint, replaced by a non-empty "hint" extra; onClickSearchInput also shows the
		// current hint as the toast for an empty query.
		edt_input.setHint("请输入搜索关键字");
		
		common_left_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		edt_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					onClickSearchInput();
				}
				// Returning false leaves the editor action to the default handling as well.
				return false;
			}
		});
	}

	@Override
	public void findBiyid() {
		
		Bundle mBundle = getIntent().getExtras();
		
		String hint = null;
		if (mBundle != null) {
			content = mBundle.getString("string");
			type = mBundle.getInt("type");
			switch (type) {
			case TYPE_TRAVEL_LIST:
				hint = mBundle.getString("hint");
				mFragment = Search_Travel_Fragment.newInstance(type,null);
				break;
			}

		}

		if (!StringUtils.mUtils.isEmptys(hint)) {
			edt_input.setHint(hint);
		}

		if (mFragment != null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
			
			
			// commit() only schedules the transaction, so the refresh is posted 100 ms later; only
			// fragments implementing FirstRefreshDate get it.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					if(mFragment instanceof FirstRefreshDate){
						((FirstRefreshDate) mFragment).ReFreshDate();	
					}
				}
			}, 100);
			
		}
	}

	@Override
	public void setListener() {

		switch (type) {
		case TYPE_TRAVEL_LIST:

			common_right_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks are ignored unless the fragment implements MenuRightBtnOnClick, and
					// that includes the click performed by setData.
					if (mFragment instanceof MenuRightBtnOnClick) {
						onClickSearchInput();
					}
				}

			});
			break;
		}
	}


	private void onClickSearchInput() {
		
		// Not trimmed, so input of only spaces counts as a query here.
		String content = edt_input.getText().toString();
		
		if(!TextUtils.isEmpty(content)){
			
			if (mFragment instanceof MenuRightBtnOnClick) {
				((MenuRightBtnOnClick) mFragment).OnClick(content);
			}
			
			// SearchResulActivity broadcasts the same action with the same "string" extra.
			Intent mIntent = new Intent("com.velriro.lysm.action.seach");
			mIntent.putExtra("string", content);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
			
		}else{
			ToasUtils.Utils.showTxt(mContext, edt_input.getHint().toString());
		}
	}

	@Override
	public void setData() {
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				if(!TextUtils.isEmpty(content)){
					edt_input.setText(content);
					common_right_one.performClick();
				}
				
			}
		}, 100);
		
	}

}
