package com.valrerio.yyqg1.browse;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.pagerPage;
import static com.valrerio.yyqg1.TestSupport.pull;
import static com.valrerio.yyqg1.TestSupport.recreate;
import static com.valrerio.yyqg1.TestSupport.settle;
import static com.valrerio.yyqg1.TestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.android.pc.ioc.pullrefresh.PullToRefreshGridView;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.TenAreaActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class TenAreaTest {

	/** The tab's pull-to-refresh grid (the pager's tabs are named by their position). */
	static PullToRefreshGridView grid(TenAreaActivity area, int page) {
		return (PullToRefreshGridView) pagerPage(area, page);
	}

	/** The texts of the tab's cells, once its load (started 300 ms after it shows) is answered. */
	static List<String> tab(TenAreaActivity area, int page) {
		settle();
		return texts(grid(area, page).getRefreshableView());
	}

	@Test
	public void tabsListEachZonePaged() {
		StartTest.start().findViewById(R.id.home_menu_tenyuan).performClick();
		TenAreaActivity area = follow(TenAreaActivity.class);
		List<String> ten = tab(area, 0);
		assertEquals(ten.toString(), "平板电脑 10英寸", ten.get(0));
		assertEquals(ten.toString(), "总需：200", ten.get(1));
		assertEquals(ten.toString(), 4, ten.size());
		// Pull-up asks the next page (empty here), pull-down the first again: nothing twice.
		pull(grid(area, 0), -300);
		assertEquals(ten, tab(area, 0));
		pull(grid(area, 0), 300);
		assertEquals(ten, tab(area, 0));
		// A page the pager drops and shows again builds its grid anew over the products it holds.
		FragmentManager fm = area.getSupportFragmentManager();
		Fragment page = fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		fm.beginTransaction().detach(page).commit();
		fm.beginTransaction().attach(page).commit();
		fm.executePendingTransactions();
		assertEquals(ten, tab(area, 0));

		((ViewGroup) area.findViewById(R.id.indicator)).getChildAt(1).performClick();
		List<String> hundred = tab(area, 1);
		assertEquals(hundred.toString(), Arrays.asList("金条 10克", "总需：1000"), hundred.subList(0, 2));
		assertEquals(hundred.toString(), 4, hundred.size());

		// Made again (a rotation) on 100元专区: both tabs still load.
		area = recreate(area);
		assertEquals(hundred, tab(area, 1));
		((ViewGroup) area.findViewById(R.id.indicator)).getChildAt(0).performClick();
		assertEquals(ten, tab(area, 0));
	}
}
