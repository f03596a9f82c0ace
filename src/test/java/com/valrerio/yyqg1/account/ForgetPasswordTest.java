/*
 * Checks the forgot-password flow from end to end against the test server. It opens Login from
 * Mine, requests and types the SMS code, and sets a new password. It then returns to the Login
 * screen that stayed open underneath. There the old password must now fail with the server's
 * message, and the new one must log in.
 */
package com.valrerio.yyqg1.account;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static com.valrerio.yyqg1.account.RegisterTest.openLogin;
import static com.valrerio.yyqg1.account.RegisterTest.toastAfter;
import static com.valrerio.yyqg1.account.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.ForgetPasswordActivity;
import com.valrerio.yyqg1.activity.LoginActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ForgetPasswordTest {

	@Test
	public void theNewPasswordLogsInAndTheOldOneNoLonger() {
		// newUser registers a fresh mobile whose password, as the other tests log in with it, is
		// 123456, so the old password tried below is that one.
		String mobile = newUser();
		LoginActivity login = openLogin();
		login.findViewById(R.id.btn_forget).performClick();
		ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
		type(forget, R.id.et_account, mobile);
		assertEquals("获取验证码成功", toastAfter(forget, R.id.btn_code));
		// The test server records the code it last sent to each mobile, so the test reads it back
		// instead of receiving an SMS.
		type(forget, R.id.et_code, AppTestRunner.SERVER.lastSmsCode(mobile));
		// Only the click and the wait matter here, so the toast is not checked; the password form
		// below appears once the code is accepted.
		toastAfter(forget, R.id.btn_next);
		assertEquals(View.VISIBLE, forget.findViewById(R.id.layout_set).getVisibility());
		type(forget, R.id.et_password, "654321");
		type(forget, R.id.et_confirm, "654321");
		assertEquals("修改密码成功", toastAfter(forget, R.id.btn_finish));
		// A successful change closes the forgot-password screen, leaving the earlier Login screen
		// in front again.
		assertTrue(forget.isFinishing());

		type(login, R.id.et_account, mobile);
		type(login, R.id.et_password, "123456");
		// The pre-change password is refused and Login stays open, which shows the change reached
		// the server.
		assertEquals("手机号或密码错误", toastAfter(login, R.id.btn_login));
		assertFalse(login.isFinishing());
		type(login, R.id.et_password, "654321");
		login.findViewById(R.id.btn_login).performClick();
		// No toast is checked on success, so the wait alone lets the login answer arrive before
		// Login is expected to be finishing.
		waitForHttp();
		assertTrue(login.isFinishing());
	}
}
