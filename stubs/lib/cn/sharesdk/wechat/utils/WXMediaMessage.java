/* Stand-in for ShareSDK's WXMediaMessage: a message WeChat hands to the app; the stand-in never receives one. */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
}
