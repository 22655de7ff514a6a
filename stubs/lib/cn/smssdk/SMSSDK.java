/*
 * Stand-in for SMSSDK (an SMS verification service). No text message is sent: getVerificationCode
 * makes a random 4-digit code and keeps it, readable with lastCode(phone); submitVerificationCode
 * succeeds only for that code. The registered EventHandlers hear of each on a background thread,
 * as with the real service.
 */
package cn.smssdk;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> sHandlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> sCodes = new ConcurrentHashMap<String, String>();
	private static final Random sRandom = new Random();

	private SMSSDK() {
	}

	public static void initSDK(Context context, String appkey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		sHandlers.add(handler);
	}

	public static void unregisterAllEventHandler() {
		sHandlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		sCodes.put(phone, String.valueOf(1000 + sRandom.nextInt(9000)));
		// FALSE, as when the SDK really sends a text; TRUE would mean verified without a code.
		afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		if (code != null && code.equals(sCodes.get(phone))) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("{\"detail\":\"验证码错误\"}"));
		}
	}

	/** The last code made for that phone, or null (what the user would read in the text message). */
	public static String lastCode(String phone) {
		return sCodes.get(phone);
	}

	private static void afterEvent(final int event, final int result, final Object data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (EventHandler handler : sHandlers) {
					handler.afterEvent(event, result, data);
				}
			}
		}, "SMSSDK").start();
	}
}
