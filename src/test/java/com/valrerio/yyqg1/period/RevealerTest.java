/*
 * Checks the 探宝 page. After login it posts the user's token and the current weekday to the
 * server's tanbao page, a day picker reposts with the chosen day, and the page's JavaScript bridge
 * leads to the records screen. PostingWebView replaces Robolectric's WebView shadow for this
 * class, so each postUrl is kept in url and data, which the test then reads back.
 */
package com.valrerio.yyqg1.period;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.logIn;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.tap;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.KaiBaoRecordActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.RevealerActivity;
import com.valrerio.yyqg1.activity.RewardRuleActivity;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.inteface.AndroidForJs;
import com.valrerio.yyqg1.server.AppTestRunner;
import com.valrerio.yyqg1.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

@RunWith(AppTestRunner.class)
@Config(shadows = RevealerTest.PostingWebView.class)
public class RevealerTest {

	/** Keeps what a WebView was asked to post (Robolectric's WebView loads and records nothing for it). */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Holds the last post only, and each call overwrites it.
		 */
		String url;
		String data;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			this.url = url;
			// The body is decoded as UTF-8 so the weekday characters compare as text.
			this.data = new String(postData, StandardCharsets.UTF_8);
		}
	}

	@Test
	public void treasureHuntAfterLoginPostsTheDayAndAnswersThePage() {
		String mobile = newUser();
		MainActivity main = StartTest.start();
		main.findViewById(R.id.home_menu_find_treasure).performClick();
		logIn(main, mobile, "123456");
		RevealerActivity revealer = follow(RevealerActivity.class);
		TextView title = (TextView) revealer.findViewById(R.id.tv_widget_custom_titlebar_title);
		// The title is 周 followed by one of 日 to 六, the current day.
		assertTrue(title.getText().toString().matches("周[日一二三四五六]"));
		WebView page = (WebView) revealer.findViewById(R.id.webView);
		PostingWebView posted = (PostingWebView) shadowOf(page);
		// The expected body is token=<user token>&week=<title>, compared unencoded.
		String token = "token=" + UserEntity.getCurrentUser().getToken();
		assertEquals("http://" + System.getProperty(StandInServer.PROPERTY) + "/index.php/wap/index/tanbao.html", posted.url);
		assertEquals(token + "&week=" + title.getText(), posted.data);

		title.performClick();
		PopupWindow days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Tues in the popup sets 周二, reposts with it and closes the popup.
		days.getContentView().findViewById(R.id.Tues).performClick();
		waitForHttp();
		assertEquals("周二", title.getText().toString());
		assertEquals(token + "&week=周二", posted.data);
		assertTrue(!days.isShowing());

		// A link to another host loads without the bridge; the server's own page gets it back.
		posted.getWebViewClient().shouldOverrideUrlLoading(page, "http://other.example/");
		assertNull(posted.getJavascriptInterface("AndroidJSObject"));
		posted.getWebViewClient().shouldOverrideUrlLoading(page, posted.url);

		tap(revealer, "奖励规则");
		follow(RewardRuleActivity.class);
		((AndroidForJs) posted.getJavascriptInterface("AndroidJSObject")).kaibao_record();
		follow(KaiBaoRecordActivity.class);
		assertTrue(revealer.isFinishing());
	}
}
