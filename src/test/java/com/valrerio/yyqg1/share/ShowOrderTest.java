package com.valrerio.yyqg1.share;

import static com.valrerio.yyqg1.TestSupport.callApi;
import static com.valrerio.yyqg1.TestSupport.drag;
import static com.valrerio.yyqg1.TestSupport.find;
import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.followLoaded;
import static com.valrerio.yyqg1.TestSupport.handBack;
import static com.valrerio.yyqg1.TestSupport.logIn;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.nextStartedIntent;
import static com.valrerio.yyqg1.TestSupport.openFromHome;
import static com.valrerio.yyqg1.TestSupport.row;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.tapRow;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static com.valrerio.yyqg1.share.ShareSupport.pickPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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

/** Show orders (晒单): browsing them, and publishing one for a win. */
@RunWith(AppTestRunner.class)
public class ShowOrderTest {

	static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pullRefreshListView)).getRefreshableView();
	}

	@Test
	public void homeShowOrdersOpenThePostAndItsPosterAndPublishingAsksForLogin() {
		String mobile = newUser();
		MainActivity main = StartTest.start();
		main.findViewById(R.id.home_menu_share_order).performClick();
		ShowOrderActivity orders = followLoaded(ShowOrderActivity.class);
		View post = row(find(list(orders), "耳机收到了"));
		String poster = ((TextView) post.findViewById(R.id.username)).getText().toString();
		tapRow(post);
		ShowOrderDetailActivity detail = follow(ShowOrderDetailActivity.class);
		assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList(poster, "耳机收到了",
				"音质很好，感谢开宝！", "获奖商品：蓝牙耳机", "商品期号：1")));

		post.findViewById(R.id.userhead).performClick();
		HisActivity his = follow(HisActivity.class);
		assertEquals(poster, ((TextView) his.findViewById(R.id._tv_name)).getText().toString());

		orders.findViewById(R.id.layout_publish).performClick();
		logIn(orders, mobile, "123456");
		orders.findViewById(R.id.layout_publish).performClick();
		AwardRecordActivity wins = followLoaded(AwardRecordActivity.class);
		assertTrue(texts(wins).toString(), texts(wins).contains("您还没有中奖记录哦"));
	}

	@Test
	public void publishingAWinWithAPhotoShowsItInMyShowOrders() throws Exception {
		MainActivity main = startLoggedIn(newUser());
		String prize = ShareSupport.win().getString("title");
		tapRow(find(main.getWindow().getDecorView(), "我的晒单"));
		ShowOrderActivity orders = followLoaded(ShowOrderActivity.class);
		assertTrue(texts(orders).toString(), texts(orders).contains("暂无晒单记录"));

		orders.findViewById(R.id.layout_publish).performClick();
		Intent toWins = nextStartedIntent();
		AwardRecordActivity wins = followLoaded(AwardRecordActivity.class);
		tapRow(find(list(wins), "获奖商品: " + prize));
		Intent toPublish = nextStartedIntent();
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

		View post = row(find(list(orders), "好运来了"));
		GridView photos = (GridView) post.findViewById(R.id.gridView);
		assertEquals(1, photos.getAdapter().getCount());
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		ShowOrderDetailActivity detail = follow(ShowOrderDetailActivity.class);
		assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("好运来了", "第一次中奖，开心！",
				"获奖商品：" + prize)));
		assertEquals(1, ((ListView) detail.findViewById(R.id.noScrollListView)).getAdapter().getCount());
	}

	@Test
	public void myShowOrdersPageOnPullUpAndAPeriodsShowOrdersAreOnlyItsProducts() throws Exception {
		MainActivity main = startLoggedIn(newUser());
		for (int i = 1; i <= 11; i++) {
			int period = ShareSupport.win().getInt("id");
			String title = "第" + i + "次";
			callApi(cb -> APIActions.UpLoadShowOrder(RuntimeEnvironment.getApplication(), title, "又中了", period, null, cb));
		}
		tapRow(find(main.getWindow().getDecorView(), "我的晒单"));
		ShowOrderActivity orders = followLoaded(ShowOrderActivity.class);
		ListView list = list(orders);
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		list.setSelection(list.getCount() - 1);
		waitForHttp();
		drag(orders.findViewById(R.id.pullRefreshListView), 100, 800, 0, -400);
		assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertTrue(texts(list).toString(), texts(list).contains("第1次"));

		AwardDetailActivity detail = openFromHome(main, "蓝牙耳机");
		detail.findViewById(R.id.tv_show).performClick();
		orders = followLoaded(ShowOrderActivity.class);
		assertTrue(texts(orders).toString(), texts(orders).contains("耳机收到了") && !texts(orders).contains("第11次"));
	}
}
