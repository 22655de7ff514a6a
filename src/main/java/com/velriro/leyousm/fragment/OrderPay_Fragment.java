/*
 * Payment screen for an existing order. The arguments carry an OrderBean whose orderDetailId is
 * the only field setData uses. setData shows the loading dialog and requests the full order
 * detail, and the reply arrives on mHandler with what 201. That handler replaces mOrderBean with
 * the fetched bean and fills the views through initValue. Error codes show a string resource as a
 * toast instead, and the dialog is dismissed after every message.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.OrderBean;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderPay_Fragment extends BaseFragment2 {

	private TextView tv_title, tv_price, tv_allPrice,tv_num;
	private TextView tv_needPay_Price;
	private Button btn_commit;
	
	private RadioButton rdo_alipay,rdo_wechat;
	private int type;
	/**
	 * First holds the argument bean carrying only the detail id, then the bean returned by the
	 * server.
	 */
	private OrderBean mOrderBean;
	
	public static OrderPay_Fragment newInstance(int type, BaseBean mBean) {
		OrderPay_Fragment f = new OrderPay_Fragment();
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
		return inflater.inflate(R.layout.order_pay, container, false);
	}

	@Override
	public void initTopBar() {
	}

	@Override
	public void findBiyid() {
		mDialog = new SmallLoadingDialog(mContext);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_num = (TextView) view.findViewById(R.id.tv_num);
		tv_allPrice = (TextView) view.findViewById(R.id.tv_allPrice);
		tv_needPay_Price = (TextView) view.findViewById(R.id.tv_needPay_Price);
		
		btn_commit = (Button) view.findViewById(R.id.btn_commit);
		
		rdo_alipay = (RadioButton) view.findViewById(R.id.rdo_alipay);
		rdo_wechat = (RadioButton) view.findViewById(R.id.rdo_wechat);
	}
	
	@Override
	public void setListener() {
		btn_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToasUtils.Utils.showToast("正在开发中,敬请期待！", mContext);
			}
		});
	}
	
	@Override
	public void setData() {
		// With no bean in the arguments, no request is sent and the views keep their layout
		// defaults.
		if (mOrderBean != null) {
			mDialog.show();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("orderDetailId", mOrderBean.getOrderDetailId()));
			mAbsHttpHelp.requestOrderDetail(mHandler,params ,OrderBean.class, 201);
		}
	}

	private String setPrice(double price) {
		return mResources.getString(R.string.home_txt_yuan,
				Double.toString(price));
	}
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String msgs = null;
			// Codes 10, 12, 13 and 14 each map to their own request-failure string, and 201
			// carries the parsed OrderBean in msg.obj.
			switch (msg.what) {
			case 10:
				msgs = mResources.getString(R.string.request_net_fail);
				break;
			case 13:
				msgs = mResources.getString(R.string.request_null);
				break;
			case 12:
				msgs = mResources.getString(R.string.request_fail);
				break;
			case 14:
				msgs = mResources.getString(R.string.request_json_fail);
				break;
			case 201:
				mOrderBean = (OrderBean) msg.obj;
				initValue(mOrderBean);
				break;
			}
			dismissDialog();
			if (msgs != null) {
				ToasUtils.Utils.showTxt(mContext, msgs);
			}
			// Returning false means the Handler's own handleMessage also runs after this callback.
			return false;
		}
	});
	/**
	 * Both price strings are parsed as doubles, so a non-numeric value throws
	 * NumberFormatException. The order total fills both the total and the amount-due fields. For
	 * example, "25.0" shows the same formatted text in both.
	 */
	protected void initValue(OrderBean mOrderBean) {
		tv_title.setText(mOrderBean.getGoodName());
		tv_price.setText(setPrice(Double.parseDouble(mOrderBean.getGoodPrice())));
		tv_num.setText(mOrderBean.getNum());
		double allPrice=Double.parseDouble(mOrderBean.getOrderTotal());
		tv_allPrice.setText(setPrice(allPrice));
		tv_needPay_Price.setText(setPrice(allPrice));
	}
	
}
