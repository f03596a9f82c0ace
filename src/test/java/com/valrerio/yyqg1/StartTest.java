/*
 * Drives the app from launch as a new user. start() builds the guide screen, moves its pager page
 * by page to the last page, clicks whichever page takes clicks and follows the MainActivity that
 * click starts. The test then collects the home tab's visible texts, prints them, and passes only
 * if one of them appears as a "title" value in stubs/server/seed.json, showing that the home grid
 * was filled from the server's answer.
 */
package com.valrerio.yyqg1;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.texts;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.valrerio.yyqg1.activity.GuideActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.application.App;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start: the launcher's guide, through to the five-tab hub, printing what the home tab shows.
 * The README's start command runs this.
 */
@RunWith(AppTestRunner.class)
public class StartTest {

	/** Goes through the guide as a new user does and returns the hub it opens. */
	public static MainActivity start() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.contentPager);
		// Reaching the last page makes it one of the pager's children, so the loop below can find
		// its click listener.
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
		}
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.hasOnClickListeners()) {
				page.performClick();
			}
		}
		// Fails unless MainActivity was the last screen started.
		return follow(MainActivity.class);
	}

	@Test
	public void guideOpensHomeFilledFromTheServer() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		MainActivity main = start();
		List<String> shown = texts(main.getWindow().getDecorView());
		System.out.println("== The home tab shows:");
		for (String s : shown) {
			System.out.println("  " + s);
		}
		String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8");
		boolean product = false;
		for (String s : shown) {
			// Needs the seed's exact "title": "…" spacing; one-character texts are skipped.
			product |= s.length() > 1 && seed.contains("\"title\": \"" + s + "\"");
		}
		assertTrue("no product from the stand-in on the home tab: " + shown, product);
	}
}
