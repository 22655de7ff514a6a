/*
 * WeChat message entry activity from the share library; both request callbacks are empty, so
 * incoming messages are ignored.
 */
package com.velriro.leyousm.wxapi;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}

}
