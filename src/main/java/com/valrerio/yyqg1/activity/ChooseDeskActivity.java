/*
 * Lets the user pick one product from a grid and open a desk for it. The grid is filled by the
 * desk product list request for the category passed in the intent. Tapping a cell records its
 * position in mSelectItem and redraws the grid so that cell is highlighted. The confirm button
 * sends a create-desk request for the selected product. A successful reply shows a modal dialog
 * with the desk number and code, whose button closes this screen and opens the award detail for
 * the returned shopid.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.CommonAdapter;
import com.valrerio.yyqg1.adapter.CommonViewHolder;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.ProductListEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.ToastUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择开桌
 */
@InjectLayer(R.layout.activity_choose_desk)
public class ChooseDeskActivity extends Activity {

	class Views {
		public EditText edit_number;
		public Button btn_confirm;
		public CustomTitleBar widget_custom_titlebar;
		public GridView gridView;
	}

	@InjectAll
	Views views;
	/**
	 * Category id from the "category" extra, -1 when the extra is absent; it is passed unchanged
	 * to the product list request.
	 */
	private int mCateid;
	/**
	 * Backing list shared with the adapter; it is changed in place, so the adapter must be
	 * notified after each change.
	 */
	private List<ProductListEntity> mProductList;
	/**
	 * Grid position of the chosen product, with -1 meaning none. convert() reads it for the
	 * highlight and the confirm button reads it to pick from mProductList.
	 */
	private int mSelectItem = -1;
	private CommonAdapter<ProductListEntity> mAdapter;

	@InjectBefore
	private void initParam() {
		mCateid = getIntent().getIntExtra("category", -1);
		mProductList = new ArrayList<ProductListEntity>();
	}

	@InjectInit
	private void initViews() {
		initTitleBar();
		initView();
		initData();
	}

	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("桌子");
	}

	private void initView() {
		views.gridView.setAdapter(mAdapter = new CommonAdapter<ProductListEntity>(
				this, mProductList, R.layout.gridview_choose_desk) {

			@Override
			public void convert(CommonViewHolder holder,
					ProductListEntity item, int position) {
				String number = item.getZongrenshu();
				SpannableString numberSpannable = new SpannableString("总需人次: "
						+ number);
				// The prefix "总需人次: " is six characters, so the red span starts at 6 and covers
				// only the number: for "100" it runs from 6 to 9.
				numberSpannable.setSpan(new ForegroundColorSpan(
						getResources().getColor(R.color.red)), 6,
						6 + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.setImageByUrl(R.id.image_product, item.getThumb());
				holder.setText(R.id.text_name, item.getTitle());
				holder.setText(R.id.text_total, numberSpannable);
				LogUtil.d("mSelectItem="+mSelectItem+";position="+position+";getPosition=");
				// Both branches set the background, so a row never keeps the blue highlight from
				// an earlier bind after the selection moves.
				if (mSelectItem == position) {
					holder.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.blue));
				}else{
					holder.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				}
			}
		});

		views.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mSelectItem = position;
				// Redraws every visible cell, so the old selection loses its highlight and the new
				// one gains it.
				mAdapter.notifyDataSetChanged();
			}
		});
		
		views.btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				if (mSelectItem == -1) {
					ToastUtil.showToast(ChooseDeskActivity.this, "请选择商品");
				} else{
					ProductListEntity product = mProductList.get(mSelectItem);
					// Disabling the button before the request keeps repeated taps from sending
					// several create-desk calls; createDeskCallBack's stop() turns it back on.
					v.setClickable(false);
					APIActions.CreateDesk(ChooseDeskActivity.this, product.getCateid(), product.getSid(), createDeskCallBack);
				}
			}
		});
	}

	private void initData() {
		APIActions.DeskProductList(this, mCateid, "",
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity ioResult) {
						JsonData jsonData = APIActions.handerCallBack(
								ChooseDeskActivity.this,
								ioResult.getContentAsString());
						if (jsonData.isSucess()) {
							List<ProductListEntity> productList = (List) Handler_Json
									.JsonToBean(ProductListEntity.class,
											jsonData.getList());
							if (productList != null) {
								// New results are appended after any items already in the list
								// rather than replacing them.
								mProductList.addAll(productList);
								mAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public boolean stop() {
						return false;
					}
				});
	}
	
	AjaxCallBack createDeskCallBack = new AjaxCallBack(){

		@Override
		public void callBack(ResponseEntity ioResult) {
			JsonData jsonData = APIActions.handerCallBack(ChooseDeskActivity.this, ioResult.getContentAsString());
			if (jsonData.isSucess()) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.dialog_desk_create,
						(ViewGroup) findViewById(R.id.dialog));
				TextView text_desk_id = (TextView) layout
						.findViewById(R.id.text_desk_id);
				TextView text_desk_code = (TextView) layout
						.findViewById(R.id.text_desk_code);
				Button btn_confirm = (Button) layout
						.findViewById(R.id.btn_confirm);

				text_desk_id.setText(jsonData.getJsonInt("zhuozinum")+"");
				text_desk_code.setText(jsonData.getJsonInt("psw")+"");
				// Stored as final so the dialog button's listener can pass it to the award detail
				// screen.
				final int shopid = jsonData.getJsonInt("shopid");
				// 设置确定按钮的点击事件
				btn_confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						//跳转到中奖详情页
						MFUtil.ToAwardDetail(ChooseDeskActivity.this, shopid);
					}
				});

				AlertDialog dialog = new AlertDialog.Builder(ChooseDeskActivity.this)
						.create();
				// The window content is set after show(), so the inflated layout replaces the
				// dialog's default content. With both cancel flags false, the button is the only
				// way out, and it finishes this activity.
				dialog.show();
				// 点击外围和按返回键均无效果
				dialog.setCancelable(false);
				dialog.getWindow().setContentView(layout);
				dialog.setCanceledOnTouchOutside(false);
			}
		}

		@Override
		public boolean stop() {
			// Re-enables the confirm button at once and again 500 ms later through a Handler,
			// whatever the request returned.
			views.btn_confirm.setClickable(true);
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					views.btn_confirm.setClickable(true);
				}
			}, 500);
			return false;
		}};

}
