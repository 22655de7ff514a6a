/*
 * Opens each home tile or block with fromHome and checks the list it shows, by item count, type
 * and first title, then taps a row and checks the detail screen. Detail pages are identified by
 * the URL last loaded in their WebView, read by url, which is also used by other classes in this
 * package. Row indices passed to tapRow include the list's header rows, so they run ahead of the
 * adapter item indices used in the assertions. The exhibition screen is navigated by tab, with the
 * tab helper finding a page fragment by its search type argument.
 */
package com.velriro.leyousm.content;

import static com.velriro.leyousm.AppRun.items;
import static com.velriro.leyousm.AppRun.texts;
import static com.velriro.leyousm.content.ContentRun.firstList;
import static com.velriro.leyousm.content.ContentRun.fromHome;
import static com.velriro.leyousm.content.ContentRun.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.activity.TravelCEActivity;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.ElectronicMapBean;
import com.velriro.leyousm.bean.ExhibitionBean;
import com.velriro.leyousm.bean.StreetBean;
import com.velriro.leyousm.bean.DestinationDetailBean;
import com.velriro.leyousm.external.web.CommonGpsWebDetailActivity;
import com.velriro.leyousm.external.web.CommonWebDetailActivity;
import com.velriro.leyousm.external.shareSDK.ShareItem;
import com.velriro.leyousm.external.webview.VRWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** The home tiles and blocks that open content lists: history, guides, public services, exhibitions, VR, streets, topics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TilesTest {

	@Test
	public void historyTileListsCultureArticlesAndOpensOne() throws Exception {
		FragmentManagerActivity_txt history = fromHome(R.id.linLay_history, FragmentManagerActivity_txt.class);
		List<Object> articles = items(firstList(history.getWindow().getDecorView()));
		assertEquals(4, articles.size());
		assertEquals("鼓浪屿申遗成功纪念展", ((ArticleBean) articles.get(0)).getTitle());

		// Row 1 is the first article, the one checked above, whose detail id is 1.
		tapRow(history, 1);
		CommonWebDetailActivity page = AppRun.next(history, CommonWebDetailActivity.class);
		assertTrue(url(page).endsWith("/web/article/cultureNoticeDetail/1"));
	}

	@Test
	public void travelTileListsGuidesAndOpensOneWithItsMap() throws Exception {
		FragmentManagerActivity_Btn guides = fromHome(R.id.linLay_travel, FragmentManagerActivity_Btn.class);
		List<Object> articles = items(firstList(guides.getWindow().getDecorView()));
		// A full first page of 20 guides.
		assertEquals(20, articles.size());
		ArticleBean first = (ArticleBean) articles.get(0);

		tapRow(guides, 1);
		CommonGpsWebDetailActivity page = AppRun.next(guides, CommonGpsWebDetailActivity.class);
		assertTrue(url(page).endsWith("/web/article/manualArticleDetail/" + first.getArticleId()));

		// The guide page's share sits on the second right header button, not the first used on
		// notice pages.
		ShareItem shared = ContentRun.shareToQQ(page, R.id.common_right_two);
		assertEquals(first.getTitle(), shared.getTitle());
		assertTrue(shared.getTitleUrl().endsWith("/web/article/manualArticleDetail/" + first.getArticleId()));
	}

	/** Turned sideways, the guide list is built again with its title and articles. */
	@Test
	public void travelGuidesShowAgainAfterARecreation() throws Exception {
		MainActivity main = AppRun.launchHome();
		main.findViewById(R.id.linLay_travel).performClick();
		// Building the activity from the intent that main started gives an ActivityController,
		// which is needed to call recreate.
		ActivityController<FragmentManagerActivity_Btn> guides = Robolectric.buildActivity(FragmentManagerActivity_Btn.class, shadowOf(main).getNextStartedActivity()).setup();
		AppRun.settle(300);
		String title = AppRun.text(guides.get(), R.id.common_title);
		// recreate destroys the activity and builds it again from saved state, as a rotation does;
		// the title and list must survive it.
		guides.recreate();
		AppRun.settle(1500);
		assertEquals(title, AppRun.text(guides.get(), R.id.common_title));
		assertEquals(20, items(firstList(guides.get().getWindow().getDecorView())).size());
	}

	@Test
	public void publicServicesOpenTheElectronicMaps() throws Exception {
		FragmentManagerActivity_Btn services = fromHome(R.id.linLay_service, FragmentManagerActivity_Btn.class);
		AdapterView<?> grid = firstList(services.getWindow().getDecorView());
		// All eight service cells; row 7 is the last one, which opens the electronic maps.
		assertEquals(8, grid.getCount());
		tapRow(services, 7);
		FragmentManagerActivity_txt maps = AppRun.next(services, FragmentManagerActivity_txt.class);
		List<Object> list = items(firstList(maps.getWindow().getDecorView()));
		assertEquals(4, list.size());
		assertEquals("鼓浪屿导览图", ((ElectronicMapBean) list.get(0)).getTitle());

		tapRow(maps, 1);
		CommonWebDetailActivity page = AppRun.next(maps, CommonWebDetailActivity.class);
		assertTrue(url(page).endsWith("electronicmapDetail?elecmapId=1"));
	}

	@Test
	public void exhibitionsListShowsExhibitionsThenMeetings() throws Exception {
		TravelCEActivity fairs = fromHome(R.id.drawTravel_exh, TravelCEActivity.class);
		List<Object> shows = items(firstList(fairs.getWindow().getDecorView()));
		assertEquals(4, shows.size());
		assertEquals("厦门国际石材展", ((ExhibitionBean) shows.get(0)).getTitle());

		// The tab strip's first child holds one view per tab, so child 1 is the meetings tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) fairs.findViewById(R.id.tabs)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		AppRun.settle(1000);
		assertEquals(1, ((android.support.v4.view.ViewPager) fairs.findViewById(R.id.pager)).getCurrentItem());
		// Looks up the meetings page by its argument rather than by pager position, since page
		// fragments are not kept in a fixed order.
		List<Object> meetings = items(firstList(tab(fairs, "meeting").getView()));
		assertEquals(3, meetings.size());
		assertEquals("海峡论坛", ((ExhibitionBean) meetings.get(0)).getTitle());

		AdapterView<?> meetingList = firstList(tab(fairs, "meeting").getView());
		// Taps the second meeting, position 1, whose detail URL ends with exhibiId=5.
		meetingList.performItemClick(meetingList.getAdapter().getView(1, null, meetingList), 1, 0);
		CommonWebDetailActivity page = AppRun.next(fairs, CommonWebDetailActivity.class);
		assertTrue(url(page).endsWith("exhibiId=5"));
	}

	@Test
	public void vrTileOpensThePanorama() throws Exception {
		VRWebviewActivity vr = fromHome(R.id.drawTv_VR, VRWebviewActivity.class);
		assertEquals("http://panorama.example/zhuanti/siming/", url(vr));
		assertTrue(texts(vr.getWindow().getDecorView()).contains("VR-全景"));
	}

	@Test
	public void streetBlockListsStreetsAndAStreetShowsItsArticlesAndGuides() throws Exception {
		FragmentManagerActivity_txt streets = fromHome(R.id.relay_one, FragmentManagerActivity_txt.class);
		List<Object> list = items(firstList(streets.getWindow().getDecorView()));
		assertEquals(4, list.size());
		assertEquals("中山路步行街", ((StreetBean) list.get(0)).getName());

		tapRow(streets, 1);
		FragmentManagerActivity_txt street = AppRun.next(streets, FragmentManagerActivity_txt.class);
		List<Object> articles = items(firstList(street.getWindow().getDecorView()));
		// Comparing sets ignores the order of the street's articles and any repeated title.
		java.util.Set<String> titles = new java.util.HashSet<String>();
		for (Object a : articles) {
			titles.add(((ArticleBean) a).getTitle());
		}
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("中山路骑楼寻味", "老街里的花生汤", "中山路老字号")), titles);
		// Row 2 maps to item 0 here: this list has two header rows ahead of the articles.
		tapRow(street, 2);
		CommonWebDetailActivity page = AppRun.next(street, CommonWebDetailActivity.class);
		assertTrue(url(page).endsWith("/web/article/manualArticleDetail/" + ((ArticleBean) articles.get(0)).getArticleId()));

		street.findViewById(R.id.tv_travel).performClick();
		FragmentManagerActivity_Btn guides = AppRun.next(street, FragmentManagerActivity_Btn.class);
		// The street's guides screen lists three guides, fewer than the 20 on the general guide
		// list.
		assertEquals(3, items(firstList(guides.getWindow().getDecorView())).size());
	}

	@Test
	public void topicTileListsTheTopicsDestinations() throws Exception {
		FragmentManagerActivity_Btn topic = fromHome(R.id.iv_onePic, FragmentManagerActivity_Btn.class);
		assertTrue(texts(topic.getWindow().getDecorView()).contains("海岛风光"));
		List<Object> places = items(firstList(topic.getWindow().getDecorView()));
		assertEquals(4, places.size());
		assertEquals("日光岩", ((DestinationDetailBean) places.get(0)).getTitle());
	}

	/** The exhibition tab page whose list is of the given type. */
	private static android.support.v4.app.Fragment tab(TravelCEActivity fairs, String type) {
		// Entries may be null and arguments may be absent, so both are skipped before the type is
		// compared.
		for (android.support.v4.app.Fragment f : fairs.getSupportFragmentManager().getFragments()) {
			if (f != null && f.getArguments() != null && type.equals(f.getArguments().getString("type-search"))) {
				return f;
			}
		}
		// No page with that type fails the test with the type named.
		throw new AssertionError("no tab " + type);
	}

	/**
	 * The URL the page's WebView last loaded; it is package-visible so other tests can use it.
	 */
	static String url(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
	}
}
