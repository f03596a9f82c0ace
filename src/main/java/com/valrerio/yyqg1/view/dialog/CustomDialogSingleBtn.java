/*
 * One-button notice dialog built from dialog_single_confirm. It shows the stored title. Its button
 * runs the caller's handler, or dismisses the dialog when no handler was given. Touches outside
 * the dialog do not cancel it.
 */
package com.valrerio.yyqg1.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrerio.yyqg1.R;

public class CustomDialogSingleBtn extends Dialog {
	private String mTitle;
	private View.OnClickListener mListener;
	private Context mContext;

	/**
	 * Used only when no handler is supplied; it closes the dialog.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			CustomDialogSingleBtn.this.dismiss();
		};
	};

	public CustomDialogSingleBtn(Context context, String title,
                                 View.OnClickListener listener) {
		super(context, R.style.Dialog);
		this.mContext = context;
		this.mTitle = title;
		this.mListener = listener;

	}

	/**
	 * Leaves the title and handler null, so the button only dismisses.
	 */
	public CustomDialogSingleBtn(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_confirm);
		setCanceledOnTouchOutside(false);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(mTitle);
		TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		// A caller's handler replaces the dismissing one, so that handler must call dismiss to
		// close the dialog.
		if (mListener == null) {
			tv_confirm.setOnClickListener(listener);
		} else {
			tv_confirm.setOnClickListener(mListener);
		}

	}

}
