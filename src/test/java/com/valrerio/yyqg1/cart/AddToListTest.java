/*
 * Checks the ways shares reach the list. A home cell's buy button asks a logged-out user to log in
 * first, and then adds one step. The detail popup starts at one step, steps by that amount, clamps
 * to what is left, refuses zero and rounds down. Its kaibao path closes the detail and brings the
 * hub back with the list updated.
 */
package com.valrerio.yyqg1.cart;

import static com.valrerio.yyqg1.TestSupport.homeCell;
import static com.valrerio.yyqg1.TestSupport.logIn;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.openFromHome;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.text;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static com.valrerio.yyqg1.cart.CartSupport.backToMain;
import static com.valrerio.yyqg1.cart.CartSupport.popup;
import static com.valrerio.yyqg1.cart.CartSupport.rows;
import static com.valrerio.yyqg1.cart.CartSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Putting shares on the list: a cell's 购买, the detail's 加入清单 and 立即开宝. */
@RunWith(AppTestRunner.class)
public class AddToListTest {

	@Test
	public void cellBuyAsksForLoginThenAddsOneStep() {
		// The user is made before the app starts, so logIn can use its mobile once the first tap
		// asks for a login.
		String mobile = newUser();
		MainActivity main = StartTest.start();
		// This first tap comes while logged out; it leads to the login rather than adding.
		homeCell(main, "平板电脑 10英寸").findViewById(R.id.btn_buy).performClick();
		logIn(main, mobile, "123456");
		homeCell(main, "平板电脑 10英寸").findViewById(R.id.btn_buy).performClick();
		waitForHttp();
		assertEquals(main.getString(R.string.add_shoppingcart), ShadowToast.getTextOfLatestToast());
		tab(main, R.id.layout_bottom_list);
		// One step of this product shows as a single row of 10, whatever the period number.
		assertTrue(rows(main).toString(), rows(main).toString().matches("\\[\\(\\d+期\\)平板电脑 10英寸=10]"));
	}

	@Test
	public void detailPopupStepsByZoneClampsRefusesZeroAndKaibaoOpensTheList() throws Exception {
		MainActivity main = startLoggedIn(newUser());
		AwardDetailActivity detail = openFromHome(main, "金条 10克");
		// tv_remain's text with its first two characters dropped is what the count must clamp to.
		String remain = text(detail.findViewById(R.id.expandableListView), R.id.tv_remain).substring(2);
		detail.findViewById(R.id.btn_add).performClick();
		View popup = popup();
		EditText count = (EditText) popup.findViewById(R.id.editText);
		// The popup opens at one step of this product.
		assertEquals("100", count.getText().toString());
		popup.findViewById(R.id.btn_add).performClick();
		popup.findViewById(R.id.btn_add).performClick();
		popup.findViewById(R.id.btn_sub).performClick();
		// 100 + 100 + 100 − 100 = 200.
		assertEquals("200", count.getText().toString());
		count.setText("99999");
		// Any number above what is left is cut back to it.
		assertEquals(remain, count.getText().toString());
		count.setText("0");
		popup.findViewById(R.id.btn_buy).performClick();
		waitForHttp();
		// A count of 0 is refused with this toast.
		assertEquals("请输入正确数量", ShadowToast.getTextOfLatestToast());
		count.setText("250");
		popup.findViewById(R.id.btn_buy).performClick();
		waitForHttp();
		// 250 is brought down to a multiple of the 100 step, 200, when buy is tapped.
		assertEquals("200", count.getText().toString());
		assertEquals(main.getString(R.string.add_shoppingcart), ShadowToast.getTextOfLatestToast());

		// Buying from the kaibao popup adds its default amount and finishes the detail.
		detail.findViewById(R.id.btn_kaibao).performClick();
		popup().findViewById(R.id.btn_buy).performClick();
		waitForHttp();
		assertTrue(detail.isFinishing());
		// The detail started MainActivity; backToMain hands that intent to the running hub.
		backToMain(main);
		// The two adds sit in one row: 200 + 100 = 300.
		assertTrue(rows(main).toString(), rows(main).toString().matches("\\[\\(\\d+期\\)金条 10克=300]"));
	}
}
