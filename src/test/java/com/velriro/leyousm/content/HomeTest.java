/*
 * Tests the home screen in MainActivity by dragging its pull view, moving the scheduler clock with
 * AppRun.later and AppRun.settle, and reading list adapters and view flippers back. Pull-down must
 * reload the notices and the feed without appending, and pull-up at the bottom must append the
 * next page. Marquees and the banner pager are checked to advance on their timers and to wrap at
 * the end. Tapping a notice or an article is checked through the WebView URL that the detail
 * screen last loaded.
 */
package com.velriro.leyousm.content;

import static com.velriro.leyousm.AppRun.items;
import static com.velriro.leyousm.content.ContentRun.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.external.pullview.AbPullToRefreshView;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.TravelWebInfoActivity;
import com.velriro.leyousm.external.web.CommonGpsWebDetailActivity;
import com.velriro.leyousm.external.web.CommonWebDetailActivity;
import com.velriro.leyousm.external.shareSDK.ShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The home screen: pull to refresh, load more, the banner, the two notice marquees, the article feed. Native graphics:
 * only then is the window visible (the marquees roll) and frames run (the banner settles).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

	@Test
	public void pullDownReloadsHomeWithoutDoublingNotices() throws Exception {
		MainActivity main = AppRun.launchHome();
		AbPullToRefreshView pull = (AbPullToRefreshView) main.findViewById(R.id.mPullRefreshView);
		ViewFlipper notices = (ViewFlipper) main.findViewById(R.id.upview2);
		// Five rows before the pull, so seeing five again afterwards shows the reload replaced the
		// notices instead of adding another five.
		assertEquals(5, notices.getChildCount());

		// A drag from y 500 down to y 1100 is a pull-down, and the header stays visible while the
		// reload is still running.
		drag(pull, 500, 1100);
		assertEquals(View.VISIBLE, pull.getHeaderView().getVisibility());
		AppRun.settle(1500);

		// After 1500 ms the reload has finished and the header is hidden again.
		assertEquals(View.GONE, pull.getHeaderView().getVisibility());
		assertEquals(5, notices.getChildCount());
		assertEquals(2, ((ViewFlipper) main.findViewById(R.id.upview1)).getChildCount());
		// Still one page of 20 articles: the refresh reloads page one instead of appending it.
		assertEquals(20, items((ListView) main.findViewById(R.id.mListView)).size());
	}

	@Test
	public void pullUpAtTheBottomLoadsTheNextPageOfArticles() throws Exception {
		MainActivity main = AppRun.launchHome();
		AbPullToRefreshView pull = (AbPullToRefreshView) main.findViewById(R.id.mPullRefreshView);
		ListView list = (ListView) main.findViewById(R.id.mListView);
		assertEquals(20, items(list).size());

		// Scrolling to 100000 goes past any content height and stops at the bottom, which the
		// upward drag needs in order to count as a load-more.
		pull.getmScrollView().scrollTo(0, 100000);
		drag(pull, 1100, 500);
		AppRun.settle(1500);

		List<Object> articles = items(list);
		// 20 from the first page plus 2 from the next gives 22, so the last new article sits at
		// index 21.
		assertEquals(22, articles.size());
		assertEquals("植物园赏花记", ((ArticleBean) articles.get(21)).getTitle());
	}

	@Test
	public void eachNoticeMarqueeShowsOneRowAndRollsToTheNext() throws Exception {
		MainActivity main = AppRun.launchHome();
		for (int id : new int[] {R.id.upview1, R.id.upview2}) {
			ViewFlipper marquee = (ViewFlipper) main.findViewById(id);
			assertTrue(marquee.isFlipping());
			assertEquals(1, shownRows(marquee));
			int shown = marquee.getDisplayedChild();
			// Three seconds of scheduler time is enough for one flip; the expected index wraps, so
			// with 5 rows, row 4 is followed by row 0.
			AppRun.later(3000);
			assertEquals(1, shownRows(marquee));
			assertEquals((shown + 1) % marquee.getChildCount(), marquee.getDisplayedChild());
		}
	}

	@Test
	public void tappingTheShownNoticeOpensItsPage() throws Exception {
		MainActivity main = AppRun.launchHome();
		ViewFlipper marquee = (ViewFlipper) main.findViewById(R.id.upview1);
		View row = marquee.getCurrentView();
		String title = ((TextView) row.findViewById(R.id.tv1)).getText().toString();
		row.performClick();

		CommonWebDetailActivity page = AppRun.next(main, CommonWebDetailActivity.class);
		// the travel notices (seed "notices" with top): id 1 and id 2
		int id = java.util.Arrays.asList("鼓浪屿音乐周即将开幕", "一天玩转鼓浪屿").indexOf(title) + 1;
		assertTrue(title, id > 0);
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl()
				.endsWith("/web/article/cultureNoticeDetail/" + id));

		// The page's right header button shares the same title and detail URL that the page
		// loaded.
		ShareItem shared = ContentRun.shareToQQ(page, R.id.common_right_one);
		assertEquals(title, shared.getTitle());
		assertTrue(shared.getTitleUrl().endsWith("/web/article/cultureNoticeDetail/" + id));
	}

	/** The second marquee mixes kinds: 3 activity, 0 article, 1 destination, 4 electronic map, 5 travel note. */
	@Test
	public void eachKindOfNoticeOpensItsOwnScreen() throws Exception {
		MainActivity main = AppRun.launchHome();
		ViewFlipper marquee = (ViewFlipper) main.findViewById(R.id.upview2);

		// Children are tapped in marquee order, so each index matches the kind listed above and
		// the screen that kind opens.
		marquee.getChildAt(0).performClick();
		assertTrue(url(AppRun.next(main, CommonGpsWebDetailActivity.class)).endsWith("/web/article/manualArticleDetail/3"));
		marquee.getChildAt(1).performClick();
		assertTrue(url(AppRun.next(main, CommonWebDetailActivity.class)).endsWith("/web/article/cultureNoticeDetail/2"));
		marquee.getChildAt(2).performClick();
		FragmentManagerActivity_Btn place = AppRun.next(main, FragmentManagerActivity_Btn.class);
		assertTrue(texts(place).contains("地址：厦门市日光岩"));
		marquee.getChildAt(3).performClick();
		assertTrue(url(AppRun.next(main, CommonWebDetailActivity.class)).endsWith("electronicmapDetail?elecmapId=1"));
		marquee.getChildAt(4).performClick();
		assertTrue(url(AppRun.next(main, TravelWebInfoActivity.class)).endsWith("tripDiaryId=1"));
	}

	@Test
	public void bannerTurnsToTheNextAdAndRestsOnAWholePage() throws Exception {
		MainActivity main = AppRun.launchHome();
		// Finds the banner by type in the decor view.
		ViewPager pager = AppRun.find(main.getWindow().getDecorView(), ViewPager.class);
		assertEquals(4, pager.getAdapter().getCount());
		int shown = pager.getCurrentItem();
		AppRun.later(4000);
		// Four seconds advance the banner one page, wrapping: from item 3 it goes to (3 + 1) % 4 =
		// 0.
		assertEquals((shown + 1) % 4, pager.getCurrentItem());
		AppRun.later(1000);
		View decor = main.getWindow().getDecorView();
		// Drawing the decor into a bitmap runs a frame, which lets the pager finish its scroll
		// animation.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		// Resting on a whole page means scrollX is an exact multiple of the width, for example
		// item 2 at width 720 gives 1440.
		assertEquals(pager.getCurrentItem() * pager.getWidth(), pager.getScrollX());
	}

	@Test
	public void tappingAnArticleOpensItsPage() throws Exception {
		MainActivity main = AppRun.launchHome();
		ListView list = (ListView) main.findViewById(R.id.mListView);
		// A freshly inflated row view stands in for the tapped row; only position 0 matters to the
		// listener.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		CommonWebDetailActivity page = AppRun.next(main, CommonWebDetailActivity.class);
		assertTrue(texts(page).contains("中山路骑楼寻味"));
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl()
				.endsWith("/web/article/manualArticleDetail/201"));
	}

	private static String url(android.app.Activity page) {
		return shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	private static String texts(android.app.Activity a) {
		return AppRun.texts(a.getWindow().getDecorView());
	}

	/**
	 * A flipper hides all but its displayed child, so exactly one VISIBLE child shows that a
	 * single row is shown.
	 */
	private static int shownRows(ViewFlipper marquee) {
		int shown = 0;
		for (int i = 0; i < marquee.getChildCount(); i++) {
			if (marquee.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown++;
			}
		}
		return shown;
	}
}
