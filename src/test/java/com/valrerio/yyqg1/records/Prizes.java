package com.valrerio.yyqg1.records;

import static com.valrerio.yyqg1.TestSupport.findContaining;
import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.tapRow;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.CategoryActivity;
import com.valrerio.yyqg1.activity.CategoryContentActivity;
import com.valrerio.yyqg1.activity.CirclesActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.PaymentActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Wins prizes as a user does: buying out periods through the list and paying them from the balance. */
final class Prizes {
	/** A product of 5 shares in 生活百货 (category tile 2, counted from 0), and one of 10 in the circle 同事圈 (tile 3). */
	static final String POWER_BANK = "移动电源", COFFEE = "咖啡券十张";

	private Prizes() {
	}

	/** Home › 分类 › the tile › (the circle) › the product › 加入清单 up to max shares; returns the shares added. */
	static int addToList(MainActivity main, int tile, String title, int max) {
		main.findViewById(R.id.bottom_home).performClick();
		main.findViewById(R.id.home_menu_category).performClick();
		CategoryActivity category = follow(CategoryActivity.class);
		tapRow(((ViewGroup) category.findViewById(R.id.gridView)).getChildAt(tile + 2));
		if (title.equals(COFFEE)) {
			CirclesActivity circles = follow(CirclesActivity.class);
			tapRow(((ViewGroup) circles.findViewById(R.id.listView)).getChildAt(1)); // 同事圈
			Dialog password = ShadowDialog.getLatestDialog();
			((EditText) password.findViewById(R.id.editText)).setText("5678");
			password.findViewById(R.id.confirm).performClick();
			waitForHttp();
		}
		tapRow(findContaining(follow(CategoryContentActivity.class), title));
		AwardDetailActivity detail = follow(AwardDetailActivity.class);
		detail.findViewById(R.id.btn_add).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		EditText count = (EditText) popup.findViewById(R.id.editText);
		count.setText(max + "");
		popup.findViewById(R.id.btn_buy).performClick();
		waitForHttp();
		return Integer.parseInt(count.getText().toString());
	}

	/** 清单 › 结算 › 支付 from the balance. */
	static void checkout(MainActivity main) {
		main.findViewById(R.id.layout_bottom_list).performClick();
		waitForHttp();
		main.findViewById(R.id.btn_settlement).performClick();
		waitForHttp();
		follow(PaymentActivity.class).findViewById(R.id.btn_pay).performClick();
		waitForHttp();
	}

	/**
	 * Wins `times` periods of the product: buys out its periods (drawn at once) until that many
	 * were wholly the user's. The balance must cover it. Leaves Mine showing.
	 */
	static void win(MainActivity main, int tile, String title, int shares, int times) {
		AppTestRunner.SERVER.setCountdown(0);
		try {
			while (times > 0) {
				if (addToList(main, tile, title, shares) == shares) {
					times--;
				}
				checkout(main);
			}
		} finally {
			AppTestRunner.SERVER.setCountdown(180); // the seed's
		}
		main.findViewById(R.id.bottom_mine).performClick();
		waitForHttp();
	}
}
