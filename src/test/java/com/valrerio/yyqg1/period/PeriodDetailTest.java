/*
 * Tests AwardDetailActivity for a period in progress and for one already drawn, along with the
 * screens it leads to. Purchases go through TestSupport's API helpers rather than the UI.
 * Afterwards, pull with a positive distance refreshes the detail, and a negative one loads more
 * records. boughtOneByOne makes many one-share records for a new user. endedPeriod sets the server
 * countdown to 0 so sold-out periods draw at once, then restores the value seeded in seed.json for
 * later tests.
 */
package com.valrerio.yyqg1.period;

import static com.valrerio.yyqg1.TestSupport.drag;
import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.followLoaded;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.openFromHome;
import static com.valrerio.yyqg1.TestSupport.payFromBalance;
import static com.valrerio.yyqg1.TestSupport.pull;
import static com.valrerio.yyqg1.TestSupport.rechargeByApi;
import static com.valrerio.yyqg1.TestSupport.row;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.tap;
import static com.valrerio.yyqg1.TestSupport.text;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.period.PeriodSupport.rows;
import static com.valrerio.yyqg1.period.PeriodSupport.sellOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.pullrefresh.PullToRefreshExpandableListView;
import com.android.pc.ioc.pullrefresh.PullToRefreshListView;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AwardCalculationDetailActivity;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.AwardQueryActivity;
import com.valrerio.yyqg1.activity.HisActivity;
import com.valrerio.yyqg1.activity.KaiBaoRecordActivity;
import com.valrerio.yyqg1.activity.PastRecordActivity;
import com.valrerio.yyqg1.activity.WinningRecordActivity;
import com.valrerio.yyqg1.activity.CheckKaibaoActivity;
import com.valrerio.yyqg1.activity.H5Activity;
import com.valrerio.yyqg1.server.AppTestRunner;
import com.valrerio.yyqg1.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class PeriodDetailTest {

	private static int codes(AwardDetailActivity detail) {
		// Splitting on runs of tabs gives one more piece than there are codes, so the -1 drops
		// that piece: 10 pieces mean 9 codes.
		return ((TextView) detail.findViewById(R.id.tv_kaibaohao)).getText().toString().split("\t+").length - 1;
	}

	private static int records(PullToRefreshExpandableListView list) {
		// Adds up child rows over all groups. Group rows themselves are not counted.
		ExpandableListAdapter a = list.getRefreshableView().getExpandableListAdapter();
		int n = 0;
		for (int g = 0; g < a.getGroupCount(); g++) {
			n += a.getChildrenCount(g);
		}
		return n;
	}

	/** A new user buys one share of 金条 count times (a record each); its detail, pulled down to show them. */
	private static AwardDetailActivity boughtOneByOne(int count) throws Exception {
		AwardDetailActivity detail = openFromHome(startLoggedIn(newUser()), "金条 10克");
		// product_id from the intent is the id the purchases below are paid against.
		int id = detail.getIntent().getIntExtra("product_id", 0);
		// Recharges exactly count, one for each single-share purchase below.
		rechargeByApi(count);
		for (int i = 0; i < count; i++) {
			payFromBalance(id, 1);
		}
		// A downward pull of 400 refreshes the detail so it shows the new records.
		pull(detail.findViewById(R.id.expandableListView), 400);
		return detail;
	}

	@Test
	public void ongoingPeriodShowsStateMyCodesAndRecordsWithMoreOnPullUp() throws Exception {
		AwardDetailActivity detail = boughtOneByOne(11);
		int id = detail.getIntent().getIntExtra("product_id", 0);
		PullToRefreshExpandableListView list = (PullToRefreshExpandableListView) detail.findViewById(R.id.expandableListView);
		List<String> shown = texts(detail);
		assertTrue(shown.toString(), shown.contains("进行中") && shown.contains("总需1000人次") && shown.contains("您参与了: 11人次"));
		String remain = ((TextView) detail.findViewById(R.id.tv_remain)).getText().toString();
		// Other users may hold shares too, so the remainder is only bounded: 1000 - 11 = 989.
		assertTrue(remain, remain.matches("剩余\\d+") && Integer.parseInt(remain.substring(2)) <= 989);
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.matches("\\d{4}-\\d{2}-\\d{2}")));

		// Nine codes show until tv_all expands to all 11, and a second tap collapses the list
		// again.
		assertEquals(9, codes(detail));
		detail.findViewById(R.id.tv_all).performClick();
		assertEquals(11, codes(detail));
		detail.findViewById(R.id.tv_all).performClick();
		assertEquals(9, codes(detail));

		// The first record page holds 10 of the 11 purchases, and pulling up loads the rest.
		assertEquals(10, records(list));
		pull(list, -400);
		assertTrue(records(list) >= 11);

		tap(detail, "图文详情");
		WebView page = (WebView) follow(H5Activity.class).findViewById(R.id.webView);
		// 图文详情 loads the server's Goods detailapp page for this id in H5Activity.
		assertEquals("http://" + System.getProperty(StandInServer.PROPERTY) + "/index.php/Wap/Goods/detailapp/shoplistid/" + id,
				shadowOf(page).getLastLoadedUrl());

		// 490 more shares bring the user to 11 + 490 = 501. At 501, tv_all opens
		// CheckKaibaoActivity instead of expanding in place as it did at 11.
		rechargeByApi(490);
		payFromBalance(id, 490);
		pull(list, 400);
		assertTrue(texts(detail).contains("您参与了: 501人次"));
		detail.findViewById(R.id.tv_all).performClick();
		assertTrue(texts(follow(CheckKaibaoActivity.class)).contains("您参与了501人次，以下是所有开宝号码:"));
	}

	@Test
	public void recordsScrolledToTheEndAndBackShowTheirFirstDate() throws Exception {
		// 21 purchases make record pages of 10, 10 and 1, and the two pull-ups below load pages 2
		// and 3.
		AwardDetailActivity detail = boughtOneByOne(21);
		PullToRefreshExpandableListView list = (PullToRefreshExpandableListView) detail.findViewById(R.id.expandableListView);
		pull(list, -400);
		pull(list, -400);
		// Pages 2 and 3 repeat the date under one-pixel headers, which scrolling hands round.
		drag(list.getRefreshableView(), 100, 100, 0, 1400);
		drag(list.getRefreshableView(), 100, 1400, 0, -1400);
		drag(list.getRefreshableView(), 100, 100, 0, 1400);
		// After the list is dragged back to the top, the row holding the first date must be full
		// height, not a one-pixel header.
		assertTrue(row(detail.findViewById(R.id.tv_time)).getHeight() > 1);
	}

	/** A new user sells out count periods of 移动电源 (5 shares each), drawn at once; its detail shows the first. */
	private static AwardDetailActivity endedPeriod(int count) throws Exception {
		AwardDetailActivity detail = openFromHome(startLoggedIn(newUser()), "移动电源");
		int id = detail.getIntent().getIntExtra("product_id", 0);
		// Each 移动电源 period needs 5 shares, so 5 * count covers selling out count periods.
		rechargeByApi(5 * count);
		// With countdown 0, each sold-out period draws at once. The finally restores the value
		// even if a purchase throws.
		AppTestRunner.SERVER.setCountdown(0);
		try {
			for (int i = 0; i < count; i++) {
				// sellOut returns the next period's id, so each pass sells out the period after
				// the last one.
				id = sellOut(id);
			}
		} finally {
			AppTestRunner.SERVER.setCountdown(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
					"UTF-8")).getInt("countdown"));
		}
		// The detail still shows the first period, and the refresh shows it as drawn.
		pull(detail.findViewById(R.id.expandableListView), 400);
		return detail;
	}

	@Test
	public void endedPeriodShowsItsDrawAndPastPeriodsAndLeadsToTheNewOne() throws Exception {
		AwardDetailActivity detail = endedPeriod(10);
		List<String> shown = texts(detail);
		assertTrue(shown.toString(), shown.contains("已揭晓") && shown.contains("新一期正火热进行…"));
		String lucky = text(detail, R.id.awards_code).replace("幸运号码：", "");

		detail.findViewById(R.id.btn_look_result).performClick();
		AwardCalculationDetailActivity calc = follow(AwardCalculationDetailActivity.class);
		calc.findViewById(R.id.layout_numberA).performClick();
		ListView rows = (ListView) calc.findViewById(R.id.listView);
		long a = 0;
		// The sum starts after the header rows, and each item is a map whose number entry is added
		// into A.
		for (int i = rows.getHeaderViewsCount(); i < rows.getCount(); i++) {
			a += Long.parseLong(((Map<?, ?>) rows.getItemAtPosition(i)).get("number").toString());
		}
		assertTrue(rows.getCount() > 1);
		assertEquals("= " + a, text(calc, R.id.tv_numberA_result));
		// B's text carries a two-character prefix like A's "= ", and substring(2) drops it.
		long b = Long.parseLong(text(calc, R.id.tv_numberB_result).substring(2));
		// The screen's own formula: (A + B) mod the shares needed (5) + 10000001.
		assertEquals("幸运号码: " + ((a + b) % 5 + 10000001), text(calc, R.id.tv_calculate_result));
		// For example, with A + B = 123456, 123456 % 5 = 1 and the lucky number is 10000002.
		assertEquals((a + b) % 5 + 10000001 + "", lucky);
		calc.findViewById(R.id.award_query).performClick();
		follow(AwardQueryActivity.class);

		// Takes N from the (N期) in tv_detail.
		String qishu = text(detail, R.id.tv_detail).replaceAll(".*\\((\\d+)期\\).*", "$1");
		tap(detail, "往期揭晓");
		PastRecordActivity past = followLoaded(PastRecordActivity.class);
		ListView periods = ((PullToRefreshListView) past.findViewById(R.id.pullRefreshListView)).getRefreshableView();
		// Ten periods were sold out, so the first page lists 10, and the newest of them is
		// numbered qishu + 9.
		assertEquals(10, rows(periods));
		assertTrue(texts(past).contains(Integer.parseInt(qishu) + 9 + "期"));
		pull(past.findViewById(R.id.pullRefreshListView), -400);
		// Pulling up loads more than those 10.
		assertTrue(rows(periods) >= 11);

		// 立即前往 moves this same detail screen to the period after all ten, which is numbered qishu
		// + 10.
		tap(detail, "立即前往");
		assertTrue(texts(detail).contains("进行中"));
		assertTrue(text(detail, R.id.tv_detail).contains("(" + (Integer.parseInt(qishu) + 10) + "期)"));
	}

	@Test
	public void winnersAvatarOpensTheirPageAndRecords() throws Exception {
		AwardDetailActivity detail = endedPeriod(1);
		// The winner's name, with its label stripped, must match the name shown on HisActivity.
		String winner = text(detail, R.id.awards_name).replace("获奖者: ", "");
		detail.findViewById(R.id.awards_icon).performClick();
		HisActivity his = follow(HisActivity.class);
		assertEquals(winner, text(his, R.id._tv_name));
		his.findViewById(R.id.tv_kaibao).performClick();
		assertTrue(texts(followLoaded(KaiBaoRecordActivity.class)).toString().contains("移动电源"));
		his.findViewById(R.id.tv_winning).performClick();
		assertTrue(texts(followLoaded(WinningRecordActivity.class)).toString().contains("移动电源"));
	}
}
