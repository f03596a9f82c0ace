// Stand-in for the outside IOC framework (com.android.pc): written from the app's callers only.
package com.android.pc.ioc.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one "loading" dialog shown while a request runs. Showing needs a live activity (a null or
 * other context shows nothing); dismissing with none showing does nothing.
 */
public class LoadingDialog {
	private static ProgressDialog dialog;
	private static Context owner;

	public static void showDialog(Context context) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		if (dialog != null && dialog.isShowing() && owner == context) {
			return;
		}
		dismissDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		owner = context;
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (RuntimeException e) {
				// The owning activity's window is already gone.
			}
		}
		dialog = null;
		owner = null;
	}
}
