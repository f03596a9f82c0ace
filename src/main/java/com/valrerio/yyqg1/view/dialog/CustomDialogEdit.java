/*
 * Two-button prompt dialog with a text field, wired like the confirm dialog but built from
 * dialog_prompt. onCreate stores the EditText so callers can read it through getmEditText, usually
 * inside the confirm handler. The overridden dismiss hides the soft keyboard using that field's
 * window token and then closes the dialog. mEditText is only set in onCreate, so getmEditText
 * returns null and dismiss cannot work until the dialog has been shown once.
 */
package com.valrerio.yyqg1.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valrerio.yyqg1.R;

public class CustomDialogEdit extends Dialog {
	private String mTitle;
	private View.OnClickListener mleftListener;
	private View.OnClickListener mRightListener;
	private Context mContext;
	private EditText mEditText;

	/**
	 * Dismisses through the overridden dismiss, so the keyboard is hidden as well.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			CustomDialogEdit.this.dismiss();
		};
	};

	public CustomDialogEdit(Context context, String title,
							View.OnClickListener rightListener) {
		super(context, R.style.Dialog);
		this.mContext = context;
		this.mTitle = title;
		this.mRightListener = rightListener;

	}

	public CustomDialogEdit(Context context, String title,
							View.OnClickListener leftListener, View.OnClickListener rightListener) {
		super(context, R.style.Dialog);
		this.mContext = context;
		this.mTitle = title;
		this.mleftListener = leftListener;
		this.mRightListener = rightListener;

	}

	/**
	 * This constructor also stores mContext, which dismiss needs to get the input service.
	 */
	public CustomDialogEdit(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_prompt);
		setCanceledOnTouchOutside(false);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(mTitle);
		mEditText = (EditText) findViewById(R.id.edit);
		TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(listener);
		if (mleftListener == null) {
			tv_cancel.setOnClickListener(listener);
		} else {
			tv_cancel.setOnClickListener(mleftListener);
		}
		TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		if (mRightListener == null) {
			tv_confirm.setOnClickListener(listener);
		} else {
			tv_confirm.setOnClickListener(mRightListener);
		}

	}

	public EditText getmEditText() {
		return mEditText;
	}

	/**
	 * Replacing the field changes what getmEditText returns and which view's window token dismiss
	 * uses. The next onCreate overwrites it.
	 */
	public void setmEditText(EditText mEditText) {
		this.mEditText = mEditText;
	}

	@Override
	public void dismiss() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard however it was opened.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		super.dismiss();
	}

}
