package com.valrerio.yyqg1.period;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.pullrefresh.PullToRefreshBase;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.fragment.FindFragment;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Consumer;

/** What the period tests share: tapping what shows a text, pulling lists, buying shares. */
final class PeriodSupport {
	private PeriodSupport() {
	}

	/** The visible text view that shows the text. */
	static TextView find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps what shows the text: the view itself, the nearest clickable parent, or its list row. */
	static void tap(Activity screen, String text) {
		View v = find(screen.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no " + text + " on " + screen);
		}
		while (!v.hasOnClickListeners()) {
			ViewParent p = v.getParent();
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				waitForHttp();
				return;
			}
			v = (View) p;
		}
		v.performClick();
		waitForHttp();
	}

	/** Drags a pull-to-refresh list, scrolled to its top, down (dy > 0, reload) or, scrolled to its end, up (dy < 0, more). */
	static void pull(PullToRefreshBase<?> view, int dy) {
		if (view.getRefreshableView() instanceof AbsListView) {
			AbsListView list = (AbsListView) view.getRefreshableView();
			list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
			waitForHttp();
		}
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], x, y + dy * Math.min(i, 2) / 2, 0));
		}
		waitForHttp();
	}

	/** Opens a product's current period from the home grid, as a user taps its name there. */
	static AwardDetailActivity openFromHome(MainActivity main, String title) {
		main.findViewById(R.id.bottom_home).performClick();
		waitForHttp();
		tap(main, title);
		return follow(AwardDetailActivity.class);
	}

	/** Follows the screen the app started and lets its delayed first load (a 300 ms pull) run. */
	static <T extends Activity> T followLoaded(Class<T> type) {
		T screen = follow(type);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		waitForHttp();
		return screen;
	}

	/** The rows a list shows from its adapter (headers and footers left out). */
	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Opens the Find tab and taps its entry at the position (0 百发百中, 1 排行榜, 2 晒单, 3 探宝). */
	static void findEntry(MainActivity main, int position) {
		main.findViewById(R.id.bottom_find).performClick();
		waitForHttp();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FindFragment) {
				ListView list = (ListView) f.getView().findViewById(R.id.listView);
				list.performItemClick(list.getChildAt(position), position, position);
			}
		}
		waitForHttp();
	}

	/** Sends one request of the app's API as the logged-in user and returns its answer's data. */
	static JSONObject api(Consumer<AjaxCallBack> call) {
		final String[] answer = new String[1];
		call.accept(new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity entity) {
				answer[0] = entity.getContentAsString();
			}

			@Override
			public boolean stop() {
				return false;
			}
		});
		waitForHttp();
		try {
			JSONObject res = new JSONObject(answer[0]);
			if (res.getInt("code") != 200) {
				throw new AssertionError(answer[0]);
			}
			return res.getJSONObject("data");
		} catch (org.json.JSONException e) {
			throw new AssertionError(answer[0], e);
		}
	}

	/** The logged-in user recharges the money through a gateway that answers paid. */
	static void recharge(int money) {
		AppTestRunner.SERVER.setGatewayPaid(true);
		try {
			api(cb -> APIActions.LoadRecharge(RuntimeEnvironment.getApplication(), money + "", 3, cb));
		} finally {
			AppTestRunner.SERVER.setGatewayPaid(false);
		}
	}

	/** The logged-in user orders count shares of the period and pays them from the balance. */
	static void pay(int periodId, int count) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String code = api(cb -> APIActions.LoadOrder(app, "[{\"shoplistid\":" + periodId + ",\"count\":" + count + "}]", cb))
				.getString("code");
		api(cb -> APIActions.LoadPay(app, code, 2, cb));
	}

	/** Buys what is left of the period (selling it out) and returns the period its product goes on with. */
	static int sellOut(int periodId) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		pay(periodId, api(cb -> APIActions.LoadProductDetail(app, periodId, cb)).getJSONObject("detail").getInt("shenyurenshu"));
		return api(cb -> APIActions.LoadProductDetail(app, periodId, cb)).getInt("lastqi");
	}
}
