/*
 * Lists members who can be invited for one order detail and sends an invitation when a row's
 * button is tapped. onCreate reads the order and the invite type from the fragment arguments.
 * requestData pages through the candidates by order detail id and the app's stored location. A tap
 * stores the row index in currentIndex and sends the invite with state 11. myHandler then turns
 * the server code into a toast, marks that row as invited or missing, and closes the loading
 * dialog.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.bean.OrderBean;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.RoundedWebImageView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择被邀请人
 */
public class Invita_people extends BaseListFragment<Member> {
	/**
	 * Type values offered to callers; requestInvite itself checks only the values 1 and 8.
	 */
	public final static int TYPE_COUPON = 1;
	public final static int TYPE_GOODS = 2;
	public final static int TYPE_TCEVENT = 3;
	private AbsCommonAdapter<Member> mAdapter = null;
	private OrderBean mBean = null;
	private int type;

	/**
	 * @param type
	 *            类型
	 * @param mBean
	 *            订单
	 */
	public static Invita_people newInstance(int type, BaseBean mBean) {
		// The bean is optional, but onCreate casts it to OrderBean, so any bean passed in must be
		// an OrderBean.
		Invita_people f = new Invita_people();
		Bundle b = new Bundle();
		b.putInt("type", type);
		if (mBean != null) {
			b.putSerializable("bean", mBean);
		}
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			// Without arguments, type stays 0 and mBean stays null, and tapping invite then does
			// nothing after the login check.
			type = mBundle.getInt("type");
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

	}

	@Override
	public ListAdapter getAdapter(List<Member> mLists) {
		// The avatar is 48 dp converted to pixels, and the same square layout params are shared by
		// every row.
		int pic_w = DisplayUtil.dip2px(mContext, 48);
		final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_w);
		mAdapter = new AbsCommonAdapter<Member>(mContext, R.layout.invite_list_item, app) {

			@Override
			public void convert(AbsViewHolder helper, final Member item, final int pos) {
				RoundedWebImageView iv_pic = helper.getView(R.id.iv_pic, mParams);
				TextView tv_name = helper.getView(R.id.tv_name);
				final TextView tv_invite = helper.getView(R.id.tv_invite);
				Tools.tools.setHeadPic(item.getHeadPic(), iv_pic);
				tv_name.setText(item.getNickname());

				// hadInvited 被邀请人是否已被邀请（1.已经邀请过；0.可以被邀请）2.是不这是存在
				if (item.getHadInvited() == 1) {// 已邀请
					tv_invite.setText("已邀请");
					tv_invite.setEnabled(false);
				} else if (item.getHadInvited() == 2) {// 不存在
					tv_invite.setText("不存在");
					tv_invite.setEnabled(false);
				} else {
					tv_invite.setText("邀请");
					tv_invite.setEnabled(true);
				}

				tv_invite.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Login is checked first; after that a missing order makes the tap do
						// nothing, and a tap on the user's own row only shows a toast.
						if (LoginHelp.mHelp.isLogin(Invita_people.this.app, mContext)) {
							if (mBean == null) {
								return;
							}
							if (item.getId() == Invita_people.this.app.info.getMember().getId()) {
								ToasUtils.Utils.showTxt(mContext, "无法邀请自己!");
							} else {
								mDialog.setTxtMsg("邀请中.....");
								mDialog.show();
								// The row index is kept so the handler can update this row when
								// the reply arrives; a second tap before then replaces it.
								currentIndex = pos;
								requestInvite(myHandler, 11, item.getId());
							}
						}
					}
				});
			}
		};
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state, List<Member> mLists) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Candidates are paged by order detail id, 20 per page, with the app's latitude and
		// longitude sent as strings.
		params.add(new BasicNameValuePair("orderDetailId", mBean.getOrderDetailId()));
		params.add(new BasicNameValuePair("latitude", Double.toString(app.latitude)));
		params.add(new BasicNameValuePair("longitude", Double.toString(app.lontitude)));
		params.add(new BasicNameValuePair("pageNo", Page + ""));
		params.add(new BasicNameValuePair("pageSize", 20 + ""));
		mAbsHttpHelp.requesInvitePersonsList(mHandler, mLists, params, Member.class, state);
	}

	public void requestInvite(Handler mHandler, int state, int id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderDetailId", mBean.getOrderDetailId()));
		params.add(new BasicNameValuePair("invitedMemberId", id + ""));
		// Type 1 sends type "0" and type 8 sends "1"; any other value sends no type field.
		if (type == 1) {
			params.add(new BasicNameValuePair("type", "0"));
		} else if (type == 8) {
			params.add(new BasicNameValuePair("type", "1"));
		}
		// The inviting member is the logged-in member taken from app.info.
		params.add(new BasicNameValuePair("memberId", Integer.toString(app.info.getMember().getId())));
		mAbsHttpHelp.requestInviteMemberRequest(mHandler, params, state);
	}

	@Override
	public void addData(List<Member> mLists, boolean isRefresh) {
		mAdapter.addData(mLists, isRefresh);
	}

	@Override
	public void clearData(boolean isRefresh) {
		mAdapter.clearData(isRefresh);
	}

	@Override
	public View addHeadView() {
		return null;
	}

	@Override
	public void setData() {

	}

	@Override
	public Object OnClick() {
		// Opens the invitation result screen for the same order before the base handling runs.
		goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_INVITE_PEOPLE_RESULT, null, mBean);
		return super.OnClick();
	}

	private int currentIndex = -1;
	// 邀请请求
	private Handler myHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String txt = null;
			// Codes 10 and 410 show a data-error toast and 416 a user-missing toast, leaving the
			// row unchanged; 414 and 411 mark the row invited (1), and 415 marks it missing (2).
			// Any other code shows no toast.
			switch (msg.what) {

			case 10:
			case 410:
				txt = "数据异常";
				break;

			case 416:// 用户不存在
				txt = "用户不存在";
				break;
			case 414:
				txt = "已邀请过该人";
				notifySet(1);
				break;

			case 415:
				txt = "邀请人不存在";
				notifySet(2);
				break;

			case 411:
				txt = "邀请成功";
				notifySet(1);
				break;
			default:
				break;
			}
			// The loading dialog is closed for every message, including unknown codes.
			dismissDialog();
			if (txt != null) {
				ToasUtils.Utils.showTxt(mContext, txt);
			}
			return false;
		}
	});

	/**
	 * Updates the row tapped last, storing the state as a string, then refreshes the list so
	 * convert reapplies the button label and enabled state.
	 */
	private void notifySet(int state) {
		mAdapter.getItem(currentIndex).setHadInvited(state + "");
		mAdapter.notifyDataSetChanged();
	}
}
