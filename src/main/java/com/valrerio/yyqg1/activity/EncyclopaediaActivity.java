/*
 * Shows a screen whose layout comes from the @InjectLayer annotation and only sets up its title
 * bar. The annotations, not onCreate, inflate the layout and fill the views field.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

/**
 * 开宝百科
 *
 */
@InjectLayer(R.layout.activity_encyclopaedia)
public class EncyclopaediaActivity extends Activity {
    @InjectAll
    Views views;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @InjectInit
    private void initView() {
        views.widget_custom_titlebar.setActivity(this);
        views.widget_custom_titlebar.setCenterTitle("开宝百科");
    }

    class Views {
        public CustomTitleBar widget_custom_titlebar;
    }
}
