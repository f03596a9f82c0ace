/*
 * Two-button confirm dialog. The constructors only store the title and the click handlers.
 * onCreate, which runs on first show, inflates dialog_confirm, fills in the title and attaches the
 * handlers. A button without a handler gets one that only dismisses. Handlers supplied by the
 * caller do not dismiss the dialog by themselves. Touches outside the dialog do not cancel it.
 */
package com.valrerio.yyqg1.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrerio.yyqg1.R;

public class CustomDialog extends Dialog {
	private String mTitle;
	private View.OnClickListener mleftListener;
	private View.OnClickListener mRightListener;
	private Context mContext;

	/**
	 * Fallback for any button whose handler is null: it only closes the dialog.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			CustomDialog.this.dismiss();
		};
	};


	/**
	 * With this constructor the left (cancel) button always falls back to dismissing.
	 */
	public CustomDialog(Context context, String title,
                        View.OnClickListener rightListener) {
		super(context, R.style.Dialog);
		this.mContext = context;
		this.mTitle = title;
		this.mRightListener = rightListener;

	}

	public CustomDialog(Context context, String title,
                        View.OnClickListener leftListener, View.OnClickListener rightListener) {
		super(context, R.style.Dialog);
		this.mContext = context;
		this.mTitle = title;
		this.mleftListener = leftListener;
		this.mRightListener = rightListener;

	}

	/**
	 * Leaves the title and both handlers null, so both buttons only dismiss.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		setCanceledOnTouchOutside(false);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(mTitle);
		TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(listener);
		// The cancel button uses the caller's left handler if one was given, otherwise the
		// dismissing fallback.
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


}
