package com.valrerio.yyqg1.cart;

import static com.valrerio.yyqg1.TestSupport.homeCell;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.settle;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.text;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the cart, payment and recharge tests share: the hub coming back, and reading the list. */
final class CartSupport {
	private CartSupport() {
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
		settle();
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
			homeCell(main, title).findViewById(R.id.btn_buy).performClick();
			waitForHttp();
		}
		tab(main, R.id.layout_bottom_list);
		return main;
	}

	static void tab(MainActivity main, int id) {
		main.findViewById(id).performClick();
		settle();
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
}
