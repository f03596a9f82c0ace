/*
 * Drives the Mine tab's money screens in Robolectric against the app's test server: a recharge
 * that leaves the payment page without paying, the paged recharge records list, and the
 * red-envelope tabs. Each test logs a user in through TestSupport, reaches the next screen with
 * open or tapRow, and calls waitForHttp after any step that sends a request, before it reads view
 * text. The rows helper reads only the record list's laid-out children, so what it returns depends
 * on scrolling, not on the adapter's full count.
 */
package com.valrerio.yyqg1.cart;

import static com.valrerio.yyqg1.TestSupport.IGNORE;
import static com.valrerio.yyqg1.TestSupport.drag;
import static com.valrerio.yyqg1.TestSupport.find;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.open;
import static com.valrerio.yyqg1.TestSupport.pagerPage;
import static com.valrerio.yyqg1.TestSupport.recharge;
import static com.valrerio.yyqg1.TestSupport.recreate;
import static com.valrerio.yyqg1.TestSupport.returnTo;
import static com.valrerio.yyqg1.TestSupport.settle;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.tapRow;
import static com.valrerio.yyqg1.TestSupport.text;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static com.valrerio.yyqg1.cart.CartSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.MyRedEnvelopeActivity;
import com.valrerio.yyqg1.activity.RechargeActivity;
import com.valrerio.yyqg1.activity.RechargeRecordActivity;
import com.valrerio.yyqg1.activity.RongBaoActivity;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Mine's money: 充值 through the gateway page, 充值记录 and 红包. */
@RunWith(AppTestRunner.class)
public class RechargeTest {

	@Test
	public void unpaidLeavesTheBalancePaidRaisesItOnMine() {
		MainActivity main = startLoggedIn(newUser());
		// open below then picks up the RechargeActivity that this click starts.
		main.findViewById(R.id.btn_login).performClick();
		RechargeActivity recharge = open(main, RechargeActivity.class);
		// A fresh user starts with a zero balance, and the later checks rely on it staying at
		// zero.
		assertTrue(texts(recharge).contains("账户余额: 0K币"));
		((TextView) recharge.findViewById(R.id.et_money)).setText("50");
		// The amount is 50 on the radio_alipay channel, and the request btn_recharge sends must
		// finish before the gateway page RongBaoActivity can be picked up.
		recharge.findViewById(R.id.radio_alipay).performClick();
		recharge.findViewById(R.id.btn_recharge).performClick();
		waitForHttp();
		RongBaoActivity page = open(recharge, RongBaoActivity.class);
		// A volume key leaves the payment page open; a page on another host gets no bridge.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
		WebView web = (WebView) page.findViewById(R.id.webView);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://bank.example/pay");
		assertNull(shadowOf(web).getJavascriptInterface("AndroidJSObject"));
		// The title bar's left button leaves the gateway without paying, and returnTo hands
		// control back to the recharge screen, which must toast 充值未完成, stay open and keep the 0
		// balance.
		page.findViewById(R.id.layout_widget_custom_titlebar_left).performClick();
		returnTo(recharge, page);
		assertEquals("充值未完成", ShadowToast.getTextOfLatestToast());
		assertFalse(recharge.isFinishing());
		assertTrue(texts(recharge).contains("账户余额: 0K币"));
		recharge.findViewById(R.id.layout_widget_custom_titlebar_left).performClick();
		// Back on the hub, the Mine tab read through CartSupport.shown still shows 0, so the
		// unpaid 50 never reached the balance.
		returnTo(main, recharge);
		assertTrue(texts(shown(main)).contains("余额: 0K币"));

		// recharge is the full paid path, and 100 is then the whole balance because the unpaid 50
		// added nothing.
		recharge(main, 100);
		assertTrue(texts(shown(main)).toString(), texts(shown(main)).contains("余额: 100K币"));
	}

	@Test
	public void recordsShowChannelAmountAndStateAndPage() {
		MainActivity main = startLoggedIn(newUser());
		// Nineteen unpaid records of 5 made through the API, plus the paid 100 below, make 20
		// records, which is two pages of 10.
		for (int i = 0; i < 19; i++) {
			APIActions.LoadRecharge(main, "5", 4, IGNORE);
		}
		// The calls take IGNORE as their callback, so waitForHttp lets them all land before the
		// paid recharge, which then comes first as row 0.
		waitForHttp();
		recharge(main, 100);
		tapRow(find(shown(main), "充值记录"));
		RechargeRecordActivity records = open(main, RechargeRecordActivity.class);
		List<String> rows = rows(records);
		// Row 1 is an unpaid 5 whose state text is empty, which leaves the trailing space that
		// rows() adds as a separator.
		assertEquals(10, rows.size());
		assertEquals("微信充值 100元 充值成功", rows.get(0));
		assertEquals("支付宝充值 5元 ", rows.get(1));
		View list = records.findViewById(R.id.pullRefreshListView);
		// Dragging up 400 from 80% of the list height loads the second page, and the adapter then
		// holds 20 data rows once headers and footers are taken off.
		drag(list, list.getWidth() / 2f, list.getHeight() * 0.8f, 0, -400);
		ListView shown = (ListView) records.findViewById(android.R.id.list);
		assertEquals(20, shown.getAdapter().getCount() - shown.getHeaderViewsCount() - shown.getFooterViewsCount());

		// Scrolled down, unpaid rows reuse the views of the rows scrolled away, the paid one's too.
		drag(list, list.getWidth() / 2f, list.getHeight() * 0.8f, 0, -list.getHeight() * 0.6f);
		rows = rows(records);
		// Success text on any visible row would mean that a reused view kept the state of the paid
		// row scrolled away.
		assertFalse(rows.toString(), rows.contains("微信充值 100元 充值成功") || rows.contains("支付宝充值 5元 充值成功"));
	}

	@Test
	public void redEnvelopesAvailableAndExpiredTabs() {
		// The seed's uid 1 holds a usable 5 K币 envelope and an expired 2 K币 one.
		MainActivity main = startLoggedIn("13800000001");
		// The 红包 row opens a pager whose page 0 is 可用红包 and page 1 is 已过期, and each page lists
		// only its own envelopes.
		tapRow(find(shown(main), "红包"));
		MyRedEnvelopeActivity envelopes = open(main, MyRedEnvelopeActivity.class);
		List<String> available = texts(pagerPage(envelopes, 0));
		assertTrue(available.toString(), available.containsAll(List.of("新人红包", "面值: 5K币", "可使用")));
		assertFalse(available.toString(), available.contains("节日红包"));
		find(envelopes.findViewById(R.id.indicator), "已过期").performClick();
		// settle lets the page switch finish before page 1 is read.
		settle();
		List<String> expired = texts(pagerPage(envelopes, 1));
		assertTrue(expired.toString(), expired.containsAll(List.of("节日红包", "面值: 2K币", "已过期")));
		assertFalse(expired.toString(), expired.contains("新人红包"));

		// Made again (a rotation) on 已过期: both tabs still load.
		envelopes = recreate(envelopes);
		assertTrue(texts(pagerPage(envelopes, 1)).contains("节日红包"));
		// Switching back after the recreation checks that page 0 loads too.
		find(envelopes.findViewById(R.id.indicator), "可用红包").performClick();
		settle();
		assertTrue(texts(pagerPage(envelopes, 0)).contains("新人红包"));
	}

	/** The record rows shown: channel, amount and state. */
	static List<String> rows(RechargeRecordActivity records) {
		List<String> out = new ArrayList<String>();
		// Only the children laid out now are read, so the result is the visible rows.
		ViewGroup list = (ViewGroup) records.findViewById(android.R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Children without a recharge_type view are skipped.
			if (row.findViewById(R.id.recharge_type) != null) {
				out.add(text(row, R.id.recharge_type) + " " + text(row, R.id.recharge_money) + " "
						+ text(row, R.id.recharge_state));
			}
		}
		return out;
	}
}
