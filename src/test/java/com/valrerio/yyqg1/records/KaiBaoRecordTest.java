/*
 * Checks the three tabs of the 开宝记录 screen for a user who holds one share in an open phone period
 * and has bought out and won one power-bank period. Each tab is a pager page, read with pagerPage
 * after its label is clicked and settle runs. From the drawn tab, the test opens the list of codes
 * and the product detail. It then recreates the activity and checks that the pages still load.
 */
package com.valrerio.yyqg1.records;

import static com.valrerio.yyqg1.TestSupport.findContaining;
import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.followLoaded;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.pagerPage;
import static com.valrerio.yyqg1.TestSupport.recharge;
import static com.valrerio.yyqg1.TestSupport.recreate;
import static com.valrerio.yyqg1.TestSupport.settle;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.tapRow;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.records.Prizes.POWER_BANK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.CheckKaibaoActivity;
import com.valrerio.yyqg1.activity.KaiBaoRecordActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class KaiBaoRecordTest {
	/**
	 * A product with 100 shares in category tile 0; buying one share leaves its period open, so it
	 * never draws.
	 */
	private static final String PHONE = "智能手机 64G";

	@Test
	public void tabsShowMyPeriodsWithCountsWinnerAndCodes() {
		String mobile = newUser();
		// The winner label as the record shows it, with the mobile masked to its first three and
		// last four digits.
		String me = "获奖者: " + mobile.substring(0, 3) + "****" + mobile.substring(7);
		MainActivity main = startLoggedIn(mobile);
		recharge(main, 11);
		// The one phone share is paid with checkout before the power bank is bought out, so only
		// the power-bank period is drawn.
		Prizes.addToList(main, 0, PHONE, 1);
		Prizes.checkout(main);
		Prizes.win(main, 2, POWER_BANK, 5, 1);

		tapRow(findContaining(main, "开宝记录"));
		KaiBaoRecordActivity records = followLoaded(KaiBaoRecordActivity.class);
		String all = texts(pagerPage(records, 0)).toString();
		assertTrue(all, all.contains(PHONE) && all.contains("总需: 100") && all.contains("本期参与: 1人次") && all.contains(me));
		findContaining(records, "进行中").performClick();
		settle();
		String ongoing = texts(pagerPage(records, 1)).toString();
		// The 进行中 tab lists only the open phone period.
		assertTrue(ongoing, ongoing.contains(PHONE) && !ongoing.contains(POWER_BANK));
		findContaining(records, "已揭晓").performClick();
		settle();
		View drawn = pagerPage(records, 2);
		String shown = texts(drawn).toString();
		// The 已揭晓 tab lists only the drawn power-bank period, with this user as winner and all 5
		// shares.
		assertTrue(shown, shown.contains(me) && shown.contains("本期参与: 5人次") && !shown.contains(PHONE));

		findContaining(drawn, "查看开宝号").performClick();
		CheckKaibaoActivity codes = follow(CheckKaibaoActivity.class);
		// The code screen's texts from index 1 onwards: the header, then one code for each of the
		// 5 shares, counting up from 10000001.
		assertEquals(Arrays.asList("您参与了5人次，以下是所有开宝号码:", "10000001", "10000002", "10000003", "10000004", "10000005"),
				texts(codes.findViewById(android.R.id.content)).subList(1, 7));

		tapRow(findContaining(drawn, POWER_BANK));
		assertTrue(texts(follow(AwardDetailActivity.class)).toString().contains(POWER_BANK));

		// Made again (a rotation) on 已揭晓: both tabs still load.
		records = recreate(records);
		// After recreation, the drawn tab is read without clicking its label again.
		shown = texts(pagerPage(records, 2)).toString();
		assertTrue(shown, shown.contains(me) && !shown.contains(PHONE));
		findContaining(records, "全部").performClick();
		settle();
		assertTrue(texts(pagerPage(records, 0)).toString().contains(PHONE));
	}
}
