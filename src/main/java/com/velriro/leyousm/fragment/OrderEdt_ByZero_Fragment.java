/*
 * Shows an order form for a zero-price purchase: the fragment reads an int type and an OrderBean
 * from its arguments, then fills the title, unit price, total and masked member phone. Quantity
 * changes from the plus and minus buttons or typing pass through a TextWatcher that recomputes the
 * total. Submitting shows a loading dialog and sends the request with mHandler as the callback.
 * The handler maps result codes to toasts or to a result dialog, whose buttons either finish the
 * screen or open an order detail screen keyed by a remapped type.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.PhoneEdtActivity;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.OrderBean;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 0元抢购
 * 
 *
 */
public class OrderEdt_ByZero_Fragment extends BaseFragment2 implements ISimpleDialogListener{
	
	
	/**
	 * Selects the dialog message in show() and the detail screen opened in
	 * onNegativeButtonClicked, where it is remapped in place.
	 */
	private int type;
	/**
	 * Last computed total, overwritten by setData and by every quantity change through
	 * setAllPrice.
	 */
	private double allPrice =0.00;
	
	private TextView tv_add,tv_redue,tv_title;
	private TextView tv_price,tv_allPrice;//商品的价格
	private TextView tv_phone;//手机号码
	private EditText edt_num;//数量
	private RelativeLayout relay_phone;//点击修改手机号码
	private Button btn_commit;//提交购买
	
	private OrderBean mOrderBean;
	
	/**
	 * Order id taken from msg.arg2 on code 417 and passed to the detail screen.
	 */
	private int orderId;
	
	/**
	 * 获得当前Fragment的实例
	 * @param type
	 * @param mBean
	 * @return
	 */
	public static OrderEdt_ByZero_Fragment newInstance(int type,BaseBean mBean){
		OrderEdt_ByZero_Fragment f =new OrderEdt_ByZero_Fragment();
		
		Bundle b =new Bundle();
		b.putInt("type", type);
		// The bean key is only stored when non-null; onCreate casts it to OrderBean, so any other
		// BaseBean subtype would throw ClassCastException there.
		if (mBean!=null) {
			b.putSerializable("bean", mBean);
		}
		
		f.setArguments(b);
		
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle!=null) {
			type=getArguments().getInt("type");
			mOrderBean =(OrderBean)getArguments().getSerializable("bean");
		}
	}
	
	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.order_edt, container, false);
	}

	@Override
	public void initTopBar() {
	}

	@Override
	public void findBiyid() {
		// The loading dialog made here is shown on submit and dismissed by mHandler after each
		// message.
		mDialog =new SmallLoadingDialog(mContext);
		
		tv_add =(TextView)view.findViewById(R.id.tv_add);
		tv_redue =(TextView)view.findViewById(R.id.tv_redue);
		tv_title =(TextView)view.findViewById(R.id.tv_title);
		tv_price =(TextView)view.findViewById(R.id.tv_price);
		tv_allPrice =(TextView)view.findViewById(R.id.tv_allPrice);
		tv_phone =(TextView)view.findViewById(R.id.tv_phone);
		edt_num =(EditText)view.findViewById(R.id.edt_num);
		
		relay_phone =(RelativeLayout)view.findViewById(R.id.relay_phone);
		
		btn_commit =(Button)view.findViewById(R.id.btn_commit);
	}
	
	@Override
	public void setListener() {

		btn_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Editable str_num =edt_num.getText();
				// An empty quantity shows a toast and sends no request.
				if (StringUtils.mUtils.isEmptys( str_num.toString())) {
					ToasUtils.Utils.showTxt(mContext, "请输入数量！");
				}else{
					mDialog.setTxtMsg("添加订单中.....");
					mDialog.show();
					requestInviteOrder();
				}
			}
		});
		
		tv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Editable str_num =edt_num.getText();
				// An empty field is first set to "1" so parseInt has a value, e.g. empty becomes 1
				// and then 2.
				if (TextUtils.isEmpty(str_num)) {
					edt_num.setText("1");
				}
				int num =Integer.parseInt(edt_num.getText().toString());
				num++;
				edt_num.setText(num+"");
				// Any increment leaves at least 2, so decrementing is allowed again.
				tv_redue.setEnabled(true);
			}
		});
		
		tv_redue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Editable str_num =edt_num.getText();
				if (TextUtils.isEmpty(str_num)) {
					edt_num.setText("1");
					tv_redue.setEnabled(false);
				}
				int num =Integer.parseInt(edt_num.getText().toString());
				num--;
				// Quantity is clamped to a minimum of 1, e.g. "1" gives 0, which is reset to 1.
				if (num<=0) {
					num =1;
				}
				edt_num.setText(num+"");
			}
		});
		
		edt_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String num =s.toString();
				// Empty text counts as 1 for the total and disables minus, but the field itself
				// stays empty.
				if (TextUtils.isEmpty(s)) {
					num="1";
					if (num.equals("1")) {
						tv_redue.setEnabled(false);
					}
				}
				// Total is unit price times quantity via StringUtils.mul, e.g. price "0.5" and num
				// "3" give 1.5. Each setText from plus or minus also lands here.
				tv_allPrice.setText(setAllPrice(mOrderBean.getGoodPrice(), num));
			}
		});
		
		relay_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent =new Intent(mContext, PhoneEdtActivity.class);
				// Request code 888 is the one matched in onActivityResult.
				startActivityForResult(mIntent, 888);
			}
		});
	}
	
	@Override
	public void setData() {
		if (mOrderBean !=null) {
			
			//如果是秒杀
			if (mOrderBean.getZeroType()==1&&!StringUtils.mUtils.isEmptys(mOrderBean.getZeroId())) {
				edt_num.setText("1");
				edt_num.setEnabled(false);
				tv_add.setEnabled(false);
				tv_redue.setEnabled(false);
			}
			
			tv_title.setText(mOrderBean.getGoodName());
			
			allPrice =Double.parseDouble(mOrderBean.getGoodPrice());
			tv_price.setText(setPrice(allPrice));
			tv_allPrice.setText(setPrice(allPrice));
			
			// The member phone is shown masked through phonetoHid; an empty phone leaves the view
			// unchanged.
			String phone =app.info.getMember().getPhone();
			if (!StringUtils.mUtils.isEmptys(phone)) {
				tv_phone.setText(StringUtils.mUtils.phonetoHid(phone));
			}
		}
		
	}
	
	private String setPrice(double price){
		// Fills the home_txt_yuan resource with Double.toString of the value, so 2 shows as "2.0".
		return mResources.getString(R.string.home_txt_yuan,Double.toString(price));
	}
	
	private String setAllPrice(String price,String num){
		allPrice =StringUtils.mUtils.mul(price, num);
		return setPrice(allPrice);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 888:
			// Only result code 202 updates the view, and an empty phone extra keeps the current
			// text.
			if (resultCode==202) {
				String phone =data.getStringExtra("phone");
				if (!TextUtils.isEmpty(phone)) {
					tv_phone.setText(StringUtils.mUtils.phonetoHid(phone));
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 确定购买请求
	 */
	private void requestInviteOrder() {		
		List<NameValuePair> params =new ArrayList<NameValuePair>();
		
		//如果是秒杀商品
		if (mOrderBean.getZeroType()==1&&!StringUtils.mUtils.isEmptys(mOrderBean.getZeroId())) {
			params.add(new BasicNameValuePair("memberId", Integer.toString( app.info.getMember().getId())));
			params.add(new BasicNameValuePair("zeroBuyId", mOrderBean.getZeroId()));
			params.add(new BasicNameValuePair("num", "1"));//秒杀只有一个
			
		}
		
		mAbsHttpHelp.requestInviteZeroBuyOrder(mHandler, params, 0);
	}

	/**
	 * 显示对话框
	 */
	private void show(int reult_type) {
		String title;
		String content =null;
		// For types other than 3, 6, 7 or 8 the message stays null.
		if (type==3||type==8) {
			content ="您可以到个人中心，查看您的优惠券订单\n消费前，请和商家联系确认";
		}else if (type==6) {
			content="您可以到个人中心，查看您的商品订单\n消费前，请和商家联系确认";
		}else if (type==7) {
			content="您可以到个人中心，查看您的同城活动订单\n消费前，请和商家联系确认";
		}
		// Both dialogs target request code 101, which routes their buttons to the callbacks below.
		if (reult_type ==2) {//抢到单了
			title="恭喜您抢到了\n躲在一边偷笑三声：嘿嘿嘿！";
			SimpleDialogFragment.createBuilder(mContext, getChildFragmentManager())
			.setTitle(title)
			.setMessage(content)
			.setPositiveButtonText("取消")
			.setNegativeButtonText("去看看")
			.setTargetFragment(this, 101)
			.setTag("order-tag")
			.show();
		}else if (reult_type ==1) {//没有抢到单
			title="苍天啊！居然没抢到\n一定是我的手势不对,再接再厉！";
			SimpleDialogFragment.createBuilder(mContext, getChildFragmentManager())
			.setTitle(title)
			.setMessage(content)
			.setPositiveButtonText("关闭")
			.setTargetFragment(this, 101)
			.setTag("order-tag")
			.show();
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Content stays null for 417 and unknown codes, so no toast follows.
			String content =null;
			switch (msg.what) {
			case 411:
				content = "抢购成功！";
				break;
			case 410:
				content = "抢购失败！";
				// Codes 410, 414 and 415 disable submitting; 418 and 416 leave it enabled.
				btn_commit.setEnabled(false);
				break;
			case 414://您已抢购该券		
				content = "你已抢购该券";
				btn_commit.setEnabled(false);
				break;
			case 415://抢购已售光
				content = "抢购已售光";
				btn_commit.setEnabled(false);
				break;
			case 418://活动未开始
				content = "活动未开始！";
				break;
			case 416://活动已结束
				content = "活动已结束！";
				break;
				
			/***********************************************************************/
			case 14:
				content = "解析数据异常！";
				break;
			case 12:
				content = "操作异常，请重试！";
				break;
			case 10:
				content = "可能网络异常，请重试！";
				break;
			case 417://抢到单了
				orderId =msg.arg2;
				show(2);
				break;
			default:
				break;
			}
			
			// The loading dialog is dismissed for every message, whatever the code.
			dismissDialog();
			if (content!=null) {
				ToasUtils.Utils.showTxt(mContext, content);
			}
			
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		switch (requestCode) {
		case 101:
			// The positive button is "取消" in the success dialog and "关闭" in the failure dialog;
			// both end the screen.
			finish();
			break;
		}
		
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
		switch (requestCode) {
		case 101:
			OrderBean mBean =new OrderBean();
			mBean.setOrderDetailId(orderId+"");
			// Maps the order type to a detail-screen type: 3 or 8 gives 3, 6 gives 5, 7 gives 4;
			// other values pass unchanged.
			if (type==3||type==8) {
				type =3;
			}else if (type==6) {
				type =5;
			}else if (type==7) {
				type =4;
			}
			
			if (mBean!=null) {
				// The new OrderBean carries only the order id as a string for the detail screen.
				goActivityForBundleBean(FragmentManagerActivity_txt.class, type, null, mBean);
			}
			finish();
			break;
		}
	}

	@Override
	public void onNeutralButtonClicked(int requestCode) {
		
	}
	
	
	
}
