package com.valrerio.yyqg1.share;

import static com.valrerio.yyqg1.TestSupport.callApi;
import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.handBack;
import static com.valrerio.yyqg1.TestSupport.nextStartedIntent;
import static com.valrerio.yyqg1.TestSupport.payFromBalance;
import static com.valrerio.yyqg1.TestSupport.rechargeByApi;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.CropImageActivity;
import com.valrerio.yyqg1.common.APIActions;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** What the show-order and sharing tests share: picking a photo, winning a period. */
final class ShareSupport {
	private ShareSupport() {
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
		Intent toCrop = nextStartedIntent();
		CropImageActivity crop = follow(CropImageActivity.class);
		crop.findViewById(R.id.confirm_button).performClick();
		handBack(screen, toCrop, crop);
	}

	/** Gives the logged-in user a won period (the 10-yuan guaranteed-win pool, paid) and returns it (id, title). */
	static JSONObject win() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		rechargeByApi(10);
		JSONObject pool = callApi(cb -> APIActions.LoadCrackShotList(app, 10, 1, cb)).getJSONArray("list").getJSONObject(0);
		payFromBalance(pool.getInt("id"), 1);
		return pool;
	}
}
