/*
 * Shows one won prize, passed in the launching Intent under "award_entity", as a summary card, a
 * four-step delivery timeline and a list of recipient details. initParam caches the entity with
 * its type and status, and every init method reads those fields, so it has to run first. init then
 * fills the title bar and the three sections in order. Each section branches on the same three
 * type constants: physical prize, K币 and cash. The status serves as the current step index for
 * both the timeline rows and the node progress bar.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.entity.WinningRecordEntity;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.StringUtil;
import com.valrerio.yyqg1.view.MutiProgress;
import com.valrerio.yyqg1.view.NoScrollListView;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 派发奖品页
 * 
 */
@InjectLayer(R.layout.activity_send_award)
public class SendAwardActivity extends Activity {
	
	//view start 
	class Views {
		public CustomTitleBar widget_custom_titlebar;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView award_img;
		public TextView win_name;
		public TextView win_need;
		public TextView win_join;
		public TextView win_number;
		public TextView win_time;
		public NoScrollListView listView2;
		public NoScrollListView listView3;
		public MutiProgress nodeProgressBar;
	}
	@InjectAll
	Views views;
	//view end
	private Context mContext;
	/**
	 * Set once in initParam and read by every init method. The initView3 branches also call
	 * getContent() on it, so the entity must carry content for each award type it can have.
	 */
	private WinningRecordEntity mAward;
	private int mType;
	private int mStatus;
	/**
	 * Index of the current delivery step in the timeline, 0 to 3. It is copied from the status so
	 * the step list and the node bar show the same position.
	 */
	private int mProgress = 0;

	@InjectBefore
	private void initParam() {
		mContext = this;
		// The extra must be present. Without it mAward is null and the next line throws
		// NullPointerException.
		mAward = (WinningRecordEntity) getIntent().getSerializableExtra(
				"award_entity");
		mType = mAward.getType();
		mStatus = mAward.getStatus();
		mProgress = mStatus;
	}
	
	@InjectInit
	private void init() {
		initTitleBar();
		initView1();
		initView2();
		initView3();
	}


	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("派发奖品");
	}

	private void initView1() {
		String name = "(" + mAward.getQishu() + "期)" + mAward.getTitle();
		String need, join;
		SpannableString needSpannable = null, joinSpannable = null;
		String number = mAward.getQ_user_code();
		SpannableString numberSpannable = new SpannableString("幸运号码: " + number);
		// The prefix "幸运号码: " is six characters, so the red span starts at 6 and covers only the
		// code. An 8-digit code gives 6 to 14. A null code would throw here on number.length().
		numberSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 6, number.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		String time = "揭晓时间: " + mAward.getQ_end_time();
		
		// For any other type, needSpannable and joinSpannable stay null, and those two rows get null
		// text.
		if (mType == MyConstants.AWARD_TYPE_AWARD) {// 实物
			need = mAward.getZongrenshu();
			// No span is set on this row, so the total needed is shown uncoloured.
			needSpannable = new SpannableString("总需: " + need);
			join = mAward.getJointimes() + "";
			joinSpannable = new SpannableString("参与人次: " + join + "人次");
			// The prefix "参与人次: " is six characters, and the span covers only the count. For join
			// "25" it runs from 6 to 8, and the trailing "人次" keeps the default colour.
			joinSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 6, join.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
		} else if (mType == MyConstants.AWARD_TYPE_KB) {// K币
			need = mAward.getMoney() + "元";
			needSpannable = new SpannableString("商品价值: " + need);
			// need already ends with "元", so the unit is coloured along with the amount. For "88元"
			// the span runs from 6 to 9.
			needSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 6, need.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			join = mAward.getKcoin() + "K币";
			joinSpannable = new SpannableString("兑换K币数量: " + join);
			// The prefix "兑换K币数量: " is eight characters. join already includes "K币", so the suffix
			// is coloured along with the number.
			joinSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 8, join.length() + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
		} else if (mType == MyConstants.AWARD_TYPE_MONEY) {// 现金
			need = mAward.getMoney() + "元";
			needSpannable = new SpannableString("商品价值: " + need);
			needSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 6, need.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			join = mAward.getCash() + "元";
			joinSpannable = new SpannableString("兑换现金金额: " + join);
			joinSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 8, join.length() + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
		}
		// Universal Image Loader fetches the thumbnail asynchronously into award_img. The text
		// rows below are set without waiting for it.
		ImageLoader.getInstance().displayImage(mAward.getThumb(), views.award_img,
				MFUtil.getImageLoaderOptions(0));
		
		views.win_name.setText(name);
		views.win_need.setText(needSpannable);
		views.win_join.setText(joinSpannable);
		views.win_number.setText(numberSpannable);
		views.win_time.setText(time);
	}


	private void initView2() {
		List<String> steps = new ArrayList<String>();
		// If the type matches none of the three constants, steps stays empty and the timeline list
		// shows no rows.
		if (mType == MyConstants.AWARD_TYPE_AWARD) {//实物
			steps = StringUtil.Str2ListStr("获得奖品,等待处理,奖品派发,已完成");
		} else if (mType == MyConstants.AWARD_TYPE_KB) {//K币
			steps = StringUtil.Str2ListStr("获得奖品,兑换K币,K币已发送,已完成");
		} else if (mType == MyConstants.AWARD_TYPE_MONEY) {//现金
			steps = StringUtil.Str2ListStr("获得奖品,兑换现金,现金已发送,已完成");
		}
		List<String> stepTimes = new ArrayList<String>();
		// stepTimes gets mProgress + 1 entries. Past steps show their own time. The current step shows
		// "请等待...", unless it is step 3, which shows the end time. For example, mProgress 1 gives
		// [q_end_time, "请等待..."].
		for(int i = 0;i <= mProgress;i++){
			if(i == mProgress){
				// Step 3 is the final "已完成" node, so once it is reached, its recorded end time is
				// shown instead of a wait message.
				if(i == 3){
					stepTimes.add(mAward.getEnd_time());
				}else{
					stepTimes.add("请等待...");
				}
			}else{
			    // Past steps 0, 1 and 2 take the draw end time, expiry time and send time. A past
			    // index above 2 adds nothing to stepTimes.
			    if(i == 0){
			    	stepTimes.add(mAward.getQ_end_time());
			    }else if(i == 1){
			    	stepTimes.add(mAward.getExpiry_time());
			    }else if(i == 2){
			    	stepTimes.add(mAward.getSend_time());
			    }
			}
		}
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < steps.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("tv1", steps.get(i));
			// Steps after the current one get no "tv2" key, and SimpleAdapter then binds empty
			// text to tv_2. With mProgress 1, rows 2 and 3 show only their step name.
			if(stepTimes.size() > i){
				map.put("tv2", stepTimes.get(i));
			}
			
			data.add(map);
		}
		// 生成适配器的Item和动态数组对应的元素
		SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, data,
				R.layout.layout_listitem, new String[] { "tv1", "tv2",
				}, new int[] { R.id.tv_1, R.id.tv_2,
						});
		views.listView2.setAdapter(simpleAdapter);
		// The node bar takes the same index as the timeline, so both mark the same step.
		views.nodeProgressBar.setProgress(mProgress);
	}
	
	private void initView3(){
		// The user is read only in the cash branch, where the contact comes from the current
		// account rather than from the award content.
		UserEntity user = UserEntity.getCurrentUser();
		List<String> labels = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		if (mType == MyConstants.AWARD_TYPE_AWARD) {//实物
			labels = StringUtil.Str2ListStr("收货人,联系方式,收货地址");
			// The three values are listed as they are, so an address holding a comma stays whole.
			// The loop below needs values to be at least as long as labels,
			// because it does not check sizes the way initView2 does.
			values = Arrays.asList(mAward.getContent().getAddressname(), mAward.getContent().getAddressmobile(), mAward.getContent().getAddress());
		} else if (mType == MyConstants.AWARD_TYPE_KB) {//K币
			labels = StringUtil.Str2ListStr("用户名,联系方式,充值账户名");
			values = StringUtil.Str2ListStr(mAward.getContent().getName() + ","+ mAward.getContent().getContacts() + "," + mAward.getContent().getMobile());
		} else if (mType == MyConstants.AWARD_TYPE_MONEY) {//现金
			labels = StringUtil.Str2ListStr("用户名,联系方式,充值卡号");
			values = StringUtil.Str2ListStr(mAward.getContent().getBankname() + ","+ user.getContact() + "," + mAward.getContent().getBankno());
		}
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < labels.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("tv1", labels.get(i));
			map.put("tv2", values.get(i));
			data.add(map);
		}
		// 生成适配器的Item和动态数组对应的元素
		SimpleAdapter simpleAdapter= new SimpleAdapter(mContext, data,
				R.layout.layout_listitem2, new String[] { "tv1", "tv2",
				}, new int[] { R.id.tv_1, R.id.tv_2, }
			);
		views.listView3.setAdapter(simpleAdapter);
	}
}
