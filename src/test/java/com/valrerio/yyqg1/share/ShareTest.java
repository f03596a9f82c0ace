package com.valrerio.yyqg1.share;

import static com.valrerio.yyqg1.TestSupport.find;
import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.followLoaded;
import static com.valrerio.yyqg1.TestSupport.logIn;
import static com.valrerio.yyqg1.TestSupport.newUser;
import static com.valrerio.yyqg1.TestSupport.openFromHome;
import static com.valrerio.yyqg1.TestSupport.recreate;
import static com.valrerio.yyqg1.TestSupport.row;
import static com.valrerio.yyqg1.TestSupport.startLoggedIn;
import static com.valrerio.yyqg1.TestSupport.tap;
import static com.valrerio.yyqg1.TestSupport.tapRow;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.Share2QRActivity;
import com.valrerio.yyqg1.activity.ShareKaibaoActivity;
import com.valrerio.yyqg1.entity.ShareKaibaoEntity;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.server.AppTestRunner;
import com.valrerio.yyqg1.util.MFUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Sharing a product from its detail, and the share-for-rebate screen. */
@RunWith(AppTestRunner.class)
public class ShareTest {

	/** Opens the detail's share sheet and taps its item. */
	static void share(AwardDetailActivity detail, int item) {
		// The title bar's right button opens the sheet; waiting first lets any request it starts
		// finish before the popup is read.
		detail.findViewById(R.id.layout_widget_custom_titlebar_right).performClick();
		waitForHttp();
		tapSheetItem(item);
	}

	/** Taps the item of the share sheet that shows. */
	static void tapSheetItem(int item) {
		View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The grid is found as the parent of the row holding the 微信好友 label, so item positions
		// count from that grid's first child.
		GridView grid = (GridView) row(find(sheet, "微信好友")).getParent();
		grid.performItemClick(grid.getChildAt(item), item, item);
		waitForHttp();
	}

	@Test
	public void detailShareSheetSendsTheProductCopiesItsLinkAndShowsItsQrCode() {
		MainActivity main = startLoggedIn(newUser());
		AwardDetailActivity detail = openFromHome(main, "蓝牙耳机");
		// The product_id extra is the period id that the share link carries.
		int period = detail.getIntent().getIntExtra("product_id", 0);
		int uid = UserEntity.getCurrentUser().getUid();
		// Every platform's url must end with this; for example, period 7 and uid 3 give
		// "/shoplistid/7/uid/3/code/" followed by the channel code.
		String link = "/shoplistid/" + period + "/uid/" + uid + "/code/" + MFUtil.getChannelCode();
		String[] platforms = { "Wechat", "WechatMoments", "QZone", "QQ" };
		for (int i = 0; i < platforms.length; i++) {
			share(detail, i);
			Map<String, Object> sent = OnekeyShare.lastShared(platforms[i]);
			assertTrue(platforms[i] + " " + sent, sent != null && ((String) sent.get("url")).endsWith(link));
			// Only item 1, the WechatMoments share, takes the share text as its title; the others
			// take the product name.
			assertEquals(i == 1 ? detail.getString(R.string.share_text1) : "蓝牙耳机", sent.get("title"));
			assertEquals(detail.getString(R.string.share_text1), sent.get("text"));
			assertTrue(sent.toString(), ((String) sent.get("imageUrl")).endsWith("/img/p4.png"));
		}

		share(detail, 4);
		String copied = ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		// The copied link is only checked for the period and the trailing uid, so a channel code
		// before the uid still passes.
		assertTrue(copied, copied.contains("/shoplistid/" + period + "/") && copied.endsWith("/uid/" + uid));
		assertEquals("复制成功:" + copied, ShadowToast.getTextOfLatestToast());

		share(detail, 5);
		Share2QRActivity qr = follow(Share2QRActivity.class);
		String title = ((TextView) qr.findViewById(R.id.tv_title)).getText().toString();
		// The QR title has the form "(N期)蓝牙耳机", and that same text must also appear on the detail
		// screen.
		assertTrue(title, title.matches("\\(\\d+期\\)蓝牙耳机")
				&& texts(detail).toString().contains(title));
		assertTrue(((ImageView) qr.findViewById(R.id.img_qr)).getDrawable() instanceof BitmapDrawable);
	}

	/**
	 * Selects the pager page, waits for its load, and returns the view of the fragment the adapter
	 * gives for that position.
	 */
	static View tab(ShareKaibaoActivity screen, int position) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
		pager.setCurrentItem(position);
		waitForHttp();
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	@Test
	public void shareForRebateFromMineSharesTheTappedPeriodAndListsItsRecord() throws Exception {
		String mobile = newUser();
		// The app starts logged out, so tapping 分享开宝 leads through the login before the rebate
		// screen loads.
		MainActivity main = StartTest.start();
		main.findViewById(R.id.bottom_mine).performClick();
		waitForHttp();
		tapRow(find(main.findViewById(R.id.gridView), "分享开宝"));
		logIn(main, mobile, "123456");
		ShareKaibaoActivity screen = followLoaded(ShareKaibaoActivity.class);
		View going = tab(screen, 0);
		ListView list = (ListView) going.findViewById(R.id.listView);
		// More than three entries make item 1 exist, with further rows bound after it.
		assertTrue(list.getAdapter().getCount() > 3);
		// The first period's row, while the rows bound after it belong to other periods.
		ShareKaibaoEntity shared = (ShareKaibaoEntity) list.getAdapter().getItem(1);
		// Built the way the rows show a period, so that find can locate this period's row by its
		// text.
		String title = "(" + shared.getQishu() + "期)" + shared.getTitle();
		View row = row(find(going, title));
		List<String> records = texts(tab(screen, 1));
		// Before any share, the records tab shows only its empty-list message.
		assertTrue(records.toString(), records.contains("您还没有分享记录哦"));

		tap(row.findViewById(R.id.share));
		tapSheetItem(0);
		Map<String, Object> sent = OnekeyShare.lastShared("Wechat");
		// The Wechat url carries the entity's id as the shoplistid.
		assertTrue(sent.toString(), ((String) sent.get("url")).contains("/shoplistid/" + shared.getId() + "/uid/"));
		assertEquals(shared.getTitle(), sent.get("title"));
		tap(row.findViewById(R.id.share));
		tapSheetItem(4);
		// A copy gives the entity's shareurl with "/uid/" and the current uid appended.
		assertEquals(shared.getShareurl() + "/uid/" + UserEntity.getCurrentUser().getUid(),
				((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		tapRow(find(main.findViewById(R.id.gridView), "分享开宝"));
		// Recreating the screen here also checks that both tabs load again after it is made anew.
		screen = recreate(followLoaded(ShareKaibaoActivity.class));// as after a rotation: both tabs still load
		View record = row(find(tab(screen, 1), title));
		// The one Wechat share above shows up as a record of one participation.
		assertTrue(texts(record).toString().contains("本期参与: 1人次"));

		tap(row(find(tab(screen, 0), title)).findViewById(R.id.share));
		tapSheetItem(5);
		Share2QRActivity qr = follow(Share2QRActivity.class);
		assertEquals(title, ((TextView) qr.findViewById(R.id.tv_title)).getText().toString());
		byte[] png = qr.getIntent().getByteArrayExtra("bitmap");
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
		int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
		// The PNG handed to the QR screen in its "bitmap" extra decodes, through ZXing, to the
		// bare shareurl without the uid.
		assertEquals(shared.getShareurl(), code);

		record.findViewById(R.id.share_img).performClick();
		AwardDetailActivity detail = follow(AwardDetailActivity.class);
		// Tapping the record's image opens the detail of the same period.
		assertEquals(shared.getId(), detail.getIntent().getIntExtra("product_id", 0));
		String shown = texts(detail).toString();
		assertTrue(shown, shown.contains(title));
	}
}
