/*
 * Shows one shared-order record that the caller passes in the intent extra "show_entity": the
 * sharer's name, avatar and time, the post's title and text, the won goods' name, issue,
 * participant count, winning code and draw time, and the post's photos in a list. initParam reads
 * the entity and initView then fills every view from it, so the entity must be loaded before
 * initView runs. Both methods are reached only through the injection annotations, and the views
 * come from the injected Views holder.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.ShowOrderDetailImageLoaderAdapter;
import com.valrerio.yyqg1.entity.ShowRecordEntity;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.NoScrollListView;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

/**
 * 晒单详情
 * 
 */
@InjectLayer(R.layout.activity_share_order_detail)
public class ShowOrderDetailActivity extends Activity {

	class Views {
		// 标题栏
		public CustomTitleBar widget_custom_titlebar;
		// 晒单人昵称
		public TextView shareorder_detail_name;
		// 头像
		public ImageView shareorder_detail_head;
		// 晒单时间
		public TextView shareorder_detail_share_time;
		// 晒单标题
		public TextView shareorder_detail_title;
		// 晒单描述详情
		public TextView shareorder_detail_time_describe;
		// 晒单所中商品名称
		public TextView shareorder_detail_goods;
		// 晒单商品所属期数
		public TextView shareorder_detail_issue;
		// 晒单商品总的购买人次
		public TextView shareorder_detail_times;
		// 晒单商品中得幸运码number
		public TextView shareorder_detail_number;
		// 开奖时间
		public TextView shareorder_detail_time;
		// 晒单的图片列表，可能为多张
		public NoScrollListView noScrollListView;
	}

	@InjectAll
	Views views;

	/**
	 * Set once from the intent and only read afterwards; initView calls its getters directly, so
	 * it must be non-null by then.
	 */
	private ShowRecordEntity mEntity;

	@InjectBefore
	private void initParam() {
		mEntity = (ShowRecordEntity) getIntent().getSerializableExtra("show_entity");
	}

	@InjectInit
	private void initView() {
		// 初始化标题栏
		initTitleBar();

		// 初始化晒单人信息
		views.shareorder_detail_name.setText(mEntity.getUsername());
		ImageLoader.getInstance().displayImage(mEntity.getUserhead(),
				views.shareorder_detail_head, MFUtil.getImageLoaderOptions(0));
		views.shareorder_detail_share_time.setText(mEntity.getSd_time());

		// 晒单详细信息的填充
		views.shareorder_detail_title.setText(mEntity.getSd_title());
		views.shareorder_detail_time_describe.setText(mEntity.getSd_content());
		String goodsName = mEntity.getTitle();
		SpannableString styledGoodsName = new SpannableString(goodsName);
		// The span covers the whole value, from 0 to its length, so the full goods name shows in
		// blue. append, rather than setText, keeps whatever text the layout already put in the
		// view ahead of the value.
		styledGoodsName.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.blue)),
				0, goodsName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		views.shareorder_detail_goods.append(styledGoodsName);
		String goodsIssue = mEntity.getQihao();
		SpannableString styledGoodsIssue = new SpannableString(goodsIssue);
		styledGoodsIssue.setSpan(
				new ForegroundColorSpan(
						getResources().getColor(R.color.text_light_black)), 0,
				goodsIssue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		views.shareorder_detail_issue.append(styledGoodsIssue);
		// Only the count is colored: for a count of "25" the string is "25人次", the span runs from
		// 0 to 2, and "人次" keeps the view's own color.
		String goodsTimes = mEntity.getCanyurenshu();
		SpannableString styledGoodsTimes = new SpannableString(goodsTimes
				+ "人次");
		styledGoodsTimes.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.blue)),
				0, goodsTimes.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		views.shareorder_detail_times.append(styledGoodsTimes);
		// The winning code is the one value drawn in red; the issue and draw time use the
		// light-black color, and the name and count use blue.
		String goodsNumber = mEntity.getQ_user_code();
		SpannableString styledGoodsNumber = new SpannableString(goodsNumber);
		styledGoodsNumber.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.red)),
				0, goodsNumber.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		views.shareorder_detail_number.append(styledGoodsNumber);
		String goodsTime = mEntity.getQ_end_time();
		SpannableString styledGoodsTime = new SpannableString(goodsTime);
		styledGoodsTime.setSpan(
				new ForegroundColorSpan(
						getResources().getColor(R.color.text_light_black)), 0,
				goodsTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		views.shareorder_detail_time.append(styledGoodsTime);

		// 分享的图片列表欧
		ShowOrderDetailImageLoaderAdapter adapter = new ShowOrderDetailImageLoaderAdapter(
				this, mEntity.getSd_photolist());
		views.noScrollListView.setAdapter(adapter);

	}

	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("晒单详情");
	}

	public void click(View v) {
		switch (v.getId()) {

		}
	}
}
