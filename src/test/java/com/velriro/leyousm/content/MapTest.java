/*
 * Tests the three map screens by reading the Marker overlays held by the app's BaiduMap and by
 * calling its marker listener directly. The guide map shows one marker on the article, then
 * walking and driving routes from the current location. The topic map marks each destination, and
 * tapping a marker fills a bottom panel that opens the place. The article map is reached from the
 * picked articles list, which is started by hand with a BundleBean intent. assertRoute checks
 * which route overlay is active, its two endpoint markers and the map centre.
 */
package com.velriro.leyousm.content;

import static com.velriro.leyousm.AppRun.items;
import static com.velriro.leyousm.AppRun.texts;
import static com.velriro.leyousm.content.ContentRun.firstList;
import static com.velriro.leyousm.content.ContentRun.fromHome;
import static com.velriro.leyousm.content.ContentRun.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ArticleWebActivity;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.external.map.Article_Map;
import com.velriro.leyousm.external.map.Destination_Map;
import com.velriro.leyousm.external.map.MapFragmentActivity;
import com.velriro.leyousm.external.web.CommonGpsWebDetailActivity;
import com.velriro.leyousm.fragment.Destination_Detail_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The map screens on the Baidu map stand-in (it draws nothing: the tests read the markers it holds, and a marker tap is
 * the map's marker listener called as the map would). Route planning answers a straight segment between the two places.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapTest {

	@Test
	public void guideMapMarksTheArticlesPlaceAndPlansRoutesToIt() throws Exception {
		FragmentManagerActivity_Btn guides = fromHome(R.id.linLay_travel, FragmentManagerActivity_Btn.class);
		// The first guide item is read before tapping row 1: list positions here run one ahead of
		// item indices.
		ArticleBean guide = (ArticleBean) items(firstList(guides.getWindow().getDecorView())).get(0);
		tapRow(guides, 1);
		CommonGpsWebDetailActivity page = AppRun.next(guides, CommonGpsWebDetailActivity.class);
		page.findViewById(R.id.common_right_one).performClick();
		MapFragmentActivity map = AppRun.next(page, MapFragmentActivity.class);
		// Settling lets the map finish its setup and receive a location before markers and
		// location data are read.
		AppRun.settle(1000);

		List<Marker> markers = markers(map.getmBaiduMap());
		assertEquals(1, markers.size());
		// Coordinates are held as strings on the bean and parsed here, compared within 1e-6
		// degrees.
		assertEquals(Double.parseDouble(guide.getLatitude()), markers.get(0).getPosition().latitude, 1e-6);
		assertEquals(Double.parseDouble(guide.getLongitude()), markers.get(0).getPosition().longitude, 1e-6);
		MyLocationData here = map.getmBaiduMap().getLocationData();
		assertNotNull(here);

		map.findViewById(R.id.btn_walk).performClick();
		// 300 ms of scheduler time lets the route result arrive and be drawn.
		AppRun.later(300);
		assertRoute(map.getmBaiduMap(), WalkingRouteOverlay.class, here, guide);
		map.findViewById(R.id.btn_drive).performClick();
		// For driving, row 1 of the list shown on the map is tapped before the route is checked.
		tapRow(map, 1);
		AppRun.later(300);
		assertRoute(map.getmBaiduMap(), DrivingRouteOverlay.class, here, guide);
	}

	/** The app's route overlay of the kind alone on the map: its start and end markers on the two places, the map centred between them. */
	private static void assertRoute(BaiduMap map, Class<?> overlay, MyLocationData from, ArticleBean to) {
		// The app registers the active route overlay as the map's marker click listener, so its
		// class tells which route kind is drawn.
		assertTrue(overlay.isInstance(map.getOnMarkerClickListener()));
		List<Marker> markers = markers(map);
		// Exactly two markers: the earlier single place marker is gone and the route's start and
		// end markers remain, in that order.
		assertEquals(2, markers.size());
		assertEquals(from.latitude, markers.get(0).getPosition().latitude, 1e-6);
		assertEquals(from.longitude, markers.get(0).getPosition().longitude, 1e-6);
		assertEquals(Double.parseDouble(to.getLatitude()), markers.get(1).getPosition().latitude, 1e-6);
		assertEquals(Double.parseDouble(to.getLongitude()), markers.get(1).getPosition().longitude, 1e-6);
		// Only latitude is checked for the centre: the midpoint of the two ends, for example 24.44
		// and 24.46 give 24.45.
		assertEquals((from.latitude + Double.parseDouble(to.getLatitude())) / 2, map.getMapStatus().target.latitude, 1e-6);
	}

	@Test
	public void topicMapMarksItsPlacesAndATappedPlaceOpens() throws Exception {
		FragmentManagerActivity_Btn topic = fromHome(R.id.iv_onePic, FragmentManagerActivity_Btn.class);
		topic.findViewById(R.id.common_right_one).performClick();
		Destination_Map map = AppRun.next(topic, Destination_Map.class);
		AppRun.settle(1000);

		List<Marker> markers = markers(map.getBaiduMap());
		// Four markers, one for each of the topic's four destinations listed in the topic screen.
		assertEquals(4, markers.size());
		// Calls the listener as a tap on the second marker would, since the map cannot be touched
		// directly.
		map.getBaiduMap().getOnMarkerClickListener().onMarkerClick(markers.get(1));
		assertEquals(View.VISIBLE, map.findViewById(R.id.relay_bottom).getVisibility());
		assertTrue(texts(map.findViewById(R.id.relay_bottom)).contains("菽庄花园"));

		map.findViewById(R.id.tv_destination_go).performClick();
		FragmentManagerActivity_Btn place = AppRun.next(map, FragmentManagerActivity_Btn.class);
		// The opened screen hosts the destination detail fragment first, not a list.
		assertTrue(place.getSupportFragmentManager().getFragments().get(0) instanceof Destination_Detail_Fragment);
		assertTrue(texts(place.getWindow().getDecorView()).contains("地址：厦门市菽庄花园"));
	}

	/** No home screen opens the picked articles (FragmentManagerActivity_txt type 25): started here as its caller would. */
	@Test
	public void articleMapMarksTheArticlesPoints() throws Exception {
		AppRun.launchHome();
		BundleBean picked = new BundleBean();
		picked.setType(FragmentManagerActivity_txt.TYPE_YOU_ARTUCLE);
		picked.setTitle("精选");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FragmentManagerActivity_txt.class);
		intent.putExtra("bean", picked);
		// setup runs the activity through create, start and resume, as a launch from elsewhere
		// would.
		FragmentManagerActivity_txt list = Robolectric.buildActivity(FragmentManagerActivity_txt.class, intent).setup().get();
		AppRun.settle(1500);
		List<Object> articles = items(firstList(list.getWindow().getDecorView()));
		int row = 0;
		// Searches for the row by title; if the title is missing, get runs past the end and the
		// test fails with an index error.
		while (!"环岛路骑行攻略".equals(((ArticleBean) articles.get(row)).getTitle())) {
			row++;
		}
		// One is added because list positions run one ahead of item indices on this screen.
		tapRow(list, row + 1);
		ArticleWebActivity article = AppRun.next(list, ArticleWebActivity.class);
		article.findViewById(R.id.tv_gps).performClick();
		Article_Map map = AppRun.next(article, Article_Map.class);
		AppRun.settle(1000);

		List<Marker> markers = markers(map.getBaiduMap());
		assertEquals(3, markers.size());
		// Three points of the article are marked; only the first marker's latitude is checked.
		assertEquals(24.4380, markers.get(0).getPosition().latitude, 1e-6);
	}

	/**
	 * Keeps only Marker overlays in map order, so route polylines and other overlays do not affect
	 * the counts.
	 */
	private static List<Marker> markers(BaiduMap map) {
		List<Marker> out = new ArrayList<Marker>();
		for (Overlay o : map.getOverlays()) {
			if (o instanceof Marker) {
				out.add((Marker) o);
			}
		}
		return out;
	}
}
