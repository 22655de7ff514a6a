/*
 * Tests the member's message box and a single chat. Member 2 writes to a new member through the
 * API before the box opens. The id field is set in openMessageBox and read by conversation, so
 * every test calls openMessageBox first. One test deletes the whole conversation from the box. The
 * other opens the chat, which marks the message read, then sends a reply and deletes the received
 * message, checking the server after each step.
 */
package com.velriro.leyousm.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ChatActivity;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.MyPersonMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My page tv_message → MyPersonMessageActivity (conversations) → ChatActivity (one conversation). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Holds the logged-in member's id for conversation(); it is zero until openMessageBox has run.
	 */
	private int id;

	/** Member 2 (白城阿海) has written to the new member, who opens the message box. */
	private MyPersonMessageActivity openMessageBox() throws Exception {
		FragmentManagerActivity_txt my = MyRun.openMyLoggedIn(AppRun.newPhone());
		id = MyRun.memberId();
		// The content is URL-encoded because it is Chinese text inside a query string.
		MyRun.api("saveMsg?sender=2&receiver=" + id + "&senderMerchants=0&receiverMerchants=0&content=" + MyRun.enc("周末去鼓浪屿吗"));
		my.findViewById(R.id.tv_message).performClick();
		MyPersonMessageActivity box = AppRun.next(my, MyPersonMessageActivity.class);
		AppRun.settle(1500);
		return box;
	}

	/**
	 * The query is made from the new member's side, with member 2 as receiver, and returns both
	 * directions. Entry 0 is the newest message: the received one at first, and the reply once it
	 * is sent.
	 */
	private JSONArray conversation() throws Exception {
		return MyRun.api("msgList?sender=" + id + "&receiver=2&senderMerchants=0&receiverMerchants=0").getJSONArray("list");
	}

	@Test
	public void theBoxListsConversationsAndALongPressDeletesOne() throws Exception {
		MyPersonMessageActivity box = openMessageBox();
		List<String> alerts = MyRun.alerts(box);
		ListView list = (ListView) box.findViewById(R.id.mListView);
		// The row begins with other text and includes the relative time "刚刚 | ", so both are
		// removed before comparing the name and the last message.
		assertEquals("白城阿海 | 周末去鼓浪屿吗 | ", AppRun.texts(list.getChildAt(1)).replaceAll("^.*?白城阿海", "白城阿海").replaceAll("刚刚 \\| ", ""));

		list.getChildAt(1).performLongClick();
		AppRun.settle(300);
		DialogFragment confirm = (DialogFragment) box.getSupportFragmentManager().findFragmentByTag("custom-tag");
		// clickText returns false when the confirm dialog has no "是" view, which would fail the
		// assertion.
		assertTrue(MyRun.clickText(confirm.getDialog().getWindow().getDecorView(), "是"));

		assertEquals("[删除成功！]", alerts.toString());
		assertEquals(0, MyRun.api("dialogList?sender=" + id + "&senderMerchants=0").getJSONArray("list").size());
	}

	@Test
	public void theChatShowsReadsSendsAndDeletesMessages() throws Exception {
		MyPersonMessageActivity box = openMessageBox();
		ListView list = (ListView) box.findViewById(R.id.mListView);
		// Before the chat is opened, the row shows the unread mark with a drawable.
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_read).getVisibility());
		assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.iv_read)).getDrawable());
		list.performItemClick(list.getChildAt(1), 1, 0);
		ChatActivity chat = AppRun.next(box, ChatActivity.class);
		AppRun.settle(1000);
		List<String> alerts = MyRun.alerts(chat);
		ListView messages = (ListView) chat.findViewById(R.id.mListView);
		assertTrue(AppRun.texts(messages), AppRun.texts(messages).contains("周末去鼓浪屿吗"));
		// Opening the chat sets isRead to 1 on the server for the received message.
		assertEquals(1, conversation().getJSONObject(0).getIntValue("isRead"));

		AppRun.type(chat, R.id.edt_input_chat, "好呀，一起去");
		AppRun.click(chat, R.id.tv_send_chat, 1500);
		assertEquals("好呀，一起去", conversation().getJSONObject(0).getString("content"));
		assertTrue(AppRun.texts(messages), AppRun.texts(messages).contains("好呀，一起去"));
		AppRun.settle(500);
		// The box is still alive under the chat, so its row is updated to show the reply as the
		// last message and hides the unread mark.
		assertTrue(AppRun.texts(list), AppRun.texts(list).contains("好呀，一起去"));
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_read).getVisibility());

		View received = null;
		// The bubbles are searched for the left-side message view (tv_left_msg_chat) in the row
		// holding the received text. If none matches, received stays null and the long press
		// throws a NullPointerException.
		for (int i = 0; i < messages.getChildCount(); i++) {
			View left = messages.getChildAt(i).findViewById(R.id.tv_left_msg_chat);
			if (left != null && AppRun.texts(messages.getChildAt(i)).contains("周末去鼓浪屿吗")) {
				received = left;
			}
		}
		received.performLongClick();
		AppRun.settle(300);
		DialogFragment menu = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("ChatItemDialog");
		// The item menu, found by its "ChatItemDialog" tag, offers tv_del to delete the pressed
		// message.
		menu.getDialog().findViewById(R.id.tv_del).performClick();
		AppRun.settle(1500);

		assertEquals("[删除成功！]", alerts.toString());
		// Only the member's own reply remains in the conversation.
		assertEquals(1, conversation().size());
		assertEquals("好呀，一起去", conversation().getJSONObject(0).getString("content"));
	}
}
