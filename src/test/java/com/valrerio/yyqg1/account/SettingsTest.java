/*
 * Checks the settings screen opened from Mine: logging out, the version check and the help page.
 * logOut pauses and resumes the hub around Settings, as the system would when Settings covers it,
 * so that Mine redraws logged out. The version test sets the server's version relative to the
 * installed versionCode. It restores the server's previous value so that other tests sharing the
 * server are unaffected.
 */
package com.valrerio.yyqg1.account;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.EncyclopaediaActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.MineSettingActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;


@RunWith(AppTestRunner.class)
public class SettingsTest {

	/**
	 * The caller's hub must be on Mine, or able to switch to it, and the Mine load must be done
	 * before the settings button is tapped.
	 */
	static MineSettingActivity openSettings(MainActivity main) {
		main.findViewById(R.id.bottom_mine).performClick();
		waitForHttp();
		main.findViewById(R.id.btn_set).performClick();
		return follow(MineSettingActivity.class);
	}

	@Test
	public void logOutLeavesMineShowingLogin() {
		String mobile = newUser();
		MainActivity main = startLoggedIn(mobile);
		// After logout Mine shows 登录 again, and the user's mobile no longer appears.
		String shown = texts(logOut(main)).toString();
		assertTrue(shown, shown.contains("登录") && !shown.contains(mobile));
	}

	/** Mine › settings › 退出 › confirm; returns Mine's grid, shown again. */
	public static View logOut(MainActivity main) {
		// Settings covers the hub, which resumes when Settings closes.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		MineSettingActivity settings = openSettings(main);
		settings.findViewById(R.id.btn_quit).performClick();
		// The quit button opens a PopupWindow rather than a dialog, so the latest window is
		// fetched from the application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.tv_confirm).performClick();
		// Confirming closes Settings straight away.
		assertTrue(settings.isFinishing());
		// Resuming the hub is what makes Mine reload, and the wait lets that load finish before
		// the grid is read.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		waitForHttp();
		return main.findViewById(R.id.gridView);
	}

	@Test
	public void aNewerVersionOnTheServerOpensTheUpdatePromptTheSameDoesNot() throws Exception {
		MineSettingActivity settings = openSettings(StartTest.start());
		int installed = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionCode;
		// The value setVersion returns is set back in the finally block below, so a failing
		// assertion still leaves the server as it was.
		int seed = AppTestRunner.SERVER.setVersion(installed);
		try {
			settings.findViewById(R.id.layout_update).performClick();
			waitForHttp();
			AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
			// An equal version shows no prompt, and an older dialog that is no longer showing also
			// passes.
			assertFalse(shown != null && shown.isShowing());
			// One higher than the installed versionCode is enough to count as newer.
			AppTestRunner.SERVER.setVersion(installed + 1);
			settings.findViewById(R.id.layout_update).performClick();
			waitForHttp();
			shown = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(shown.isShowing());
			assertEquals("发现新版本，是否更新？", shadowOf(shown).getMessage().toString());
		} finally {
			AppTestRunner.SERVER.setVersion(seed);
		}
	}

	@Test
	public void theHelpPageShowsItsText() {
		MineSettingActivity settings = openSettings(StartTest.start());
		settings.findViewById(R.id.tv_encyclopedia).performClick();
		EncyclopaediaActivity help = follow(EncyclopaediaActivity.class);
		String shown = texts(help).toString();
		assertTrue(shown, shown.contains("开宝百科") && shown.contains("什么是开宝"));
	}
}
