/*
 * Shows one MessageFragment with either the system-message list or the notice list, chosen by the
 * "message" intent extra, under a matching title. Both the title-bar back button and the hardware
 * back key finish the activity when MessageFragment is on screen, and otherwise pop the back
 * stack. startFragmentAdd replaces the frame's content and records the change on the back stack
 * under the fragment's class name.
 */
package com.valrerio.yyqg1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.BroadcastInfo;
import com.valrerio.yyqg1.fragment.MessageFragment;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.List;

public class MesssageActivity extends FragmentActivity {
    private CustomTitleBar widget_custom_titlebar;
    private List<BroadcastInfo> broadcastInfos;
    private MessageFragment messageFragment;
    private String titleString;
    private String flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment);
        widget_custom_titlebar = (CustomTitleBar) findViewById(R.id.widget_custom_titlebar);
        initView();
        initTitleBar();
    }

    private void initView() {
        // Any value other than MyConstants.MESSAGE, including a missing extra (null), picks the
        // notice list; calling equals on the constant avoids a null dereference.
        flag = getIntent().getStringExtra("message");
        if (MyConstants.MESSAGE.equals(flag)) {
            titleString="系统通知、消息";
            messageFragment = new MessageFragment(MesssageActivity.this,
                    MyConstants.MESSAGE_TYPE_SYSTEM);
        }else {
            titleString="公告信息";
            messageFragment = new MessageFragment(MesssageActivity.this,
                    MyConstants.MESSAGE_TYPE_NOTICE);
        }
        // titleString is assigned above, so onCreate must call initView before initTitleBar reads
        // it.
        startFragmentAdd(messageFragment);
    }

    private void initTitleBar() {
        widget_custom_titlebar.setCenterTitle(titleString);
        widget_custom_titlebar.setActivity(this, new CustomTitleBar.OnTitleBarBackListener() {
            @Override
            public void onBtnBackPressed() {
                Fragment currentFragment = getSupportFragmentManager()
                        .findFragmentById(R.id.frameLayout);
                // With no fragment in the frame, the back button does nothing.
                if (currentFragment != null) {
                    String fragmentName = currentFragment.getClass().getName();
                    if (fragmentName.equals(MessageFragment.class.getName())) {
                        MesssageActivity.this.finish();
                    } else {
                        getSupportFragmentManager().popBackStack();
                    }
                }
            }
        });
    }

    public void startFragmentAdd(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Fragment existing = fragmentManager
                .findFragmentByTag(fragment.getClass().getName());
        // If a fragment of the same class is already tagged, every back-stack entry named after
        // that class is popped inclusively, so that class does not pile up on the stack.
        if (existing != null) {
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
                if (fragment.getClass().getName().equals(entry.getName())) {
                    fragmentManager.popBackStack(entry.getName(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);

                }
            }
        }
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of losing this change if that state is restored.
        fragmentTransaction
                .replace(R.id.frameLayout, fragment,
                        fragment.getClass().getName()).commitAllowingStateLoss();
        fragmentTransaction.show(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment currentFragment = this.getSupportFragmentManager()
                    .findFragmentById(R.id.frameLayout);
            if (currentFragment != null) {
                String fragmentName = currentFragment.getClass().getName();
                if (fragmentName.equals(MessageFragment.class.getName())) {
                    this.finish();
                } else {
                    this.getSupportFragmentManager().popBackStack();
                }
                // Returning without calling super keeps the default back handling from running a
                // second time.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
