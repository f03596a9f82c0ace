/*
 * Checks logging in through the Mine tab, covering both a successful login and a wrong password.
 * The successful path uses TestSupport's shortcut to a logged-in hub and reads the texts Mine
 * shows. The failing path drives Login by hand and expects the server's message as a toast.
 */
package com.valrerio.yyqg1.account;

import static com.valrerio.yyqg1.TestSupport.logIn;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.LoginActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(AppTestRunner.class)
public class LoginTest {

	@Test
	public void loginShowsAccountAndBalanceOnMine() {
		String mobile = newUser();
		MainActivity main = startLoggedIn(mobile);
		List<String> shown = texts(main);
		assertTrue(shown.toString(), shown.toString().contains(mobile));
		// A freshly made user has a zero balance, so the exact text 余额: 0K币 is expected beside the
		// recharge entry.
		assertTrue(shown.toString(), shown.contains("充值") && shown.contains("余额: 0K币"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		String mobile = newUser();
		MainActivity main = StartTest.start();
		main.findViewById(R.id.bottom_mine).performClick();
		// Mine loads over HTTP, and its login button is only tapped after that load is done.
		waitForHttp();
		main.findViewById(R.id.btn_login).performClick();
		// newUser's accounts use 123456, so 654321 is the wrong password; logIn hands back the
		// Login screen so that it can be checked.
		LoginActivity login = logIn(main, mobile, "654321");
		assertFalse(login.isFinishing());
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
	}
}
