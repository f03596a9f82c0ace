/*
 * Shows the service agreement screen, whose layout comes from the annotation; the only setup is
 * giving the title bar this activity and the title 服务协议.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

@InjectLayer(R.layout.activity_user_agreement)
public class UserAgreementActivity extends Activity {

	class Views {
		// 自定义标题栏
		public CustomTitleBar widget_custom_titlebar;
		private ImageView image1;
	}

	@InjectAll
	Views views;

	@InjectInit
	private void init() {
		initTitleBar();
	}

	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("服务协议");
	}
}
