package com.valrerio.yyqg1.account;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.logIn;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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

import java.time.Duration;
import java.util.List;

@RunWith(AppTestRunner.class)
public class MessagesTest {

	/** Opens the messages screen the app asked for and lets its first load (started after 300 ms) finish. */
	static MesssageActivity openMessages() {
		MesssageActivity msgs = follow(MesssageActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		waitForHttp();
		return msgs;
	}

	/** Drags the pull-to-refresh list up by 120dp and lets go. */
	static void pullUp(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = 120 * v.getResources().getDisplayMetrics().density;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - dy, 0));
		waitForHttp();
	}

	@Test
	public void systemNoticesBehindTheLoginGatePageAndOpenTheirText() {
		String mobile = newUser();
		for (int i = 1; i <= 10; i++) {
			AppTestRunner.SERVER.sendNotice(mobile, "通知" + i, "内容" + i);
		}
		MainActivity main = StartTest.start();
		main.findViewById(R.id.bottom_mine).performClick();
		waitForHttp();
		main.findViewById(R.id.btn_msg).performClick();
		logIn(main, mobile, "123456");
		MesssageActivity msgs = openMessages();
		ListView list = (ListView) msgs.findViewById(android.R.id.list);
		assertEquals(10, list.getCount() - list.getHeaderViewsCount());
		assertFalse(texts(list).contains("充值说明"));

		pullUp(((ViewGroup) msgs.findViewById(R.id.frameLayout)).getChildAt(0));
		assertEquals(12, list.getCount() - list.getHeaderViewsCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains("充值说明")) {
				list.performItemClick(row, list.getPositionForView(row), 0);
			}
		}
		waitForHttp();
		List<String> shown = texts(msgs.findViewById(R.id.frameLayout));
		assertTrue(shown.toString(), shown.contains("K币只能通过充值获得，1元兑换1K币。"));
	}

	@Test
	public void theHomeTickerOpensTheAnnouncements() {
		MainActivity main = StartTest.start();
		main.findViewById(R.id.home_broadcast).performClick();
		MesssageActivity msgs = openMessages();
		List<String> shown = texts(msgs.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("公告信息"));
		assertTrue(shown.toString(), shown.toString().contains("恭喜用户："));
	}
}
