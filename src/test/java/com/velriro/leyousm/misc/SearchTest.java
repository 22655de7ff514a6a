/*
 * Robolectric tests of the search screen opened through AppRun.openSearch. With argument 1 the
 * search button leads to SearchResulActivity listing shops; with 0 it leads to
 * SearchActivity_SearchBar listing articles. The shop test also checks the hot-word grid and the
 * search history kept in the app's dbUtils database, both its display and its clearing.
 */
package com.velriro.leyousm.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.SearchActivity;
import com.velriro.leyousm.activity.SearchActivity_SearchBar;
import com.velriro.leyousm.activity.SearchResulActivity;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search from the home screen: shops, travel guides, and the stored search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void searchShopsKeepsHistoryAndClearsIt() throws Exception {
		SearchActivity search = AppRun.openSearch(1);

		// the hot words' grid: its title first, then the words, the first of them (鼓浪屿) live and gray
		GridView hot = (GridView) search.findViewById(R.id.mGridView);
		// Child 0 holds the grid's title and child 1 the first hot word, so hot-word positions
		// start at 1.
		TextView first = (TextView) hot.getChildAt(1).findViewById(R.id.tv_title);
		assertEquals("热门搜索 鼓浪屿", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_title)).getText() + " " + first.getText());
		assertEquals(search.getResources().getColor(R.color.gray), first.getCurrentTextColor());
		// A hot-word click starts a screen carrying the word in the "string" extra; the intent is
		// only read here, and that screen is not opened.
		hot.performItemClick(hot.getChildAt(1), 1, 1);
		assertEquals("鼓浪屿", shadowOf(search).getNextStartedActivity().getStringExtra("string"));

		((EditText) search.findViewById(R.id.edt_input)).setText("鼓浪屿");
		search.findViewById(R.id.common_right_one).performClick();
		SearchResulActivity result = AppRun.next(search, SearchResulActivity.class);
		AppRun.settle(1500);
		ListView shops = (ListView) result.findViewById(R.id.mListView);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < shops.getAdapter().getCount(); i++) {
			Object item = shops.getAdapter().getItem(i);
			if (item instanceof Commonbean) {
				names.append(((Commonbean) item).getShopName()).append(';');
			}
		}
		assertTrue(names.toString(), names.toString().contains("鼓浪屿馅饼") && names.toString().contains("鼓浪屿钢琴博物馆"));

		// The history list is read from the search screen itself, not from the result screen.
		ListView history = (ListView) search.findViewById(R.id.mListView);
		// Two rows are expected: the stored word at position 0 and, at position 1, the row whose
		// click clears the history.
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("鼓浪屿", ((SearchHistory) history.getAdapter().getItem(0)).getTxt());
		history.performItemClick(null, 1, 1);
		assertEquals(0, history.getAdapter().getCount());
		// Clearing must empty the SearchHistory table as well, not only the adapter.
		assertEquals(0, ((AppContext) search.getApplication()).dbUtils.findAll(SearchHistory.class).size());
	}

	@Test
	public void searchTravelGuidesListsMatchingArticles() throws Exception {
		SearchActivity search = AppRun.openSearch(0);

		((EditText) search.findViewById(R.id.edt_input)).setText("鼓浪屿");
		search.findViewById(R.id.common_right_one).performClick();
		SearchActivity_SearchBar bar = AppRun.next(search, SearchActivity_SearchBar.class);
		AppRun.settle(1500);
		ListView list = (ListView) bar.findViewById(R.id.mListView);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ArticleBean) {
				titles.append(((ArticleBean) item).getTitle()).append(';');
			}
		}
		// The three article titles must match exactly and in this order.
		assertEquals("鼓浪屿音乐之旅;鼓浪屿建筑漫步;鼓浪屿住宿推荐;", titles.toString());
	}
}
