/*
 * Shows the logged-in user's shopping cart in a swipe-to-delete list with two modes: settlement
 * mode shows the row count and total price, and delete mode shows how many rows are selected.
 * mList is shared with ListSwipListAdapter. Each action edits mList locally, notifies the adapter,
 * calls refreshView to update the title bar and footer, and sends the matching APIActions request,
 * whose callback does the follow-up work. Loading starts in onResume when this is MainActivity's
 * current fragment. Settlement opens PaymentActivity, and an unpaid return sets needEdit so
 * onPause uploads the cart.
 */
package com.valrerio.yyqg1.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.PaymentActivity;
import com.valrerio.yyqg1.adapter.ListSwipListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.IntentExtra;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MsgEvent;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.common.RequestCode;
import com.valrerio.yyqg1.common.ResultCode;
import com.valrerio.yyqg1.entity.OrderEntity;
import com.valrerio.yyqg1.entity.ShoppingCartEntity;
import com.valrerio.yyqg1.util.DisplayMetricsUtil;
import com.valrerio.yyqg1.util.EmptyViewUtil;
import com.valrerio.yyqg1.util.JsonUtil;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.StringUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;
import com.valrerio.yyqg1.view.swipemenulistview.SwipeMenu;
import com.valrerio.yyqg1.view.swipemenulistview.SwipeMenuCreator;
import com.valrerio.yyqg1.view.swipemenulistview.SwipeMenuItem;
import com.valrerio.yyqg1.view.swipemenulistview.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListFragment extends BaseFragment {
	private EventBus eventBus;
	@InjectAll
	Views views;

	/**
	 * Holds either SHOPPING_CART_SETTLEMENT or SHOPPING_CART_DELETE; the title bar's right button
	 * toggles it and passes it to the adapter so rows render for that mode.
	 */
	private int mState = MyConstants.SHOPPING_CART_SETTLEMENT;

	private ListSwipListAdapter mAdapter;
	private List<ShoppingCartEntity> mList;
	/**
	 * Next page to request; initData resets it to 1, and each successful load whose parsed page is
	 * non-null increments it.
	 */
	private int mPage = 1;
	private int totalPrice;
	/**
	 * Set when the cart must be uploaded on pause, either by onActivityResult after an unpaid
	 * order or through setNeedEdit; cleared when the edit request succeeds or an order is created.
	 */
	private boolean needEdit = false;

	/**
	 * Scratch list that click reuses to rebuild mList; it is cleared at the start of each use.
	 */
	List<ShoppingCartEntity> tempList = new ArrayList<ShoppingCartEntity>();
	/**
	 * Ids for one delete request; cleared before each fill so only the current deletion is sent.
	 */
	List<Integer> deletList = new ArrayList<Integer>();

	/**
	 * Appends a loaded page to mList; if parsing yields null, mPage stays the same, and the
	 * empty-list placeholder is set even when the response is not a success.
	 */
	AjaxCallBack shoppingCartCallBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity ajaxStatus) {
			JsonData mJsonData = APIActions.handerCallBack(getActivity(),
					ajaxStatus.getContentAsString());
			if (mJsonData.isSucess()) {
				List<ShoppingCartEntity> temp = (List<ShoppingCartEntity>) Handler_Json
						.JsonToBean(ShoppingCartEntity.class,
								mJsonData.getList());

				if (temp != null) {
					mList.addAll(temp);
					mPage++;
					mAdapter.notifyDataSetChanged();
				}
				// Runs even when the parsed page is null, so the header and title bar still follow
				// the current mList.
				refreshView();
			}
			EmptyViewUtil.setView(mActivity, views.swipeListView,
					R.drawable.list_norecord, "您的清单空空如也");
		}

		@Override
		public boolean stop() {
			return false;
		}

	};

	/**
	 * Clears needEdit once the uploaded cart is accepted, so later pauses send nothing until it is
	 * set again.
	 */
	AjaxCallBack editCallBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity ajaxStatus) {
			JsonData mJsonData = APIActions.handerCallBack(getActivity(),
					ajaxStatus.getContentAsString());
			if (mJsonData.isSucess()) {
				LogUtil.d("编辑成功");
				needEdit = false;
				mAdapter.setEdit(needEdit);
			}
		}

		@Override
		public boolean stop() {
			return false;
		}

	};

	/**
	 * Rows are already gone from mList before this request is sent, so on success this only resets
	 * the title text and the select-all box when the cart ended up empty; this callback does not
	 * restore rows.
	 */
	AjaxCallBack deletCallBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity ajaxStatus) {
			JsonData mJsonData = APIActions.handerCallBack(getActivity(),
					ajaxStatus.getContentAsString());
			if (mJsonData.isSucess()) {
				LogUtil.d("删除成功");
				if (mList.size() == 0) {
					views.widget_custom_titlebar.setRightText("");
					views.checkbox_all.setChecked(false);
				}
			}
		}

		@Override
		public boolean stop() {
			return false;
		}

	};

	/**
	 * On success, opens PaymentActivity with the adjusted mList and the parsed OrderEntity,
	 * expecting a result under RequestCode.ORDER that onActivityResult handles.
	 */
	AjaxCallBack orderCallBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity ajaxStatus) {
			JsonData mJsonData = APIActions.handerCallBack(getActivity(),
					ajaxStatus.getContentAsString());
			if (mJsonData.isSucess()) {
				// Cleared so the pause caused by opening the payment screen does not upload the
				// cart; onActivityResult sets it again if payment did not succeed.
				needEdit = false;
				OrderEntity mOrderEntity = (OrderEntity) Handler_Json
						.JsonToBean(OrderEntity.class, mJsonData.getData());
				startActivityForResult(new Intent(getActivity(),
						PaymentActivity.class).putExtra(
						IntentExtra.ORDER_LIST,
						(Serializable) mList).putExtra(
						IntentExtra.ORDER_ENTITY, mOrderEntity),
						RequestCode.ORDER);
			}

		}

		@Override
		public boolean stop() {
			return false;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		// Binds the annotated Views fields and their click listeners to this inflated layout.
		Handler_Inject.injectOrther(this, view);
		LogUtil.d("listFragment");
		return view;
	}

	@InjectInit
	private void init() {
		initTitleBar();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("onResume-list");
		// Reloads only when MainActivity reports this as its current fragment, so resuming while
		// another tab is shown sends no request; a logged-out user gets no reload here.
		if (((MainActivity) mActivity).getmFragment() == this) {
			LogUtil.d("list在最前");
			if (MFUtil.IsLogin()) {
				initData();
			}
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		LogUtil.d("isVisibleToUser-list" + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onPause() {
		LogUtil.d("onPause-list");
		// Uploads pending count edits before the fragment leaves the screen.
		editShoppCart();
		super.onPause();
	}

	public void editShoppCart() {
		LogUtil.d("needEdit=" + needEdit);
		// mList is null until initView runs, so this check skips the upload before the list
		// exists.
		if (needEdit && MFUtil.IsLogin() && mList != null) {
			APIActions.LoadEditShoppingCart(getActivity(), JsonUtil.ListTojson(mList),
					editCallBack);
		}
	}

	/**
	 * Starts the list over by clearing mList and hiding the header, then requests page 1; when
	 * logged out it starts login with RequestCode.SHOPPINGCART_LIST instead.
	 */
	public void initData() {
		LogUtil.d("initData-list");
		mList.clear();
		views.layout_header.setVisibility(View.GONE);
		if (MFUtil.IsLogin()) {
			mPage = 1;
			APIActions.LoadShoppingCartList(getActivity(), mPage,
					shoppingCartCallBack);
		} else {
			MFUtil.Login(this, RequestCode.SHOPPINGCART_LIST);
			LogUtil.d("IsLogin="+MFUtil.IsLogin());
		}

	}

	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(getActivity());
		views.widget_custom_titlebar.hideLeftIcon();
		views.widget_custom_titlebar.setCenterTitle("清单");
		views.widget_custom_titlebar.setRightText("");
		// Toggles between settlement and delete mode, swapping the two footer layouts and the
		// button text; in settlement mode refreshView then blanks the text again if the cart is
		// empty.
		views.widget_custom_titlebar
				.setRightBtnOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mState == MyConstants.SHOPPING_CART_SETTLEMENT) {
							mState = MyConstants.SHOPPING_CART_DELETE;
							mAdapter.setState(mState);
							views.widget_custom_titlebar.setRightText("取消");
							views.layout_settlement.setVisibility(View.GONE);
							views.layout_delete.setVisibility(View.VISIBLE);
						} else {
							mState = MyConstants.SHOPPING_CART_SETTLEMENT;
							mAdapter.setState(mState);
							views.widget_custom_titlebar.setRightText("编辑");
							views.layout_settlement.setVisibility(View.VISIBLE);
							views.layout_delete.setVisibility(View.GONE);
						}
						refreshView();
					}
				});
	}

	private void initView() {
		// Touches on either the root layout or the list hide the soft keyboard.
		views.layout.setOnTouchListener(onTouchListener);
		views.swipeListView.setOnTouchListener(onTouchListener);

		views.checkbox_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the box's new checked state to the adapter, then refreshView recounts the
				// selection.
				mAdapter.setSelectAll(((CheckBox) v).isChecked());
				refreshView();
			}
		});

		mAdapter = new ListSwipListAdapter(getActivity(), this,
				views.swipeListView);
		mList = new ArrayList<ShoppingCartEntity>();
		mAdapter.setData(mList);
		views.swipeListView.setAdapter(mAdapter);
		views.swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row taps toggle selection only in delete mode; in settlement mode this listener
				// does nothing.
				if (mState == MyConstants.SHOPPING_CART_DELETE) {
					ShoppingCartEntity entity = mAdapter.getItem(position);
					entity.setmIsSelect(!entity.ismIsSelect());
					LogUtil.d(position + "是否选中" + entity.ismIsSelect());
					// The select-all box ends up checked only if no row is unselected after the
					// toggle; e.g. with 3 rows where the tapped one was the last unselected, the
					// loop finds none unselected and checks the box.
					boolean mSelect = true;
					for (int i = 0; i < mList.size(); i++) {
						ShoppingCartEntity mEntity = (ShoppingCartEntity) parent
								.getAdapter().getItem(i);
						if (!mEntity.ismIsSelect()) {
							mSelect = false;
							break;
						}
					}

					if (mSelect) {
						views.checkbox_all.setChecked(true);
					} else {
						views.checkbox_all.setChecked(false);
					}
					mAdapter.notifyDataSetChanged();
					refreshView();
				}
			}
		});

		views.swipeListView.setSwipeDirection(1);
		// 创建按钮
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Each row gets a single 70 dp delete button, so index 0 is the only menu index
				// handled below.
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth(DisplayMetricsUtil.dip2px(getActivity(), 70));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(16);
				menu.addMenuItem(deleteItem);
			}
		};

		views.swipeListView.setMenuCreator(creator);
		views.swipeListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							// 按钮被点击后要做的事情
							deletList.clear();
							deletList.add(mList.get(position).getId());
							APIActions.LoadDeleteShoppingCart(getActivity(),
									JsonUtil.ListIntTojson(deletList),
									deletCallBack);
							mList.remove(position);
							mAdapter.notifyDataSetChanged();
							refreshView();
							break;
						}
						return false;
					}
				});

	}

	/**
	 * Syncs the title bar, header and footer with mList and mState; a null or empty list shows the
	 * placeholder and hides the header, delete mode counts selected rows, and settlement mode
	 * shows the row count and total.
	 */
	public void refreshView() {
		LogUtil.d("refreshView-list");
		if (mList == null) {
			views.widget_custom_titlebar.setRightText("");
			EmptyViewUtil.setView(getActivity(), views.swipeListView,
					R.drawable.list_norecord, "您的清单空空如也");
			views.layout_header.setVisibility(View.GONE);
		} else {
			if (mList.size() == 0) {
				views.widget_custom_titlebar.setRightText("");
				EmptyViewUtil.setView(getActivity(), views.swipeListView,
						R.drawable.list_norecord, "您的清单空空如也");
				views.layout_header.setVisibility(View.GONE);
			} else {
				if (views.layout_header.getVisibility() != View.VISIBLE) {
					views.layout_header.setVisibility(View.VISIBLE);
				}

			}

			if (mState != MyConstants.SHOPPING_CART_SETTLEMENT) {
				views.widget_custom_titlebar.setRightText("取消");
				int number = 0;
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).ismIsSelect()) {
						number++;
					}
				}

				views.tv_delete_number.setText("共选中" + number + "件奖品");
			} else {
				views.widget_custom_titlebar.setRightText(mList.size() == 0 ? "" : "编辑");
				views.tv_settlement_number.setText("共" + mList.size() + "件奖品");
				setTotalPrice();
			}
		}
	}

	/**
	 * Adds getYunjiage() times getCount() for each row, truncating each product to int before
	 * adding; e.g. price 1.5 with count 3 adds 4. A price string that does not parse throws
	 * NumberFormatException.
	 */
	public void setTotalPrice() {
		int price = 0;
		for (int i = 0; i < mList.size(); i++) {
			price += (int) (Double.parseDouble(mList.get(i).getYunjiage())
					* mList.get(i).getCount());
		}
		SpannableString spannableString = new SpannableString("总计: " + price
				+ "K币");
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.red));
		// The span starts at index 4, just after the label, colon and space, so only the number
		// and unit are colored.
		spannableString.setSpan(colorSpan, 4, spannableString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		views.tv_settlement_price.setText(spannableString);

	}

	public void click(View v) {
		switch (v.getId()) {
		// Before ordering, adjusts each row's count by the row's getZhuanqu value, writes the
		// adjusted counts back into mList, and sends the whole list.
		case R.id.btn_settlement:
			tempList.clear();
			for (int i = 0; i < mList.size(); i++) {
				ShoppingCartEntity entity = mAdapter.getItem(i);
				int count = entity.getCount();
				int all = StringUtil.ParseInt(entity.getShenyurenshu());
				int zhuanqu = entity.getZhuanqu();
				// A count below zhuanqu is raised to zhuanqu, or to the remaining amount from
				// getShenyurenshu when that is no larger; e.g. zhuanqu 10, count 3, remaining 6
				// gives 6. A count at or above zhuanqu is rounded down to a multiple of it: 25
				// becomes 20.
				if (count < zhuanqu) {
					if (all <= zhuanqu) {
						count = all;
					} else {
						count = zhuanqu;
					}
				} else {
					if (count % zhuanqu != 0) {
						count = (count / zhuanqu) * zhuanqu;
					}
				}
				entity.setCount(count);
				tempList.add(entity);
			}
			// The same entity objects are put back, so mList is what orderCallBack passes to
			// PaymentActivity.
			mList.clear();
			mList.addAll(tempList);
			APIActions.LoadOrder(getActivity(),
					JsonUtil.ListTojson(tempList), orderCallBack);
			break;
		case R.id.btn_delete:
			// 全不选删除
			if (!views.checkbox_all.isChecked()) {
				tempList.clear();
				deletList.clear();
				for (int i = 0; i < mList.size(); i++) {
					ShoppingCartEntity entity = mList.get(i);
					if (entity.ismIsSelect()) {
						LogUtil.d("删除的位置=" + i);
						deletList.add(entity.getId());
					} else {
						tempList.add(entity);
					}
				}
				mList.clear();
				mList.addAll(tempList);
				APIActions.LoadDeleteShoppingCart(getActivity(),
						JsonUtil.ListIntTojson(deletList), deletCallBack);
			} else {
				// 全选删除
				mList.clear();
				// With select-all checked, clears every row locally and asks the server to empty
				// the whole cart instead of sending ids.
				APIActions.LoadClearShoppingCart(getActivity(), deletCallBack);
			}
			// Both delete paths update the list on screen before any server reply.
			mAdapter.notifyDataSetChanged();
			refreshView();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("onActivityResult-list");
		// A return from PaymentActivity without ORDER_PAY_SUCCESS leaves the order unpaid, so the
		// counts adjusted at settlement are marked for upload on the next pause.
		if (requestCode == RequestCode.ORDER
				&& resultCode != ResultCode.ORDER_PAY_SUCCESS) {
			needEdit = true;
		}
	}

	public void onEvent(MsgEvent msgEvent) {

	}

	/**
	 * Public so other code can request an upload on the next pause.
	 */
	public void setNeedEdit(boolean needEdit) {
		this.needEdit = needEdit;
	}

	class Views {
		private View layout, layout_settlement, layout_delete, layout_header;
		@InjectBinder(method = "click", listeners = { OnClick.class })
		private Button btn_settlement, btn_delete;
		public CustomTitleBar widget_custom_titlebar;
		private TextView tv_settlement_number, tv_settlement_price,
				tv_delete_number;
		private CheckBox checkbox_all;
		private SwipeMenuListView swipeListView;
	}

	/**
	 * 点击空白处隐藏软键盘
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		// Hides the keyboard for whichever view has focus; with no focused view it returns false
		// and the touch passes on. When the keyboard is hidden, it clears the adapter's focus and
		// returns true, which consumes that touch.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			View focus = getActivity().getCurrentFocus();
			if (focus == null) {
				return false;
			}
			boolean isSuccess = mInputMethodManager.hideSoftInputFromWindow(
					focus.getWindowToken(), 0);
			if (isSuccess) {
				mAdapter.clearFocus();
			}
			return isSuccess;
		}
	};
}
