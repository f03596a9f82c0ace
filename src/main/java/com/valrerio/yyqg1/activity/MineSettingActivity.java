/*
 * Runs the settings screen: it shows the installed version name, opens the encyclopaedia, checks
 * for updates and logs out after a confirmation popup. An update check sends the installed
 * versionCode and the channel code through APIActions.CheckUpdate. The callback parses a
 * VersionsInfo and, when the server code is higher, starts UpdateManager with type 1. Cancelling
 * an update of type 1 stores isFirst=false in the "abc" preferences, and cancelling type 2 closes
 * this screen. A confirmed logout calls App.app.LoginOut, posts a login event with false and
 * finishes.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.application.App;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MsgEvent;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.VersionsInfo;
import com.valrerio.yyqg1.inteface.UnUpdateListener;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.version.UpdateManager;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;
import com.valrerio.yyqg1.view.popupwindow.ExitPopupWindow;

@InjectLayer(R.layout.activity_setting)
public class MineSettingActivity extends Activity {
    private Context mContext;

    @InjectAll
    Views views;
    class Views{
        /**
         * The injector routes clicks on these three views to click(View).
         */
        @InjectBinder(listeners = OnClick.class, method = "click")
        public View layout_update;
        @InjectBinder(listeners = OnClick.class, method = "click")
        public Button btn_quit;
        @InjectBinder(listeners = OnClick.class, method = "click")
        public View tv_encyclopedia;

        public CustomTitleBar widget_custom_titlebar;

        /**
         * Private, but still filled by injection and written in initView.
         */
        private TextView text_versionName;
    }

    private ExitPopupWindow mPopupWindow;
    /**
     * Set in loadUpdate just before the request goes out, and the callback compares the server
     * code with it. If the lookup fails, it stays 0 and no request is sent.
     */
    private int myVersionCode = 0;

    @InjectInit
    private void initView() {
        mContext = this;
        initTitleBar();
        // If the package lookup fails, the version text keeps its layout default.
        try {
            String versionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
            views.text_versionName.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        views.widget_custom_titlebar.setActivity(this);
        views.widget_custom_titlebar.setCenterTitle("设置");
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_encyclopedia:
                startActivity(new Intent(this, EncyclopaediaActivity.class));
                break;
            case R.id.layout_update:
                loadUpdate();
                break;
            case R.id.btn_quit:
                // When logged out, the quit button does nothing.
                if (MFUtil.IsLogin()) {
                    mPopupWindow = new ExitPopupWindow(this, new View.OnClickListener() {
                        public void onClick(View v) {
                            // The login check is repeated at confirm time. The steps then run in
                            // order: log out, close the popup, tell EventBus subscribers that
                            // login is now false, and finish.
                            if (MFUtil.IsLogin()) {
                                App.app.LoginOut(mContext);
                                mPopupWindow.exit();
                                EventBus.getDefault().post(
                                        new MsgEvent(MyConstants.EVENTBUS_TYPE_LOGIN, false));
                                MineSettingActivity.this.finish();
                            }
                        }
                    });
                    mPopupWindow.showAtLocation(views.btn_quit, Gravity.BOTTOM, 0, 0);
                }
                break;
        }
    }

    private void loadUpdate() {
        try {
            // This looks up the literal package name, while initView uses getPackageName().
            myVersionCode = getPackageManager().getPackageInfo("com.valrerio.yyqg1", 0).versionCode;
            APIActions.CheckUpdate(mContext, MFUtil.getChannelCode(), myVersionCode, callBack);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    AjaxCallBack callBack = new AjaxCallBack() {
        public void callBack(ResponseEntity responseEntity) {
            LogUtil.d("ResponseEntity = " + responseEntity);
            JsonData jsonData = APIActions.handerCallBack(mContext,
                    responseEntity.getContentAsString());
            // A failed response or a null bean shows nothing. For example, installed 12 and server
            // 13 opens the updater with type 1, while 12 against 12 does nothing.
            if (jsonData.isSucess()) {
                VersionsInfo versionInfo = (VersionsInfo) Handler_Json.JsonToBean(VersionsInfo.class,
                        jsonData.getData());
                if (versionInfo != null) {
                    int versionCode = versionInfo.getCode();
                    if (versionCode > myVersionCode) {
                        String url = versionInfo.getUrl();
                        checkUpdate(1, url);
                    }
                }
            }
        }

        public boolean stop() {
            return false;
        }
    };

    private void checkUpdate(int updateType, String url) {
        UpdateManager manager = new UpdateManager(this);
        manager.setUpdateInfo(updateType, url);
        manager.checkUpdate();
        manager.setUnUpdateListener(mUnUpdateListener);
    }

    private UnUpdateListener mUnUpdateListener = new UnUpdateListener() {

        // Only cancellation acts. Type 1 records the preference, type 2 closes settings, and other
        // types are ignored.
        public void onClick(boolean cancel, int upType) {
            if (cancel) {
                if (upType == 1) {
                    setVersionStatus();
                } else if (upType == 2) {
                    MineSettingActivity.this.finish();
                }
            }
        }
    };

    private void setVersionStatus() {
        // commit writes the flag synchronously to the private "abc" preferences file.
        SharedPreferences preference = getSharedPreferences("abc", Context.MODE_PRIVATE);
        preference.edit().putBoolean("isFirst", false).commit();
    }

}
