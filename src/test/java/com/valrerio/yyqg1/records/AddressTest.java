/*
 * Drives the address screens end to end: each test logs in a new user, walks Mine › avatar ›
 * address list, and fills AddressManageActivity through its text fields and the area picker popup.
 * The list and the form are linked only by started intents. After each save or delete, the test
 * passes the intent that opened the form, together with the form, to handBack before it reads the
 * list rows again. fill and turn are package-visible so other record tests can fill the same form.
 */
package com.valrerio.yyqg1.records;

import static com.valrerio.yyqg1.TestSupport.drag;
import static com.valrerio.yyqg1.TestSupport.findContaining;
import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.handBack;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.nextStartedIntent;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.tap;
import static com.valrerio.yyqg1.TestSupport.tapRow;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AddressActivity;
import com.valrerio.yyqg1.activity.AddressManageActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.PersonalInformationActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class AddressTest {

	/** Fills the form; the area is picked by dragging the district wheel one row down. Returns the area shown. */
	static String fill(AddressManageActivity form, String name, String phone, String street) {
		((EditText) form.findViewById(R.id.et_name)).setText(name);
		((EditText) form.findViewById(R.id.et_phone)).setText(phone);
		((EditText) form.findViewById(R.id.et_address)).setText(street);
		// The form has no text field for the area, so fill always ends by turning the district
		// wheel; what it returns is the form's area text after the picker closes.
		return turn(form, R.id.id_district, 1);
	}

	/** Opens the area picker, drags the wheel rows down (negative: up) and closes it. Returns the area shown. */
	static String turn(AddressManageActivity form, int wheel, int rows) {
		// Clicking the area row opens the picker popup, and waitForHttp follows so that whatever
		// the click loads has arrived before the wheels are searched.
		form.findViewById(R.id.layout_area).performClick();
		waitForHttp();
		// The popup is taken as the application's latest popup window, so no other popup may open
		// between the click and this line.
		PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View turned = wheels.getContentView().findViewById(wheel);
		// The drag starts at the wheel's vertical middle and moves by rows times a seventh of its
		// height: for a 700-pixel wheel and rows = 1 it goes from y 350 down by 100 pixels, and
		// rows = -1 moves it up by the same amount.
		drag(turned, 10, turned.getHeight() / 2f, 0, rows * turned.getHeight() / 7f);
		wheels.dismiss();
		// The area is read from the form's own text view after dismissal, not from the wheels.
		return ((TextView) form.findViewById(R.id.tv_area)).getText().toString();
	}

	/** Mine › the avatar › 收货地址. */
	private static AddressActivity open(MainActivity main) {
		main.findViewById(R.id.img_icon).performClick();
		follow(PersonalInformationActivity.class).findViewById(R.id.tv_address).performClick();
		return follow(AddressActivity.class);
	}

	@Test
	public void addEditAndDeleteAnAddress() {
		// One address of a new user goes through add, edit and delete, and the list is checked
		// after each step.
		AddressActivity list = open(startLoggedIn(newUser()));
		list.findViewById(R.id.btn_add_address).performClick();
		// The intent must be taken right after the click that started the form, because handBack
		// needs that same intent to deliver the form's result to the list.
		Intent started = nextStartedIntent();
		AddressManageActivity form = follow(AddressManageActivity.class);
		String area = fill(form, "李四", "13900001111", "文化路8号");
		// One row down on the district wheel from the picker's starting position gives this area,
		// and the row's address text is expected to start with it.
		assertEquals("浙江省宁波市海曙区", area);
		((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
		form.findViewById(R.id.btn_add_address).performClick();
		waitForHttp();
		handBack(list, started, form);
		assertTrue(texts(list.findViewById(R.id.listView)).containsAll(Arrays.asList("李四", "13900001111", area + "文化路8号")));
		// The default checkbox set above shows up on the list as the row's default marker.
		assertTrue(list.findViewById(R.id.img_def).isShown());

		// Tapping the saved row opens the form again for editing; only the street and the area are
		// changed.
		tapRow(findContaining(list, "李四"));
		started = nextStartedIntent();
		form = follow(AddressManageActivity.class);
		((EditText) form.findViewById(R.id.et_address)).setText("文化路9号");
		// Only the province wheel turns, to 福建省: its middle city and that city's middle district follow.
		assertEquals("福建省厦门市湖里区", turn(form, R.id.id_province, -1));
		form.findViewById(R.id.btn_add_address).performClick();
		waitForHttp();
		handBack(list, started, form);
		String shown = texts(list.findViewById(R.id.listView)).toString();
		// The old street 8号 must be gone, so the edit replaced the address instead of adding a
		// second one.
		assertTrue(shown, shown.contains("福建省厦门市湖里区文化路9号") && !shown.contains("8号"));

		tapRow(findContaining(list, "李四"));
		started = nextStartedIntent();
		form = follow(AddressManageActivity.class);
		// 删除 is found by its text and asks for confirmation in a dialog before anything is
		// deleted.
		tap(findContaining(form, "删除"));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定删除该地址？", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
		ask.findViewById(R.id.tv_confirm).performClick();
		waitForHttp();
		handBack(list, started, form);
		assertFalse(texts(list).contains("李四"));
		// Once the only address is deleted, the list's add button is expected to be visible.
		assertTrue(list.findViewById(R.id.btn_add_address).isShown());
	}

	@Test
	public void saveNeedsEveryFieldAndAFullPhone() {
		AddressActivity list = open(startLoggedIn(newUser()));
		list.findViewById(R.id.btn_add_address).performClick();
		AddressManageActivity form = follow(AddressManageActivity.class);
		((EditText) form.findViewById(R.id.et_name)).setText("王五");
		((EditText) form.findViewById(R.id.et_phone)).setText("13900001111");
		((EditText) form.findViewById(R.id.et_address)).setText("人民路1号");
		form.findViewById(R.id.btn_add_address).performClick();
		// This message comes straight after the click, with no waitForHttp before it.
		assertEquals("收货人、联系方式、地区、详细地址为必填字段", ShadowToast.getTextOfLatestToast());
		// fill now picks the area, so the ten-digit phone is the only field left wrong.
		fill(form, "王五", "1390000111", "人民路1号");
		form.findViewById(R.id.btn_add_address).performClick();
		waitForHttp();
		// Unlike the required-field message, the length message is read only after waitForHttp.
		assertEquals("手机号码长度不符合", ShadowToast.getTextOfLatestToast());
		// After a refused save the form stays open.
		assertFalse(form.isFinishing());
	}
}
