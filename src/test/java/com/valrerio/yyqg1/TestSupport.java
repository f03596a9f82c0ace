package com.valrerio.yyqg1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.pullrefresh.PullToRefreshBase;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.LoginActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.RechargeActivity;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * What the tests share: waiting for the stand-in's answers, following started screens and handing
 * their results back, finding and tapping what shows a text, dragging, API calls and recharges.
 */
public final class TestSupport {
	private TestSupport() {
	}

	/** Lets every pending request reach the stand-in and its answer reach the screen. */
	public static void waitForHttp() {
		for (int i = 0; i < 200; i++) {
			boolean idle = true;
			for (Looper l : ShadowLooper.getAllLoopers()) {
				if (l != Looper.getMainLooper() && "FastHttp".equals(l.getThread().getName())) {
					if (!shadowOf(l).isIdle()) {
						idle = false;
					}
					shadowOf(l).idle();
				}
			}
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				idle = false;
			}
			// Lets the screen lay itself out (a frame), then runs what is due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (idle) {
				return;
			}
		}
	}

	/** Lets delayed loads (a list's first load starts 300 ms after it shows; tabs, animations) run, then their answers. */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForHttp();
	}

	/** Starts the screen the app asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		waitForHttp();
		return activity;
	}

	/** Follows the screen the app started and lets its delayed first load run. */
	public static <T extends Activity> T followLoaded(Class<T> type) {
		T screen = follow(type);
		settle();
		return screen;
	}

	/** The intent of the screen the app asked for last, before it is followed (to hand its result back). */
	public static Intent nextStartedIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	private static final Map<Activity, Intent> STARTED = new WeakHashMap<Activity, Intent>();

	/** The screen made again as a rotation does (its fragments come back from its saved state), loaded. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T recreate(T screen) {
		T again = ((ActivityController<T>) ReflectionHelpers.getField(shadowOf(screen), "controller")).recreate().get();
		settle();
		return again;
	}

	/** The screen the app asked for: the opener is paused and the new screen started and loaded, as the system does. */
	public static <T extends Activity> T open(Activity opener, Class<T> type) {
		Intent started = nextStartedIntent();
		getInstrumentation().callActivityOnPause(opener);
		T screen = followLoaded(type);
		STARTED.put(screen, started);
		return screen;
	}

	/** The screen opened with open() finished: its result goes back to the opener, which shows again. */
	public static void returnTo(Activity opener, Activity finished) {
		handBack(opener, STARTED.remove(finished), finished);
		getInstrumentation().callActivityOnResume(opener);
		settle();
	}

	/** Hands a finished screen's result back to the screen that started it with the intent. */
	public static void handBack(Activity opener, Intent started, Activity finished) {
		assertTrue(finished + " still open", finished.isFinishing());
		shadowOf(opener).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		waitForHttp();
	}

	/** The text of the text view with the id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the screen's text view with the id. */
	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The texts the screen shows, in screen order. */
	public static List<String> texts(Activity screen) {
		return texts(screen.getWindow().getDecorView());
	}

	/** The texts a user sees under the view, in screen order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			String s = ((TextView) v).getText().toString().trim();
			if (s.length() > 0) {
				out.add(s);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** The first visible text view under root whose text is the given one. */
	public static TextView find(View root, String text) {
		return find(root, text, text::equals);
	}

	/** The first visible text view under root whose text contains the given part. */
	public static TextView findContaining(View root, String part) {
		return find(root, part, s -> s.contains(part));
	}

	/** The first visible text view on the screen whose text contains the given part. */
	public static TextView findContaining(Activity screen, String part) {
		return findContaining(screen.getWindow().getDecorView(), part);
	}

	private static TextView find(View root, String text, Predicate<String> matches) {
		TextView found = search(root, matches);
		if (found == null) {
			throw new AssertionError("no \"" + text + "\" in " + texts(root));
		}
		return found;
	}

	private static TextView search(View v, Predicate<String> matches) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && matches.test(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = search(((ViewGroup) v).getChildAt(i), matches);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps what shows the text on the screen (see tap(View)). */
	public static void tap(Activity screen, String text) {
		tap(find(screen.getWindow().getDecorView(), text));
	}

	/** Taps the view as a finger does: the view itself or its nearest parent that takes clicks, or else its list row. */
	public static void tap(View shown) {
		View v = shown;
		while (!v.hasOnClickListeners()) {
			if (v.getParent() instanceof AdapterView) {
				tapRow(v);
				return;
			}
			v = (View) v.getParent();
		}
		v.performClick();
		waitForHttp();
	}

	/** The list or grid row that holds the view. */
	public static View row(View inRow) {
		View row = inRow;
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** Taps the list or grid row that holds the view. */
	public static void tapRow(View inRow) {
		View row = row(inRow);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		waitForHttp();
	}

	/** Taps the item of a list or grid whose item (as text) ends with the given text. */
	public static void tapItemEndingWith(AdapterView<?> list, String itemEnd) {
		for (int i = 0; i < list.getCount(); i++) {
			if (String.valueOf(list.getItemAtPosition(i)).endsWith(itemEnd)) {
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
				waitForHttp();
				return;
			}
		}
		throw new AssertionError(itemEnd + " not in the list");
	}

	/** The view of the screen's pager page at the position (its FragmentPagerAdapter names the pages by position). */
	public static View pagerPage(FragmentActivity screen, int position) {
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position)
				.getView();
	}

	/** The home grid cell whose title is the given one. */
	public static View homeCell(MainActivity main, String title) {
		View found = find(main.getWindow().getDecorView(), title);
		for (ViewParent p = found.getParent(); p instanceof View; p = p.getParent()) {
			if (((View) p).findViewById(R.id.btn_buy) != null) {
				return (View) p;
			}
		}
		throw new AssertionError("no cell " + title);
	}

	/** Opens a product's current period from the home tab, as a tap on its picture does. */
	public static AwardDetailActivity openFromHome(MainActivity main, String title) {
		main.findViewById(R.id.bottom_home).performClick();
		settle();
		homeCell(main, title).findViewById(R.id.iv_picture).performClick();
		return open(main, AwardDetailActivity.class);
	}

	/**
	 * A slow finger drag over the view from (x, y) by (dx, dy) pixels: down, four moves and up, 400 ms
	 * apart as the events tell (too slow to fling); then what it started runs.
	 */
	public static void drag(View v, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float done = Math.min(i, 4) / 4f;
			MotionEvent e = MotionEvent.obtain(t, t + i * 400, action, x + dx * done, y + dy * done, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		settle();
	}

	/**
	 * Pulls a list dy dp down (a reload) or, negative, up (the next page) with a finger from its middle,
	 * on a list or grid from its last shown row. A pull-to-refresh list is first scrolled to the end
	 * it is pulled at, where alone it pulls.
	 */
	public static void pull(View v, int dy) {
		if (v instanceof PullToRefreshBase && ((PullToRefreshBase<?>) v).getRefreshableView() instanceof AbsListView) {
			AbsListView list = (AbsListView) ((PullToRefreshBase<?>) v).getRefreshableView();
			list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
			waitForHttp();
		}
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		if (v instanceof AdapterView && ((ViewGroup) v).getChildCount() > 0) {
			View last = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
			x = (last.getLeft() + last.getRight()) / 2f;
			y = (last.getTop() + last.getBottom()) / 2f;
		}
		drag(v, x, y, 0, dy * v.getResources().getDisplayMetrics().density);
	}

	/** Makes one of the app's own API calls, handles the answer as the app's callbacks do, and returns its data. */
	public static JSONObject callApi(Consumer<AjaxCallBack> request) {
		final String[] answer = new String[1];
		request.accept(new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity entity) {
				answer[0] = entity.getContentAsString();
				APIActions.handerCallBack(RuntimeEnvironment.getApplication(), answer[0]);
			}

			@Override
			public boolean stop() {
				return false;
			}
		});
		waitForHttp();
		try {
			JSONObject res = new JSONObject(answer[0]);
			assertEquals(answer[0], 200, res.getInt("code"));
			return res.getJSONObject("data");
		} catch (JSONException e) {
			throw new AssertionError(answer[0], e);
		}
	}

	/** The logged-in user orders count shares of the period and pays them from the balance. */
	public static void payFromBalance(int periodId, int count) throws JSONException {
		String items = "[{\"shoplistid\":" + periodId + ",\"count\":" + count + "}]";
		String code = callApi(cb -> APIActions.LoadOrder(RuntimeEnvironment.getApplication(), items, cb)).getString("code");
		callApi(cb -> APIActions.LoadPay(RuntimeEnvironment.getApplication(), code, 2, cb));
	}

	/** The logged-in user recharges the money through the app's API call, the gateway answering paid. */
	public static void rechargeByApi(int money) {
		AppTestRunner.SERVER.setGatewayPaid(true);
		try {
			callApi(cb -> APIActions.LoadRecharge(RuntimeEnvironment.getApplication(), money + "", 3, cb));
		} finally {
			AppTestRunner.SERVER.setGatewayPaid(false);
		}
	}

	/** Mine › 充值 with the gateway answering paid: the balance rises; Mine shows again. */
	public static void recharge(MainActivity main, int money) {
		main.findViewById(R.id.bottom_mine).performClick();
		settle();
		main.findViewById(R.id.btn_login).performClick();
		RechargeActivity recharge = open(main, RechargeActivity.class);
		((TextView) recharge.findViewById(R.id.et_money)).setText(money + "");
		AppTestRunner.SERVER.setGatewayPaid(true);
		try {
			recharge.findViewById(R.id.btn_recharge).performClick();
			waitForHttp();
		} finally {
			AppTestRunner.SERVER.setGatewayPaid(false);
		}
		returnTo(main, recharge);
	}

	/** An answer nobody waits for. */
	public static final AjaxCallBack IGNORE = new AjaxCallBack() {
		@Override
		public void callBack(ResponseEntity entity) {
		}

		@Override
		public boolean stop() {
			return false;
		}
	};

	/** Registers a new phone on the stand-in through the app's own API calls; its password is 123456. */
	public static String newUser() {
		String mobile = String.format("139%08d", new Random().nextInt(100000000));
		APIActions.GetSmsCode(RuntimeEnvironment.getApplication(), mobile, 0, IGNORE);
		waitForHttp();
		APIActions.Regist(RuntimeEnvironment.getApplication(), mobile, "123456",
				AppTestRunner.SERVER.lastSmsCode(mobile), 0, IGNORE);
		waitForHttp();
		return mobile;
	}

	/** Starts the app and logs in from the Mine tab, as a user does; Mine is left showing. */
	public static MainActivity startLoggedIn(String mobile) {
		MainActivity main = StartTest.start();
		main.findViewById(R.id.bottom_mine).performClick();
		waitForHttp();
		main.findViewById(R.id.btn_login).performClick();
		logIn(main, mobile, "123456");
		return main;
	}

	/** Fills in the login screen the app just opened and hands its result back to the opener. */
	public static LoginActivity logIn(Activity opener, String mobile, String password) {
		Intent started = nextStartedIntent();
		LoginActivity login = follow(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_account)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitForHttp();
		if (login.isFinishing()) {
			handBack(opener, started, login);
		}
		return login;
	}
}
