/*
 * Checks MainActivity's bottom-bar hub: switching tabs, the login prompt on the cart list,
 * reloading on a second tap, recreation, and the double-back exit. The helpers click by id and
 * then wait on waitForHttp, so each assertion reads a tab after its requests finish. shown reads
 * only content_frame, which keeps the bottom bar's labels out of the text matches. back sends both
 * halves of a key press.
 */
package com.valrerio.yyqg1.main;

import static com.valrerio.yyqg1.TestSupport.logIn;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.settle;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

@RunWith(AppTestRunner.class)
public class TabsTest {

	/** What the shown tab shows (the bottom bar left out). */
	static String shown(MainActivity main) {
		return texts(main.findViewById(R.id.content_frame)).toString();
	}

	static void tap(MainActivity main, int id) {
		main.findViewById(id).performClick();
		waitForHttp();
	}

	/** The back key, pressed and released. */
	static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitForHttp();
	}

	/** The rows the list or grid with this id holds now. */
	static int rows(MainActivity main, int id) {
		// Reads the adapter count directly, so it sees a list cleared by a reload before the
		// reload's response arrives.
		return ((AdapterView<?>) main.findViewById(id)).getAdapter().getCount();
	}

	@Test
	public void theTabsSwitchTheListAsksForLoginAndBackReturnsHome() {
		String mobile = newUser();
		// StartTest.start opens the hub with no one logged in, which is why Mine shows 登录. The
		// mobile number is registered beforehand for logIn below.
		MainActivity main = StartTest.start();
		tap(main, R.id.bottom_home);
		assertTrue(shown(main), shown(main).contains("人气"));
		tap(main, R.id.bottom_new);
		assertTrue(shown(main), shown(main).contains("最新揭晓"));
		tap(main, R.id.bottom_find);
		assertTrue(shown(main), shown(main).contains("发现"));
		tap(main, R.id.bottom_mine);
		assertTrue(shown(main), shown(main).contains("登录"));
		// Back on a tab other than home returns to 人气 instead of leaving.
		back(main);
		assertTrue(shown(main), shown(main).contains("人气"));

		// The cart tab asks for login first, and after logIn its 清单 content shows.
		main.findViewById(R.id.layout_bottom_list).performClick();
		logIn(main, mobile, "123456");
		assertTrue(shown(main), shown(main).contains("清单"));
		back(main);
		assertTrue(shown(main), shown(main).contains("人气"));
	}

	@Test
	public void aSecondTapReloadsTheShownTab() {
		MainActivity main = startLoggedIn(newUser());
		tap(main, R.id.bottom_home);
		// Buying from home puts at least one row into the cart list.
		tap(main, R.id.btn_buy);
		tap(main, R.id.layout_bottom_list);
		int cart = rows(main, R.id.swipeListView);
		assertTrue(cart > 0);
		// A second tap on the tab already shown, without waiting: the count drops below cart at
		// once and comes back to cart once the reload's response is in.
		main.findViewById(R.id.layout_bottom_list).performClick();
		assertTrue(rows(main, R.id.swipeListView) < cart);
		waitForHttp();
		assertEquals(cart, rows(main, R.id.swipeListView));

		tap(main, R.id.bottom_new);
		int latest = rows(main, R.id.staggeredGridView);
		assertTrue(latest > 0);
		// The same holds for 最新揭晓: the grid empties to 0 until its reload completes.
		main.findViewById(R.id.bottom_new).performClick();
		assertEquals(0, rows(main, R.id.staggeredGridView));
		waitForHttp();
		assertEquals(latest, rows(main, R.id.staggeredGridView));
	}

	@Test
	public void aRecreatedHubShowsOneTabAtATime() {
		// Set up without login, and recreated while bottom_new is shown.
		ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
		tap(hub.get(), R.id.bottom_new);
		hub.recreate();
		settle();
		MainActivity main = hub.get();
		// After recreation only home's content shows, and after a tab switch only that tab's
		// content shows.
		assertTrue(shown(main), shown(main).contains("人气") && !shown(main).contains("最新揭晓"));
		tap(main, R.id.bottom_mine);
		assertTrue(shown(main), shown(main).contains("登录") && !shown(main).contains("人气"));
	}

	/**
	 * The suppressed warning is for SecurityManager, which Java has deprecated for removal.
	 */
	@Test
	@SuppressWarnings("removal")
	public void twoBacksWithinTwoSecondsOnHomeLeave() {
		MainActivity main = StartTest.start();
		back(main);
		// A first back on home only toasts.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Idling 2100 ms, past the 2-second window, makes the next back a first press again, so
		// nothing finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back(main);
		assertFalse(main.isFinishing());

		// MainActivity ends the process (System.exit): trap it to see that it is asked for.
		SecurityManager before = System.getSecurityManager();
		// checkPermission is left empty so every other check passes while this manager is
		// installed.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// This third back comes right after the second, so it must reach checkExit. The thrown
			// exception stops the exit and carries the status.
			back(main);
			fail("the second back did not leave");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The earlier manager is put back in finally so later tests in the same JVM are not
			// affected.
			System.setSecurityManager(before);
		}
		// finish ran before System.exit was attempted, since nothing after the throwing exit call
		// ran, so the activity is finishing although the process lives on.
		assertTrue(main.isFinishing());
	}
}
