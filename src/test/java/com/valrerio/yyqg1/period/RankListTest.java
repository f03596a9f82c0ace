/*
 * Checks the 排行榜 entry of the Find tab and its four boards. A new user recharges 9876543 through
 * the API so that, as asserted, they come first on the recharge board and appear on the wealth
 * board. Their name is shown masked. The activity is recreated on the last board to check that the
 * boards still load.
 */
package com.valrerio.yyqg1.period;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.rechargeByApi;
import static com.valrerio.yyqg1.TestSupport.recreate;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.tap;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.period.PeriodSupport.findEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.RankListActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(AppTestRunner.class)
public class RankListTest {

	@Test
	public void fourRankTabsWithTheTopThreeAndMyRank() {
		String mobile = newUser();
		MainActivity main = startLoggedIn(mobile);
		rechargeByApi(9876543);
		findEntry(main, 1);
		RankListActivity rank = follow(RankListActivity.class);
		// The first three digits, then ****, then the digits from index 7 on: 13812345678 becomes
		// 138****5678.
		String me = mobile.substring(0, 3) + "****" + mobile.substring(7);
		assertEquals(me, ((TextView) rank.findViewById(R.id.name_num1)).getText().toString());
		List<String> shown = texts(rank);
		assertTrue(shown.toString(), shown.contains("充值总额9876543元") && shown.contains("您当前处于该排行榜的1名"));
		// Places 2 and 3 depend on other users' data, so only that they are filled is checked.
		assertTrue(((TextView) rank.findViewById(R.id.name_num2)).length() > 0 && ((TextView) rank.findViewById(R.id.name_num3)).length() > 0);

		tap(rank, "幸运榜");
		assertTrue(texts(rank).toString().contains("开宝成功次数"));
		tap(rank, "开宝B榜");
		assertTrue(texts(rank).toString().contains("开宝价值总额"));
		tap(rank, "开宝财富榜");
		shown = texts(rank);
		// The same 9876543 shows as the 开宝币 count on this board.
		assertTrue(shown.toString(), shown.contains("拥有开宝币数量9876543") && shown.contains(me));

		// Made again (a rotation) on 开宝财富榜: it and 土豪榜 still load.
		rank = recreate(rank);
		assertTrue(texts(rank).toString().contains("拥有开宝币数量9876543"));
		tap(rank, "土豪榜");
		assertEquals(me, ((TextView) rank.findViewById(R.id.name_num1)).getText().toString());
	}
}
