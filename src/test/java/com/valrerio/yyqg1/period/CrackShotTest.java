/*
 * Checks the 百发百中 pool reached from the Find tab. A logged-out user is asked to log in first, the
 * pool then lists its products, and buying one from its detail leads to payment. findEntry(main,
 * 0) taps the first Find entry, and follow picks up each started activity in turn.
 */
package com.valrerio.yyqg1.period;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.logIn;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.tap;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static com.valrerio.yyqg1.period.PeriodSupport.findEntry;
import static org.junit.Assert.assertTrue;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.CategoryContentActivity;
import com.valrerio.yyqg1.activity.CrackShotActivity;
import com.valrerio.yyqg1.activity.GoodsDetailActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.PaymentActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(AppTestRunner.class)
public class CrackShotTest {

	@Test
	public void poolOpensAfterLoginAndItsProductOrdersOneShareForPayment() {
		String mobile = newUser();
		MainActivity main = StartTest.start();
		findEntry(main, 0);
		logIn(main, mobile, "123456");
		CrackShotActivity pools = follow(CrackShotActivity.class);
		List<String> shown = texts(pools);
		// A new user has lost 0 so far, which gives 已连续0元没中奖了.
		assertTrue(shown.toString(), shown.contains("已连续0元没中奖了") && shown.contains("10元话费") && shown.contains("50元购物卡"));

		tap(pools, "10元话费");
		follow(GoodsDetailActivity.class);
		// After a product's detail opens, the pool screen is still used to tap 查看全部, which opens
		// the full pool list.
		tap(pools, "查看全部");
		CategoryContentActivity pool = follow(CategoryContentActivity.class);
		assertTrue(texts(pool).toString(), texts(pool).contains("10元百发百中(1)"));
		tap(pool, "10元话费");
		GoodsDetailActivity goods = follow(GoodsDetailActivity.class);
		assertTrue(texts(goods).contains("10元话费"));
		// btn_get orders one share, so the total is the 10K币 of the 10元 product.
		goods.findViewById(R.id.btn_get).performClick();
		waitForHttp();
		shown = texts(follow(PaymentActivity.class));
		assertTrue(shown.toString(), shown.contains("总计: 10K币") && shown.toString().contains("10元话费"));
	}
}
