/*
 * Stand-in for the WeChat SDK's WXAPIFactory (a payment service). There is no WeChat: registering
 * succeeds, and the pay answer that the pay screen reads from its intent (handleIntent) is always
 * "not paid" (ERR_USER_CANCEL), unless a test's own call to setPaidForTest(true) says otherwise.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	/** The type of a pay answer. */
	private static final int TYPE_PAY = 5;

	private static boolean sPaidForTest;

	private WXAPIFactory() {
	}

	/** For tests only: makes the pay answers say paid (true) or not paid (false, the default). */
	public static void setPaidForTest(boolean paid) {
		sPaidForTest = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI();
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI();
	}

	private static class StandInWXAPI implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null) {
				return false;
			}
			PayAnswer answer = new PayAnswer();
			answer.errCode = sPaidForTest ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
			handler.onResp(answer);
			return true;
		}
	}

	private static class PayAnswer extends BaseResp {

		@Override
		public int getType() {
			return TYPE_PAY;
		}
	}
}
