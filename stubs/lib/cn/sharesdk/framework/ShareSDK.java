/* Stand-in for ShareSDK's ShareSDK entry point: no service to start; getPlatform gives the platform stand-ins by name. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static void setConnTimeout(int timeout) {
	}

	public static void setReadTimeout(int timeout) {
	}

	/** The stand-in keeps no cached files. */
	public static void deleteCache() {
	}

	/** The platform of that name, or null for an unknown name. */
	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		} else if (TencentWeibo.NAME.equals(name)) {
			return new TencentWeibo(context);
		} else if (QZone.NAME.equals(name)) {
			return new QZone(context);
		} else if (QQ.NAME.equals(name)) {
			return new QQ(context);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		} else if (ShortMessage.NAME.equals(name)) {
			return new ShortMessage(context);
		}
		return null;
	}
}
