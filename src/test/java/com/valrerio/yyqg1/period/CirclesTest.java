/*
 * Walks the circle flow from the home category grid into the circle list, through its password
 * dialog, then opens a desk (开桌) and joins it (入桌). Each step clicks a view, waits with
 * waitForHttp and picks up the started activity with follow, and dialogs are read with
 * ShadowDialog.getLatestDialog. The desk number and code come from the dialog shown after creating
 * a desk and are typed into the join dialog, so the join half depends on the create half running
 * first.
 */
package com.valrerio.yyqg1.period;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.tapItemEndingWith;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.CategoryActivity;
import com.valrerio.yyqg1.activity.CategoryContentActivity;
import com.valrerio.yyqg1.activity.ChooseDeskActivity;
import com.valrerio.yyqg1.activity.CirclesActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(AppTestRunner.class)
public class CirclesTest {

	@Test
	public void circlePasswordThenOpenAndJoinADesk() {
		MainActivity main = startLoggedIn(newUser());
		main.findViewById(R.id.bottom_home).performClick();
		waitForHttp();
		main.findViewById(R.id.home_menu_category).performClick();
		CategoryActivity category = follow(CategoryActivity.class);
		// The category is picked by its icon file name, and the one ending in cate27.png opens
		// CirclesActivity.
		tapItemEndingWith((AdapterView<?>) category.findViewById(R.id.gridView), "cate27.png");
		CirclesActivity circles = follow(CirclesActivity.class);
		AdapterView<?> list = (AdapterView<?>) circles.findViewById(R.id.listView);
		// Tapping the first circle shows the password dialog.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Dialog password = ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.editText)).setText("0000");
		password.findViewById(R.id.confirm).performClick();
		waitForHttp();
		// A wrong password only toasts, and the same dialog object is filled again with the
		// accepted 1234.
		assertEquals("您输入的密码有误", ShadowToast.getTextOfLatestToast());
		((EditText) password.findViewById(R.id.editText)).setText("1234");
		password.findViewById(R.id.confirm).performClick();
		waitForHttp();
		// The accepted password opens CategoryContentActivity showing the circle's product 电影票两张.
		CategoryContentActivity circle = follow(CategoryContentActivity.class);
		assertTrue(texts(circle).contains("电影票两张"));

		// 开桌: nothing chosen, then the circle's product.
		AdapterView<?> grid = (AdapterView<?>) circle.findViewById(R.id.gridView);
		grid.getChildAt(0).findViewById(R.id.image_create).performClick();
		ChooseDeskActivity choose = follow(ChooseDeskActivity.class);
		choose.findViewById(R.id.btn_confirm).performClick();
		// Confirming with no product chosen only toasts 请选择商品.
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		AdapterView<?> products = (AdapterView<?>) choose.findViewById(R.id.gridView);
		products.performItemClick(products.getChildAt(0), 0, 0);
		choose.findViewById(R.id.btn_confirm).performClick();
		waitForHttp();
		// The created-desk dialog shows the desk id and code. Both are kept for the join below and
		// must also appear on the AwardDetailActivity that its confirm opens.
		Dialog created = ShadowDialog.getLatestDialog();
		String desk = ((TextView) created.findViewById(R.id.text_desk_id)).getText().toString();
		String code = ((TextView) created.findViewById(R.id.text_desk_code)).getText().toString();
		created.findViewById(R.id.btn_confirm).performClick();
		List<String> shown = texts(follow(AwardDetailActivity.class));
		assertTrue(shown.toString(), shown.toString().contains("电影票两张") && shown.toString().contains(desk)
				&& shown.toString().contains(code));

		// 入桌: no number, then the number and code given.
		grid.getChildAt(1).findViewById(R.id.image_join).performClick();
		Dialog join = ShadowDialog.getLatestDialog();
		join.findViewById(R.id.btn_confirm).performClick();
		// The empty desk number is caught first.
		assertEquals("请输入桌号", ShadowToast.getTextOfLatestToast());
		((EditText) join.findViewById(R.id.editText_desk_id)).setText(desk);
		((EditText) join.findViewById(R.id.editText_password)).setText(code);
		join.findViewById(R.id.btn_confirm).performClick();
		waitForHttp();
		shown = texts(follow(AwardDetailActivity.class));
		// Joining with the saved id and code lands on that desk's detail.
		assertTrue(shown.toString(), shown.toString().contains(desk));
	}
}
