/*
 * Checks the screen of invitations that ask the logged-in member for help. Members 2 and 3 each
 * create a coupon 8 order and invite the new member through the API. The test accepts member 2's
 * invitation, which counts on that order, and swipe-deletes member 3's. It then expects the
 * server's list of invitations to the member to be empty.
 */
package com.velriro.leyousm.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My page tv_invite → FragmentManagerActivity_txt 7 (MyInviteHelp): invitations asking me to help; accept or delete. */
@RunWith(RobolectricTestRunner.class)
public class InvitationsTest {

	/** Member who owns a new invite order for coupon 8 invites the given member; returns the order id. */
	private static int inviteFrom(int inviter, int invited) throws Exception {
		// type=1 with targetId=8 orders coupon 8; the server returns the new order's id in the
		// isSuccessed field.
		int order = MyRun.api("inviteOrder?memberId=" + inviter + "&type=1&targetId=8&num=1").getIntValue("isSuccessed");
		// The request ties the invitation to that order through orderDetailId.
		MyRun.api("inviteMemberRequest?memberId=" + inviter + "&invitedMemberId=" + invited + "&orderDetailId=" + order + "&type=0");
		return order;
	}

	@Test
	public void acceptsOneInvitationAndDeletesTheOther() throws Exception {
		FragmentManagerActivity_txt my = MyRun.openMyLoggedIn(AppRun.newPhone());
		int id = MyRun.memberId();
		// Only member 2's order id is kept, because only that order's hadInvitedNum is checked.
		int fromAhai = inviteFrom(2, id);
		inviteFrom(3, id);
		my.findViewById(R.id.tv_invite).performClick();
		FragmentManagerActivity_txt invitations = AppRun.next(my, FragmentManagerActivity_txt.class);
		AppRun.settle(1500);
		List<String> alerts = MyRun.alerts(invitations);
		ListView list = (ListView) invitations.findViewById(R.id.mListView);
		// Member 3's later invitation (鼓浪听涛) is in child 1 and member 2's (白城阿海) is in child 2.
		assertTrue(AppRun.texts(list.getChildAt(1)), AppRun.texts(list.getChildAt(1)).endsWith("鼓浪听涛 | 咖啡第二杯免费 | "));
		assertTrue(AppRun.texts(list.getChildAt(2)), AppRun.texts(list.getChildAt(2)).endsWith("白城阿海 | 咖啡第二杯免费 | "));

		// Accepting member 2's invitation raises that order's hadInvitedNum from none to "1".
		list.getChildAt(2).findViewById(R.id.tv_invite_help).performClick();
		AppRun.settle(1000);
		JSONObject ahaisOrder = MyRun.api("orderDetail?orderDetailId=" + fromAhai).getJSONObject("orderDetail");
		assertEquals("1", ahaisOrder.getString("hadInvitedNum"));

		// The swipe then opens child 1, member 3's invitation, for deletion.
		MyRun.drag(list.getChildAt(1), -list.getWidth() / 2f);
		list.getChildAt(1).findViewById(R.id.linLay_delete).performClick();
		AppRun.settle(1000);

		assertEquals("[帮忙成功, 删除成功]", alerts.toString());
		// Once one invitation is accepted and the other deleted, neither is still listed for the
		// member.
		assertEquals(0, MyRun.api("inviteMeList?invitedMemberId=" + id).getJSONArray("list").size());
		assertTrue(AppRun.texts(list), !AppRun.texts(list).contains("咖啡第二杯免费"));
	}
}
