/*
 * Checks the two-tab screen of the member's comments. One shop comment and one destination comment
 * are posted through the API, each with its own endpoint and id field. Each tab's list is read
 * through MyRun.shownList, and its only row is swipe-deleted. After each delete, the matching
 * server list must be empty, and each delete shows the same alert.
 */
package com.velriro.leyousm.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.MyComment_ViewPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My page linLay_comment → MyComment_ViewPagerActivity: my shop and destination comments; a swiped-open row's delete deletes. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsTest {

	@Test
	public void listsMyShopAndDestinationCommentsAndDeletesThem() throws Exception {
		FragmentManagerActivity_txt my = MyRun.openMyLoggedIn(AppRun.newPhone());
		int id = MyRun.memberId();
		// Shop comments go through addComment with shopId, while destination comments go through
		// postComment with destinationId.
		MyRun.api("addComment?memberId=" + id + "&shopId=2&content=" + MyRun.enc("沙茶面汤头浓"));
		MyRun.api("postComment?memberId=" + id + "&destinationId=3&content=" + MyRun.enc("环岛路看海"));
		my.findViewById(R.id.linLay_comment).performClick();
		MyComment_ViewPagerActivity comments = AppRun.next(my, MyComment_ViewPagerActivity.class);
		AppRun.settle(1500);
		List<String> alerts = MyRun.alerts(comments);

		// The screen opens on tab 0, so the shown list is the shop comments.
		ListView shopComments = MyRun.shownList(comments);
		assertTrue(AppRun.texts(shopComments), AppRun.texts(shopComments).contains("沙茶面汤头浓"));
		MyRun.drag(shopComments.getChildAt(1), -shopComments.getWidth() / 2f);
		shopComments.getChildAt(1).findViewById(R.id.linLay_delete).performClick();
		AppRun.settle(1000);
		assertEquals(0, MyRun.api("myCommentList?memberId=" + id).getJSONArray("list").size());

		// MyRun.tab taps strip child 1 and waits 1500 ms for the destination page to load.
		MyRun.tab(comments, 1);
		ListView destComments = MyRun.shownList(comments);
		assertTrue(AppRun.texts(destComments), AppRun.texts(destComments).contains("环岛路看海"));
		MyRun.drag(destComments.getChildAt(1), -destComments.getWidth() / 2f);
		destComments.getChildAt(1).findViewById(R.id.linLay_delete).performClick();
		AppRun.settle(1000);
		// The destination comment list comes back under "commentList", not "list".
		assertEquals(0, MyRun.api("myDestCommentList?memberId=" + id).getJSONArray("commentList").size());

		assertEquals("[删除成功, 删除成功]", alerts.toString());
	}
}
