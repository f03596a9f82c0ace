/*
 * Checks the home screen: the banners that advance on their own, the ticker, and the product grid
 * under each sort tab. grid reads the visible rows of the home list as title#periodId cells, and
 * id pulls the number back out. Sorts are compared as sets and by the order of those ids. Two
 * tests tap a second tab while the first still loads and expect each tab to end with its own
 * cells. The others open a topic's products and check that the menu opens show-orders, and, once
 * logged in, the treasure hunt.
 */
package com.valrerio.yyqg1.browse;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.logIn;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.pull;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.CategoryContentActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.RevealerActivity;
import com.valrerio.yyqg1.activity.ShowOrderActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(AppTestRunner.class)
public class HomeTest {

	/** The home grid's cells, row by row: "title#periodId"; each row holds two cells. */
	static List<String> grid(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.listView);
		List<String> cells = new ArrayList<String>();
		// Header rows that are still on screen are skipped: with one header and the list at the
		// top, reading starts at child 1.
		for (int i = list.getHeaderViewsCount() - list.getFirstVisiblePosition(); i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			// Each row shows two products side by side.
			assertEquals(2, row.getChildCount());
			for (int c = 0; c < 2; c++) {
				TextView name = (TextView) row.getChildAt(c).findViewById(R.id.tv_name);
				// A hidden cell, such as the second one of a final row holding a single product,
				// is left out.
				if (row.getChildAt(c).getVisibility() == View.VISIBLE) {
					// The name view's tag holds the period id, so every cell carries it after the
					// #.
					cells.add(name.getText() + "#" + name.getTag());
				}
			}
		}
		return cells;
	}

	static int id(String cell) {
		// Everything after the first # is parsed, so 金条 10克#12 gives 12.
		return Integer.parseInt(cell.substring(cell.indexOf('#') + 1));
	}

	@Test
	public void bannersTickerAndTheGridBySort() {
		MainActivity main = StartTest.start();
		ViewPager banners = (ViewPager) main.findViewById(R.id.viewPager);
		// The seed has two banners, and there is one indicator point for each.
		assertEquals(2, banners.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.viewPagerPoints)).getChildCount());
		// Six seconds of main-looper time let the banner timer move the pager on from item 0 to
		// item 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(1, banners.getCurrentItem());
		ViewFlipper ticker = (ViewFlipper) main.findViewById(R.id.flipper_scrollTitle);
		assertTrue(((TextView) ticker.getChildAt(0)).getText().toString().startsWith("恭喜用户："));

		List<String> popular = grid(main);
		assertEquals(popular.toString(), 6, popular.size());
		main.findViewById(R.id.tv_new).performClick();
		waitForHttp();
		List<String> newest = grid(main);
		// 最新 shows the same products as 人气, only in another order.
		assertEquals(new HashSet<String>(popular), new HashSet<String>(newest));
		for (int i = 1; i < newest.size(); i++) {
			// Newest comes first, so the period ids fall strictly from one cell to the next.
			assertTrue(newest.toString(), id(newest.get(i - 1)) > id(newest.get(i)));
		}
		// 需求: the fewest remaining first, a second tap the most; 金条 has by far the most.
		main.findViewById(R.id.tv_need).performClick();
		waitForHttp();
		List<String> need = grid(main);
		assertTrue(need.toString(), need.get(need.size() - 1).startsWith("金条 10克#"));
		main.findViewById(R.id.tv_need).performClick();
		waitForHttp();
		assertTrue(grid(main).get(0).startsWith("金条 10克#"));
		main.findViewById(R.id.tv_popular).performClick();
		waitForHttp();
		// Coming back to 人气 gives the very same order as at first.
		assertEquals(popular, grid(main));

		// Pull-up asks the next page (the seed's six fit on the first), pull-down reloads: no cell twice.
		View refreshView = main.findViewById(R.id.mPullToRefreshView);
		// Neither pull may add or reorder cells, since the first page already holds everything.
		pull(refreshView, -600);
		assertEquals(popular, grid(main));
		pull(refreshView, 600);
		assertEquals(popular, grid(main));
	}

	@Test
	public void aSortTappedWhileAnotherLoadsGetsItsOwnCells() {
		MainActivity main = StartTest.start();
		List<String> popular = grid(main);
		// 最新 tapped while the topics load: its cells come once they are in, and a pull-down reloads them.
		main.findViewById(R.id.tv_album).performClick();
		main.findViewById(R.id.tv_new).performClick();
		waitForHttp();
		List<String> newest = grid(main);
		assertEquals(new HashSet<String>(popular), new HashSet<String>(newest));
		// Only the first and last ids are compared here to show the newest order.
		assertTrue(newest.toString(), id(newest.get(0)) > id(newest.get(newest.size() - 1)));
		pull(main.findViewById(R.id.mPullToRefreshView), 600);
		assertEquals(newest, grid(main));
		// 人气 tapped back while 需求 loads: 人气 keeps its cells, 需求 gets its own.
		main.findViewById(R.id.tv_need).performClick();
		main.findViewById(R.id.tv_popular).performClick();
		waitForHttp();
		assertEquals(popular, grid(main));
		main.findViewById(R.id.tv_need).performClick();
		waitForHttp();
		List<String> need = grid(main);
		// The 需求 tab still sorts by fewest remaining, so the 金条 cell comes last.
		assertTrue(need.toString(), need.get(need.size() - 1).startsWith("金条 10克#"));
	}

	@Test
	public void topicsOpenTheirProducts() {
		MainActivity main = StartTest.start();
		main.findViewById(R.id.tv_album).performClick();
		waitForHttp();
		ListView list = (ListView) main.findViewById(R.id.listView);
		List<String> shown = texts(list);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("数码专场", "生活好物")));
		// The first topic row, found after the headers, opens that topic's products.
		list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).performClick();
		CategoryContentActivity topic = follow(CategoryContentActivity.class);
		shown = texts(topic);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("数码专场", "智能手机 64G", "平板电脑 10英寸", "蓝牙耳机")));
		// 移动电源 belongs to another topic, so it must not appear in this one.
		assertTrue(shown.toString(), !shown.contains("移动电源"));
	}

	@Test
	public void menuOpensShowOrdersAndTreasureHuntAfterLogin() {
		String mobile = newUser();
		MainActivity main = StartTest.start();
		main.findViewById(R.id.home_menu_share_order).performClick();
		// The show-orders menu starts its screen without login, with show_type set to all.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShowOrderActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("all", started.getStringExtra("show_type"));
		main.findViewById(R.id.home_menu_find_treasure).performClick();
		// The treasure-hunt menu goes through Login first; after login the app goes on to start
		// the treasure-hunt screen.
		logIn(main, mobile, "123456");
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RevealerActivity.class.getName(), started.getComponent().getClassName());
	}
}
