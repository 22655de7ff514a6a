/*
 * Shows a grid of public service entries and routes each tap by its position. The layout comes
 * from setContext. findBiyid sets up the grid and its adapter, and setListener maps positions 0 to
 * 7 to their targets: web pages, typed screens, the scanner, a rich-text sample or the electronic
 * map. Taps on positions 0, 1 and 4 build an Intent that is started after the switch. The other
 * positions navigate through helper methods.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tallalix.zxing.activity.CaptureActivity;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.adapter.BBXGridViewAdapter;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.external.StickerCamera.RichEditComponentSample;
import com.velriro.leyousm.external.web.CommonWebDetailActivity;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.LoginHelp;

public class Public_Fragment extends BaseFragment2 {

	private BBXGridViewAdapter mAdapter;
	private GridView mGridView;
	
	private RichEditComponentSample richEditComponentSample;

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.public_layout, container, false);
	}

	@Override
	public void initTopBar() {

	}

	@Override
	public void findBiyid() {
		mGridView = (GridView) view.findViewById(R.id.mGridView);

		int padding_10 = DisplayUtil.dip2px(mContext, 10);
		mGridView.setPadding(padding_10, padding_10, padding_10, padding_10);
		// With clipping off, grid items can scroll through the 10dp padding instead of being cut
		// at its edge.
		mGridView.setClipToPadding(false);

		mAdapter = new BBXGridViewAdapter(mContext);
		mGridView.setAdapter(mAdapter);

	}

	@Override
	public void setListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int pos, long id) {
				Intent mIntent = null;
				// Positions are tied to the adapter's item order, so reordering the items changes
				// what each tap opens. Positions above 7 do nothing.
				switch (pos) {
				case 0://交通设施
					mIntent = new Intent(mContext, CommonWebDetailActivity.class);
					mIntent.putExtra("title", "交通设施");
					mIntent.putExtra("url", "http://map.baidu.com/mobile/webapp/index/moretravel/foo=bar&qt=s&wd=%E6%9B%B4%E5%A4%9A&c=194&searchFlag=sort&da_src=indexnearbypg.nearby/tab=place&center_name=%E5%8E%A6%E9%97%A8%E5%B8%82/?fromhash=1");
					break;
				case 1://生活服务
					mIntent = new Intent(mContext, CommonWebDetailActivity.class);
					mIntent.putExtra("title", "生活服务");
					mIntent.putExtra("url", "http://map.baidu.com/mobile/webapp/index/more/foo=bar&qt=s&wd=%E6%9B%B4%E5%A4%9A&ie=utf-8&c=194&searchFlag=sort&da_src=indexnearbypg.nearby/center_name=%E5%8E%A6%E9%97%A8%E5%B8%82?qq-pf-to=pcqq.discussion/?fromhash=1&qq-pf-to=pcqq.c2c");
					break;
				case 2:
					goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_TRAVEL_SERVICE, null,null);
					break;
				case 3:
					// The feedback screen opens only when isLogin returns true.
					if (LoginHelp.mHelp.isLogin(app, mContext)) {
						goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_COMPLAINT_FEEDBACK, null,null);
					}
					break;
				case 4://扫一扫
					mIntent = new Intent(mContext,CaptureActivity.class);
					// The scanner is started with the type extra set to 2.
					mIntent.putExtra("type", 2);
					break;
				case 5:
					goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_TRAVEL_NOTICE, null,null);
					break;
				case 6:
					// 富文本编辑器界面
					if(richEditComponentSample == null) {
						richEditComponentSample = new RichEditComponentSample();
					}
					richEditComponentSample.showSample(getActivity());
					break;
				case 7:
					BundleBean mElectronicMapBundleBean = setBundleBean();
					mElectronicMapBundleBean.setType(FragmentManagerActivity_txt.TYPE_ARTICLE_ELECTRONIC_MAP);
					// other_type is set to 1 for the electronic map screen.
					mElectronicMapBundleBean.setOther_type(1);
					goActivtiy(FragmentManagerActivity_txt.class, mElectronicMapBundleBean);
					break;

				default:
					break;
				}
				// Still null for every branch that navigated on its own or did nothing.
				if(mIntent != null)
				{
					startActivity(mIntent);
				}
			}
		});
	}

	@Override
	public void setData() {

	}
}
