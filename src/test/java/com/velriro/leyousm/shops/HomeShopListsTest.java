/*
 * Follows three routes from the home screen into shop lists and on to a shop page. They are the
 * hotel tile through an article, the streets block with its area and category filters and paging,
 * and the first topic's destination through its 周边 menu. Filters change through two-level popups,
 * a parent list and a child list, and each change reloads the list, so the test waits on the item
 * count. names() reads shop names from the rows that hold Commonbean items.
 */
package com.velriro.leyousm.shops;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn_three;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.Commonbean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home screen's ways to shop lists: the category tiles, the streets block, a topic's destination's 周边. */
@RunWith(RobolectricTestRunner.class)
public class HomeShopListsTest {

	@Test
	public void hotelTileLeadsThroughAnArticleToItsShops() throws Exception {
		MainActivity main = AppRun.launchHome();
		main.findViewById(R.id.linLay_hotel).performClick();
		FragmentManagerActivity_Btn tile = AppRun.next(main, FragmentManagerActivity_Btn.class);
		assertEquals("住酒店", AppRun.text(tile, R.id.common_title));
		// The hotel tile lists one article, at position 1.
		ListView articles = Ui.list(tile, 1);
		assertEquals(1, AppRun.items(articles).size());
		assertEquals("鼓浪屿住宿推荐", ((ArticleBean) articles.getItemAtPosition(1)).getTitle());

		Ui.tapRow(articles, 1);
		FragmentManagerActivity_Btn_three article = AppRun.next(tile, FragmentManagerActivity_Btn_three.class);
		ListView shops = Ui.list(article, 2);
		// names() skips rows that are not shops, so only the article's two shops are compared.
		assertEquals("[鼓浪屿海景酒店, 龙头路小院民宿]", names(shops).toString());
		// Position 3 is the row of the second shop, 龙头路小院民宿, as the shop page's name confirms.
		Ui.tapRow(shops, 3);
		GPZDetailActivity shop = AppRun.next(article, GPZDetailActivity.class);
		AppRun.waitFor(shop, "厦门市鼓浪屿龙头路120号");
		assertEquals("龙头路小院民宿", AppRun.text(shop, R.id.tv_name));
	}

	@Test
	public void streetShopsByAreaAndCategoryPageByPage() throws Exception {
		MainActivity main = AppRun.launchHome();
		main.findViewById(R.id.relay_one).performClick();
		FragmentManagerActivity_txt streets = AppRun.next(main, FragmentManagerActivity_txt.class);
		// Opens the first street, then that street's shop list.
		Ui.tapRow(Ui.list(streets, 4), 1);
		FragmentManagerActivity_txt street = AppRun.next(streets, FragmentManagerActivity_txt.class);
		street.findViewById(R.id.tv_shops).performClick();
		FragmentManagerActivity_Btn shops = AppRun.next(street, FragmentManagerActivity_Btn.class);
		assertEquals("中山路步行街", AppRun.text(shops, R.id.common_title));

		// the street's area (中山路) is preset
		ListView list = Ui.list(shops, 8);
		assertEquals(8, AppRun.items(list).size());
		assertEquals("思明区", AppRun.text(shops, R.id.tv_location));

		// 类别: 美食 → 全部
		shops.findViewById(R.id.linLay_category).performClick();
		ListView parents = (ListView) Ui.popup().getContentView().findViewById(R.id.mListView_parent);
		ListView children = (ListView) Ui.popup().getContentView().findViewById(R.id.mListView_child);
		// Parent row 1 is 美食 and child row 0 is its 全部, which leaves 5 shops.
		parents.performItemClick(null, 1, 0);
		children.performItemClick(null, 0, 0);
		AppRun.waitUntil(() -> AppRun.items(list).size() == 5);
		assertEquals("美食", AppRun.text(shops, R.id.tv_category));
		List<String> food = names(list);
		// Sorted so the check does not depend on the order in which the list shows the shops.
		java.util.Collections.sort(food);
		assertEquals("[乌糖沙茶面, 佳味再添, 八市海鲜大排档, 莲花香酥鸭, 黄则和花生汤]", food.toString());

		// 区域: 全部 → 全部 (the whole city), then page by page
		shops.findViewById(R.id.linLay_category).performClick();
		((ListView) Ui.popup().getContentView().findViewById(R.id.mListView_parent)).performItemClick(null, 0, 0);
		((ListView) Ui.popup().getContentView().findViewById(R.id.mListView_child)).performItemClick(null, 0, 0);
		// The category was just set back to 全部 → 全部; now the area popup's first parent and first
		// child select the whole city, shown as 全城.
		shops.findViewById(R.id.linLay_location).performClick();
		((ListView) Ui.popup().getContentView().findViewById(R.id.mListView_parent)).performItemClick(null, 0, 0);
		((ListView) Ui.popup().getContentView().findViewById(R.id.mListView_child)).performItemClick(null, 0, 0);
		// The first page of the whole city holds 20 shops; one loadMore adds the remaining 4 for
		// 24, and a second loadMore finds nothing more, shows the end message and leaves 24.
		AppRun.waitUntil(() -> AppRun.items(list).size() == 20);
		assertEquals("全城", AppRun.text(shops, R.id.tv_location));
		Ui.loadMore(list);
		AppRun.waitUntil(() -> AppRun.items(list).size() == 24);
		Ui.loadMore(list);
		AppRun.waitFor(shops, "已经到底了！");
		assertEquals(24, AppRun.items(list).size());

		// Position 24 is the last shop, since shops start at position 1.
		Ui.tapRow(list, 24);
		GPZDetailActivity shop = AppRun.next(shops, GPZDetailActivity.class);
		AppRun.waitFor(shop, ((Commonbean) list.getItemAtPosition(24)).getAddress());
	}

	@Test
	public void topicDestinationsNearbyFoodShops() throws Exception {
		MainActivity main = AppRun.launchHome();
		// Waits for the first topic's title to load before its picture is tapped.
		AppRun.waitUntil(() -> !AppRun.text(main, R.id.tv_oneTitle).isEmpty());
		main.findViewById(R.id.iv_onePic).performClick();
		FragmentManagerActivity_Btn topic = AppRun.next(main, FragmentManagerActivity_Btn.class);
		// Row 2 of the topic list is the destination used here.
		Ui.tapRow(Ui.list(topic, 1), 2);
		FragmentManagerActivity_Btn place = AppRun.next(topic, FragmentManagerActivity_Btn.class);
		AppRun.waitFor(place, "周边");
		// tv_moment opens the 周边 menu, and its first item opens the 美食 list.
		place.findViewById(R.id.tv_moment).performClick();
		((ListView) Ui.popup().getContentView()).performItemClick(null, 0, 0);
		FragmentManagerActivity_txt nearby = AppRun.next(place, FragmentManagerActivity_txt.class);
		assertEquals("美食", AppRun.text(nearby, R.id.common_title));

		// preset: category 美食, area 思明区
		ListView list = Ui.list(nearby, 8);
		assertEquals(8, AppRun.items(list).size());
		assertEquals("美食", AppRun.text(nearby, R.id.tv_category));
		assertEquals("思明区", AppRun.text(nearby, R.id.tv_location));
		Ui.tapRow(list, 1);
		GPZDetailActivity shop = AppRun.next(nearby, GPZDetailActivity.class);
		// The shop page must show the address of the row that was tapped.
		AppRun.waitFor(shop, ((Commonbean) list.getItemAtPosition(1)).getAddress());
	}

	/**
	 * Walks every position, headers included, and keeps the shop name of each Commonbean row in
	 * display order; an empty list gives an empty result.
	 */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Commonbean) {
				out.add(((Commonbean) list.getItemAtPosition(i)).getShopName());
			}
		}
		return out;
	}
}
