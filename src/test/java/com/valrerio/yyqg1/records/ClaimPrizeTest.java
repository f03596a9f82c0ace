/*
 * Tests the ways to take a prize won in a circle other than by post: as K-coins, as cash to a bank
 * card, or through two resale pages shown in H5Activity. Each test gives a new user a balance,
 * wins the coffee-voucher product with Prizes.win, and starts from the winning record's
 * unprocessed row. The choose and confirm helpers run ChooseAwardActivity,
 * ReceiptInformationActivity, ConfirmAwardActivity and SendAwardActivity in that order. At the
 * end, each test reads the record's status again.
 */
package com.valrerio.yyqg1.records;

import static com.valrerio.yyqg1.TestSupport.findContaining;
import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.recharge;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.tapRow;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static com.valrerio.yyqg1.records.Prizes.COFFEE;
import static com.valrerio.yyqg1.records.WinningRecordTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.ChooseAwardActivity;
import com.valrerio.yyqg1.activity.ConfirmAwardActivity;
import com.valrerio.yyqg1.activity.H5Activity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.ReceiptInformationActivity;
import com.valrerio.yyqg1.activity.SendAwardActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Circle prizes (咖啡券十张 of 同事圈) can also be taken as K-coins or cash, or sold on 58同城 or 淘宝. */
@RunWith(AppTestRunner.class)
public class ClaimPrizeTest {

	/** 中奖记录 › an unclaimed prize › the option. */
	private static ReceiptInformationActivity choose(MainActivity main, int option) {
		// The helper always taps the first row containing 未处理, so when several prizes are
		// unclaimed it takes whichever one the record lists first.
		tapRow(findContaining(WinningRecordTest.open(main), "未处理"));
		follow(ChooseAwardActivity.class).findViewById(option).performClick();
		return follow(ReceiptInformationActivity.class);
	}

	/** Confirms on ConfirmAwardActivity and returns what SendAwardActivity shows. */
	private static String confirm() {
		// The confirm click sends the claim, and SendAwardActivity is followed only after
		// waitForHttp has let that request finish.
		follow(ConfirmAwardActivity.class).findViewById(R.id.btn_confirm).performClick();
		waitForHttp();
		return shown(follow(SendAwardActivity.class));
	}

	@Test
	public void takeAPrizeAsKCoinsOrSellItOn58OrTaobao() {
		String mobile = newUser();
		MainActivity main = startLoggedIn(mobile);
		// Prizes.win needs the balance to cover every period it buys; 20 leaves room for the
		// 10-share buyout.
		recharge(main, 20);
		Prizes.win(main, 3, COFFEE, 10, 1);
		tapRow(findContaining(WinningRecordTest.open(main), "未处理"));
		ChooseAwardActivity choose = follow(ChooseAwardActivity.class);
		// The test keeps one ChooseAwardActivity reference and clicks each next option on it, so
		// the resale pages never replace the chooser.
		choose.findViewById(R.id.text_58).performClick();
		waitForHttp();
		H5Activity sale = follow(H5Activity.class);
		assertTrue(shown(sale).contains("58同城转让"));
		// The web view's last loaded URL is checked as well as the page's text.
		assertEquals("http://w.58.com/wsh/25614157055657", shadowOf((WebView) sale.findViewById(R.id.webView)).getLastLoadedUrl());
		choose.findViewById(R.id.text_taobao).performClick();
		H5Activity taobao = follow(H5Activity.class);
		assertTrue(shown(taobao).contains("淘宝转让"));
		assertEquals("https://2.taobao.com", shadowOf((WebView) taobao.findViewById(R.id.webView)).getLastLoadedUrl());

		choose.findViewById(R.id.text_kb).performClick();
		ReceiptInformationActivity receipt = follow(ReceiptInformationActivity.class);
		// The masked name keeps the first three and the last four digits of the mobile:
		// 13912345678 shows as 139****5678.
		String name = mobile.substring(0, 3) + "****" + mobile.substring(7);
		assertTrue(shown(receipt), texts(receipt).containsAll(Arrays.asList("用户名", name, "充值账户名", mobile)));
		receipt.findViewById(R.id.btn_confirm1).performClick();
		ConfirmAwardActivity confirm = follow(ConfirmAwardActivity.class);
		// For the prize won with 10 shares, the confirm screen is expected to offer 10 K-coins.
		assertTrue(shown(confirm), shown(confirm).contains("兑换K币数量: 10K币"));
		confirm.findViewById(R.id.btn_confirm).performClick();
		waitForHttp();
		String sent = shown(follow(SendAwardActivity.class));
		assertTrue(sent, sent.contains("兑换K币") && sent.contains("充值账户名") && sent.contains(mobile));
		// Once the coin claim is sent, the record shows the prize as being exchanged.
		assertTrue(shown(WinningRecordTest.open(main)).contains("奖品状态: 兑换中"));
	}

	@Test
	public void takePrizesAsCashToANewOrASavedCard() {
		MainActivity main = startLoggedIn(newUser());
		// A balance of 30 leaves room for the two 10-share buyouts.
		recharge(main, 30);
		Prizes.win(main, 3, COFFEE, 10, 2);
		ReceiptInformationActivity receipt = choose(main, R.id.text_money);
		receipt.findViewById(R.id.btn_confirm2).performClick();
		// With every field empty, the name is checked first, before the card length.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) receipt.findViewById(R.id.edit_name)).setText("赵六");
		((EditText) receipt.findViewById(R.id.edit_card)).setText("622202123456789");
		receipt.findViewById(R.id.btn_confirm2).performClick();
		// A 15-digit card number is refused, and the 16-digit number below passes.
		assertEquals("卡号长度不对", ShadowToast.getTextOfLatestToast());
		((EditText) receipt.findViewById(R.id.edit_card)).setText("6222021234567890");
		receipt.findViewById(R.id.btn_confirm2).performClick();
		String sent = confirm();
		assertTrue(sent, sent.contains("兑换现金") && sent.contains("赵六") && sent.contains("6222021234567890"));

		receipt = choose(main, R.id.text_money);
		// The second claim picks the row of the card saved by the first instead of typing it, and
		// the name is expected to come with it.
		tapRow(findContaining(receipt, "6222021234567890"));
		sent = confirm();
		assertTrue(sent, sent.contains("赵六") && sent.contains("6222021234567890"));
		String wins = shown(WinningRecordTest.open(main));
		// Two different positions of 兑换中 mean that both prizes are now being exchanged.
		assertTrue(wins, wins.indexOf("兑换中") != wins.lastIndexOf("兑换中"));
	}
}
