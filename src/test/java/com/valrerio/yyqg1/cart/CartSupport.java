package com.valrerio.yyqg1.cart;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.RechargeActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the cart, payment and recharge tests share: the system's part in going between screens, and reading the list. */
final class CartSupport {
	private CartSupport() {
	}

	/** Lets delayed loads (pull-to-refresh starts after 300 ms) and animations run, then the requests. */
	static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitForHttp();
	}

	/** The screen the app asked for: the opener is paused and the new screen started, as the system does. */
	static <T extends Activity> T open(Activity opener, Class<T> type) {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		getInstrumentation().callActivityOnPause(opener);
		T a = follow(type);
		STARTED.put(a, started);
		later();
		return a;
	}

	private static final Map<Activity, Intent> STARTED = new HashMap<Activity, Intent>();

	/** The screen finished: its result goes back to the opener, which shows again. */
	static void returnTo(Activity opener, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(opener).receiveResult(STARTED.remove(finished), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		getInstrumentation().callActivityOnResume(opener);
		later();
	}

	/**
	 * Hands the MainActivity the app just started to the hub that is already running, as the
	 * system does for a single-task activity, and shows it again.
	 */
	static void backToMain(MainActivity main) throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		ActivityInfo info = main.getPackageManager().getActivityInfo(intent.getComponent(), 0);
		assertEquals("MainActivity's launch mode", ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
		getInstrumentation().callActivityOnNewIntent(main, intent);
		getInstrumentation().callActivityOnResume(main);
		later();
	}

	static View popup() {
		waitForHttp();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Logs a new user in and puts one step of each product on the list from the home grid; the list tab shows. */
	static MainActivity withList(String... titles) {
		MainActivity main = startLoggedIn(newUser());
		tab(main, R.id.bottom_home);
		for (String title : titles) {
			cell(main, title).findViewById(R.id.btn_buy).performClick();
			waitForHttp();
		}
		tab(main, R.id.layout_bottom_list);
		return main;
	}

	static void tab(MainActivity main, int id) {
		main.findViewById(id).performClick();
		later();
	}

	/** The list tab's rows as name=count. */
	static List<String> rows(MainActivity main) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list(main).getChildCount(); i++) {
			out.add(text(row(main, i), R.id.tv_name) + "=" + text(row(main, i), R.id.editText));
		}
		return out;
	}

	static ViewGroup list(MainActivity main) {
		return (ViewGroup) main.findViewById(R.id.swipeListView);
	}

	static View row(MainActivity main, int i) {
		return list(main).getChildAt(i);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The shown tab's own view (every tab has a title bar). */
	static View shown(MainActivity main) {
		return main.getmFragment().getView();
	}

	/** Empties the list tab with 编辑, 全选 and 删除, if it holds anything (a seeded user's list). */
	static void clearList(MainActivity main) {
		if (list(main).getChildCount() > 0) {
			shown(main).findViewById(R.id.layout_widget_custom_titlebar_right).performClick();
			main.findViewById(R.id.checkbox_all).performClick();
			main.findViewById(R.id.btn_delete).performClick();
			waitForHttp();
		}
	}

	/** Opens a product's detail from the home grid, as a tap on its picture does. */
	static AwardDetailActivity detail(MainActivity main, String title) {
		cell(main, title).findViewById(R.id.iv_picture).performClick();
		return open(main, AwardDetailActivity.class);
	}

	/** The home grid cell whose title is the given one. */
	static View cell(MainActivity main, String title) {
		View found = find(main.getWindow().getDecorView(), title);
		for (ViewParent p = found.getParent(); p instanceof View; p = p.getParent()) {
			if (((View) p).findViewById(R.id.btn_buy) != null) {
				return (View) p;
			}
		}
		throw new AssertionError("no cell " + title);
	}

	/** The shown view whose text is the given one. */
	static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Taps the item of a list or grid that shows the text, as a finger does. */
	static void tapItem(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("no " + text + " in " + texts(root));
		}
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		int position = list.getPositionForView(v);
		list.performItemClick(v, position, list.getItemIdAtPosition(position));
		waitForHttp();
	}

	/** Mine › 充值 with the gateway answering paid: the balance rises. */
	static void rechargePaid(MainActivity main, String money) {
		tab(main, R.id.bottom_mine);
		main.findViewById(R.id.btn_login).performClick();
		RechargeActivity recharge = open(main, RechargeActivity.class);
		((TextView) recharge.findViewById(R.id.et_money)).setText(money);
		AppTestRunner.SERVER.setGatewayPaid(true);
		try {
			recharge.findViewById(R.id.btn_recharge).performClick();
			waitForHttp();
		} finally {
			AppTestRunner.SERVER.setGatewayPaid(false);
		}
		returnTo(main, recharge);
	}

	private static long downTime;

	/** One finger event on the view, at its own coordinates. */
	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** A finger drag across the view from (x, y) by (dx, dy), in steps. */
	static void drag(View v, float x, float y, float dx, float dy) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 4; i++) {
			touch(v, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
		}
		touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
		later();
	}
}
