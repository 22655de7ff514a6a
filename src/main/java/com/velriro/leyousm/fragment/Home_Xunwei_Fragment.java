/*
 * Fragment with no behaviour of its own: every setup hook is empty and it only inflates the
 * xunwei_main_layout screen.
 */
package com.velriro.leyousm.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment2;

public class Home_Xunwei_Fragment extends BaseFragment2 {


	@Override
	public void initTopBar() {
		
	}

	@Override
	public void findBiyid() {
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setData() {
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.xunwei_main_layout, container, false);
	}


}
