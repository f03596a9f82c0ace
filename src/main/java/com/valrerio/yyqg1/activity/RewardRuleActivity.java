/*
 * Shows the reward-rules screen. The layout comes from the @InjectLayer annotation, and the
 * @InjectInit method sets up the one widget in the injected views holder, the custom title bar, by
 * giving it this activity and a centred title. initView reads views, so the holder must be filled
 * before it runs.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

/**
 * 奖励规则
 *
 */
@InjectLayer(R.layout.activity_reward_rule)
public class RewardRuleActivity extends Activity {
    private Context mContext;
    @InjectAll
    Views views;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @InjectInit
    private void initView() {
        initTitleBar();
    }

    private void initTitleBar() {
        views.widget_custom_titlebar.setActivity(this);
        views.widget_custom_titlebar.setCenterTitle("奖励规则");
    }

    class Views {
        public CustomTitleBar widget_custom_titlebar;
    }
}
