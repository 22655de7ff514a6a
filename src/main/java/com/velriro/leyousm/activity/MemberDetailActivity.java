/*
 * Shows one member's profile and a paged list of that member's actions, with a top-bar button that
 * opens a chat with them. The member id comes from the launching intent. onRefresh and onLoadMore
 * send it with a page number through mAbsHttpHelp, and the replies come back to mHandler tagged
 * 201 or 202. The handler fills the list header from the member in each reply, feeds the adapter
 * and records the last loaded page in PAGENO. Tapping an action picks the detail screen from the
 * action's type code.
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.MemberListViewAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.GoldRecord;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.bean.ShakeBean;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.SingleLayoutListView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 会员详情
 */
public class MemberDetailActivity extends BaseFragmentActivity implements
		SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {
	/**
	 * Id of the member being shown, read from the "id" intent extra; it is 0 when the extra is
	 * missing.
	 */
	private int id;
	public static final int PAGESIZE = 10;
	/**
	 * Index of the last page merged into the list. A refresh that returned items resets it to 0,
	 * and each load-more that returned items raises it by one.
	 */
	public int PAGENO = 0;
	/** 获取列表数据 */
	private MemberListViewAdapter mAdapter;
	private SingleLayoutListView mListView;
	// 列表head
	private TextView tv_nickName,tv_sex,tv_coin,tv_experience;//积分//经验
	private ImageView iv_head;


	@Override
	public void setContext() {
		setContentView(R.layout.common_pull_listview);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_two);

		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		ImageButton mRightIcon = (ImageButton) findViewById(R.id.common_right_one);
		mRightIcon.setImageResource(R.drawable.ic_messages);
		TextView mTitle = (TextView) findViewById(R.id.common_title);
		mTitle.setText("会员详情");

		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mRightIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chat opens only when the user is logged in and the shown member is not the
				// user; otherwise the tap does nothing.
				if(LoginHelp.mHelp.isLogin(app,mContext)){
					//登录
					if(id!=app.info.getMember().getId()){
						//自己给自己发不了消息
						Intent mIntent=new Intent(mContext, ChatActivity.class);
						mIntent.putExtra("senderId",app.info.getMember().getId());
						mIntent.putExtra("receiverId",id);
						// The chat receives whatever nickname the header shows at that moment,
						// which setMemberValue fills once a reply has arrived.
						mIntent.putExtra("name",tv_nickName.getText().toString());
						startActivity(mIntent);
					}
				}
			}
		});
	}

	@Override
	public void findBiyid() {
		mDialog=new SmallLoadingDialog(mContext);
		id=getIntent().getIntExtra("id",0);
		initListView();
	}

	/*
	方法：private void initListView()
	作用：初始化数据列表（自定义刷新控件）
	功能：{1.添加头部；2.刷新时数据的获取；3.初始化适配器}
	*/
	private void initListView(){
		mListView=(SingleLayoutListView) findViewById(R.id.mListView);
		// The header cannot be selected (false), and it shifts the positions reported in click
		// callbacks.
		mListView.addHeaderView(initListViewHead(), null, false);
		mAdapter=new MemberListViewAdapter(mContext,app);
		//设置adapter的状态
		mAdapter.setType(2);
		// Load-more is on so later pages can be requested when the list reaches its end.
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		// Auto load-more follows the app-wide app.isLoadMore flag.
		mListView.setAutoLoadMore(app.isLoadMore);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
	}
	
	private View initListViewHead(){
		View head_View=mInflater.inflate(R.layout.lay_member_detail_head, null);
		tv_nickName=(TextView) head_View.findViewById(R.id.tv_nickName);
		tv_sex=(TextView) head_View.findViewById(R.id.tv_sex);
		tv_coin=(TextView) head_View.findViewById(R.id.tv_coin);
		tv_experience=(TextView) head_View.findViewById(R.id.tv_experience);
		iv_head=(ImageView) head_View.findViewById(R.id.iv_head);

		// The header height is fixed at 110 dp, converted to pixels. The params must be
		// AbsListView.LayoutParams because the view is a list header.
		int height=Tools.tools.dipToPx(mContext, 110);
		AbsListView.LayoutParams mParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		head_View.setLayoutParams(mParams);
		return head_View;
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long arg3) {
				Intent mIntent = null;
				// The clicked list position becomes an adapter index by subtracting two, and the
				// header added in initListViewHead takes one of those leading positions.
				ShakeBean bean=(ShakeBean) mAdapter.getItem(pos-2);
				int type=bean.getType();
				// A type not listed here leaves mIntent null, so the tap opens nothing.
				switch (type) {
				case 21://商家特卖
				case 2://商家特惠
					mIntent = new Intent(mContext,
							ProduceDetailActivity.class);
					mIntent.putExtra("id", bean.getObjId());
					break;
				case 1: // 商品
				case 23:// 大转盘
				case 28:// 刮刮乐
				case 33: // 签到
				case 34: // 拆红包
					mIntent = new Intent(mContext,
							GPZDetailActivity.class);
					// For these types the detail screen gets a Commonbean that carries only the
					// object's id and name.
					Commonbean commonBean=new Commonbean();
					commonBean.setId(bean.getObjId());
					commonBean.setShopName(bean.getObjName());
					mIntent.putExtra("bean", commonBean);
					break;
				case 3: // 同城活动
				case 24:
				case 38: //商家活动
					mIntent = new Intent(mContext,
							ActionBarTwo_FragmentActivity.class);
					BundleBean mBean = new BundleBean();
					ActivityBean mActivityBean = new ActivityBean();
					mActivityBean.setId(bean.getObjId());
					mBean.setType(ActionBarTwo_FragmentActivity.TYPE_ACTIVITY_DETAIL);
					mBean.setmBean(mActivityBean);
					mIntent.putExtra("bean", mBean);
					break;
				case 5: // 优惠券
				case 11: // 代金券
				case 22:
					mIntent = new Intent(mContext,
							CouponDetailActivity.class);
					mIntent.putExtra("id", bean.getObjId());
					break;
				}
				if(mIntent!=null)
				startActivity(mIntent);
			}
		});
	}
	
	@Override
	public void setData() {
		// Starts the first load by triggering the list's manual pull-to-refresh 50 ms after setup.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.pull2RefreshManually();
			}
		}, 50);
	}
	
	private List<NameValuePair> getParams(int pageNo){
		// Builds the three request fields. For example, member 7 on page 1 gives memberId=7,
		// pageNo=1 and pageSize=10.
		List<NameValuePair> params=new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("memberId", id+""));
		params.add(new BasicNameValuePair("pageNo", pageNo+""));
		params.add(new BasicNameValuePair("pageSize", PAGESIZE+""));
		return params;
	}
	
	@Override
	public void onLoadMore() {
		// Requests the page after the last one merged. PAGENO moves only when a reply has items,
		// so an empty page is asked for again next time. Example: after a refresh PAGENO is 0, so
		// this asks for page 1, and a non-empty reply sets PAGENO to 1.
		mAbsHttpHelp.requestMemberAction(mHandler, getParams(PAGENO+1),GoldRecord.class, 202);
	}

	@Override
	public void onRefresh() {
		// A refresh always asks for page 0, and tag 201 tells the handler to treat the reply as a
		// refresh.
		mAbsHttpHelp.requestMemberAction(mHandler, getParams(0),GoldRecord.class, 201);
	}

	/*
	方法：private void setMemberValue()
	作用：绑定会员
	功能： {1.暂时:用户性别、积分、头像}
	*/
	private void setMemberValue(Member member){
		// A null member leaves the header as it was.
		if(member!=null){
			tv_nickName.setText(member.getNickname());
			String sex=member.getSex();
			tv_sex.setText(StringUtils.mUtils.getSex(sex));
			String coin=member.getScore();
			// A missing score is shown as 0.
			if(TextUtils.isEmpty(coin)){
				coin="0";
			}
			tv_coin.setText(getString(R.string.txt_gold_coin,coin));
			String empiric=member.getEmpiricValue();
			// Experience is written only when the server sends a real value. An empty string or
			// the text "null" leaves the previous text in place.
			if(!TextUtils.isEmpty(empiric)&&!empiric.equalsIgnoreCase("null")){
				tv_experience.setText(getString(R.string.txt_experience,empiric));
			}
			String url=member.getHeadPic();
			Tools.tools.setHeadPic(url,iv_head);
		}
	}
	
	/**
	 * Receives the error codes 10, 12, 13 and 14 and the request tags 201 and 202 in what. Every
	 * message, errors included, ends both the refresh and the load-more indicators, and a toast
	 * appears whenever msg was set.
	 */
	private Handler mHandler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			String msg = null;
			switch (message.what) {
			case 14:// 返回json解析失败
				msg = mResources
						.getString(R.string.request_json_fail);
				break;
			case 10:// 网络请求失败
				msg = mResources
						.getString(R.string.request_net_fail);
				break;
			case 12:// 请求失败
				// arg1 carries the request tag, so a failed refresh empties the list instead of
				// keeping old rows.
				if (message.arg1 == 201) {
					mAdapter.clearData(true);
				}
				msg = mResources
						.getString(R.string.request_fail);
				break;
			case 13:// 请求成功,字符串解析后数据为空
				msg = mResources
						.getString(R.string.request_null);
				break;
			case 201:// 请求成功,刷新
				// obj is cast without a check, so a 201 or 202 message must carry a GoldRecord.
				GoldRecord mRecord=(GoldRecord) message.obj;
				setMemberValue(mRecord.getMember());
				if (mAdapter != null) {
					if (mRecord.getList() != null
							&&mRecord.getList().size() > 0) {
						// A refresh passes false to addData, while load-more passes true.
						mAdapter.addData(mRecord.getList(), false);
						PAGENO=0;
					}else{
						// An empty refresh posts a code 13 message to this same handler, which
						// shows the empty-result toast on a later pass; PAGENO stays unchanged.
						mHandler.sendEmptyMessage(13);
					}
				}
				break;
			case 202:// 请求成功,加载更多
				mRecord=(GoldRecord) message.obj;
				setMemberValue(mRecord.getMember());
				if (mRecord.getList() != null
						&& mRecord.getList().size() > 0) {
					mAdapter.addData(mRecord.getList(), true);
					// PAGENO is counted only for non-empty pages, so the next onLoadMore asks for
					// the page after this one.
					PAGENO++;
				}else{
					mHandler.sendEmptyMessage(13);
				}
				break;
			}
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			if (msg != null) {
				ToasUtils.Utils.showTxt(mContext, msg);
			}
			// Returning false lets the Handler run its own handleMessage, which this Handler does
			// not override.
			return false;
		}
	});

}
