/*
 * Binds shopping-cart entries to list rows and lets the user change how many times each entry is
 * joined. setData supplies the list, and getView fills each row from it, making the count field
 * editable or locked according to mState. The add/subtract listener and each row's text watcher
 * both write counts back into the entities and then call the fragment's setTotalPrice. The first
 * change made by touch or button goes through setShoppingCartChange, which flags the fragment via
 * setNeedEdit. index remembers which row's count field was touched so its focus survives redraws,
 * and clearFocus resets it.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.ShoppingCartEntity;
import com.valrerio.yyqg1.fragment.ListFragment;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.StringUtil;
import com.valrerio.yyqg1.view.swipemenulistview.SwipeMenuListView;

import java.util.List;

public class ListSwipListAdapter extends BaseAdapter {
	private Context mContext;
	private ListFragment mFragment;
	/**
	 * The list is edited in place: setSelectAll, the buttons and the watcher all change entities
	 * in it, so getData returns the modified entries.
	 */
	private List<ShoppingCartEntity> mList;
	private LayoutInflater mInflater;

	public ListSwipListAdapter(Context context, ListFragment fragment,
			SwipeMenuListView swipeListView) {
		this.mContext = context;
		this.mFragment = fragment;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setData(List<ShoppingCartEntity> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public List<ShoppingCartEntity> getData() {
		return mList;
	}

	/**
	 * Switches all rows between settlement mode, where the count field is editable and the
	 * checkbox hidden, and any other mode, where the field is locked and the checkbox shown; the
	 * redraw applies it.
	 */
	public void setState(int state) {
		mState = state;
		notifyDataSetChanged();
	}

	/**
	 * Only stores the flag, with no redraw; once it is false, the next touch or button press calls
	 * the fragment's setNeedEdit again through setShoppingCartChange.
	 */
	public void setEdit(Boolean edit) {
		mEdit = edit;
	}

	public void clearFocus() {
		index = -1;
		notifyDataSetChanged();
	}

	/**
	 * Needs setData to have been called with a non-null list, because it iterates mList directly.
	 */
	public void setSelectAll(Boolean select) {
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setmIsSelect(select);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ShoppingCartEntity getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.swiplistview_list, parent,
					false);
			viewHolder = new ViewHolder(convertView);
			// Each inflated row gets one watcher tied to its holder, so recycling a row never
			// stacks listeners; the watcher finds its entity through the edit text's tag.
			viewHolder.editText.addTextChangedListener(new ListEditTextWatcher(
					viewHolder));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShoppingCartEntity shoppingCartEntity = mList.get(position);
		int zhuanqu = shoppingCartEntity.getZhuanqu();
		// Only 10 and 100 show a flag; any other value hides it and clears the text, so a recycled
		// row loses the previous row's flag.
		if (zhuanqu == 10) {
			viewHolder.iv_flag.setVisibility(View.VISIBLE);
			viewHolder.iv_flag.setImageResource(R.drawable.flag_ten_circular);
			viewHolder.tv_flag.setText("参与人次需要是10的倍数");
		} else if (zhuanqu == 100) {
			viewHolder.iv_flag.setVisibility(View.VISIBLE);
			viewHolder.iv_flag.setImageResource(R.drawable.flag_hundred_circular);
			viewHolder.tv_flag.setText("参与人次需要是100的倍数");
		} else {
			viewHolder.iv_flag.setVisibility(View.GONE);
			viewHolder.tv_flag.setText("");
		}
		ImageLoader.getInstance().displayImage(shoppingCartEntity.getThumb(),
				viewHolder.iv_img, MFUtil.getImageLoaderOptions(0));
		viewHolder.tv_name.setText("(" + shoppingCartEntity.getQishu()
				+ "期)" + shoppingCartEntity.getTitle());
		String num_total = shoppingCartEntity.getZongrenshu();
		String num_remain = shoppingCartEntity.getShenyurenshu();
		SpannableString spannableString = new SpannableString("总需" + num_total
				+ "人次，剩余" + num_remain + "人次");
		// Offset of the remaining count: 2 chars of "总需", then the total, then 5 chars of "人次，剩余".
		// With total "100" and remaining "37" the text is "总需100人次，剩余37人次", start is 10, and 10 to
		// 12 colours "37" blue.
		int start = 2 + num_total.length() + 5;
		spannableString.setSpan(new ForegroundColorSpan(Color.rgb(57, 175, 255)),
				start, start + num_remain.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.tv_number.setText(spannableString);
		if (mState == MyConstants.SHOPPING_CART_SETTLEMENT) {
			viewHolder.checkBox.setVisibility(View.GONE);
		} else {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}
		if (mState == MyConstants.SHOPPING_CART_SETTLEMENT) {
			viewHolder.editText.setClickable(true);
			viewHolder.editText.setFocusable(true);
			viewHolder.editText.setFocusableInTouchMode(true);
			viewHolder.editText.setSelectAllOnFocus(true);
		} else {
			// Outside settlement mode the keyboard is dismissed and the field is made unfocusable,
			// so the count cannot be typed.
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(viewHolder.editText.getWindowToken(), 0);
			viewHolder.editText.setClickable(false);
			viewHolder.editText.setFocusable(false);
			viewHolder.editText.setFocusableInTouchMode(false);
		}
		viewHolder.checkBox.setChecked(shoppingCartEntity.ismIsSelect());
		viewHolder.iv_img.setTag(Integer.valueOf(shoppingCartEntity.getId()));
		// A new listener is set on every bind; the product id travels in the view's tag, and the
		// detail screen opens with request code 38 only in settlement mode.
		viewHolder.iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mState == MyConstants.SHOPPING_CART_SETTLEMENT) {
					int id = (Integer) v.getTag();
					mFragment
							.startActivityForResult(
									new Intent(mContext,
											AwardDetailActivity.class)
											.putExtra("product_id",
													id)
											.putExtra(
													"request_activity",
													"ListFragment"),
									38);
				}
			}
		});
		viewHolder.btn_sub.setTag(position);
		viewHolder.btn_sub.setOnClickListener(btnClick);
		viewHolder.btn_add.setTag(position);
		viewHolder.btn_add.setOnClickListener(btnClick);
		// The tag must be set before the setText below, because that setText fires the watcher,
		// which reads this tag to find its entity.
		viewHolder.editText.setTag(position);
		viewHolder.editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On release the touched row becomes index, so getView gives it focus back after
				// each redraw; returning false lets the EditText still handle the touch itself.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					setShoppingCartChange();
					index = (Integer) v.getTag();
				}
				return false;
			}
		});
		// The shown count is raised to zhuanqu or rounded down to a multiple of it. With zhuanqu
		// 10: 7 becomes 10, 27 becomes 20, and 30 stays 30. The holder's one watcher is attached
		// when the row is made, so setText also writes the shown value back to the entity.
		int count = shoppingCartEntity.getCount();
		if (count<=zhuanqu) {
			count = zhuanqu;
		} else if (count%zhuanqu!=0) {
			count = (count/zhuanqu)*zhuanqu;
		}
		viewHolder.editText.setText(count + "");
		// Focus is cleared on every bind because a recycled view may hold focus from another
		// position; only the row at index takes it again.
		viewHolder.editText.clearFocus();
		if (index != -1 && index == position) {
			viewHolder.editText.requestFocus();
		}
		return convertView;
	}

	/**
	 * Position of the row whose count field was touched last; -1 means none.
	 */
	private int index = -1;

	class ViewHolder {
		ImageView iv_img;
		ImageView iv_flag;
		TextView tv_flag;
		TextView tv_name;
		TextView tv_number;
		CheckBox checkBox;
		TextView btn_sub;
		TextView btn_add;
		EditText editText;

		public ViewHolder(View convertView) {
			iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			iv_flag = (ImageView) convertView.findViewById(R.id.iv_flag);
			tv_flag = (TextView) convertView.findViewById(R.id.tv_flag);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			btn_sub = (TextView) convertView.findViewById(R.id.btn_sub);
			btn_add = (TextView) convertView.findViewById(R.id.btn_add);
			editText = (EditText) convertView.findViewById(R.id.editText);
		}

	}

	/**
	 * Starts in settlement mode, so rows are editable until setState says otherwise.
	 */
	private int mState = MyConstants.SHOPPING_CART_SETTLEMENT;
	private boolean mEdit = false;
	View.OnClickListener btnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setShoppingCartChange();
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Position comes from the tag set in getView for this row.
			int position = (Integer) v.getTag();
			ShoppingCartEntity swipListEntity = getItem(position);
			int zhuanqu = swipListEntity.getZhuanqu();
			switch (v.getId()) {
			// Subtract never goes below one step: with zhuanqu 10, 30 becomes 20 but 10 stays 10.
			case R.id.btn_sub:
				if (swipListEntity.getCount() > zhuanqu) {
					swipListEntity.setCount(swipListEntity.getCount() - zhuanqu);
					mFragment.setTotalPrice();
				}
				break;
			case R.id.btn_add:
				// Add steps by zhuanqu while the result stays within the remaining count, and
				// otherwise jumps to that count: with remaining 25 and step 10, a count of 10 goes
				// to 20, then to 25, then stays.
				int shenyu = Integer.parseInt(swipListEntity.getShenyurenshu());
				if (shenyu >= swipListEntity.getCount()+zhuanqu) {
					swipListEntity.setCount(swipListEntity.getCount() + zhuanqu);
					mFragment.setTotalPrice();
				} else if (shenyu > swipListEntity.getCount()) {
					swipListEntity.setCount(shenyu);
					mFragment.setTotalPrice();
				}
				break;
			}
			// Redraws even when nothing changed, which also re-applies the rounding done in
			// getView.
			notifyDataSetChanged();
		}
	};

	class ListEditTextWatcher implements TextWatcher {
		private ViewHolder mHolder;

		public ListEditTextWatcher(ViewHolder holder) {
			super();
			mHolder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// This also runs for the programmatic setText calls in getView, so the entity's count
			// follows what is displayed.
			int position = (Integer) mHolder.editText.getTag();
			ShoppingCartEntity entity = mList.get(position);
			int maxNum = StringUtil.ParseInt(entity.getShenyurenshu());
			int number = StringUtil.ParseInt("" + s);
			// Typing more than the remaining count replaces the text with the cap; that setText
			// re-enters this method with number equal to maxNum and updates the entity, so the
			// outer call then finds the count already equal. Moving the selection to the end keeps
			// the cursor after the digits.
			if (number > maxNum) {
				number = maxNum;
				mHolder.editText.setText(number + "");
				Editable editable = mHolder.editText.getText();
				Selection.setSelection(editable, editable.length());
			}
			// Only a real change touches the entity and recomputes the fragment's total, so a
			// rebind that shows the same count triggers no recalculation.
			if (entity.getCount() != number) {
				LogUtil.d("positon=" + position + ";index=" + index);
				entity.setCount(number);
				mFragment.setTotalPrice();
			}
		}
	}

	/**
	 * Reports only the first change; later calls do nothing until setEdit(false) resets the flag.
	 */
	public void setShoppingCartChange() {
		if (mEdit == false) {
			mEdit = true;
			mFragment.setNeedEdit(true);
		}
	}

}
