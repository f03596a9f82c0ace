/*
 * Checks settling and paying. 结算 opens the payment screen with the total and the balance; with
 * none it refuses, and the gateway path returns without paying. After a recharge, paying empties
 * the list and gives the user shares seen on the detail and in the records, where kaibao puts the
 * product back on the list. A seeded user's red envelope is chosen and takes its value off. settle
 * opens the payment screen from the list tab's settlement button.
 */
package com.valrerio.yyqg1.cart;

import static com.valrerio.yyqg1.TestSupport.find;
import static com.valrerio.yyqg1.TestSupport.homeCell;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.open;
import static com.valrerio.yyqg1.TestSupport.openFromHome;
import static com.valrerio.yyqg1.TestSupport.recharge;
import static com.valrerio.yyqg1.TestSupport.returnTo;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.tapRow;
import static com.valrerio.yyqg1.TestSupport.text;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static com.valrerio.yyqg1.cart.CartSupport.backToMain;
import static com.valrerio.yyqg1.cart.CartSupport.clearList;
import static com.valrerio.yyqg1.cart.CartSupport.rows;
import static com.valrerio.yyqg1.cart.CartSupport.shown;
import static com.valrerio.yyqg1.cart.CartSupport.tab;
import static com.valrerio.yyqg1.cart.CartSupport.withList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.KaiBaoRecordActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.PaymentActivity;
import com.valrerio.yyqg1.activity.RongBaoActivity;
import com.valrerio.yyqg1.activity.SelectRedEnvelopeActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 结算 and paying: from the balance, with a red envelope, through the gateway. */
@RunWith(AppTestRunner.class)
public class PaymentTest {

	static PaymentActivity settle(MainActivity main) {
		main.findViewById(R.id.btn_settlement).performClick();
		waitForHttp();
		// The payment screen is taken from the activity that main started.
		return open(main, PaymentActivity.class);
	}

	@Test
	public void settleShowsTheOrderRefusesAShortBalanceAndTheGatewayPaysNothing() {
		MainActivity main = withList("平板电脑 10英寸", "智能手机 64G");
		PaymentActivity pay = settle(main);
		List<String> shown = texts(pay);
		// An 11 K币 order against a 0 balance.
		assertTrue(shown.toString(), shown.containsAll(List.of("总计: 11K币", "账户余额: 0K币")));
		assertTrue(shown.toString(), shown.toString().contains("平板电脑 10英寸") && shown.toString().contains("智能手机 64G"));

		pay.findViewById(R.id.btn_pay).performClick();
		waitForHttp();
		assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		// The payment screen stays open after the refusal.
		assertFalse(pay.isFinishing());

		pay.findViewById(R.id.radio_rongbao).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		waitForHttp();
		// The gateway choice opens RongBaoActivity; closing it from its title bar returns to
		// payment unpaid.
		RongBaoActivity page = open(pay, RongBaoActivity.class);
		page.findViewById(R.id.layout_widget_custom_titlebar_left).performClick();
		returnTo(pay, page);
		assertFalse(pay.isFinishing());
		pay.findViewById(R.id.layout_widget_custom_titlebar_left).performClick();
		returnTo(main, pay);
		List<String> list = rows(main);
		// Leaving payment keeps the list as it was, with the tablet still at 10.
		assertTrue(list.toString(), list.size() == 2 && list.get(0).endsWith("平板电脑 10英寸=10"));
		tab(main, R.id.bottom_mine);
		// The mine tab still shows no balance, so the gateway path took nothing.
		assertTrue(texts(shown(main)).contains("余额: 0K币"));
	}

	@Test
	public void afterAPaidRechargeItPaysEmptiesTheListAndTheSharesAreMine() throws Exception {
		MainActivity main = startLoggedIn(newUser());
		// 100 K币 covers the tablet's one step of 10.
		recharge(main, 100);
		tab(main, R.id.bottom_home);
		homeCell(main, "平板电脑 10英寸").findViewById(R.id.btn_buy).performClick();
		waitForHttp();
		tab(main, R.id.layout_bottom_list);
		PaymentActivity pay = settle(main);
		assertTrue(texts(pay).contains("账户余额: 100K币"));
		pay.findViewById(R.id.btn_pay).performClick();
		waitForHttp();
		// Paying sets result code 7 before main is returned to.
		assertEquals(7, shadowOf(pay).getResultCode());
		returnTo(main, pay);
		assertEquals("[]", rows(main).toString());
		assertTrue(texts(shown(main)).contains("您的清单空空如也"));

		AwardDetailActivity detail = openFromHome(main, "平板电脑 10英寸");
		View header = detail.findViewById(R.id.expandableListView);
		assertEquals("您参与了: 10人次", text(header, R.id.tv_join));
		// The header must list nine eight-digit numbers, each followed by whitespace.
		assertTrue(text(header, R.id.tv_kaibaohao), text(header, R.id.tv_kaibaohao).matches("开宝号码:\\s+(\\d{8}\\s+){9}"));

		tab(main, R.id.bottom_mine);
		// Opens the records from the mine tab's row.
		tapRow(find(shown(main), "开宝记录"));
		KaiBaoRecordActivity records = open(main, KaiBaoRecordActivity.class);
		List<String> shown = texts(records);
		assertTrue(shown.toString(), shown.toString().contains("期)平板电脑 10英寸, 总需: 200, 剩余 "));
		assertTrue(shown.toString(), shown.contains("本期参与: 10人次"));
		// kaibao on a record starts the hub again, and the product goes back on the list at one
		// step.
		records.findViewById(R.id.kaibao_btn).performClick();
		waitForHttp();
		backToMain(main);
		assertTrue(rows(main).toString(), rows(main).get(0).endsWith("平板电脑 10英寸=10"));
		assertFalse(texts(shown(main)).toString(), texts(shown(main)).contains("您的清单空空如也"));
	}

	@Test
	public void aChosenRedEnvelopeTakesItsValueOff() {
		// The seed's uid 2 holds one usable 10 K币 envelope and has no balance.
		MainActivity main = startLoggedIn("13800000002");
		tab(main, R.id.layout_bottom_list);
		// A seeded user may already hold rows, so the list is emptied until only the tablet is on
		// it.
		clearList(main);
		tab(main, R.id.bottom_home);
		homeCell(main, "平板电脑 10英寸").findViewById(R.id.btn_buy).performClick();
		waitForHttp();
		tab(main, R.id.layout_bottom_list);
		PaymentActivity pay = settle(main);
		assertEquals("红包: 1个可用", text(pay, R.id.tv_red));
		pay.findViewById(R.id.tv_red).performClick();
		SelectRedEnvelopeActivity select = open(pay, SelectRedEnvelopeActivity.class);
		assertTrue(texts(select).toString(), texts(select).contains("面值: 10K币"));
		tapRow(find(select.getWindow().getDecorView(), "新人红包"));
		returnTo(pay, select);
		// The chosen envelope's 10 K币 now shows as the deduction.
		assertEquals("红包抵扣: 10K币", text(pay, R.id.tv_red));
		pay.findViewById(R.id.btn_pay).performClick();
		waitForHttp();
		// It pays with no balance, so the deduction covers the tablet's order.
		assertEquals(7, shadowOf(pay).getResultCode());
	}
}
