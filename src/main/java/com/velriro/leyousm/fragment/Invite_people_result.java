/*
 * Shows the paged list of members invited to an order detail, with each member's reply to the
 * invitation. The list base class drives the calls: getAdapter creates the adapter, requestData
 * fetches pages of 20 using the order bean's detail id, and addData and clearData pass results to
 * that same adapter. Tapping a row opens that member's detail screen.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.MemberDetailActivity;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.bean.OrderBean;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.RoundedWebImageView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Invite_people_result extends BaseListFragment<Member> {

	private AbsCommonAdapter<Member> mAdapter  = null;
	private OrderBean mBean = null;
	private int type;
	private int currentIndex = -1;
	/**
	 * The bean is optional here, but onCreate casts it to OrderBean, and requestData reads it
	 * without a null check. Callers therefore need to pass an OrderBean.
	 */
	public static Invite_people_result newInstance(int type,BaseBean mBean) {
		Invite_people_result fragment = new Invite_people_result();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		if(mBean!=null){
			bundle.putSerializable("bean", mBean);
		}
		
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			type = mBundle.getInt("type");
			// This is a cast, so a BaseBean that is not an OrderBean throws ClassCastException
			// here.
			mBean = (OrderBean) mBundle.getSerializable("bean");
		}

	}


	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container, false);
	}

	
	
	@Override
	public void findBiyid() {
		mDialog = new SmallLoadingDialog(mContext);
	}


	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted by one, so list position 1 maps to adapter item 0.
				Member mBean = mAdapter.getItem(position-1);
				Intent mIntent = new Intent(mContext, MemberDetailActivity.class);
				mIntent.putExtra("id", mBean.getId());
				mIntent.putExtra("name", mBean.getNickname());
				mContext.startActivity(mIntent);
				
			}
			
		});
	}
	

	@Override
	public void setData() {
		
	}


	@Override
	public ListAdapter getAdapter(List<Member> mLists) {
		// Every row's picture shares one 48 dp square LayoutParams built here.
		int pic_w = DisplayUtil.dip2px(mContext, 48);
		final  RelativeLayout.LayoutParams  mParams= new RelativeLayout.LayoutParams(pic_w,pic_w);
		mAdapter = new AbsCommonAdapter<Member>(mContext,R.layout.invite_list_item,app) {
			public void convert(final AbsViewHolder helper, final Member item,final int pos) {
					RoundedWebImageView iv_pic = helper.getView(R.id.iv_pic, mParams);
					TextView tv_name = helper.getView(R.id.tv_name);
					TextView tv_invite = helper.getView(R.id.tv_invite);
					// The red color and the cleared background are set on every bind, not only
					// when the row is first created.
					tv_invite.setTextColor(Color.RED);
					tv_invite.setBackgroundResource(0);
					Tools.tools.setHeadPic(item.getHeadPic(),iv_pic);
					tv_name.setText(item.getNickname());
					// Invitation state 1 shows agreed and 2 shows declined. Any other value, such
					// as 0, shows not yet handled.
					if(item.getHadInvited() == 1){
						tv_invite.setText("同意");
					}else if(item.getHadInvited() == 2){
						tv_invite.setText("不同意");
					}else{
						tv_invite.setText("未受理");
					}
				
				}
		};
		return mAdapter;
	}


	@Override
	public boolean isLoad() {
		return true;
	}


	@Override
	public void requestData(Handler mHandler, int Page, int state,List<Member> mLists) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// This throws if the fragment was created without a bean, because mBean is then null.
		params.add(new BasicNameValuePair("orderDetailId", mBean.getOrderDetailId()));
		params.add(new BasicNameValuePair("pageNo", "" + Page));
		params.add(new BasicNameValuePair("pageSize", "" + 20));
		mAbsHttpHelp.requesaInviteResultList(mHandler, mLists, params, Member.class, state);
		

		
	}




	@Override
	public View addHeadView() {
		return null;
	}

	@Override
	public void addData(List<Member> mLists,boolean isRefresh) {
		// mAdapter is assigned only in getAdapter, so addData and clearData need getAdapter to
		// have run first.
		mAdapter.addData(mLists, isRefresh);
	}

	@Override
	public void clearData(boolean isRefresh) {
		mAdapter.clearData(isRefresh);
	}
	
	
	
	

}
