/*
 * Checks the message screen, reached in two ways. One way goes through Mine's message entry, which
 * sends a logged-out user through Login first. The other goes through the home ticker. The first
 * test seeds ten personal notices on the server, pulls to load a second page that holds the system
 * notice 充值说明, opens it and checks its body text. It then rebuilds the screen to check the list
 * survives.
 */
package com.valrerio.yyqg1.account;

import static com.valrerio.yyqg1.TestSupport.followLoaded;
import static com.valrerio.yyqg1.TestSupport.logIn;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.pull;
import static com.valrerio.yyqg1.TestSupport.recreate;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.MesssageActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(AppTestRunner.class)
public class MessagesTest {

	@Test
	public void systemNoticesBehindTheLoginGatePageAndOpenTheirText() {
		String mobile = newUser();
		// Ten notices exactly fill the first page, so the next two come only after a pull.
		for (int i = 1; i <= 10; i++) {
			AppTestRunner.SERVER.sendNotice(mobile, "通知" + i, "内容" + i);
		}
		MainActivity main = StartTest.start();
		main.findViewById(R.id.bottom_mine).performClick();
		waitForHttp();
		main.findViewById(R.id.btn_msg).performClick();
		// The message entry is behind a login gate; once logIn succeeds, the app continues to the
		// message screen on its own.
		logIn(main, mobile, "123456");
		MesssageActivity msgs = followLoaded(MesssageActivity.class);
		ListView list = (ListView) msgs.findViewById(android.R.id.list);
		// Headers are subtracted so that only notice rows are counted.
		assertEquals(10, list.getCount() - list.getHeaderViewsCount());
		assertFalse(texts(list).contains("充值说明"));

		// A negative distance pulls up on the frameLayout's first child, which asks for the next
		// page; it adds two rows, 10 becoming 12, one of them 充值说明.
		pull(((ViewGroup) msgs.findViewById(R.id.frameLayout)).getChildAt(0), -120);
		assertEquals(12, list.getCount() - list.getHeaderViewsCount());
		// Only rows on screen are children of the list, so the row is looked for among them before
		// the tap.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains("充值说明")) {
				list.performItemClick(row, list.getPositionForView(row), 0);
			}
		}
		// Opening a notice fetches its body over HTTP before the text below is shown.
		waitForHttp();
		List<String> shown = texts(msgs.findViewById(R.id.frameLayout));
		assertTrue(shown.toString(), shown.contains("K币只能通过充值获得，1元兑换1K币。"));

		// Made again (a rotation): the notices show again.
		assertTrue(texts(recreate(msgs)).contains("通知1"));
	}

	@Test
	public void theHomeTickerOpensTheAnnouncements() {
		MainActivity main = StartTest.start();
		main.findViewById(R.id.home_broadcast).performClick();
		MesssageActivity msgs = followLoaded(MesssageActivity.class);
		List<String> shown = texts(msgs);
		assertTrue(shown.toString(), shown.contains("公告信息"));
		assertTrue(shown.toString(), shown.toString().contains("恭喜用户："));
	}
}
