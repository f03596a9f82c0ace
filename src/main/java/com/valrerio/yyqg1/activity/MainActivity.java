/*
 * Runs the app's main screen, which keeps five tab fragments in one container and switches between
 * them by hiding the current one and adding or showing the target. Bottom-bar clicks, the back
 * key, login results and a pending tab number from EventBus all lead into startFragmentAdd. That
 * method creates each fragment on first use, resets every tab icon and then highlights the chosen
 * one. The list tab needs a login first: a logged-out tap starts login with request code 49, and
 * onActivityResult opens the list when that request returns result 6.
 */
package com.valrerio.yyqg1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.MsgEvent;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.fragment.FindFragment;
import com.valrerio.yyqg1.fragment.HomeFragment;
import com.valrerio.yyqg1.fragment.ListFragment;
import com.valrerio.yyqg1.fragment.MineFragment;
import com.valrerio.yyqg1.fragment.NewFragment;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.ShareUtil;

@InjectLayer(R.layout.activity_main)
public class MainActivity extends FragmentActivity {
    /**
     * Static flag set by the first back press on the home tab. mHandler clears it 2000 ms later,
     * and a second press while it is still true ends the process.
     */
    private static boolean isExit = false;
    /**
     * The fragment now shown in content_frame. startFragmentAdd hides it, so it must be non-null
     * before the first switch; init sets it to homeFragment.
     */
    private Fragment mFragment;
    private FragmentManager mFragmentManager;

    private HomeFragment homeFragment;
    private NewFragment newFragment;
    private FindFragment findFragment;
    private ListFragment listFragment;
    private MineFragment mineFragment;
    /**
     * Tab number requested through EventBus. onResume reads it and resets it to 0; 1 opens home, 4
     * opens list, and any other value does nothing.
     */
    private int mPosition = 0;

    @InjectAll
    Views views;

    class Views {
        public DrawerLayout drawer_layout;

        public View content_frame;

        public ImageView bottom_home, bottom_new, bottom_find, bottom_list, bottom_mine,
                bottom_num;
        /**
         * The list tab's click target is this layout, while bottom_list only receives icon
         * changes.
         */
        public View layout_bottom_list;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bottom_home:
                    // Tapping the tab that is already shown reloads its data instead of switching.
                    if (mFragment == homeFragment) {
                        homeFragment.initData();
                        return;
                    }
                    startFragmentAdd(HomeFragment.class.getName());
                    break;
                case R.id.bottom_new:
                    // The flag is set before switching, even when another tab is shown. On the
                    // first tap newFragment is still null, so the flag is skipped and
                    // startFragmentAdd creates a fresh fragment.
                    if (newFragment != null) {
                        newFragment.needRefresh = true;
                    }
                    if (mFragment == newFragment) {
                        newFragment.initData();
                        return;
                    }
                    startFragmentAdd(NewFragment.class.getName());
                    break;
                case R.id.bottom_find:
                    if (mFragment == findFragment) {
                        return;
                    }
                    startFragmentAdd(FindFragment.class.getName());
                    break;
                case R.id.layout_bottom_list:
                    if (mFragment == listFragment) {
                        listFragment.initData();
                        return;
                    }
                    // This login check applies only to taps. When logged out, nothing switches
                    // here; the tab opens later through onActivityResult with request 49 and
                    // result 6.
                    if (MFUtil.IsLogin()) {
                        // Refreshes a list fragment that already exists before it is shown again;
                        // on the first visit it is created inside startFragmentAdd.
                        if (listFragment != null) {
                            listFragment.initData();
                        }
                        startFragmentAdd(ListFragment.class.getName());
                    } else {
                        MFUtil.Login(MainActivity.this,
                                49);
                    }
                    break;
                case R.id.bottom_mine:
                    if (mFragment == mineFragment) {
                        return;
                    }
                    // Mine data reloads only when switching in from another tab; tapping it again
                    // while shown does nothing.
                    if (mineFragment != null) {
                        mineFragment.initData();
                    }
                    startFragmentAdd(MineFragment.class.getName());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved tab fragments are restored: init adds home afresh, so a recreated hub shows one tab.
        super.onCreate(null);

        LogUtil.d("onCreate()");
        // Registering enables onEventMainThread. onDestroy pairs it with unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        LogUtil.d("onStart-main");
        super.onStart();
    }

    @Override
    protected void onResume() {
        LogUtil.d("onResume-main");
        super.onResume();
        // Pending switches wait for the screen to be in the foreground. For example, an event
        // carrying 4 posted while another activity is on top opens the list tab when the user
        // comes back here.
        if (mPosition == 1) {
            startFragmentAdd(HomeFragment.class.getName());
        } else if (mPosition == 4) {
            startFragmentAdd(ListFragment.class.getName());
        }
        mPosition = 0;
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("onDestroy-main");

        // Clears the static share reference held in ShareUtil when this activity goes away.
        ShareUtil.oks = null;

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @InjectBefore
    private void initParam() {
        LogUtil.d("initParame-main");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("onNewIntent-main");
    }

    @InjectInit
    private void init() {
        LogUtil.d("init-main");

        setViewListener();

        // Home is added directly, without a hide, because nothing is shown yet. Setting mFragment
        // here gives the first startFragmentAdd a fragment to hide.
        mFragmentManager = getSupportFragmentManager();
        homeFragment = new HomeFragment();
        mFragmentManager.beginTransaction().add(R.id.content_frame, homeFragment).commit();
        mFragment = homeFragment;
    }

    private void setViewListener() {
        views.bottom_home.setOnClickListener(onClickListener);
        views.bottom_new.setOnClickListener(onClickListener);
        views.bottom_find.setOnClickListener(onClickListener);
        views.layout_bottom_list.setOnClickListener(onClickListener);
        views.bottom_mine.setOnClickListener(onClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.d("onActivityResult-main");
        // Acts only on result 6; any other result code leaves the current tab as it is.
        if (resultCode == 6) {
            switch (requestCode) {
                case 49:
                    startFragmentAdd(ListFragment.class.getName());
                    break;
                case 53:
                    startActivity(new Intent(MainActivity.this, RevealerActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * EventBus delivers MsgEvent posts here on the main thread. Only EVENTBUS_TYPE_MAIN events
     * count, and their data must be an Integer or the cast throws. The value is only stored; the
     * switch happens in the next onResume.
     */
    public void onEventMainThread(MsgEvent event) {
        LogUtil.d("onEventMainThread");
        if (event.getmType() == MyConstants.EVENTBUS_TYPE_MAIN) {
            mPosition = (Integer) event.getmData();
        }
    }

    /**
     * The name must be one of the five tab class names; any other name leaves toFragment null and
     * isAdded throws. The order of steps is: reset the icons, notify the list if it is being left,
     * create or reuse the target, highlight its icon, run one hide plus add-or-show transaction,
     * then record the target as current.
     */
    private void startFragmentAdd(String fragmentName) {
        Fragment toFragment = null;

        defaultTabImg();
        // This also runs when the target is the list itself, for example through onResume with
        // mPosition 4 while the list is already shown.
        if (mFragment == listFragment && listFragment != null) {
            // list退出了，删除购物车编辑状态
            listFragment.editShoppCart();
        }

        if (fragmentName.equals(HomeFragment.class.getName())) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            views.bottom_home.setImageResource(R.drawable.img_home_red);
            toFragment = homeFragment;
        } else if (fragmentName.equals(NewFragment.class.getName())) {
            if (newFragment == null) {
                newFragment = new NewFragment();
            }
            views.bottom_new.setImageResource(R.drawable.img_new_red);
            toFragment = newFragment;
        } else if (fragmentName.equals(FindFragment.class.getName())) {
            if (findFragment == null) {
                findFragment = new FindFragment();
            }
            views.bottom_find.setImageResource(R.drawable.img_find_red);
            toFragment = findFragment;
        } else if (fragmentName.equals(ListFragment.class.getName())) {
            if (listFragment == null) {
                listFragment = new ListFragment();
            }
            views.bottom_list.setImageResource(R.drawable.img_list_red);
            toFragment = listFragment;
        } else if (fragmentName.equals(MineFragment.class.getName())) {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
            }
            views.bottom_mine.setImageResource(R.drawable.img_mine_red);
            toFragment = mineFragment;
        }

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        // A fragment is added on its first visit and only shown after that. Hiding instead of
        // replacing keeps each tab's views and state alive. If the target is already current, the
        // same transaction hides it and shows it again.
        if (!toFragment.isAdded()) {
            fragmentTransaction.hide(mFragment).add(R.id.content_frame, toFragment).commit();
        } else {
            fragmentTransaction.hide(mFragment).show(toFragment).commit();
        }

        mFragment = toFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any tab other than home goes back to home, and home leads to the two-press exit. Both
        // paths return without calling super, so the default back handling that would finish the
        // activity is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String fragmentName = mFragment.getClass().getName();
            if (fragmentName.equals(HomeFragment.class.getName())) {
                exit();
                return false;
            } else if (fragmentName.equals(NewFragment.class.getName())
                    || fragmentName.equals(FindFragment.class.getName())
                    || fragmentName.equals(ListFragment.class.getName())
                    || fragmentName.equals(MineFragment.class.getName())) {

                startFragmentAdd(HomeFragment.class.getName());
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // 再按一次退出程序
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Schedules the reset of isExit, so the second press must come within 2 seconds.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            // After finish, the whole process is ended rather than only this activity.
            System.exit(0);
        }
    }

    /**
     * Its only message resets isExit, which re-arms the first step of the two-press exit.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Sets all five icons to their white image. startFragmentAdd then sets the target's red image,
     * so exactly one tab stays highlighted.
     */
    private void defaultTabImg() {
        views.bottom_home.setImageResource(R.drawable.img_home_white);
        views.bottom_new.setImageResource(R.drawable.img_new_white);
        views.bottom_find.setImageResource(R.drawable.img_find_white);
        views.bottom_list.setImageResource(R.drawable.img_list_white);
        views.bottom_mine.setImageResource(R.drawable.img_mine_white);
    }

    /**
     * Gives callers the list tab's icon view.
     */
    public ImageView getListPosition() {
        return views.bottom_list;
    }

    public Fragment getmFragment() {
        return mFragment;
    }

    /**
     * Whatever is stored here is what the next startFragmentAdd hides, and what the back key uses
     * to decide between exiting and returning home.
     */
    public void setmFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }

}
