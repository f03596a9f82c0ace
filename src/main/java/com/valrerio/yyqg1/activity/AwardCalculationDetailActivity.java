/*
 * Shows how the lucky number of one item was calculated. On init, getData reads the item id and
 * status from the intent and requests the calculation, which callBack parses into mEntity and
 * mList before filling the result lines. While the item is still in progress, value B and the
 * lucky number show a waiting text instead of server values. Tapping the A row shows or hides a
 * list built from mList, and the query row opens AwardQueryActivity.
 */
package com.valrerio.yyqg1.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.CalculationEntity;
import com.valrerio.yyqg1.entity.Calculations;
import com.valrerio.yyqg1.util.DateUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * -------------------------------------------------------</br>
 * <b>类名：</b>AwardCalculationDetailActivity</b></br>
 * <b>功能描述：</b>位置计算详情</br>
 * -------------------------------------------------------
 */
@InjectLayer(R.layout.award_detail_calculate)
@SuppressLint("NewApi")
public class AwardCalculationDetailActivity extends Activity {

	private Context mContext;
	/** 存放参与方式的集合 **/
	private List<CalculationEntity> mList = new ArrayList<CalculationEntity>();
	/** 计算结果实体 **/
	private Calculations mEntity;
	/** 要计算的商品id **/
	private int shoplistid;
	/** 商品状态 ：进行中:true 已揭晓: false **/
	private boolean isGoing = false;

	class Views {
		public CustomTitleBar widget_custom_titlebar;
		public TextView tv_numberA_result;
		public TextView tv_numberB_result;
		public TextView tv_calculate_result;
		public TextView tv_yunnan_ticket;
		public TextView tv_chongqi_ticket;
		public ListView listView;

		@InjectBinder(listeners = OnClick.class, method = "click")
		public View layout_numberA;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public View layout_numberB;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public View award_query;
	}

	@InjectAll
	Views views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 初始化参数
	@InjectInit
	private void initView() {
		initTitleBar();
		getData();
	}

	/** 从Intent获取传递过来的数据 **/
	private void getData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras fall back to id 0 and false. False means already revealed, so B and
			// the code are read from the entity.
			shoplistid = intent.getIntExtra("product_id", 0);
			isGoing = intent.getBooleanExtra(
					"product_status", false);
			// The reply arrives in callBack, which fills mEntity before initTextStyle reads it.
			APIActions.LoadCalculate(mContext, shoplistid, callBack);
		}
	}

	/**
	 * -------------------------------------------------------
	 * <b>方法名：initTitleBar</b></br> <b>功能描述：</b>初始化标题状态栏</br> <b>参数说明：</b> void
	 * -------------------------------------------------------
	 */
	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("计算详情");
	}

	/** 对应的位置显示对应的内容 **/
	private void initTextStyle() {
		// 时间之和A
		String numberA = mEntity.getA();
		// The prefix "= " is 2 characters, so the colour span covers [2, 2 + length). For "12345"
		// that is 2..7, which is exactly the number.
		SpannableString styledNumberA = new SpannableString("= " + numberA);
		styledNumberA.setSpan(new ForegroundColorSpan(Color.rgb(245, 70, 77)),
				2, numberA.length() + 2, Spannable.
						SPAN_EXCLUSIVE_EXCLUSIVE);
		views.tv_numberA_result.setText(styledNumberA);

		// 商品B
		String numberB;
		if (isGoing) {// 进行中
			numberB = "等待揭晓...";
		} else {// 已揭晓
			// When revealed, each lottery line is shown only if its issue number is non-empty. It
			// is formatted from the string resource with the issue and its number.
			numberB = mEntity.getB();
			// 云南时时彩
			if (!TextUtils.isEmpty(mEntity.getYnssc().getQishu())) {
				String yunnan = String.format(getString(R.string.yunnan_ticket),
						mEntity.getYnssc().getQishu(), mEntity
								.getYnssc().getNumber());
				views.tv_yunnan_ticket
						.setVisibility(View.VISIBLE);
				views.tv_yunnan_ticket.setText(yunnan);
			}
			// 重庆时时彩
			if (!TextUtils.isEmpty(mEntity.getCqssc().getQishu())) {
				String chongqing = String.format(getString(R.string.chongqi_ticket),
						mEntity.getCqssc().getQishu(), mEntity
								.getCqssc().getNumber());
				views.tv_chongqi_ticket
						.setVisibility(View.VISIBLE);
				views.tv_chongqi_ticket.setText(chongqing);
			}
		}
		SpannableString styledNumberB = new SpannableString("= " + numberB);
		styledNumberB.setSpan(new ForegroundColorSpan(Color.rgb(245, 70, 77)),
				2, numberB.length() + 2, Spannable.
						SPAN_EXCLUSIVE_EXCLUSIVE);
		views.tv_numberB_result.setText(styledNumberB);

		// 中奖结果
		String numberC;
		if (isGoing) {// 进行中
			numberC = "等待揭晓...";
		} else {// 已揭晓
			numberC = mEntity.getCode();
		}
		// "幸运号码: " is 6 characters (four characters, a colon and a space), so the span starts at
		// 6. A code "10000023" is coloured over 6..14.
		SpannableString styledNumberC = new SpannableString("幸运号码: "
				+ numberC);
		styledNumberC.setSpan(new ForegroundColorSpan(Color.rgb(245, 70, 77)),
				6, numberC.length() + 6, Spannable.
						SPAN_EXCLUSIVE_EXCLUSIVE);
		views.tv_calculate_result.setText(styledNumberC);

	}

	/** -------------------------------------------------------</br>
	 * <b>变量名：callBack</b></br>
	 * <b>功能描述：</b>获取计算结果CallBack</br>
	 * ------------------------------------------------------- **/
	private AjaxCallBack callBack = new AjaxCallBack() {

		@SuppressWarnings("deprecation")
		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity responseEntity) {
			JsonData jsonData = APIActions.handerCallBack(mContext,
					responseEntity.getContentAsString());// 结果判断返回数据
			if (jsonData.isSucess()) {// 成功
				mEntity = (Calculations) Handler_Json
						.JsonToBean(Calculations.class,jsonData.getData());
				List<CalculationEntity> list = mEntity.getList();
				// Entries are stored and the text is filled only when the list is non-null;
				// otherwise the screen keeps its layout defaults.
				if (list != null) {
					mList.addAll(list);// 获取参与方式集合数据，界面展示
					initTextStyle();// 填充其它的布局数据
				}
			}

		}
	};

	/************************************************** 页面点击事件 **********************************************************/
	public void click(View view) {
		switch (view.getId()) {

		case R.id.layout_numberA:
			// This is a toggle: if the list is hidden, rows are rebuilt from mList and shown;
			// otherwise the list is hidden.
			if (views.listView.getVisibility() == View.GONE) {
				// 将list的数据转换
				List<Map<String, String>> data = new ArrayList<Map<String, String>>();
				//数据的转换
				for (int i = 0; i < mList.size(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					// 时间戳转成字符串格式--将小数转成long类型
					long date= (long) (Double.parseDouble(mList.get(i).getTime())*1000);
					String time = DateUtil.getDateToString1(date, true);
					// 毫秒值
					SimpleDateFormat sdf = new SimpleDateFormat("HHmmssSSS");
					String timestring = sdf.format(new Date(date));
					//放入Map中--时间、毫秒、昵称
					map.put("time", time);
					map.put("number", timestring);
					map.put("name", mList.get(i).getUsername());
					data.add(map);
				}
				// 添加头布局--隐藏--方便计算
				if (views.listView.getHeaderViewsCount() == 0) {
					View headerView = LayoutInflater.from(this).inflate(
							R.layout.listview_calculation, null);
					headerView.findViewById(R.id.tv_number)
							.setVisibility(View.GONE);
					views.listView.addHeaderView(headerView);// 添加头布局
				}

				// listview 填充数据
				SimpleAdapter adapter = new SimpleAdapter(this, data,
						R.layout.listview_calculation, new String[] { "time",
								"number", "name" }, new int[] { R.id.tv_time,
								R.id.tv_number, R.id.tv_name });
				views.listView.setAdapter(adapter);
				views.listView.setVisibility(View.VISIBLE);// 显示
			} else {
				views.listView.setVisibility(View.GONE);
			}
			break;
		case R.id.award_query:// 查询
			startActivity(new Intent(mContext,
					AwardQueryActivity.class));
			break;
		}
	}

}
