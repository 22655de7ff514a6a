/*
 * Drives the destination screen through Robolectric, starting each test from the home topic tile
 * and opening the first place with open. Each test taps its action once while logged out,
 * registers and logs in a fresh phone user, and then repeats the tap. Counts are read back from
 * the visible count texts by count. Likes are checked on a newly opened place screen each time, so
 * the asserted number is what the app stored, not a toggle left in the old view.
 */
package com.velriro.leyousm.content;

import static com.velriro.leyousm.AppRun.click;
import static com.velriro.leyousm.AppRun.items;
import static com.velriro.leyousm.AppRun.newPhone;
import static com.velriro.leyousm.AppRun.registerAndLogIn;
import static com.velriro.leyousm.AppRun.texts;
import static com.velriro.leyousm.AppRun.type;
import static com.velriro.leyousm.content.ContentRun.firstList;
import static com.velriro.leyousm.content.ContentRun.fromHome;
import static com.velriro.leyousm.content.ContentRun.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.bean.CommentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A topic's destination (日光岩): liking it and taking the like back, commenting on it and reading all comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DestinationTest {

	@Test
	public void likingAPlaceCountsAndTakingItBackUncounts() throws Exception {
		FragmentManagerActivity_Btn topic = fromHome(R.id.iv_onePic, FragmentManagerActivity_Btn.class);
		FragmentManagerActivity_Btn place = open(topic);
		// Baseline read before any like, so the test works with whatever count the seed data gives
		// this place.
		int likes = count(place, R.id.tv_likeCount);

		// The logged-out tap comes first and is not asserted on; registerAndLogIn follows it, and
		// only the second tap, given 800 ms to complete, counts.
		place.findViewById(R.id.iv_enjoy).performClick();
		registerAndLogIn(place, newPhone());
		click(place, R.id.iv_enjoy, 800);

		// A fresh place screen reloads the count; asserting on the old one could pass from a local
		// view change alone.
		place = open(topic);
		assertEquals(likes + 1, count(place, R.id.tv_likeCount));
		// A second like tap on the reopened screen takes the like back, so after another reopen
		// the count returns to the baseline.
		click(place, R.id.iv_enjoy, 800);

		place = open(topic);
		assertEquals(likes, count(place, R.id.tv_likeCount));
	}

	@Test
	public void aCommentShowsOnThePlaceAndInAllItsComments() throws Exception {
		FragmentManagerActivity_Btn topic = fromHome(R.id.iv_onePic, FragmentManagerActivity_Btn.class);
		FragmentManagerActivity_Btn place = open(topic);
		int before = count(place, R.id.tv_commentCount);

		// As with the like, the first comment tap happens logged out and only serves to reach the
		// login flow.
		place.findViewById(R.id.tv_comment).performClick();
		registerAndLogIn(place, newPhone());
		place.findViewById(R.id.tv_comment).performClick();
		FragmentManagerActivity_txt form = AppRun.next(place, FragmentManagerActivity_txt.class);
		type(form, R.id.edt_content, "傍晚上去看日落，风很大");
		click(form, R.id.btn_commit, 1500);
		// The form only finishes when the commit succeeded, so this guards the count checks that
		// follow.
		assertTrue(form.isFinishing());

		// Unlike the like test, the original place screen is read without reopening: the new count
		// and text must appear on it directly.
		assertEquals(before + 1, count(place, R.id.tv_commentCount));
		assertTrue(texts(place.getWindow().getDecorView()).contains("傍晚上去看日落，风很大"));
		assertEquals(View.VISIBLE, place.findViewById(R.id.tv_commentMore).getVisibility());
		place.findViewById(R.id.tv_commentMore).performClick();
		FragmentManagerActivity_txt all = AppRun.next(place, FragmentManagerActivity_txt.class);
		List<Object> comments = items(firstList(all.getWindow().getDecorView()));
		assertEquals(before + 1, comments.size());
		// The new comment is expected first in the full list, so it is sorted newest first.
		assertEquals("傍晚上去看日落，风很大", ((CommentBean) comments.get(0)).getContent());
	}

	/** The number a count text starts with ("6人喜欢", "3条评论"). */
	private static int count(FragmentManagerActivity_Btn place, int id) {
		// The regex removes everything from the first non-digit on, so "6人喜欢" parses as 6; a text
		// that does not start with a digit leaves an empty string and parseInt throws.
		return Integer.parseInt(((android.widget.TextView) place.findViewById(id)).getText().toString().replaceAll("\\D.*", ""));
	}

	/** Taps 日光岩, the first place of the topic's list (after its two header rows). */
	private static FragmentManagerActivity_Btn open(FragmentManagerActivity_Btn topic) {
		tapRow(topic, 2);
		return AppRun.next(topic, FragmentManagerActivity_Btn.class);
	}
}
