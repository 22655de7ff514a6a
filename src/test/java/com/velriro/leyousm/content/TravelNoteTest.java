/*
 * Follows a travel note from the list to its page, to all its comments, and to a new comment with
 * one gallery picture. The picture is a JPEG written by picture and served through the Gallery
 * content provider under the MediaStore authority. The picker's result is handed back to the form
 * by hand, because Robolectric does not return results between activities. The test then checks
 * that the upload finished, that the stored file exists, and that the new comment appears first
 * both in the full list and in the note's digest.
 */
package com.velriro.leyousm.content;

import static com.velriro.leyousm.AppRun.click;
import static com.velriro.leyousm.AppRun.items;
import static com.velriro.leyousm.AppRun.newPhone;
import static com.velriro.leyousm.AppRun.registerAndLogIn;
import static com.velriro.leyousm.AppRun.type;
import static com.velriro.leyousm.content.ContentRun.firstList;
import static com.velriro.leyousm.content.ContentRun.fromHome;
import static com.velriro.leyousm.content.ContentRun.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.Gallery;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.TravelCommentListActivity;
import com.velriro.leyousm.activity.TravelWebInfoActivity;
import com.velriro.leyousm.bean.TravelCommentBean;
import com.velriro.leyousm.bean.TravelNoteBean;
import com.velriro.leyousm.external.photomultiselect.PhotoPickActivity;
import com.velriro.leyousm.fragment.TravelNote_Comment_add;
import com.velriro.leyousm.widget.flexboxlayout.FlexboxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Reading travel notes (读游记): a note with its newest comments, all its comments, a new comment with a picture from the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TravelNoteTest {

	@Test
	public void commentWithAPictureShowsInTheNotesComments() throws Exception {
		FragmentManagerActivity_txt notes = fromHome(R.id.drawTv_note, FragmentManagerActivity_txt.class);
		List<Object> list = items(firstList(notes.getWindow().getDecorView()));
		assertEquals(12, list.size());
		assertEquals("三天两夜厦门慢游", ((TravelNoteBean) list.get(0)).getTitle());
		tapRow(notes, 1);
		TravelWebInfoActivity note = AppRun.next(notes, TravelWebInfoActivity.class);
		assertTrue(shadowOf((android.webkit.WebView) note.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("tripDiaryId=1"));
		AppRun.settle(500);
		// The digest is kept so the last assertion can see it refresh with the new comment.
		android.widget.AdapterView<?> digest = firstList(note.findViewById(R.id.fragment_comment_digest));
		assertTrue(items(digest).size() > 0);

		note.findViewById(R.id.tv_read_all_comments).performClick();
		TravelCommentListActivity comments = AppRun.next(note, TravelCommentListActivity.class);
		AppRun.settle(500);
		// Comment count before adding, so the check afterwards does not depend on the seed data.
		int before = items(firstList(comments.getWindow().getDecorView())).size();

		View add = comments.findViewById(R.id.tv_right);
		add.performClick();
		registerAndLogIn(comments, newPhone());
		add.performClick();
		TravelNote_Comment_add form = AppRun.next(comments, TravelNote_Comment_add.class);
		type(form, R.id.edt_content, "跟着走了一遍，很值");

		// The picture path must be set before the provider is registered and the picker queries
		// it, or the picker has no picture to list.
		Gallery.picture = picture();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// Read permission is granted before the picker opens so that it can query the gallery.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		FlexboxLayout pictures = (FlexboxLayout) form.findViewById(R.id.flexbox_layout);
		// The last flexbox child is the add tile; the pictures go in front of it.
		pictures.getChildAt(pictures.getChildCount() - 1).performClick();
		// The intent is peeked, not consumed, because next() takes it afterwards and receiveResult
		// needs the same intent to route the result.
		Intent pick = shadowOf(form).peekNextStartedActivity();
		PhotoPickActivity picker = AppRun.next(form, PhotoPickActivity.class);
		// Row 0 picks the only picture in the gallery.
		tapRow(picker, 0);
		pickerDone(picker);

		shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		AppRun.settle(2000);
		// Two children: the picked picture and the add tile.
		assertEquals(2, pictures.getChildCount());
		// Both the progress wheel and the failure label hidden means the upload finished and
		// succeeded.
		assertEquals(View.GONE, pictures.getChildAt(0).findViewById(R.id.mProgressWheel).getVisibility());
		assertEquals(View.GONE, pictures.getChildAt(0).findViewById(R.id.tv_upload_fail).getVisibility());

		click(form, R.id.btn_commit, 1500);
		assertTrue(form.isFinishing());
		AppRun.settle(1000);
		List<Object> after = items(firstList(comments.getWindow().getDecorView()));
		assertEquals(before + 1, after.size());
		TravelCommentBean mine = (TravelCommentBean) after.get(0);
		assertEquals("跟着走了一遍，很值", mine.getContent());
		assertEquals(1, mine.getCommentPics().size());
		// The picture name stored on the comment must match a file that the server saved in its
		// upload directory.
		assertTrue(new File(AppRun.server().uploadDir(), mine.getCommentPics().get(0).getPicName()).isFile());
		// Child 1 of the list view is the new comment's row and shows its one image.
		View row = firstList(comments.getWindow().getDecorView()).getChildAt(1);
		assertEquals(1, ((LinearLayout) row.findViewById(R.id.linlay_comment_iamges)).getChildCount());
		assertEquals("跟着走了一遍，很值", ((TravelCommentBean) items(digest).get(0)).getContent());
	}

	private static void pickerDone(Activity picker) {
		// The done button is the second child of the picker's root layout.
		LinearLayout root = (LinearLayout) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(1).performClick();
	}

	private static String picture() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
		// A solid 400 by 300 bitmap saved as a JPEG at quality 90 in the cache directory gives the
		// gallery one real image file to offer.
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(40, 120, 200));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}
}
