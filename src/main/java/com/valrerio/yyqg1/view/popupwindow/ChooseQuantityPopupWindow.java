/*
 * Quantity picker shown inside the base sliding popup. It seeds an amount from the product entity,
 * lets the minus and plus views change it by steps, pulls typed values above the remaining count
 * back down, and exposes the amount through getNum and setNum. The buy button runs the caller's
 * listener, and the close button runs the animated dismiss.
 */
package com.valrerio.yyqg1.view.popupwindow;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.ProductDetailEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.StringUtil;

/**
 * Quantity chooser whose amount moves in steps of mStep and is capped at the remaining count
 * mMaxNum.
 */
public class ChooseQuantityPopupWindow extends BasePopupWindow implements
		View.OnClickListener {
	private View mView;
	private EditText editText;
	private TextView btn_sub, btn_add;
	private Button btn_buy, btn_close;
	private int mMaxNum;
	private int mStep = 1;

	public ChooseQuantityPopupWindow(Activity context,
			View.OnClickListener itemsOnClick, ProductDetailEntity entity) {
		// Passing false keeps the default 500 height and turns off dismissal by tapping above the
		// content.
		super(context, false);
		mMaxNum = StringUtil.ParseInt(entity.getShenyurenshu());
		mStep = entity.getZhuanqu();
		// 设置弹窗的View
		mView = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_choose_quantity, null);
		setLayout(mView);

		editText = (EditText) mView.findViewById(R.id.editText);
		// A non-zero getIsQuanzi starts the amount at 100; otherwise it starts at one step. Both
		// cases are capped at mMaxNum, so mMaxNum 30 gives "30" in the first branch, and mStep 10
		// with mMaxNum 30 gives "10" in the second.
		if (entity.getIsQuanzi() != 0) {
			if (mMaxNum >= 100) {
				editText.setText("100");
			} else {
				editText.setText(mMaxNum + "");
			}
		} else {
			if (mMaxNum >= mStep) {
				editText.setText(mStep + "");
			} else {
				editText.setText(mMaxNum + "");
			}
		}

		btn_sub = (TextView) mView.findViewById(R.id.btn_sub);
		// 设置按钮监听
		btn_sub.setOnClickListener(this);

		btn_add = (TextView) mView.findViewById(R.id.btn_add);
		// 设置按钮监听
		btn_add.setOnClickListener(this);

		btn_buy = (Button) mView.findViewById(R.id.btn_buy);
		// 设置按钮监听
		btn_buy.setOnClickListener(itemsOnClick);

		btn_close = (Button) mView.findViewById(R.id.btn_close);
		// 设置按钮监听
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Select-all on focus lets a typed number replace the current one.
		editText.setSelectAllOnFocus(true);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogUtil.d("onTextChanged" + s + ";" + start + ";" + before
						+ ";" + count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				LogUtil.d("beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				LogUtil.d("afterTextChanged:mMaxNum=" + mMaxNum);
				// setText below runs this watcher again. The second pass sees number == mMaxNum
				// and stops.
				int number = StringUtil.ParseInt(s + "");
				// Only values above mMaxNum are corrected. Zero and values below one step are left
				// as typed.
				if (number == 0) {
					// 为0时不做处理
				} else if (number > mMaxNum) {
					// 超过剩余数量时改为最大值，光标移到末尾
					editText.setText(mMaxNum + "");
					Editable ea = editText.getText();
					Selection.setSelection(ea, ea.length());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The step is added to or removed from whatever the text currently holds. For example,
		// with step 10 and max 30: plus on 25 gives 30 (capped), minus on 25 gives 15, and minus
		// on 15 is refused because 5 is below one step.
		int num = StringUtil.ParseInt(editText.getText().toString());
		switch (v.getId()) {
		case R.id.btn_add:
			if (num + mStep <= mMaxNum) {
				editText.setText((num + mStep) + "");
			} else {
				editText.setText(mMaxNum + "");
			}
			break;
		case R.id.btn_sub:
			// Subtraction never goes under one step. When the result would, the text is left
			// unchanged rather than set to mStep.
			if (num - mStep >= mStep) {
				editText.setText((num - mStep) + "");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置按键
	 * 
	 * @param text
	 *            按键文字
	 * @param drawableId
	 *            按键背景
	 */
	public void setButton(String text, int drawableId) {
		// Only the buy button's label and background change; its click listener stays the one
		// given to the constructor.
		btn_buy.setText(text);
		btn_buy.setBackgroundResource(drawableId);
	}

	public int getNum() {
		return StringUtil.ParseInt(editText.getText().toString());
	}

	public void setNum(int num) {
		editText.setText(num + "");
	}
}
