package com.valrerio.yyqg1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
}
