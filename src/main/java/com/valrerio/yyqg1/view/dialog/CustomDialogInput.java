/*
 * Single-field input dialog built from dialog_edittext. It asks for the soft keyboard when it is
 * shown. The confirm button runs the caller's handler if there is one, otherwise it dismisses. The
 * close icon always dismisses. getText and setText use views found in onCreate, so they work only
 * after the dialog has been shown.
 */
package com.valrerio.yyqg1.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerio.yyqg1.R;

public class CustomDialogInput extends Dialog {

	private EditText editText;
	private TextView textView;
	private Context mContext;
	private View.OnClickListener confirmlistener;

	private View.OnClickListener cancellistener = new View.OnClickListener() {
		public void onClick(View v) {
			CustomDialogInput.this.dismiss();
		};
	};

	public CustomDialogInput(Context context, View.OnClickListener rightListener) {
		super(context, R.style.Dialog);
		this.mContext = context;
		this.confirmlistener = rightListener;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_edittext);
		setCanceledOnTouchOutside(false);

		// SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open when the window gains focus, so
		// the user can type right away.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		textView = (TextView) findViewById(R.id.textView);
		editText = (EditText) findViewById(R.id.editText);
		Button confirm = (Button) findViewById(R.id.confirm);
		ImageView image_close = (ImageView) findViewById(R.id.image_close);

		if (confirmlistener != null) {
			confirm.setOnClickListener(confirmlistener);
		} else {
			confirm.setOnClickListener(cancellistener);
		}
		image_close.setOnClickListener(cancellistener);

	}

	/**
	 * Returns the field's text without leading or trailing whitespace: for example, "  42 " gives
	 * "42", and a blank field gives "".
	 */
	public String getText() {
		return editText.getText().toString().trim();
	}

	/**
	 * Sets the label view, not the input field.
	 */
	public void setText(String text) {
		textView.setText(text);
	}

}
