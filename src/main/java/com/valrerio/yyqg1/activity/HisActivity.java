/*
 * Shows another user's profile for the id in the user_id extra, or 0 if that extra is absent.
 * initParam reads the id before injection, and initView then requests the user info. callBack
 * fills the avatar, name and phone views from the other_user part of the response. Taps on kaibao
 * and winning open the record screens with the same id.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Json;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.HisUserEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

@InjectLayer(R.layout.activity_his)
public class HisActivity extends Activity {
	@InjectAll
	Views views;
	private Context mContext;
	private int mUserId;

	@InjectBefore
	private void initParam() {
		mContext = this;
		mUserId = getIntent().getIntExtra("user_id", 0);
		LogUtil.d(mUserId + "+++++++++++++++++++");
	}

	@InjectInit
	private void initView() {
		initTitleBar();
		APIActions.LoadUserInfo(mContext, mUserId, callBack);
	}

	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("Ta的个人中心");
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.tv_kaibao:
			startActivity(new Intent(mContext, KaiBaoRecordActivity.class)
					.putExtra("user_id", mUserId));
			break;
		case R.id.tv_winning:
			startActivity(new Intent(mContext, WinningRecordActivity.class)
					.putExtra("user_id", mUserId));
			break;
		default:
			break;
		}
	}

	/**
	 * Runs when the user-info request returns; handerCallBack parses the raw body. Views are
	 * changed only when the call succeeded and other_user maps to a non-null HisUserEntity.
	 */
	AjaxCallBack callBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(mContext,
					entity.getContentAsString());
			if (jsonData.isSucess()) {
				HisUserEntity user = (HisUserEntity) Handler_Json.JsonToBean(
						HisUserEntity.class, jsonData.getJson("other_user"));
				if (user != null) {
					ImageLoader.getInstance().displayImage(user.getImg(),
							views.img_icon,
							MFUtil.getImageLoaderOptions(R.drawable.head_mine));
					// An empty username falls back to showing the numeric user id as text.
					if("".equals(user.getUsername())){
						views._tv_name.setText(mUserId+"");
					}else{
						views._tv_name.setText(user.getUsername());
					}
					String mobile = user.getMobile();
					// A content_show value of "1" shows the full number; any other value masks it.
					if(user.getContent_show().equals("1")){
						views.tv_phone.setText(mobile);
					}else {
						
						// Masking keeps the first three characters and everything from the eighth
						// on, so 13812345678 becomes 138****5678. A number of seven characters or
						// fewer leaves tv_phone unchanged.
						if(!"".equals(mobile) && mobile.length() >7){
						String tail = mobile.substring(7);
						String head = mobile.substring(0,3);
						views.tv_phone.setText(head + "****" + tail);
					}
				}

			}
		}
		}
	};

	class Views {
		public CustomTitleBar widget_custom_titlebar;

		// 头像
		public ImageView img_icon;
		// 姓名
		public TextView _tv_name;
		// 用户ID
		public TextView tv_id;
		// 电话
		public TextView tv_phone;
		// 私信
		@InjectBinder(listeners = OnClick.class, method = "click")
		public TextView tv_contact;
		// 开宝记录
		@InjectBinder(listeners = OnClick.class, method = "click")
		public TextView tv_kaibao;
		// 中奖纪录
		@InjectBinder(listeners = OnClick.class, method = "click")
		public TextView tv_winning;
	}
}
