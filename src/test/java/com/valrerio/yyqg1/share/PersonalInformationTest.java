/*
 * Tests the personal information screen opened from the Mine avatar: saving the nickname and
 * contact, what another user's view of the profile shows, the address link, and the avatar upload.
 * Each field is saved with its own button through set, which types the text, clicks and waits for
 * the request. The avatar test answers the gallery with a generated 90x60 picture, then downloads
 * the uploaded avatar from the user's image URL and checks its size.
 */
package com.valrerio.yyqg1.share;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static com.valrerio.yyqg1.share.ShareSupport.pickPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AddressActivity;
import com.valrerio.yyqg1.activity.HisActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.PersonalInformationActivity;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/** The personal information page reached from the Mine avatar. */
@RunWith(AppTestRunner.class)
public class PersonalInformationTest {

	static PersonalInformationActivity open(MainActivity main) {
		main.findViewById(R.id.img_icon).performClick();
		return follow(PersonalInformationActivity.class);
	}

	/**
	 * Types into the field and clicks the given save button; field and button must be a matching
	 * pair, such as et_nickname with btn_nickname.
	 */
	static void set(PersonalInformationActivity info, int field, String text, int save) {
		((EditText) info.findViewById(field)).setText(text);
		info.findViewById(save).performClick();
		waitForHttp();
	}

	@Test
	public void nicknameAndContactAreSavedAndOthersSeeTheNameAndFullPhone() {
		String mobile = newUser();
		MainActivity main = startLoggedIn(mobile);
		PersonalInformationActivity info = open(main);
		set(info, R.id.et_nickname, " ", R.id.btn_nickname);
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		set(info, R.id.et_nickname, "阿宝", R.id.btn_nickname);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The contact is marked as WeChat and set to be shown before it is saved with its own
		// button.
		info.findViewById(R.id.rb_wechat).performClick();
		info.findViewById(R.id.cb_show).performClick();
		set(info, R.id.et_contact, "abao_wx", R.id.btn_contact);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// A newly opened screen must show the saved nickname and contact and keep the show box
		// ticked.
		info = open(main);
		assertEquals("阿宝", ((EditText) info.findViewById(R.id.et_nickname)).getText().toString());
		assertEquals("abao_wx", ((EditText) info.findViewById(R.id.et_contact)).getText().toString());
		assertTrue(((CheckBox) info.findViewById(R.id.cb_show)).isChecked());
		// HisActivity is built directly with the current uid as user_id; it must show the new
		// nickname and the full, unmasked mobile.
		HisActivity his = Robolectric.buildActivity(HisActivity.class,
				new Intent().putExtra("user_id", UserEntity.getCurrentUser().getUid())).setup().get();
		waitForHttp();
		assertEquals("阿宝", ((TextView) his.findViewById(R.id._tv_name)).getText().toString());
		assertEquals(mobile, ((TextView) his.findViewById(R.id.tv_phone)).getText().toString());
		info.findViewById(R.id.tv_address).performClick();
		// The address list opened from this screen gets address_type 0, and a missing extra would
		// also read as 0.
		assertEquals(0, follow(AddressActivity.class).getIntent().getIntExtra("address_type", 0));
	}

	@Test
	public void avatarPickedIsCroppedSquareAndUploaded() throws Exception {
		MainActivity main = startLoggedIn(newUser());
		PersonalInformationActivity info = open(main);
		info.findViewById(R.id.layout_head).performClick();
		// pickPhoto answers the gallery with a 90 by 60 picture and confirms the crop screen.
		pickPhoto(info);
		waitForHttp();
		assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
		InputStream in = new URL(UserEntity.getCurrentUser().getImg()).openStream();
		Bitmap served = BitmapFactory.decodeStream(in);
		in.close();
		// The served avatar is 60 by 60, a square the size of the picture's shorter side.
		assertEquals(60, served.getWidth());
		assertEquals(60, served.getHeight());
	}
}
