/*
 * Community tab that offers only a download button; tapping it opens a fixed package link in the
 * external browser through Tools. The listener is attached in findBiyid, and the other lifecycle
 * hooks are left empty.
 */
package com.velriro.leyousm.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.utils.Tools;

/**
 * 社区
 */
public class Home_shequ_Fragment extends BaseFragment2 {
	public static Home_shequ_Fragment newInstance() {
		return new Home_shequ_Fragment();
	}

	@Override
	public View setContext(LayoutInflater inflater,ViewGroup container) {
		return inflater.inflate(R.layout.home_shequ, container, false);
	}

	@Override
	public void initTopBar() {

	}

	@Override
	public void findBiyid() {
		// The inflated view must already exist here, since the button is looked up on it.
		view.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.tools.toBrowser(mContext, "http://apps.example/ZSTravel.apk");

			}
		});
	}

	@Override
	public void setListener() {

	}

	@Override
	public void setData() {

	}

}
