package com.valrerio.yyqg1.records;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.CategoryActivity;
import com.valrerio.yyqg1.activity.CategoryContentActivity;
import com.valrerio.yyqg1.activity.CirclesActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.PaymentActivity;
import com.valrerio.yyqg1.activity.RechargeActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Wins prizes as a user does (a paid recharge, then buying out periods), and finds views by their text. */
final class Prizes {
	/** A product of 5 shares in 生活百货 (category tile 2, counted from 0), and one of 10 in the circle 同事圈 (tile 3). */
	static final String POWER_BANK = "移动电源", COFFEE = "咖啡券十张";

	private Prizes() {
	}

	/** Mine › 充值, paid by the gateway; Mine stays showing. */
	static void recharge(MainActivity main, int money) {
		AppTestRunner.SERVER.setGatewayPaid(true);
		try {
			main.findViewById(R.id.btn_login).performClick();
			Intent started = next();
			RechargeActivity recharge = follow(RechargeActivity.class);
			((EditText) recharge.findViewById(R.id.et_money)).setText(money + "");
			recharge.findViewById(R.id.btn_recharge).performClick();
			waitForHttp();
			back(main, started, recharge);
		} finally {
			AppTestRunner.SERVER.setGatewayPaid(false);
		}
	}

	/** Home › 分类 › the tile › (the circle) › the product › 加入清单 up to max shares; returns the shares added. */
	static int addToList(MainActivity main, int tile, String title, int max) {
		main.findViewById(R.id.bottom_home).performClick();
		main.findViewById(R.id.home_menu_category).performClick();
		CategoryActivity category = follow(CategoryActivity.class);
		tap(((ViewGroup) category.findViewById(R.id.gridView)).getChildAt(tile + 2));
		if (title.equals(COFFEE)) {
			CirclesActivity circles = follow(CirclesActivity.class);
			tap(((ViewGroup) circles.findViewById(R.id.listView)).getChildAt(1)); // 同事圈
			Dialog password = ShadowDialog.getLatestDialog();
			((EditText) password.findViewById(R.id.editText)).setText("5678");
			password.findViewById(R.id.confirm).performClick();
			waitForHttp();
		}
		tap(find(follow(CategoryContentActivity.class), title));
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

	/** The screen the app asked for last (for handing a result back to its opener). */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/** Clicks the view, or the nearest of its parents that takes clicks. */
	static void click(View v) {
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		waitForHttp();
	}

	/** Hands a finished screen's result back to its opener. */
	static void back(Activity opener, Intent started, Activity finished) {
		shadowOf(opener).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		waitForHttp();
	}

	/** Lets delayed loads (tabs, pull-to-refresh) start, then answer. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForHttp();
	}

	/** The first visible text view under the screen whose text contains s. */
	static TextView find(Activity screen, String s) {
		TextView v = find(screen.getWindow().getDecorView(), s);
		if (v == null) {
			throw new AssertionError("no \"" + s + "\" on " + screen.getClass().getSimpleName());
		}
		return v;
	}

	static TextView find(View v, String s) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), s);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the list or grid row that holds the view. */
	static void tap(View inRow) {
		View row = inRow;
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		waitForHttp();
	}
}
