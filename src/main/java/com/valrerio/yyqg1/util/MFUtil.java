package com.valrerio.yyqg1.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.pc.ioc.event.EventBus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.GoodsDetailActivity;
import com.valrerio.yyqg1.activity.HisActivity;
import com.valrerio.yyqg1.activity.LoginActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.application.App;
import com.valrerio.yyqg1.common.ChannelCode;
import com.valrerio.yyqg1.common.MsgEvent;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.common.PreferenceKey;
import com.valrerio.yyqg1.entity.UserEntity;

/**
 * 
 * ClassName: MFUtil 
 * @Description: 公用跳转和登录帮助类
 */
public class MFUtil {

	/**
	 * 是否已登录: the current user has a token, and the login was not lost (LoginLose and
	 * LoginOut turn auto_login off).
	 */
	public static boolean IsLogin() {
		return !TextUtils.isEmpty(UserEntity.getCurrentUser().getToken())
				&& App.app.getUserPreferences().getBoolean(PreferenceKey.K_AUTO_LOGIN, false);
	}

	/** 登录页面; the result (6 = logged in) comes back to the activity under requestCode. */
	public static void Login(Context context, int requestCode) {
		((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), requestCode);
	}

	public static void Login(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), requestCode);
	}

	/** 奖品详情 */
	public static void ToAwardDetail(Context context, int productId) {
		context.startActivity(new Intent(context, AwardDetailActivity.class).putExtra("product_id", productId));
	}

	/** 商品详情 */
	public static void ToGoodsDetail(Context context, int productId) {
		context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("product_id", productId));
	}

	/** 他人主页 */
	public static void ToHisActivity(Context context, int uid) {
		context.startActivity(new Intent(context, HisActivity.class).putExtra("user_id", uid));
	}

	/**
	 * 购物车: opens the list tab of MainActivity. Without a login, login starts with request
	 * code 49, which the callers answer by opening the list tab.
	 */
	public static void ToShoppingCart(Context context) {
		if (IsLogin()) {
			context.startActivity(new Intent(context, MainActivity.class));
			EventBus.getDefault().post(new MsgEvent(MyConstants.EVENTBUS_TYPE_MAIN, 4));
		} else {
			Login(context, 49);
		}
	}

	/** 渠道号 */
	public static String getChannelCode() {
		return ChannelCode.CHANNEL_1;
	}

	/** 图片加载选项: res is shown while loading, for an empty url and on failure (0 = none). */
	public static DisplayImageOptions getImageLoaderOptions(int res) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(res)
				.showImageForEmptyUri(res)
				.showImageOnFail(res)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	public static DisplayImageOptions getImageLoaderOptions() {
		return getImageLoaderOptions(0);
	}

	/** The page the system restored for the position of the screen's R.id.viewpager (named as FragmentPagerAdapter names it), or null. */
	public static Fragment restoredPage(FragmentActivity activity, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
	}
}
