/*
 * Shows a product's detail and its buy records in a pull-to-refresh expandable list with a header
 * view on top, plus buttons for buying, adding to a list, and sharing. initData resets paging and
 * requests the product detail, and productCallBack stores the detail, status, lastqi id and
 * zhuanqu, then seeds the record list. Pulling up calls loadData, whose buyRecordCallBack appends
 * further pages and advances mPage. refreshView picks the bottom layout from the status. The
 * bottom buttons open a quantity popup whose confirm goes through fixedNum to one request,
 * answered by kaibaoCallBack or addlistCallBack.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.pullrefresh.PullToRefreshBase;
import com.android.pc.ioc.pullrefresh.PullToRefreshBase.Mode;
import com.android.pc.ioc.pullrefresh.PullToRefreshBase.OnRefreshListener2;
import com.android.pc.ioc.pullrefresh.PullToRefreshExpandableListView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Json;
import com.google.zxing.WriterException;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.AwardDetailRecordListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MsgEvent;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.BuyRecord;
import com.valrerio.yyqg1.entity.ProductDetail;
import com.valrerio.yyqg1.entity.ProductDetailEntity;
import com.valrerio.yyqg1.entity.ShareEntity;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.util.BitmapUtil;
import com.valrerio.yyqg1.util.DateUtil;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.ShareUtil;
import com.valrerio.yyqg1.util.ToastUtil;
import com.valrerio.yyqg1.view.custom.CustomAwardDetailHeader;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;
import com.valrerio.yyqg1.view.popupwindow.ChooseQuantityPopupWindow;
import com.valrerio.yyqg1.view.popupwindow.ShareKaibaoPopupWindow;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@InjectLayer(R.layout.activity_award_detail)
public class AwardDetailActivity extends Activity {

	/**
	 * Filled by the injection framework with views whose field names match the layout ids;
	 * btn_add, btn_kaibao, btn_list and btn_go route their clicks to click(View).
	 */
	@InjectAll
	Views views;

	class Views{
		public CustomTitleBar widget_custom_titlebar;
        public PullToRefreshExpandableListView expandableListView;
        public View layout_going;
        public View layout_result;
        @InjectBinder(listeners = OnClick.class, method = "click")
        public Button btn_add,btn_kaibao,btn_list,btn_go;
        public TextView tv_bottom;
    }
	
	
	private ExpandableListView mListView;
	private CustomAwardDetailHeader mHeadView;
	private AwardDetailRecordListAdapter mAdapter;
	private int mProductId;
	private int mZhuanqu=0;
	private String mStatus;
	/**
	 * Record list shared by both response callbacks and handed whole to the adapter on each
	 * update; initData clears it so a reload does not keep old rows.
	 */
	private List<BuyRecord> mList=new ArrayList<>();
	/**
	 * Set true by fixedNum just before a purchase request and reset in stop() of kaibaoCallBack
	 * and addlistCallBack, so repeated popup taps send only one request at a time.
	 */
	private boolean isLoading=false;
	/**
	 * Starts at 2 because page one of the buy records arrives inside the product detail response;
	 * each non-null page from buyRecordCallBack adds one.
	 */
	private int mPage=2;
	private boolean isAddShopingCart=false;
	private ProductDetail mProductDetail;
	private ProductDetailEntity mProductDetailEntity;
	private int lastqiID;
	private ShareEntity shareEntity;
	private ShareKaibaoPopupWindow shareWindow;
	private ChooseQuantityPopupWindow popupWindow;
	
	/**
	 * Runs before view injection, so mProductId is known by the time init() calls initData; a
	 * missing extra leaves it 0, which initData treats as nothing to load.
	 */
	@InjectBefore
	private void initParam(){
		mProductId=getIntent().getIntExtra("product_id", 0);
		requestActivity=getIntent().getStringExtra("request_activity");
		LogUtil.d("mProductId="+mProductId);
	}

	@InjectInit
	private void init() {
		initTitleBar();
		initView();
		initData();
	}

	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("奖品详情");
		views.widget_custom_titlebar.setRightIcon(R.drawable.action_share2);
		views.widget_custom_titlebar.setRightBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing needs the loaded detail, so taps before productCallBack succeeds do
				// nothing; shareEntity is rebuilt on each tap so itemsOnClick uses the current
				// product.
				if(mProductDetailEntity!=null){
					String title=mProductDetailEntity.getTitle();
					String text=getString(R.string.share_text1);
					String thumb=mProductDetailEntity.getThumb();
					String shareurl=mProductDetail.getShareurl();
					String qishu=mProductDetailEntity.getQishu();
					shareEntity=new ShareEntity(title, text, thumb, shareurl, qishu);
					shareWindow=new ShareKaibaoPopupWindow(AwardDetailActivity.this,itemsOnClick);
					shareWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);  
					shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  
					shareWindow.showAtLocation(views.widget_custom_titlebar,  
							Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}
	
	
	private void initView() {
		// BOTH enables pull-down, which reloads from scratch via initData, and pull-up, which
		// fetches the next record page via loadData.
		views.expandableListView.setMode(Mode.BOTH);
		views.expandableListView.setOnRefreshListener(new OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            	loadData();
            }
        });
		mListView=views.expandableListView.getRefreshableView();
		mHeadView=new CustomAwardDetailHeader(this);
		mListView.addHeaderView(mHeadView);
		mListView.setAdapter(mAdapter=new AwardDetailRecordListAdapter(this));
		// Returning true consumes every group click, so groups cannot be collapsed by the user;
		// refreshView expands them all.
		mListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
	}
	
	private void initData(){
		// When mProductId is 0 no request is made, so the refresh indicator is stopped here, since
		// otherwise it would never be closed.
		if(mProductId!=0){
			mPage=2;
			mList.clear();
			mAdapter.notifyDataSetChanged();
			APIActions.LoadProductDetail(this, mProductId, productCallBack);
		}else{
			views.expandableListView.onRefreshComplete();
		}
	}

	private OnScrollListener onScrollListener=new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			case OnScrollListener.SCROLL_STATE_IDLE:// 闲置
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					APIActions.LoadBuyRecord(AwardDetailActivity.this, mProductId, mPage, buyRecordCallBack);
				}
				break;
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	
	private void loadData(){
		APIActions.LoadBuyRecord(AwardDetailActivity.this, mProductId, mPage, buyRecordCallBack);
	}
	
	AjaxCallBack buyRecordCallBack=new AjaxCallBack() {
		@Override
		public boolean stop() {
			return false;
		}
		@Override
		public void callBack(ResponseEntity entity) {
			// The refresh indicator is stopped before parsing, so it closes even when the response
			// fails or holds no list.
			views.expandableListView.onRefreshComplete();
            views.expandableListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getCurrentTime());
			JsonData jsonData=APIActions.handerCallBack(AwardDetailActivity.this,entity.getContentAsString());
			if (jsonData.isSucess()) {
				List<BuyRecord> list=(List<BuyRecord>) Handler_Json.JsonToBean(BuyRecord.class, jsonData.getJson("buyrecordlist"));
				// mPage only advances when a page arrives, so a failed or empty response retries
				// the same page on the next pull-up.
				if(list!=null){
					mList.addAll(list);
					mPage++;
					mAdapter.setData(mList);
					refreshView();
				}
			}
		}
	};

	
	private void refreshView(){
		if(mStatus.equals(MyConstants.PRODUCT_STATUS_GOING)){
			views.layout_going.setVisibility(View.VISIBLE);
			views.layout_result.setVisibility(View.GONE);
		}else if(mStatus.equals(MyConstants.PRODUCT_STATUS_WAITING) || mStatus.equals(MyConstants.PRODUCT_STATUS_END)){
			if(mProductDetailEntity.getId()==lastqiID){ //最新一期
				views.layout_going.setVisibility(View.GONE);
				views.layout_result.setVisibility(View.GONE);
			}else{
				views.layout_going.setVisibility(View.GONE);
				views.layout_result.setVisibility(View.VISIBLE);
				views.tv_bottom.setText("新一期正火热进行…");
			}
		}
		// Group positions follow mList, so each record's group is expanded, including rows
		// appended by later pages.
		for (int i = 0; i < mList.size(); i++) {
			mListView.expandGroup(i);
		}
	}
	
	
	AjaxCallBack productCallBack=new AjaxCallBack() {
		@Override
		public boolean stop() {
			return false;
		}
		@Override
		public void callBack(ResponseEntity entity) {
			views.expandableListView.onRefreshComplete();
            views.expandableListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getCurrentTime());
			JsonData jsonData=APIActions.handerCallBack(AwardDetailActivity.this,entity.getContentAsString());
			if (jsonData.isSucess()) {
				// The same mProductDetail supplies the share URL, lastqiID the btn_go target,
				// mZhuanqu the rounding step in fixedNum, and mStatus the layout choice in
				// refreshView.
				mProductDetail=(ProductDetail) Handler_Json.JsonToBean(ProductDetail.class, jsonData.getData());
				if(mProductDetail!=null){
					lastqiID=mProductDetail.getLastqi();
					mProductDetailEntity=mProductDetail.getDetail();
					mStatus=mProductDetailEntity.getProgress();
					mZhuanqu=mProductDetailEntity.getZhuanqu();
					mHeadView.refresh(mProductDetail);
					List<BuyRecord> list=mProductDetail.getBuyrecordlist();
					if(list!=null){
						mList.addAll(list);
					}
					mAdapter.setData(mList);
					refreshView();
				}
			}
		}
	};
	
	String requestActivity;
	public void click(View view){
		switch (view.getId()) {
		case R.id.btn_go:
			// Switches this screen to the newest issue and reloads in place; nothing happens when
			// the id is unknown (0) or already shown.
			if( lastqiID!=0 && lastqiID!=mProductId){
				this.mProductId=lastqiID;
				initData();
			}
			break;
		case R.id.btn_kaibao:
			if(MFUtil.IsLogin()){
				popupWindow=new ChooseQuantityPopupWindow(this, kaibaoListener, mProductDetailEntity);
				popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);  
				popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				popupWindow.showAtLocation((View) this.findViewById(R.id.layout_going),  
						Gravity.BOTTOM, 0, 0);
			}else{
				// Both purchase buttons require login first; they open the same popup, told apart
				// only by the listener passed in, which picks the callback fixedNum uses.
				MFUtil.Login(this,25);
			}
			break;
		case R.id.btn_add:
			if(MFUtil.IsLogin()){
				popupWindow=new ChooseQuantityPopupWindow(this, addListListener, mProductDetailEntity);
				popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);  
				popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				popupWindow.showAtLocation((View) this.findViewById(R.id.layout_going),  
						Gravity.BOTTOM, 0, 0);
				popupWindow.setButton("加入清单", R.drawable.d9_btn_blue);
			}else{
				MFUtil.Login(this,21);
			}
			break;
		case R.id.btn_list:
			// When opened from ListFragment, finishing returns to it; from anywhere else the
			// shopping cart is opened instead.
			if("ListFragment".equals(requestActivity)){
				finish();
			}else{
				MFUtil.ToShoppingCart(AwardDetailActivity.this);
			}
			break;

		default:
			break;
		}
	}
	
	private OnClickListener kaibaoListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!isLoading){
				fixedNum(kaibaoCallBack);
			}
		}
	};
	
	private OnClickListener addListListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!isLoading){
				fixedNum(addlistCallBack);
			}
		}
	};
	
	
	AjaxCallBack kaibaoCallBack=new AjaxCallBack() {
		@Override
		public boolean stop() {
			isLoading=false;
			return false;
		}
		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData=APIActions.handerCallBack(AwardDetailActivity.this, entity.getContentAsString());
			if(jsonData.isSucess()){
				// A successful purchase closes the popup and this screen, then opens MainActivity
				// and posts a main-type event with argument 4, the same step onActivityResult
				// takes.
				popupWindow.exit();
				finish();
				if(MFUtil.IsLogin()){
					Intent intent=new Intent(AwardDetailActivity.this,MainActivity.class);
					startActivity(intent);
					EventBus.getDefault().post(new MsgEvent(MyConstants.EVENTBUS_TYPE_MAIN,4));
				}else{
					MFUtil.Login(AwardDetailActivity.this,22);
					LogUtil.d("IsLogin="+MFUtil.IsLogin());
				}
			}
		}
	};
	
	

	AjaxCallBack addlistCallBack=new AjaxCallBack() {
		@Override
		public boolean stop() {
			isLoading=false;
			return false;
		}
		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData=APIActions.handerCallBack(AwardDetailActivity.this, entity.getContentAsString());
			if(jsonData.isSucess()){
				isAddShopingCart=true;
				ToastUtil.showToast(AwardDetailActivity.this, getString(R.string.add_shoppingcart));
				// Unlike kaibaoCallBack, the screen stays open and only the popup is dismissed,
				// leaving the user on the product.
				popupWindow.dismiss();
			}
		}
	};
	
	/**
	 *  判定点击“加入清单”或“立即开奖”的购买数目
	 *  如果不是转区的整数倍则向下取整为转区的整数倍，不足一个转区时取一个转区
	 */
	private void fixedNum(AjaxCallBack callBack){
		int num = popupWindow.getNum();
		if(num==0){
			Toast.makeText(this, "请输入正确数量", Toast.LENGTH_SHORT).show();
			return;
		}else if(num%mZhuanqu!=0){	//不是转区整数倍则取整
			if(num<mZhuanqu){
				num=mZhuanqu;
			}else{
				num=num/mZhuanqu*mZhuanqu;
			}
			popupWindow.setNum(num);
		}
		isLoading =true;
		// Both buttons send this same add request; only the callback passed in decides what
		// happens on success.
		APIActions.LoadAddShoppingCart(AwardDetailActivity.this, mProductDetailEntity.getId(), num, callBack);
	}


	private OnItemClickListener itemsOnClick=new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions 0 to 3 go to the named share platforms through ShareUtil, position 4
			// copies a link to the clipboard, and position 5 builds a QR code; other positions are
			// ignored.
			switch (position) {
			case 0:
				ShareUtil.showShare(AwardDetailActivity.this,shareEntity,"Wechat",true,paListener);
				break;
			case 1:
				ShareUtil.showShare(AwardDetailActivity.this,shareEntity,"WechatMoments",true,paListener);
				break;
			case 2:
				ShareUtil.showShare(AwardDetailActivity.this,shareEntity,"QZone",true,paListener);
				break;
			case 3:
				ShareUtil.showShare(AwardDetailActivity.this,shareEntity,"QQ",true,paListener);
				break;
			case 4:
			    ClipboardManager cbm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			    // 将文本内容放到系统剪贴板里。
				String data = shareEntity.getShareurl() + "/uid/" + UserEntity.getCurrentUser().getUid();
			    cbm.setText(data);
			    Toast.makeText(AwardDetailActivity.this, "复制成功:"+cbm.getText().toString().trim(), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Create2QR();
				break;
			default:
				break;
			}
		}
	};
	
	PlatformActionListener paListener=new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			LogUtil.d("分享onError");
		}
		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			LogUtil.d("分享onComplete");
		}
		@Override
		public void onCancel(Platform platform, int action) {
			LogUtil.d("分享onCancel");
		}
	};
	
	public void Create2QR(){
		// The QR bitmap is sized to the screen width and, if encoding throws WriterException, the
		// method returns without opening Share2QRActivity.
		String data = shareEntity.getShareurl() + "/uid/" + UserEntity.getCurrentUser().getUid();
		DisplayMetrics dm=new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int screenWidth =dm.widthPixels;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapUtil.createQRCode(data, screenWidth);
		} catch (WriterException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(this,Share2QRActivity.class);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is passed as PNG bytes in the intent extra "bitmap", together with
        // shareEntity under "entity", for Share2QRActivity to read back.
        bitmap.compress(CompressFormat.PNG, 100, baos);
        byte[] bitmapByte =  baos.toByteArray();
        intent.putExtra("bitmap", bitmapByte);
        intent.putExtra("entity", shareEntity);
		startActivity(intent);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request and result code pair triggers the jump to MainActivity; all other
		// results are ignored.
		if(resultCode==6 && requestCode==49){
			Intent intent=new Intent(AwardDetailActivity.this,MainActivity.class);
			startActivity(intent);
			EventBus.getDefault().post(new MsgEvent(MyConstants.EVENTBUS_TYPE_MAIN,4));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
