/*
 * Follows one prize from winning to receipt. A new user buys out a power-bank period, claims it by
 * post with a new address, and the test checks the record's status at each step.
 * ChooseAwardActivity, AddressActivity and AddressManageActivity open in a chain, and the intent
 * that started each one is kept. The results are then handed back innermost first: form to list,
 * list to chooser, chooser to record. open and shown are package-visible and are used by the other
 * record tests.
 */
package com.valrerio.yyqg1.records;

import static com.valrerio.yyqg1.TestSupport.findContaining;
import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.followLoaded;
import static com.valrerio.yyqg1.TestSupport.handBack;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.nextStartedIntent;
import static com.valrerio.yyqg1.TestSupport.recharge;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.tapRow;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static com.valrerio.yyqg1.records.Prizes.POWER_BANK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AddressActivity;
import com.valrerio.yyqg1.activity.AddressManageActivity;
import com.valrerio.yyqg1.activity.ChooseAwardActivity;
import com.valrerio.yyqg1.activity.ConfirmAwardActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.SendAwardActivity;
import com.valrerio.yyqg1.activity.WinningRecordActivity;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class WinningRecordTest {

	/** Mine › 中奖记录. */
	static WinningRecordActivity open(MainActivity main) {
		// Mine must be the page showing, as Prizes.win leaves it, for the 中奖记录 row to be found.
		tapRow(findContaining(main, "中奖记录"));
		return followLoaded(WinningRecordActivity.class);
	}

	/**
	 * Joins every text on a screen into one string, for contains checks and assertion messages.
	 */
	static String shown(Activity screen) {
		return texts(screen).toString();
	}

	@Test
	public void claimAPrizeByPostThenConfirmItsReceipt() {
		String mobile = newUser();
		MainActivity main = startLoggedIn(mobile);
		// A balance of 10 covers the single 5-share buyout of the power bank.
		recharge(main, 10);
		Prizes.win(main, 2, POWER_BANK, 5, 1);
		WinningRecordActivity wins = open(main);
		assertTrue(shown(wins), shown(wins).contains(POWER_BANK) && shown(wins).contains("奖品状态: 未处理"));

		tapRow(findContaining(wins, "未处理"));
		Intent toChoose = nextStartedIntent();
		ChooseAwardActivity choose = follow(ChooseAwardActivity.class);
		choose.findViewById(R.id.text_award).performClick();
		Intent toAddresses = nextStartedIntent();
		AddressActivity addresses = follow(AddressActivity.class);
		addresses.findViewById(R.id.btn_add_address).performClick();
		Intent toForm = nextStartedIntent();
		AddressManageActivity form = follow(AddressManageActivity.class);
		// Reuses the address form filling from AddressTest, so the area is the district wheel
		// turned one row down.
		String area = AddressTest.fill(form, "张三", "13912345678", "人民路1号");
		form.findViewById(R.id.btn_add_address).performClick();
		waitForHttp();
		handBack(addresses, toForm, form);
		// Tapping the new row picks it as the prize's shipping address, which is then handed back
		// out through the chooser.
		tapRow(findContaining(addresses, "张三"));
		handBack(choose, toAddresses, addresses);
		handBack(wins, toChoose, choose);

		// After the three hand-backs, ConfirmAwardActivity is expected to be the next screen
		// started.
		ConfirmAwardActivity confirm = follow(ConfirmAwardActivity.class);
		assertTrue(shown(confirm), shown(confirm).contains("本期参与: 5人次"));
		confirm.findViewById(R.id.btn_confirm).performClick();
		waitForHttp();
		// The win is shared to Moments with this user's link.
		Map<String, Object> shared = OnekeyShare.lastShared(WechatMoments.NAME);
		assertEquals(confirm.getString(R.string.share_text), shared.get("title"));
		// The shared link carries this user's uid as its own path segment.
		assertTrue(shared.toString(), shared.get("url").toString().contains("/uid/" + UserEntity.getCurrentUser().getUid() + "/"));
		SendAwardActivity send = follow(SendAwardActivity.class);
		assertTrue(texts(send).containsAll(Arrays.asList("获得奖品", "等待处理", "奖品派发", "已完成",
				"请等待...", "收货人", "张三", "13912345678", area + "人民路1号")));
		// Opening the record again shows the claimed prize as waiting for dispatch.
		assertTrue(shown(open(main)).contains("奖品状态: 等待奖品派送"));

		// The server marks this user's prizes as shipped, and the record is opened again so the
		// new status is loaded.
		AppTestRunner.SERVER.shipPrizes(mobile);
		wins = open(main);
		assertTrue(shown(wins), shown(wins).contains("奖品状态: 正在派送"));
		findContaining(wins, "确认收货").performClick();
		waitForHttp();
		// Confirming receipt moves the prize to 已完成 on the same screen, without reopening it.
		assertTrue(shown(wins), shown(wins).contains("奖品状态: 已完成"));
		// Its grey button, still showing 确认收货, sends nothing more.
		findContaining(wins, "确认收货").performClick();
		waitForHttp();
		// A second confirm shows no refusal toast either, so the completed prize's button does
		// nothing at all.
		assertFalse(ShadowToast.showedToast("该奖品不能确认收货"));
	}
}
