package com.valrerio.yyqg1.share;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.logIn;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static com.valrerio.yyqg1.share.ShareSupport.handBack;
import static com.valrerio.yyqg1.share.ShareSupport.pickPhoto;
import static com.valrerio.yyqg1.share.ShareSupport.row;
import static com.valrerio.yyqg1.share.ShareSupport.settle;
import static com.valrerio.yyqg1.share.ShareSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.pullrefresh.PullToRefreshListView;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.AwardRecordActivity;
import com.valrerio.yyqg1.activity.HisActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.PublishShareOrderActivity;
import com.valrerio.yyqg1.activity.ShowOrderActivity;
import com.valrerio.yyqg1.activity.ShowOrderDetailActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Show orders (晒单): browsing them, and publishing one for a win. */
@RunWith(AppTestRunner.class)
public class ShowOrderTest {

	static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pullRefreshListView)).getRefreshableView();
	}

	static List<String> shown(Activity screen) {
		return texts(screen.getWindow().getDecorView());
	}

	@Test
	public void homeShowOrdersOpenThePostAndItsPosterAndPublishingAsksForLogin() {
		String mobile = newUser();
		MainActivity main = StartTest.start();
		main.findViewById(R.id.home_menu_share_order).performClick();
		ShowOrderActivity orders = follow(ShowOrderActivity.class);
		settle();
		View post = row(list(orders), "耳机收到了");
		String poster = ((TextView) post.findViewById(R.id.username)).getText().toString();
		tap(post);
		ShowOrderDetailActivity detail = follow(ShowOrderDetailActivity.class);
		assertTrue(shown(detail).toString(), shown(detail).containsAll(Arrays.asList(poster, "耳机收到了",
				"音质很好，感谢开宝！", "获奖商品：蓝牙耳机", "商品期号：1")));

		post.findViewById(R.id.userhead).performClick();
		HisActivity his = follow(HisActivity.class);
		assertEquals(poster, ((TextView) his.findViewById(R.id._tv_name)).getText().toString());

		orders.findViewById(R.id.layout_publish).performClick();
		logIn(orders, mobile, "123456");
		orders.findViewById(R.id.layout_publish).performClick();
		AwardRecordActivity wins = follow(AwardRecordActivity.class);
		settle();
		assertTrue(shown(wins).toString(), shown(wins).contains("您还没有中奖记录哦"));
	}

	@Test
	public void publishingAWinWithAPhotoShowsItInMyShowOrders() throws Exception {
		MainActivity main = startLoggedIn(newUser());
		String prize = ShareSupport.win().getString("title");
		tap(row(main.getWindow().getDecorView(), "我的晒单"));
		ShowOrderActivity orders = follow(ShowOrderActivity.class);
		settle();
		assertTrue(shown(orders).toString(), shown(orders).contains("暂无晒单记录"));

		orders.findViewById(R.id.layout_publish).performClick();
		Intent toWins = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		AwardRecordActivity wins = follow(AwardRecordActivity.class);
		settle();
		tap(row(list(wins), "获奖商品: " + prize));
		Intent toPublish = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		PublishShareOrderActivity publish = follow(PublishShareOrderActivity.class);
		publish.findViewById(R.id.btn_publish).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		publish.findViewById(R.id.btn_add_photo).performClick();
		pickPhoto(publish);
		((EditText) publish.findViewById(R.id.et_title)).setText("好运来了");
		((EditText) publish.findViewById(R.id.et_content)).setText("第一次中奖，开心！");
		publish.findViewById(R.id.btn_publish).performClick();
		waitForHttp();
		assertEquals("晒单成功", ShadowToast.getTextOfLatestToast());
		handBack(wins, toPublish, publish);
		handBack(orders, toWins, wins);

		View post = row(list(orders), "好运来了");
		GridView photos = (GridView) post.findViewById(R.id.gridView);
		assertEquals(1, photos.getAdapter().getCount());
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		ShowOrderDetailActivity detail = follow(ShowOrderDetailActivity.class);
		assertTrue(shown(detail).toString(), shown(detail).containsAll(Arrays.asList("好运来了", "第一次中奖，开心！",
				"获奖商品：" + prize)));
		assertEquals(1, ((ListView) detail.findViewById(R.id.noScrollListView)).getAdapter().getCount());
	}

	@Test
	public void myShowOrdersPageOnPullUpAndAPeriodsShowOrdersAreOnlyItsProducts() throws Exception {
		MainActivity main = startLoggedIn(newUser());
		for (int i = 1; i <= 11; i++) {
			int period = ShareSupport.win().getInt("id");
			String title = "第" + i + "次";
			ShareSupport.call(cb -> APIActions.UpLoadShowOrder(RuntimeEnvironment.getApplication(), title, "又中了", period, null, cb));
		}
		tap(row(main.getWindow().getDecorView(), "我的晒单"));
		ShowOrderActivity orders = follow(ShowOrderActivity.class);
		settle();
		ListView list = list(orders);
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		list.setSelection(list.getCount() - 1);
		waitForHttp();
		View pull = orders.findViewById(R.id.pullRefreshListView);
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, 800 - 200 * Math.min(i, 2), 0));
		}
		waitForHttp();
		assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertTrue(texts(list).toString(), texts(list).contains("第1次"));

		AwardDetailActivity detail = ShareSupport.openFromHome(main, "蓝牙耳机");
		detail.findViewById(R.id.tv_show).performClick();
		orders = follow(ShowOrderActivity.class);
		settle();
		assertTrue(shown(orders).toString(), shown(orders).contains("耳机收到了") && !shown(orders).contains("第11次"));
	}
}
