/*
 * Checks the daily sign-in cell on Mine's grid. The first tap signs in and a second tap says
 * already signed. A fresh hub started the same day still knows, since the login survives the
 * restart. signIn reads the dialog title, returning null when no dialog is showing, so the last
 * check falls back to the latest toast.
 */
package com.valrerio.yyqg1.account;

import static com.valrerio.yyqg1.TestSupport.find;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.tapRow;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SignInTest {

	/** Taps the Mine grid's 签到 cell and returns what the dialog it opens says. */
	static String signIn(MainActivity main) {
		// The cell is looked up by its text 签到 inside Mine's grid and then tapped.
		tapRow(find(main.findViewById(R.id.gridView), "签到"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// When no dialog is showing, the answer is null; the caller then reads a toast instead.
		return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString() : null;
	}

	@Test
	public void signingInOnceADay() {
		String mobile = newUser();
		MainActivity main = startLoggedIn(mobile);
		assertEquals("签到成功，获得1次免费探宝的机会!", signIn(main));
		// The first dialog is closed before the second tap, so the next latest dialog is a new
		// one.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		assertEquals("您今日已签到", signIn(main));

		// A fresh start the same day, still logged in.
		MainActivity again = StartTest.start();
		again.findViewById(R.id.bottom_mine).performClick();
		waitForHttp();
		// On the fresh hub the already-signed answer may come as a dialog or as a toast, so both
		// are accepted below.
		String said = signIn(again);
		assertEquals("您今日已签到", said != null ? said : ShadowToast.getTextOfLatestToast());
	}
}
