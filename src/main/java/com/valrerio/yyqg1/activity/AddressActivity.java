/*
 * Lists the user's shipping addresses, fetched page by page from the server into mList, and shows
 * an add button instead of the list when no addresses exist. initParam runs first and reads the
 * launch intent, then init builds the title bar, wires the listeners and requests page 1. Tapping
 * a row in award mode hands the chosen address to the award confirmation screen; otherwise it
 * opens the address editor, and a result of 19 reloads the list from page 1.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.AddressListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.AddressEntity;
import com.valrerio.yyqg1.entity.WinningRecordEntity;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/*******
 * 收货地址管理
 * 
 * 
 */
@InjectLayer(R.layout.activity_address)
public class AddressActivity extends Activity {
	@InjectAll
	Views views;
	class Views {
		public CustomTitleBar widget_custom_titlebar;
		public Button btn_add_address;
		public ListView listView;
		private TextView text_title;
	}
	
	private Context mContext;
	private int mType; //收货地址类型
	private WinningRecordEntity mAward; //中奖记录
	private AddressListAdapter mAdapter;
	private List<AddressEntity> mList = new ArrayList<AddressEntity>();
	private int mPage = 1;
	
	@InjectBefore
	private void initParam(){
		mContext = this;
		// Defaults to 0 when the extra is missing; only the award type also reads an award record,
		// so mAward stays null in other modes.
		mType = getIntent().getIntExtra("address_type", 0);
		if (mType == MyConstants.ADDRESS_AWARD){
			mAward = (WinningRecordEntity) getIntent().getSerializableExtra("award_entity");
		}
	}
	
	@InjectInit
	private void init(){
		initTitleBar();
		initView();
		initData();
	}
	
	/*******
	 * 初始化顶部标题栏
	 */
	private void initTitleBar(){
		views.widget_custom_titlebar.setActivity(this);
		if (mType == MyConstants.ADDRESS_AWARD){
			views.widget_custom_titlebar.setCenterTitle("收货信息");
			// text_title is only made visible here, so it keeps its layout visibility outside
			// award mode.
			views.text_title.setVisibility(View.VISIBLE);
		}else{
			views.widget_custom_titlebar.setCenterTitle("收货地址");
		}
		views.widget_custom_titlebar.setRightIcon(R.drawable.add_white);
		views.widget_custom_titlebar.setRightBtnOnClickListener(addAddress);
	}
	
	private void initView(){
		mAdapter = new AddressListAdapter(this);
		views.listView.setAdapter(mAdapter);
		views.btn_add_address.setOnClickListener(addAddress);
		views.listView.setOnItemClickListener(updateAddress);
	}
	
	/*******
	 * 调整显示界面
	 */
	private void refreshView(){
		// With no addresses, the list is hidden and the add button is shown, so the user still has
		// a way to create one.
		if (mList.size() == 0) {
			views.listView.setVisibility(View.GONE);
			views.btn_add_address.setVisibility(View.VISIBLE);
		} else {
			views.listView.setVisibility(View.VISIBLE);
			views.btn_add_address.setVisibility(View.GONE);
		}
	}
	
	private void initData(){
		APIActions.LoadAddressList(mContext, mPage, callBack);
	}
	
	/*******
	 * 新增收货地址
	 */
	private View.OnClickListener addAddress = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, AddressManageActivity.class);
			// Request code 8 is not checked on return; onActivityResult reacts only to result code
			// 19.
			startActivityForResult(intent, 8);
		}
	};
	
	/*******
	 * 修改收货地址
	 */
	private AdapterView.OnItemClickListener updateAddress = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mType == MyConstants.ADDRESS_AWARD){
				AddressEntity address = mList.get(position);
				startActivity(
						new Intent(mContext, ConfirmAwardActivity.class)
							.putExtra("award_entity", mAward)
							.putExtra("award_type", MyConstants.AWARD_TYPE_AWARD)
							.putExtra("address_entity", address));
				// The confirmation screen is started first, then result 21 is set for the caller
				// before this screen closes.
				setResult(21);
				finish();
			}else{
				Intent intent = new Intent(mContext, AddressManageActivity.class);
				intent.putExtra("address_entity", mAdapter.getItem(position));
				startActivityForResult(intent, 8);
			}
		}
	};
	
	/*******
	 * 接口回调监听
	 */
	private AjaxCallBack callBack = new AjaxCallBack() {
		
		@Override
		public void callBack(ResponseEntity responseEntity) {
			JsonData jsonData = APIActions.handerCallBack(mContext, responseEntity.getContentAsString());
			if (jsonData.isSucess()){
				// The parse result is cast without checking, so the JSON list must map to
				// AddressEntity objects.
				List<AddressEntity> addressList = (List<AddressEntity>) Handler_Json.JsonToBean(AddressEntity.class, jsonData.getList()); //收货地址列表 
				// A null parse leaves mList and mPage unchanged, but refreshView below still runs.
				if (addressList != null){
					mList.addAll(addressList);
					// The page advances only after a page has been appended. For example, after
					// page 1 loads, mPage becomes 2.
					mPage++;
					mAdapter.setData(mList);
				}
				refreshView();
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mPage is reset and mList cleared before reloading, so the new page 1 replaces the old
		// entries instead of being appended after them.
		if (resultCode == 19){
			mPage = 1;
			mList.clear();
			APIActions.LoadAddressList(mContext, mPage, callBack);
		}
	}
}
