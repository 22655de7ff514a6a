/*
 * When its broadcast arrives, creates a WeChat SDK API object for the receiving context and
 * registers the fixed app id string with it, keeping nothing between broadcasts.
 */
package com.velriro.leyousm.external.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override  
    public void onReceive(Context context, Intent intent) {  
	    
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

	    api.registerApp("YOUR_WX_APP_ID");
	}
}
