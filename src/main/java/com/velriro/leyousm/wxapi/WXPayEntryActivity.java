/*
 * Shows the outcome of a WeChat payment. The base activity's hooks set up the screen: setContext
 * inflates the result layout, creates the WeChat API object and passes it the launching intent,
 * and onNewIntent passes any later intent the same way. The API calls onResp, which for pay
 * responses picks a message and icon by error code, writes them to the text view and repeats the
 * message as a toast. The OK button finishes the activity.
 */
package com.velriro.leyousm.wxapi;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.utils.ToasUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;
	private TextView mView;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// api is created in setContext, so this path needs that hook to have run first.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// 5: response type of a WeChat pay request
		if (resp.getType() == 5) {
			String msg = null;
			// Cancel (-2) clears the icon, failure (-1) and success (0) set their own icons; any
			// other code leaves msg null and the icon unchanged.
			switch (resp.errCode) {
			case -2:
				msg = "取消支付";
				mView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			case -1:
				mView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_fail, 0, 0, 0);
				msg = "支付失败";
				break;
			case 0:
				msg = "支付成功";
				mView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reset_success, 0, 0, 0);
				break;
			default:
				break;
			}
			mView.setText(getString(R.string.pay_result_callback_msg, msg));
			ToasUtils.Utils.showToast(getString(R.string.pay_result_callback_msg, msg), this);
		}
	}

	@Override
	public void setContext() {
		setContentView(R.layout.order_commit_result);
		mView = (TextView) findViewById(R.id.tv_reset_success);
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
		// Called after mView is found, so an onResp fired from this call can write to it.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void initTopBar() {
        // Title text means "payment result".
        ininActionBar_one("支付结果");
	}

	@Override
	public void findBiyid() {
	}

	@Override
	public void setData() {
	}

	@Override
	public void setListener() {
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
