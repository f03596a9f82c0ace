package com.valrerio.yyqg1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.valrerio.yyqg1.activity.LoginActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** What the tests share: waiting for the stand-in's answers, following started screens, reading texts. */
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

	private static final AjaxCallBack IGNORE = new AjaxCallBack() {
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
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		LoginActivity login = follow(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_account)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitForHttp();
		ShadowActivity shadow = shadowOf(login);
		if (login.isFinishing()) {
			shadowOf(opener).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
			waitForHttp();
		}
		return login;
	}
}
