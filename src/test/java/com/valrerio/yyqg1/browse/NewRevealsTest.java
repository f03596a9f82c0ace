/*
 * Checks that the new-reveals tab shows a period still counting down above drawn periods, and that
 * the countdown ends in its winner. sellOut drives the app's API directly to sell a period out
 * before the activity starts, so the first load already finds that period counting down.
 * Main-looper time is advanced by hand: first to test that the countdown survives a grid rebind,
 * then to reach the draw after the server countdown is set to zero. The server flags live on the
 * shared AppTestRunner.SERVER, so they are put back in finally for the tests that follow.
 */
package com.valrerio.yyqg1.browse;

import static com.valrerio.yyqg1.TestSupport.callApi;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.pull;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(AppTestRunner.class)
public class NewRevealsTest {

	/** A new user buys all that is left of the product's period (a gateway the stand-in answers paid). */
	static void sellOut(String title) throws Exception {
		// Each callApi result is read straight away as JSON, so login, list, order and pay run
		// strictly in that order.
		Context app = RuntimeEnvironment.getApplication();
		String mobile = newUser();
		callApi(cb -> APIActions.Login(app, mobile, "123456", cb));
		// Only this one page of the "new" list is searched, so a product that sits beyond it is
		// never bought.
		JSONArray list = callApi(cb -> APIActions.LoadProductList(app, 0, "new", 1, cb)).getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject p = list.getJSONObject(i);
			// Every row with a matching title is bought, not just the first one.
			if (p.getString("title").equals(title)) {
				// The shenyurenshu string goes into the JSON unquoted as the count, so the whole
				// amount is bought in one order; id 7 with "190" gives
				// [{"shoplistid":7,"count":190}].
				String items = "[{\"shoplistid\":" + p.getInt("id") + ",\"count\":" + p.getString("shenyurenshu") + "}]";
				String code = callApi(cb -> APIActions.LoadOrder(app, items, cb)).getString("code");
				// The order's code goes to LoadPay with 3 as given; this pays only because the
				// test has set the gateway to answer paid.
				callApi(cb -> APIActions.LoadPay(app, code, 3, cb));
			}
		}
	}

	/** The seconds the row's countdown shows left ("mm:ss:cc"). */
	static int left(View row) {
		// The text must have at least five characters in the mm:ss layout or substring/parseInt
		// throws; the last field is ignored, so "09:41:37" gives 9*60+41 = 581.
		String t = ((TextView) row.findViewById(R.id.timetv_countdown)).getText().toString();
		return Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(3, 5));
	}

	@Test
	public void drawnPeriodsAndACountdownEndingInTheWinner() throws Exception {
		// 600 seconds gives room to step 20 seconds and rebind before any draw is due.
		AppTestRunner.SERVER.setGatewayPaid(true);
		AppTestRunner.SERVER.setCountdown(600);
		try {
			// Done before the activity starts, so the tab's first load already sees the sold-out
			// period.
			sellOut("移动电源");
			MainActivity main = StartTest.start();
			main.findViewById(R.id.bottom_new).performClick();
			waitForHttp();
			ViewGroup grid = (ViewGroup) main.findViewById(R.id.staggeredGridView);
			// The counting-down period is expected in the first cell; drawn periods come after it.
			View row = grid.getChildAt(0);
			List<String> shown = texts(row);
			assertTrue(shown.toString(), shown.get(0).matches("\\(\\d+期\\)移动电源"));
			assertTrue(row.findViewById(R.id.timetv_countdown).isShown());
			assertEquals(View.GONE, row.findViewById(R.id.layout_already_unveile).getVisibility());
			String all = texts(grid).toString();
			// The joined texts of the whole grid must also hold at least one drawn period with its
			// winner, lucky number, count and reveal date.
			assertTrue(all, all.matches(".*期\\)[^,]+, 获奖者: [^,]+, 幸运号码: 1000\\d{4}, 参与人次: \\d+人次, 揭晓时间: 20\\d\\d-\\d\\d-\\d\\d.*"));

			// 20 s on, a next page rebinds the grid: the countdown goes on from what was left.
			int before = left(row);
			// Advancing the looper clock makes the countdown's scheduled ticks run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
			pull(grid, -300);
			int after = left(grid.getChildAt(0));
			// A countdown restarted from the server value on rebind would leave after near before,
			// and the check would fail.
			assertTrue(before + " then " + after, after <= before - 20);

			// The draw is due now: the countdown ends in the winner.
			AppTestRunner.SERVER.setCountdown(0);
			// after+1 seconds carries the row's countdown just past zero.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(after + 1));
			waitForHttp();
			shown = texts(grid.getChildAt(0));
			assertTrue(shown.toString(), shown.get(0).endsWith("移动电源"));
			// The lucky number must fall in 10000001 to 10000005.
			assertTrue(shown.toString(), shown.get(1).matches("获奖者: \\S+") && shown.get(2).matches("幸运号码: 1000000[1-5]"));
			assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.layout_will_unveile).getVisibility());
		} finally {
			// Restored even when an assertion fails, since later tests share this server.
			AppTestRunner.SERVER.setCountdown(180);
			AppTestRunner.SERVER.setGatewayPaid(false);
		}
	}
}
