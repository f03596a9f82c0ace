/*
 * Checks browsing by category from the home menu. It taps a category tile, checks the product grid
 * and pulls both ways, then opens all products. It also keeps reload from losing cells while the
 * grid is scrolled, and searches from the category screen. products joins the screen title with
 * the grid titles using SearchTest's helper, so expected lists count the header as one entry.
 */
package com.valrerio.yyqg1.browse;

import static com.valrerio.yyqg1.TestSupport.drag;
import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.pull;
import static com.valrerio.yyqg1.TestSupport.tapItemEndingWith;
import static com.valrerio.yyqg1.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.CategoryActivity;
import com.valrerio.yyqg1.activity.CategoryContentActivity;
import com.valrerio.yyqg1.server.AppTestRunner;
import com.valrerio.yyqg1.view.PullToRefreshView;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class CategoryTest {

	/** The screen's title and the titles of its product grid. */
	static List<String> products(CategoryContentActivity screen) {
		// The first entry is the title bar's centre text and the rest are the grid's product
		// titles.
		return SearchTest.headerAndTitles(((CustomTitleBar) screen.findViewById(R.id.widget_custom_titlebar)).getCenterTitle(),
				(GridView) screen.findViewById(R.id.gridView));
	}

	@Test
	public void tilesOpenACategoryPagedAndAllProducts() {
		StartTest.start().findViewById(R.id.home_menu_category).performClick();
		CategoryActivity category = follow(CategoryActivity.class);
		AdapterView<?> tiles = (AdapterView<?>) category.findViewById(R.id.gridView);
		// Tiles are matched by the end of their image URL, because a tile is picked by its
		// picture.
		tapItemEndingWith(tiles, "/img/cate5.png");
		CategoryContentActivity content = follow(CategoryContentActivity.class);
		List<String> shown = products(content);
		// Four entries means the header plus three products, matching the (3) in 手机数码(3).
		assertEquals(shown.toString(), 4, shown.size());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("手机数码(3)", "智能手机 64G", "平板电脑 10英寸", "蓝牙耳机")));
		// Pull-up asks the next page (empty: three fit on one), pull-down reloads the first: no cell twice.
		pull(content.findViewById(R.id.mPullToRefreshView), -600);
		assertEquals(shown, products(content));
		pull(content.findViewById(R.id.mPullToRefreshView), 600);
		assertEquals(shown, products(content));

		// The category screen is still open under the content screen, so its all-products button
		// can be tapped directly.
		category.findViewById(R.id.imgbtn_categort_all).performClick();
		shown = products(follow(CategoryContentActivity.class));
		// Seven entries are the header 全部商品(6) plus its six products.
		assertEquals(shown.toString(), 7, shown.size());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("全部商品(6)", "金条 10克", "移动电源")));
	}

	@Test
	@Config(qualifiers = "w320dp-h400dp")
	public void theGridScrollsWhileAPullReloadsIt() {
		StartTest.start().findViewById(R.id.home_menu_category).performClick();
		follow(CategoryActivity.class).findViewById(R.id.imgbtn_categort_all).performClick();
		CategoryContentActivity content = follow(CategoryContentActivity.class);
		GridView grid = (GridView) content.findViewById(R.id.gridView);
		// What a pull's release calls; its answer is still out while the finger scrolls the grid.
		content.onHeaderRefresh((PullToRefreshView) content.findViewById(R.id.mPullToRefreshView));
		// The drag starts at 80% of the grid's height and moves up by 60% of it, from the middle
		// column.
		drag(grid, grid.getWidth() / 2f, grid.getHeight() * 0.8f, 0, -grid.getHeight() * 0.6f);
		// All six products remain after the reload answer lands during the scroll, neither dropped
		// nor doubled.
		assertEquals(6, grid.getCount());
	}

	@Test
	public void searchBoxListsTheMatchesAndGoesBack() {
		StartTest.start().findViewById(R.id.home_menu_category).performClick();
		CategoryActivity category = follow(CategoryActivity.class);
		SearchTest.search(category, R.id.et_search, "手机");
		// The results list holds the header 手机(1) and then the single match.
		assertEquals("[手机(1), 智能手机 64G]", SearchTest.results(category).toString());
		// The linearLayout shows no text while results are listed.
		assertTrue(texts(category.findViewById(R.id.linearLayout)).isEmpty());
		((TextView) category.findViewById(R.id.et_search)).setText("");
		// Clearing the search box brings back the category tiles.
		assertTrue(category.findViewById(R.id.gridView).isShown());
	}
}
