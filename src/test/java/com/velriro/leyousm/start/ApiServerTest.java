/*
 * Calls AbsHttpHelp's request methods straight from the test, with no screen, and checks the
 * Message each one sends back to a main-looper Handler. The handler copies every message into got,
 * and reply() waits for exactly one before a test reads its what, obj or arg1. Here what holds
 * either the code the caller passed (17, 201, 202) or a status chosen by the help: 411 for a done
 * register, collect or delete, 414 for a taken phone, 410 for a coupon already collected, 12 for a
 * refused login and 13 for an empty page. The two tests that register use different phones, so
 * neither meets the other's account.
 */
package com.velriro.leyousm.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.CouponBean;
import com.velriro.leyousm.utils.AbsHttpHelp;
import com.velriro.leyousm.utils.StringUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The API server replacement answers the app's AbsHttpHelp calls with the codes its screens read. */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {

	private AbsHttpHelp help;
	/**
	 * Messages received and not yet taken by reply(), which removes from the front, so they come
	 * out in arrival order.
	 */
	private final List<Message> got = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The Looper recycles msg once handleMessage returns, so a copy is stored; keeping msg
			// itself would leave what, obj and arg1 open to reuse by later messages.
			got.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		AppRun.server();
		help = AbsHttpHelp.getInstance((AppContext) RuntimeEnvironment.getApplication());
	}

	@Test
	public void registerThenLogIn() {
		// The password goes out as its MD5 hash; the logins below hash the same text, so register
		// and login send the same value.
		String md5 = StringUtils.mUtils.string2MD5("secret7");
		help.requestRegister(handler, pairs("phone", "13900000701", "password", md5), 0);
		assertEquals(411, reply().what);
		help.requestRegister(handler, pairs("phone", "13900000701", "password", md5), 0);
		assertEquals("phone taken", 414, reply().what);

		// On success the login answers with the caller's code, 17 here, and the member id as an
		// Integer in obj.
		help.requestLogin(handler, pairs("phone", "13900000701", "password", md5, "longitude", "118.1", "latitude", "24.4"), 17);
		Message ok = reply();
		assertEquals(17, ok.what);
		assertTrue((Integer) ok.obj > 0);

		help.requestLogin(handler, pairs("phone", "13900000701", "password", StringUtils.mUtils.string2MD5("wrong"),
				"longitude", "118.1", "latitude", "24.4"), 17);
		Message wrong = reply();
		// A wrong hash turns the reply into what 12 with obj -2, instead of the 17 the caller
		// passed.
		assertEquals(12, wrong.what);
		assertEquals(-2, wrong.obj);
	}

	@Test
	public void pagedShopListEndsWithEmptyPage() {
		List<Commonbean> shops = new ArrayList<Commonbean>();
		// The help fills the caller's list: after page 0 it holds 10 shops, and after page 2 it
		// holds 4, not 14, so each answer replaces the list's contents rather than adding to them.
		help.requestGPZList(handler, shops, pairs("pageNo", "0", "pageSize", "10", "customstring", "customstring"), Commonbean.class, 201);
		assertEquals(201, reply().what);
		assertEquals(10, shops.size());
		assertNotNull(shops.get(0).getShopName());

		// Page 2 at pageSize 10 gives only 4 rows, so it is the last page with shops and page 3
		// has none.
		help.requestGPZList(handler, shops, pairs("pageNo", "2", "pageSize", "10", "customstring", "customstring"), Commonbean.class, 202);
		assertEquals(202, reply().what);
		assertEquals(4, shops.size());

		help.requestGPZList(handler, shops, pairs("pageNo", "3", "pageSize", "10", "customstring", "customstring"), Commonbean.class, 202);
		Message end = reply();
		// An empty page is not reported under the caller's code: what becomes 13 and the caller's
		// 202 moves into arg1.
		assertEquals(13, end.what);
		assertEquals(202, end.arg1);
	}

	@Test
	public void collectThenUncollectCoupon() {
		String md5 = StringUtils.mUtils.string2MD5("secret7");
		help.requestRegister(handler, pairs("phone", "13900000702", "password", md5), 0);
		// The register reply is taken only to empty got, since reply() asserts exactly one
		// message.
		reply();
		help.requestLogin(handler, pairs("phone", "13900000702", "password", md5, "longitude", "118.1", "latitude", "24.4"), 17);
		String memberId = String.valueOf(reply().obj);

		help.requestCollectCoupons(handler, pairs("ticketId", "3", "memberId", memberId), 11);
		assertEquals(411, reply().what);
		help.requestCollectCoupons(handler, pairs("ticketId", "3", "memberId", memberId), 11);
		assertEquals("already collected", 410, reply().what);
		List<CouponBean> coupons = new ArrayList<CouponBean>();
		help.requesMyCollect(handler, coupons, pairs("memberId", memberId, "pageNo", "0", "pageSize", "20", "searchType", "1"), CouponBean.class, 201);
		assertEquals(201, reply().what);
		assertEquals(1, coupons.size());
		// The one coupon listed has the id sent as ticketId to requestCollectCoupons.
		assertEquals(3, coupons.get(0).getCouponid());

		help.requestDelCollectCoupon(handler, pairs("memberId", memberId, "ticketIds", "3"), 0);
		assertEquals(411, reply().what);
		help.requesMyCollect(handler, coupons, pairs("memberId", memberId, "pageNo", "0", "pageSize", "20", "searchType", "1"), CouponBean.class, 201);
		// After the delete the same query is an empty page (13), and the list was still cleared,
		// so an empty answer removes old rows too.
		assertEquals(13, reply().what);
		assertEquals(0, coupons.size());
	}

	/**
	 * Builds pairs from alternating key and value arguments; an odd count makes kv[i + 1] run past
	 * the array and throw ArrayIndexOutOfBoundsException.
	 */
	private static List<NameValuePair> pairs(String... kv) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			list.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return list;
	}

	/** Waits (up to 10 s) for the next message the help sends to the handler. */
	private Message reply() {
		// At most 200 rounds of settle(50), stopping as soon as a message is in got.
		for (int i = 0; i < 200 && got.isEmpty(); i++) {
			AppRun.settle(50);
		}
		// Fails when nothing came in time (size 0), and also when more than one message had
		// arrived by the check.
		assertEquals("one reply", 1, got.size());
		return got.remove(0);
	}
}
