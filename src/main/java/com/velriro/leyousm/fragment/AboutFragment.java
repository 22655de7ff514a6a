/*
 * Shows an About page with the app icon, the app name and a version line, built in code as a
 * centred vertical LinearLayout. onCreateView builds and fills the view only when the inherited
 * view field is null. Later calls reuse that view, first detaching it from any old parent so the
 * framework can attach it again. setData fills the views that createView makes, so createView must
 * run first.
 */
package com.velriro.leyousm.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.Tools;

/**
 * 关于：应用图标、名称和当前版本
 */
public class AboutFragment extends BaseFragment {

	private ImageView iv_logo;
	private TextView tv_name;
	private TextView tv_version;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the inherited view is already set, the existing page is reused and nothing is
		// rebuilt or refilled.
		if (view == null) {
			view = createView();
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}
		// A reused view may still be attached to the old container; returning it while it still
		// has a parent would make the framework's addView throw.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * The page is small enough to be built here rather than from a layout file.
	 */
	private View createView() {
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setBackgroundColor(Color.WHITE);
		// 48 dp of top padding pushes the logo down; dip2px converts dp to pixels for this screen.
		root.setPadding(0, DisplayUtil.dip2px(mContext, 48), 0, 0);

		iv_logo = new ImageView(mContext);
		// The logo is a 72 dp square.
		int logo_w = DisplayUtil.dip2px(mContext, 72);
		root.addView(iv_logo, new LinearLayout.LayoutParams(logo_w, logo_w));

		tv_name = new TextView(mContext);
		tv_name.setTextColor(Color.parseColor("#333333"));
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		LinearLayout.LayoutParams mNameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mNameParams.topMargin = DisplayUtil.dip2px(mContext, 12);
		root.addView(tv_name, mNameParams);

		tv_version = new TextView(mContext);
		tv_version.setTextColor(Color.parseColor("#999999"));
		tv_version.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams mVersionParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mVersionParams.topMargin = DisplayUtil.dip2px(mContext, 6);
		root.addView(tv_version, mVersionParams);
		return root;
	}

	@Override
	public void initTopBar() {
	}

	/**
	 * Nothing to look up: createView already created and kept every view in fields.
	 */
	@Override
	public void findBiyid() {
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setData() {
		iv_logo.setImageResource(R.mipmap.ic_launcher);
		tv_name.setText(R.string.app_name);
		// version_name is a format string whose single argument receives the version name from
		// Tools.
		tv_version.setText(getString(R.string.version_name, Tools.tools.getVersionName(mContext)));
	}

}
