/*
 * Order-entry screen for one good: shows its name and unit price, lets the user set a quantity and
 * a contact phone, and submits the order. The OrderBean and type come from the arguments written
 * by newInstance and are read in onCreate. findBiyid must run before setListener and setData,
 * since both use the views it looks up. Every quantity edit goes through the TextWatcher, which
 * recomputes the total. Commit sends the request whose reply comes back on mHandler, and show()
 * then opens a pay or result screen and closes this one.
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
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.PhoneEdtActivity;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.OrderBean;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderEdt_Fragment extends BaseFragment2 implements ISimpleDialogListener {

	private TextView tv_title, tv_price, tv_allPrice, tv_phone, tv_add,
			tv_redue;
	private EditText edt_num;
	private Button btn_commit;

	private RelativeLayout relay_phone;

	/**
	 * Caller-supplied mode, passed on as the other_type of a failure result and remapped in
	 * onNegativeButtonClicked.
	 */
	private int type;
	private OrderBean mOrderBean;
	/**
	 * Last computed total: the unit price after setData, then price times quantity after each text
	 * change.
	 */
	private double allPrice=0;
	/**
	 * The bean is stored only when non-null, so onCreate can read back a null OrderBean. The cast
	 * in onCreate expects it to be an OrderBean.
	 */
	public static OrderEdt_Fragment newInstance(int type, BaseBean mBean) {
		OrderEdt_Fragment f = new OrderEdt_Fragment();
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
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = getArguments().getInt("type");
			mOrderBean = (OrderBean) getArguments().getSerializable("bean");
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
		mDialog = new SmallLoadingDialog(mContext);
		tv_add = (TextView) view.findViewById(R.id.tv_add);
		tv_redue = (TextView) view.findViewById(R.id.tv_redue);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_allPrice = (TextView) view.findViewById(R.id.tv_allPrice);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		edt_num = (EditText) view.findViewById(R.id.edt_num);
		relay_phone = (RelativeLayout) view.findViewById(R.id.relay_phone);

		btn_commit = (Button) view.findViewById(R.id.btn_commit);
	}

	@Override
	public void setListener() {
		btn_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editable str_num = edt_num.getText();
				// An empty quantity stops here with a toast, and no loading dialog or request is
				// started.
				if (StringUtils.mUtils.isEmptys(str_num.toString())) {
					ToasUtils.Utils.showTxt(mContext, "请输入数量！");
				} else {
					mDialog.setTxtMsg("添加订单中.....");
					mDialog.show();
					requestInviteOrder();
				}

			}
		});
		tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field is first set to "1", so a tap on an empty field yields 2.
				Editable str_num = edt_num.getText();
				if(TextUtils.isEmpty(str_num)){
					edt_num.setText("1");
				}	
				int num=Integer.parseInt(edt_num.getText().toString());
					num++;
					// setText fires afterTextChanged, which refreshes the total price.
					edt_num.setText(""+num);
					tv_redue.setEnabled(true);
			}
		});
		tv_redue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Editable str_num = edt_num.getText();
				if(TextUtils.isEmpty(str_num)){
					edt_num.setText("1");
					tv_redue.setEnabled(false);
				}
				// Lowers the count but never below 1. For example, 3 becomes 2, and 1 becomes 0,
				// which is clamped back to 1.
				int num=Integer.parseInt(edt_num.getText().toString());
				num--;
				if(num<=0){
					num=1;
				}
				edt_num.setText(""+num);
			}
		});
		edt_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
				String num=s.toString();
				if(TextUtils.isEmpty(num)){
					num="1";
					if(num.equals("1")){
						tv_redue.setEnabled(false);
					}
				}
				tv_allPrice.setText(setAllPrice(mOrderBean.getGoodPrice(), num));
			}
		});
		relay_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, PhoneEdtActivity.class);
				startActivityForResult(mIntent, 888);
			}
		});
	}

	@Override
	public void setData() {
		// Without a bean nothing is filled in. With one, the total starts equal to the unit price,
		// for a quantity of 1.
		if (mOrderBean != null) {
			tv_title.setText(mOrderBean.getGoodName());
			allPrice = Double.parseDouble(mOrderBean.getGoodPrice());
			tv_price.setText(setPrice(allPrice));
			tv_allPrice.setText(setPrice(allPrice));
			// The member's phone is shown masked by phonetoHid, and only when it is non-empty.
			String phone=app.info.getMember().getPhone();
			if(!StringUtils.mUtils.isEmptys(phone)){
				tv_phone.setText(StringUtils.mUtils.phonetoHid(phone));
			}
		}

	}

	/**
	 * Double.toString(12.5) gives "12.5", which fills the home_txt_yuan format string.
	 */
	private String setPrice(double price) {
		return mResources.getString(R.string.home_txt_yuan,
				Double.toString(price));
	}

	private String setAllPrice(String price,String num) {
		allPrice=StringUtils.mUtils.mul(price, num);
		return setPrice(allPrice);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Matches the 888 request started from relay_phone. Only result code 202 reads the "phone"
		// extra. That phone is only displayed, because requestInviteOrder does not send it.
		case 888:
			if (resultCode == 202) {
				String phone = data.getStringExtra("phone");
				if (!TextUtils.isEmpty(phone)) {
					tv_phone.setText(StringUtils.mUtils.phonetoHid(phone));
				}
			}
			break;
		}
	}
	private int requestType = -1;
	/**
	 * Set from msg.arg2 when the order succeeds, and 0 until then.
	 */
	private int orderId;

	private void requestInviteOrder() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", Integer.toString(app.info
				.getMember().getId())));
		params.add(new BasicNameValuePair("targetId", mOrderBean.getGoodsId()));
		params.add(new BasicNameValuePair("type", mOrderBean.getGetType() + ""));
		// The quantity is sent as the raw field text, which commit has already checked is
		// non-empty.
		params.add(new BasicNameValuePair("num", edt_num.getText().toString()));
		requestType = 1;
		mAbsHttpHelp.requestInviteOrder(mHandler, params, 0);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String msgs = null;
			// Codes 10, 12 and 14 only queue a toast. Code 417 takes the new order id from arg2
			// and opens the pay screen. Codes 410 and 414 toast and open the failure screen.
			switch (msg.what) {
			case 10:
				msgs = "可能网络异常，请重试！";
				break;

			case 12:
				msgs = "操作异常，请重试！";
				break;
			case 14:
				msgs = "解析数据异常！";
				break;
			case 417:
				// 下单成功
				orderId = msg.arg2;
				show(2);
				break;
			case 410:
			case 414:
				msgs = "下订单失败！";
				show(1);
				break;
			}
			// The loading dialog is dismissed for every message, including codes not listed.
			// Returning false lets the Handler's own handleMessage run as well.
			dismissDialog();
			if (msgs != null) {
				ToasUtils.Utils.showTxt(mContext, msgs);
			}
			return false;
		}
	});

	/**
	 * A value of 2 builds a fresh BundleBean of type TYPE_ORDER_PAY that carries only the new
	 * order id, and opens FragmentManagerActivity_Btn. A value of 1 opens the text result screen,
	 * carrying the failure flag and the original type. Either way the fragment finishes.
	 */
	private void show(int reult_type) {
		BundleBean mBean = setBundleBean();
		if (reult_type == 2) {
			mBean.setTitle("下订单成功");
			BundleBean mBundleBean = setBundleBean();
			OrderBean mOrderBean = new OrderBean();
			mOrderBean.setOrderDetailId(orderId + "");
			mBundleBean.setType(FragmentManagerActivity_Btn.TYPE_ORDER_PAY);
			mBundleBean.setmBean(mOrderBean);
			goActivtiy(FragmentManagerActivity_Btn.class, mBundleBean);
		} else if (reult_type == 1) {
			mBean.setTitle("下订单失败");
			mBean.setType(FragmentManagerActivity_txt.TYPE_ORDER_RESULT);
			mBean.setReuslt_type(reult_type);
			mBean.setOther_type(type);
			OrderBean mOrderBean = new OrderBean();
			mOrderBean.setOrderDetailId(orderId + "");
			mBean.setmBean(mOrderBean);
			if (mBean != null) {
				goResultActivtiy(FragmentManagerActivity_txt.class, mBean);
			}
		}
		finish();
	}
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		finish();
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
		// Only dialog request 101 is handled. The type is remapped before the text screen opens: 6
		// becomes 5, 7 becomes 4, and 3 or any other value is left as it is.
		if (requestCode == 101) {
			OrderBean mBean=new OrderBean();
			mBean.setOrderDetailId(orderId+"");
			if (type == 3) {
				type = 3;
			} else if (type == 6) {
				type = 5;
			} else if (type == 7) {
				type = 4;
			}
			if (mBean != null) {
				goActivityForBundleBean(FragmentManagerActivity_txt.class, type,
						null, mBean);
			}

			finish();
		}
	}

	@Override
	public void onNeutralButtonClicked(int requestCode) {
		
	}
}
