/*
 * Shows the details of a won prize and submits the user's chosen way to claim it. initParam()
 * reads the award and its type from the intent, plus the delivery address for a goods award or the
 * bank card for a cash award. init() then fills the same text views using either the K-coin layout
 * or the general one. The confirm button sends the choice with those details. A successful reply
 * starts a WeChat Moments share, stores the returned type and status and a ContactEntity on the
 * award, then hands the award to SendAwardActivity and finishes.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.AddressEntity;
import com.valrerio.yyqg1.entity.BankCardEntity;
import com.valrerio.yyqg1.entity.ContactEntity;
import com.valrerio.yyqg1.entity.ShareEntity;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.entity.WinningRecordEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.ShareUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.HashMap;

/**
 * 确认奖励
 */
@InjectLayer(R.layout.activity_confirm_award)
public class ConfirmAwardActivity extends Activity {

	class Views {
		TextView tv_name;
		TextView tv_need;
		TextView tv_number;
		TextView tv_join;
		TextView tv_time;
		public CustomTitleBar widget_custom_titlebar;// 顶端头
		ImageView iv_img;
		ImageView iv_flag;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button btn_confirm;
	}

	@InjectAll
	Views views;
	/**
	 * One of the MyConstants award types, or -1 when the extra is missing. It decides which extras
	 * are read, which view filler runs and what type is sent with the claim.
	 */
	private int mType;
	private Context mContext;
	private WinningRecordEntity mAward;
	/**
	 * This field and the ones below stay 0 or null for types whose extras are not read; they are
	 * then sent and copied into the contact with those values.
	 */
	private int mAddressId;
	private String mShouhuren;
	private String mPhone;
	private String mAddress;
	private BankCardEntity mCard;
	private String mCardName;
	private String mBankCard;
	private ShareEntity shareEntity;
	
	
	@InjectBefore
	private void initParam() {
		mContext = this;
		mType = getIntent().getIntExtra("award_type", -1);
		mAward = (WinningRecordEntity) getIntent().getSerializableExtra(
				"award_entity");
		// The award extra is used here and throughout this class, so callers must always pass
		// "award_entity".
		LogUtil.d("mAward="+mAward.toString());
		// A goods award needs the "address_entity" extra and a money award needs
		// "bankcard_entity". A K-coin award reads nothing more.
		if (mType == MyConstants.AWARD_TYPE_AWARD) {
			AddressEntity address = (AddressEntity) getIntent()
					.getSerializableExtra("address_entity");
			mAddressId = address.getId();
			mShouhuren = address.getShouhuoren();
			mPhone = address.getMobile();
			mAddress = address.getmAddress();
		} else if (mType == MyConstants.AWARD_TYPE_KB) {

		} else if (mType == MyConstants.AWARD_TYPE_MONEY) {
			mCard = (BankCardEntity) getIntent().getSerializableExtra(
					"bankcard_entity");
			mCardName = mCard.getCardname();
			mBankCard = mCard.getCardno();
		}
	}

	@InjectInit
	private void init() {
		initTitleBar();
		if (mType == MyConstants.AWARD_TYPE_KB){
			initViewKB();
		}else{
			initView();
		}
	}

	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("奖品确认");
	}

	private void initViewKB() {
		
		// The flag is made visible only when zhuanqu is 10; otherwise its visibility is left as
		// the layout sets it.
		if (10 == mAward.getZhuanqu()){
			views.iv_flag.setVisibility(View.VISIBLE);
		}
		
		//图片
		ImageLoader.getInstance().displayImage(mAward.getThumb(), views.iv_img,MFUtil.getImageLoaderOptions(0));
		
		//幸运号码
		String number = mAward.getQ_user_code();
		SpannableString numberSpannable = new SpannableString("幸运号码: "
				+ number);
		numberSpannable.setSpan(new ForegroundColorSpan(
				getResources().getColor(R.color.red)), 6, 6 + number.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		String value = mAward.getMoney() + "元";
		SpannableString valueSpannable = new SpannableString("商品价值: "
				+ value);
		// The prefix "商品价值: " is six characters, so for a money value of 199 the text "199元" is
		// coloured from 6 to 10.
		valueSpannable.setSpan(new ForegroundColorSpan(
				getResources().getColor(R.color.red)), 6, 6 + value.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		String kcoin = mAward.getKcoin() + "K币";
		SpannableString kcoinSpannable = new SpannableString("兑换K币数量: "
				+ kcoin);
		// The prefix "兑换K币数量: " is eight characters, so the span starts at 8: an amount of 50
		// gives "50K币", coloured from 8 to 12.
		kcoinSpannable.setSpan(new ForegroundColorSpan(
				getResources().getColor(R.color.red)), 8, 8 + kcoin.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//名字
		views.tv_name.setText("(" + mAward.getQishu() + "期)"
				+ mAward.getTitle());
		//商品价值
		views.tv_need.setText(valueSpannable);
		//兑换K币数量
		views.tv_number.setText(kcoinSpannable);
		//幸运号码
		views.tv_join.setText(numberSpannable);
		//揭晓时间
		views.tv_time.setText("揭晓时间: " + mAward.getQ_end_time());
	}
	
	private void initView() {
		
		if (10 == mAward.getZhuanqu()){
			views.iv_flag.setVisibility(View.VISIBLE);
		}
		
		//图片
		ImageLoader.getInstance().displayImage(mAward.getThumb(), views.iv_img,MFUtil.getImageLoaderOptions(0));
		
		//幸运号码--getQ_user_code
		String number = mAward.getQ_user_code();
		SpannableString numberSpannable = new SpannableString("幸运号码: "
				+ number);
		numberSpannable.setSpan(new ForegroundColorSpan(
				getResources().getColor(R.color.red)), 6, 6 + number.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		//本期参与次数--getJointimes
		String times = mAward.getJointimes()+"";
		SpannableString timesSpannable = new SpannableString("本期参与: "
				+ times+"人次");
		// Only the count is blue: for 3 joins the text is "本期参与: 3人次" and the span runs from 6 to
		// 7, leaving "人次" uncoloured.
		timesSpannable.setSpan(new ForegroundColorSpan(
				getResources().getColor(R.color.blue)), 6, 6 + times.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//名字--getTitle
		views.tv_name.setText("(" + mAward.getQishu() + "期)"
				+ mAward.getTitle());
		//所需人数--getZongrenshu
		views.tv_need.setText("总需: "+mAward.getZongrenshu()+"人次");
		//幸运号码--getQ_user_code
		views.tv_number.setText(numberSpannable);
		//本期参与--getJointimes
		views.tv_join.setText(timesSpannable);
		//揭晓时间--getQ_end_time
		views.tv_time.setText("揭晓时间: " + mAward.getQ_end_time());
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			LogUtil.d("mType:"+mType+"--mAddressId:"+mAddressId+"--mCardName:"+mCardName+"--mBankCard:"+mBankCard+"--");
			// Sends the award id and type together with whatever address id and card fields
			// initParam() filled; the reply goes to callBack.
			APIActions.LoadChooseAward(mContext, mAward.getId(), mType,
					mAddressId, mCardName, mBankCard, callBack);
			break;

		default:
			break;
		}
	}
	
	AjaxCallBack callBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(mContext,
					entity.getContentAsString());
			if (jsonData.isSucess()) {

				int type = jsonData.getJsonInt("type");
				int status = jsonData.getJsonInt("status");

				// The share is started before this activity finishes and SendAwardActivity opens.
				shareToWechat();
				
				// The returned type and status are written onto the award itself, so the next
				// screen receives the updated entity.
				mAward.setType(type);
				mAward.setStatus(status);
				
				//用户信息
				ContactEntity contact = new ContactEntity();
				contact.setMobile(UserEntity.getCurrentUser().getMobile());
				contact.setName(UserEntity.getCurrentUser().getUsername());
				contact.setContacts(UserEntity.getCurrentUser().getContact());
				
				// The receiver and bank fields come from the intent extras. For award types that
				// did not set them, they are null.
				contact.setAddressname(mShouhuren);
				contact.setAddressmobile(mPhone);
				contact.setAddress(mAddress);
				contact.setBankname(mCardName);
				contact.setBankno(mBankCard);
				mAward.setContent(contact);
				
				
				// The whole updated award, including the contact, is passed as the "award_entity"
				// extra, and this screen is then closed.
				startActivity(new Intent(mContext, SendAwardActivity.class).putExtra("award_entity", mAward));
				finish();
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	};
	
	/**
	 * 微信朋友圈分享
	 */
	private void shareToWechat() {

		String title = mAward.getTitle();
		String text = getString(R.string.share_text);
		String thumb = mAward.getThumb();
		String shareurl = mAward.getShareurl();
		String qishu = mAward.getQishu();
		shareEntity = new ShareEntity(title, text, thumb, shareurl, qishu);

		
		// Shares to the platform named "WechatMoments". The outcome reaches only
		// platformActionListener.
		ShareUtil.showShare(this, shareEntity, "WechatMoments", false, platformActionListener);
	
	}
	
	/**
	 * Each callback only logs, so a failed or cancelled share does not change the claim flow or
	 * any state here.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener(){

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			LogUtil.d("onError");
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			LogUtil.d("onComplete");
		}

		@Override
		public void onCancel(Platform platform, int action) {
			LogUtil.d("onCancel");
		}};
}
