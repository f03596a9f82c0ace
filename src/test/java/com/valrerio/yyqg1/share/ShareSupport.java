package com.valrerio.yyqg1.share;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.CropImageActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** What the show-order and sharing tests share. */
final class ShareSupport {
	private ShareSupport() {
	}

	/** Lets a list's delayed first refresh run and its answer arrive. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitForHttp();
	}

	/** The list row under root that shows the text. */
	static View row(View root, String text) {
		View row = find(root, text);
		while (row != null && !(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		if (row == null) {
			throw new AssertionError("no row " + text + " in " + texts(root));
		}
		return row;
	}

	/** The visible text view under v that shows the text; null if none. */
	static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens a product's current period from the home tab, as a tap on its picture does. */
	static AwardDetailActivity openFromHome(MainActivity main, String title) {
		main.findViewById(R.id.bottom_home).performClick();
		waitForHttp();
		View cell = find(main.getWindow().getDecorView(), title);
		while (cell.findViewById(R.id.iv_picture) == null) {
			cell = (View) cell.getParent();
		}
		cell.findViewById(R.id.iv_picture).performClick();
		return follow(AwardDetailActivity.class);
	}

	/** Taps a row of its list. */
	static void tap(View row) {
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** Hands a finished screen's result back to the screen that started it. */
	static void handBack(Activity opener, Intent started, Activity finished) {
		assertTrue(finished + " still open", finished.isFinishing());
		shadowOf(opener).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		waitForHttp();
	}

	/**
	 * Answers the gallery the screen just opened with a 90x60 picture, then confirms the crop screen
	 * it leads to, and hands the cropped picture back.
	 */
	static void pickPhoto(Activity screen) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB), "png", png);
		Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri,
				() -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		Intent toCrop = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		CropImageActivity crop = follow(CropImageActivity.class);
		crop.findViewById(R.id.confirm_button).performClick();
		handBack(screen, toCrop, crop);
	}

	/** Sends one request through the app's own API call and returns the answer's data. */
	static JSONObject call(Consumer<AjaxCallBack> request) throws Exception {
		final String[] answer = new String[1];
		request.accept(new AjaxCallBack() {
			@Override
			public boolean stop() {
				return false;
			}

			@Override
			public void callBack(ResponseEntity entity) {
				answer[0] = entity.getContentAsString();
			}
		});
		waitForHttp();
		JSONObject json = new JSONObject(answer[0]);
		assertEquals(answer[0], 200, json.getInt("code"));
		return json.getJSONObject("data");
	}

	/** Gives the logged-in user a won period (the 10-yuan guaranteed-win pool, paid) and returns it (id, title). */
	static JSONObject win() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AppTestRunner.SERVER.setGatewayPaid(true);
		try {
			call(cb -> APIActions.LoadRecharge(app, "10", 3, cb));
		} finally {
			AppTestRunner.SERVER.setGatewayPaid(false);
		}
		JSONObject pool = call(cb -> APIActions.LoadCrackShotList(app, 10, 1, cb)).getJSONArray("list").getJSONObject(0);
		String items = "[{\"shoplistid\":" + pool.getInt("id") + ",\"count\":1}]";
		String code = call(cb -> APIActions.LoadOrder(app, items, cb)).getString("code");
		call(cb -> APIActions.LoadPay(app, code, 2, cb));
		return pool;
	}
}
