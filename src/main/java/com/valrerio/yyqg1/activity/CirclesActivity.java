/*
 * Shows a list of circles as images and lets the user enter one with a password. init() sets up
 * the title bar and the list, then requests the circle list; its callback appends the results to
 * mQZList and refreshes the adapter. Tapping a row stores its position in mPosition and opens an
 * input dialog. A non-empty entry sends a login request for that circle, and a successful reply
 * opens CategoryContentActivity with the circle entity and closes the dialog.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.CommonAdapter;
import com.valrerio.yyqg1.adapter.CommonViewHolder;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.QuanZIListEntity;
import com.valrerio.yyqg1.util.ToastUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;
import com.valrerio.yyqg1.view.dialog.CustomDialogInput;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子浏览
 */
public class CirclesActivity extends Activity {

	private ListView listView;
	private CustomTitleBar widget_custom_titlebar;
	private CustomDialogInput dialog;
	/**
	 * Shared with the adapter and read by the login callback through mPosition. It only grows,
	 * because results are appended.
	 */
	private List<QuanZIListEntity> mQZList = new ArrayList<QuanZIListEntity>();
	private CommonAdapter<QuanZIListEntity> adapter;
	/**
	 * Position of the last tapped row. The login callback reads it when the reply arrives, so it
	 * refers to whichever circle was tapped most recently.
	 */
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circles);
		widget_custom_titlebar = (CustomTitleBar) findViewById(R.id.widget_custom_titlebar);
		listView = (ListView) findViewById(R.id.listView);

	}

	@InjectInit
	private void init() {
		initTitleBar();
		initView();
		APIActions.CircleList(this, circleCallBack);
	}

	private void initTitleBar() {
		widget_custom_titlebar.setActivity(this);
		widget_custom_titlebar.setCenterTitle("圈子浏览");
	}

	private void initView() {
		listView.setAdapter(adapter = new CommonAdapter<QuanZIListEntity>(this,
				mQZList, R.layout.layout_listitem_quanzi) {

			@Override
			public void convert(CommonViewHolder holder, QuanZIListEntity item,
					int position) {
				holder.setImageByUrl(R.id.list_imageView, item.getThumb());
			}
		});

		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 圈子列表ItemClick监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mPosition = position;
			// Each tap creates a new dialog and replaces this field with it. Both its confirm
			// listener and the login callback reach the dialog through the field.
			dialog = new CustomDialogInput(CirclesActivity.this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (TextUtils.isEmpty(dialog.getText())) {
								ToastUtil.showToast(CirclesActivity.this,
										"请输入密码");
							} else {
								// The circle's cateid and the typed text are sent together; the
								// reply goes to callBack.
								APIActions.CircleLogin(CirclesActivity.this,
										mQZList.get(mPosition).getCateid(),
										dialog.getText(), callBack);
							}
						}
					});
			dialog.show();
			dialog.setText("请输入密码");// 设置默认显示内容
		}
	};

	AjaxCallBack callBack = new AjaxCallBack(){

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(CirclesActivity.this, entity.getContentAsString());
			if (jsonData.isSucess()) {

				Intent intent = new Intent(CirclesActivity.this,
						CategoryContentActivity.class);
				intent.putExtra("quanzi_list_entity", mQZList.get(mPosition));
				startActivity(intent);
				// The dialog is dismissed only on success. On failure it stays open with a toast,
				// so the password can be entered again.
				dialog.dismiss();
			} else {
				ToastUtil.showToast(CirclesActivity.this, "您输入的密码有误");
			}
		}

		@Override
		public boolean stop() {
			return false;
		}};
		
		
	//圈子列表
		AjaxCallBack circleCallBack = new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity entity) {
				JsonData jsonData = APIActions.handerCallBack(
						CirclesActivity.this,
						entity.getContentAsString());
				// On a failed reply nothing is added, and the list stays as it was.
				if (jsonData.isSucess()) {
					List<QuanZIListEntity> list = (List) Handler_Json.JsonToBean(
							QuanZIListEntity.class, jsonData.getList());
					if (list != null) {
						mQZList.addAll(list);
						adapter.notifyDataSetChanged();
					}
				}
			}
			@Override
			public boolean stop() {
				return false;
			}
		};

}
