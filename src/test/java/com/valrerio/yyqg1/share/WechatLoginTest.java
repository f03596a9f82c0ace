package com.valrerio.yyqg1.share;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.handBack;
import static com.valrerio.yyqg1.TestSupport.nextStartedIntent;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.account.SettingsTest;
import com.valrerio.yyqg1.activity.LoginActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.server.AppTestRunner;
import com.valrerio.yyqg1.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Logging in with WeChat from the login screen. */
@RunWith(AppTestRunner.class)
public class WechatLoginTest {

	@Test
	public void wechatLoginSignsInTheDevicesWechatUserShownOnMine() {
		MainActivity main = StartTest.start();
		main.findViewById(R.id.bottom_mine).performClick();
		waitForHttp();
		String account = wechatLogin(main);
		assertTrue(account, account.matches("微信用户\\d+"));
		assertEquals("充值", ((TextView) main.findViewById(R.id.btn_login)).getText().toString());

		// The same WeChat account signs in again: the same user, not a new one.
		SettingsTest.logOut(main);
		assertEquals(account, wechatLogin(main));
	}

	/** Mine › 登录 › 微信登录, WeChat allowing it; returns the account Mine shows. */
	private static String wechatLogin(MainActivity main) {
		main.findViewById(R.id.btn_login).performClick();
		Intent toLogin = nextStartedIntent();
		LoginActivity login = follow(LoginActivity.class);
		login.findViewById(R.id.btn_login_wechat).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout_progress).getVisibility());
		WXEntryActivity wechat = follow(WXEntryActivity.class);
		assertTrue(wechat.isFinishing());
		waitForHttp();
		assertEquals(6, shadowOf(login).getResultCode());
		handBack(main, toLogin, login);
		return ((TextView) main.findViewById(R.id.tv_account)).getText().toString();
	}
}
