/*
 * Checks registration as reached from Login's title-bar button, and holds the helpers the other
 * account tests share. The first test registers a random mobile using the SMS code kept by the
 * test server. It hands the register result back to Login and logs in with the new password. The
 * second test walks the form's checks one by one and opens the user agreement.
 */
package com.valrerio.yyqg1.account;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.handBack;
import static com.valrerio.yyqg1.TestSupport.nextStartedIntent;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.LoginActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.RegisterActivity;
import com.valrerio.yyqg1.activity.UserAgreementActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

@RunWith(AppTestRunner.class)
public class RegisterTest {

	/** Mine › 登录, as a user gets there. */
	static LoginActivity openLogin() {
		// Each call starts a new hub, so every caller gets a fresh Login screen.
		MainActivity main = StartTest.start();
		main.findViewById(R.id.bottom_mine).performClick();
		// Mine's login button is tapped only after the Mine load is done.
		waitForHttp();
		main.findViewById(R.id.btn_login).performClick();
		return follow(LoginActivity.class);
	}

	/** Types into a field of the screen. */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps a button and returns the toast it leads to. */
	static String toastAfter(Activity a, int id) {
		a.findViewById(id).performClick();
		// The wait lets a server answer raise its toast. If nothing new is shown, the latest toast
		// is an older one.
		waitForHttp();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerReturnsToLoginWithThePhoneThatThenLogsIn() {
		LoginActivity login = openLogin();
		// The right side of Login's title bar opens the register screen.
		login.findViewById(R.id.layout_widget_custom_titlebar_right).performClick();
		// The intent is taken before follow so that handBack can later route the register result
		// back to Login.
		Intent started = nextStartedIntent();
		RegisterActivity reg = follow(RegisterActivity.class);
		// 137 plus eight zero-padded random digits gives an 11-digit mobile, for example 42
		// becomes 13700000042, so that reruns are unlikely to hit an existing user.
		String mobile = String.format("137%08d", new Random().nextInt(100000000));
		type(reg, R.id.et_phone, mobile);
		assertEquals("获取验证码成功", toastAfter(reg, R.id.btn_code));
		type(reg, R.id.et_code, AppTestRunner.SERVER.lastSmsCode(mobile));
		type(reg, R.id.et_password, "abc123");
		type(reg, R.id.et_confirm_password, "abc123");
		// The agreement box starts checked, so registering needs no tap on it.
		assertTrue(((CheckBox) reg.findViewById(R.id.checkbox_agree)).isChecked());
		reg.findViewById(R.id.btn_register).performClick();
		waitForHttp();
		// Register closes with a result, and handBack delivers it to Login through the intent
		// started earlier, which is how the new phone reaches the account field.
		handBack(login, started, reg);
		assertEquals(mobile, ((EditText) login.findViewById(R.id.et_account)).getText().toString());
		type(login, R.id.et_password, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		waitForHttp();
		assertTrue(login.isFinishing());
		// The result code Login finishes with after a successful login is 6.
		assertEquals(6, shadowOf(login).getResultCode());
	}

	@Test
	public void theFormsChecksAnswerWithTheirMessagesAndTheAgreementOpens() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.layout_widget_custom_titlebar_right).performClick();
		RegisterActivity reg = follow(RegisterActivity.class);
		// With an empty phone field, the code button stops at the first check.
		assertEquals("请输入手机号码", toastAfter(reg, R.id.btn_code));
		type(reg, R.id.et_phone, "12345678901");
		// An 11-digit number beginning 12 fails the format check.
		assertEquals("格式错误，请重新输入", toastAfter(reg, R.id.btn_code));
		type(reg, R.id.et_phone, "13712345678");
		type(reg, R.id.et_code, "123456");
		type(reg, R.id.et_password, "abc123");
		type(reg, R.id.et_confirm_password, "abc124");
		// Unchecking the agreement makes it the first failure, even though the passwords also
		// differ.
		reg.findViewById(R.id.checkbox_agree).performClick();
		// The agreement check comes before the password comparison, so the mismatch only shows
		// once the box is checked again.
		assertEquals("请阅读协议", toastAfter(reg, R.id.btn_register));
		reg.findViewById(R.id.checkbox_agree).performClick();
		assertEquals("密码不一致", toastAfter(reg, R.id.btn_register));
		assertFalse(reg.isFinishing());

		reg.findViewById(R.id.tv_user_agreement).performClick();
		UserAgreementActivity agreement = follow(UserAgreementActivity.class);
		assertTrue(texts(agreement).toString().contains("用户注册时应提供真实的手机号码"));
	}
}
