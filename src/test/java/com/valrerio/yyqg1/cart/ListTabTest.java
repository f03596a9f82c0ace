/*
 * Checks the list tab. Row counts step and clamp, the total follows them, and counts persist when
 * the tab is left and shown again. Rows leave by a swipe and the slid-in delete, by ticking one in
 * edit mode, or by select-all, ending in the empty-list text that persists too. The swipe is built
 * from synthetic touch events that share one down time across a gesture.
 */
package com.valrerio.yyqg1.cart;

import static com.valrerio.yyqg1.TestSupport.drag;
import static com.valrerio.yyqg1.TestSupport.text;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static com.valrerio.yyqg1.cart.CartSupport.list;
import static com.valrerio.yyqg1.cart.CartSupport.row;
import static com.valrerio.yyqg1.cart.CartSupport.rows;
import static com.valrerio.yyqg1.cart.CartSupport.shown;
import static com.valrerio.yyqg1.cart.CartSupport.tab;
import static com.valrerio.yyqg1.cart.CartSupport.withList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.List;

/** The 清单 tab: counts, deleting rows, the totals and the empty list. */
@RunWith(AppTestRunner.class)
public class ListTabTest {

	/**
	 * Reads the settlement total, e.g. "总计: 11K币".
	 */
	static String total(MainActivity main) {
		return text(main, R.id.tv_settlement_price);
	}

	@Test
	public void countsStepClampAndAreKeptWhenTheTabIsLeft() {
		// One step of each: 10 for the tablet, and the 11 total leaves 1 for the phone.
		MainActivity main = withList("平板电脑 10英寸", "智能手机 64G");
		assertEquals("总计: 11K币", total(main));
		row(main, 0).findViewById(R.id.btn_add).performClick();
		row(main, 0).findViewById(R.id.btn_add).performClick();
		// 10 + 10 + 10 − 10 = 20.
		row(main, 0).findViewById(R.id.btn_sub).performClick();
		String number = text(row(main, 1), R.id.tv_number);
		// Takes the text after "剩余" and drops its last two characters.
		String remain = number.substring(number.indexOf("剩余") + 2, number.length() - 2);
		((EditText) row(main, 1).findViewById(R.id.editText)).setText("99999");
		// Lets any request the typed count sets off finish before the clamp is read.
		waitForHttp();
		assertEquals(remain, text(row(main, 1), R.id.editText));
		// The tablet's 20 plus the phone clamped to what is left.
		assertEquals("总计: " + (20 + Integer.parseInt(remain)) + "K币", total(main));
		tab(main, R.id.bottom_home);
		tab(main, R.id.layout_bottom_list);
		// The rows are read again after the tab's views are rebuilt.
		List<String> again = rows(main);
		assertTrue(again.toString(), again.get(0).endsWith("平板电脑 10英寸=20"));
		assertTrue(again.toString(), again.get(1).endsWith("智能手机 64G=" + remain));
	}

	@Test
	public void swipeDeleteTickedDeleteAndClearAllEmptyTheList() {
		MainActivity main = withList("平板电脑 10英寸", "智能手机 64G", "金条 10克", "话费充值卡 50元");
		// Row 1 is the phone, so three products and 111 remain.
		swipeAndDelete(main, 1);
		assertEquals("共3件奖品", text(main, R.id.tv_settlement_number));
		assertEquals("总计: 111K币", total(main));

		// The title bar's right button switches to edit mode, where a tap ticks a row instead of
		// opening it.
		shown(main).findViewById(R.id.layout_widget_custom_titlebar_right).performClick();
		ListView list = (ListView) list(main);
		list.performItemClick(row(main, 2), 2, 2);
		waitForHttp();
		assertEquals("共选中1件奖品", text(main, R.id.tv_delete_number));
		main.findViewById(R.id.btn_delete).performClick();
		waitForHttp();
		// Only the ticked row went; two are left.
		assertEquals(2, rows(main).size());

		main.findViewById(R.id.checkbox_all).performClick();
		main.findViewById(R.id.btn_delete).performClick();
		waitForHttp();
		assertTrue(texts(shown(main)).contains("您的清单空空如也"));

		tab(main, R.id.bottom_home);
		tab(main, R.id.layout_bottom_list);
		// No rows come back after switching tabs, and the empty text still shows.
		assertEquals("[]", rows(main).toString());
		assertTrue(texts(shown(main)).contains("您的清单空空如也"));
	}

	/** Swipes a row to the left with the finger and taps the 删除 that slides in. */
	static void swipeAndDelete(MainActivity main, int i) {
		View row = row(main, i);
		// The middle of the row, in the list's own coordinates.
		float y = row.getTop() + row.getHeight() / 2f;
		// Drags leftwards 300 px from 60% of the width, so the row slides open to reveal 删除 at its
		// right edge.
		drag(list(main), list(main).getWidth() * 0.6f, y, -300, 0);
		// The tap lands 5 px in from the right edge, where the revealed button sits.
		touch(list(main), MotionEvent.ACTION_DOWN, list(main).getWidth() - 5, y);
		touch(list(main), MotionEvent.ACTION_UP, list(main).getWidth() - 5, y);
		waitForHttp();
	}

	/**
	 * Set on ACTION_DOWN and reused by the later events, so every event of one gesture carries the
	 * same down time.
	 */
	private static long downTime;

	/** One finger event on the view, at its own coordinates; then a frame's time passes. */
	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		// Uses metaState 0; the event is recycled once dispatched.
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		// The 20 ms of looper time lets the view's posted work and animations run between events.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}
}
