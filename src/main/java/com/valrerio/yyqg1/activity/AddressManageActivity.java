/*
 * Lets the user add a new delivery address or edit an existing one. initParam picks the mode from
 * the intent, and init then sets up the title bar and fills the form. Tapping the area row opens a
 * popup with three linked wheels: province, city and district. Their choices are kept in fields
 * inherited from WheelBaseActivity and are written to tv_area when a finger lifts. Save copies the
 * form into mAddressEntity, checks it and submits it. Save and delete share callBack, which on
 * success returns result code 19 and closes the screen.
 */
package com.valrerio.yyqg1.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.AddressEntity;
import com.valrerio.yyqg1.util.ToastUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;
import com.valrerio.yyqg1.view.dialog.CustomDialog;
import com.valrerio.yyqg1.view.wheel.WheelBaseActivity;
import com.valrerio.yyqg1.view.wheel.widget.OnWheelChangedListener;
import com.valrerio.yyqg1.view.wheel.widget.WheelView;
import com.valrerio.yyqg1.view.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 添加或编辑地址界面
 * 
 */
@InjectLayer(R.layout.activity_address_manage)
public class AddressManageActivity extends WheelBaseActivity implements
        OnWheelChangedListener {

    class Views {
        public CustomTitleBar widget_custom_titlebar;
        private TextView tv_area;
        private EditText et_name;
        private EditText et_phone;
        private EditText et_address;
        private CheckBox checkBox;
        private View layout_area;
        private Button btn_add_address;
    }

    private Context mContext;
    /** 用户地址实体 **/
    private AddressEntity mAddressEntity;
    /** 页面操作类型 **/
    private int mType;
    /** 设置页面的views **/
    @InjectAll
    Views views;
    /** 省份选择控件 **/
    private WheelView id_province;
    /** 城市选择控件 **/
    private WheelView id_city;
    /** 区域选择控件 **/
    private WheelView id_district;
    
    /**
     * Sets the mode from the "address_entity" extra. With no extra, an empty entity is used in add
     * mode. Otherwise the passed entity is edited in place and later submitted as it is. mType
     * must be set here before initTitleBar and initView branch on it.
     */
    @SuppressWarnings("unchecked")
    @InjectBefore
    private void initParam() {
        this.mAddressEntity = (AddressEntity) getIntent().getSerializableExtra(
                "address_entity");
        if (this.mAddressEntity == null) {
            this.mAddressEntity = new AddressEntity();
            this.mType = MyConstants.ADDRESS_ADD;
        } else {
            this.mType = MyConstants.ADDRESS_EDIT;
        }
    }

    @InjectInit
    private void init() {
        this.mContext = this;
        initTitleBar();
        initView();
    }

    /**
     * -------------------------------------------------------</br>
     * <b>方法名：</b>initTitleBar</b></br>
     * <b>功能描述：</b>初始化标题状态栏</br>
     * <b>参数说明：</b> void
     * -------------------------------------------------------
     */
    private void initTitleBar() {
        if (this.mType == MyConstants.ADDRESS_ADD) {
            this.views.widget_custom_titlebar.setActivity(this);
            this.views.widget_custom_titlebar.setCenterTitle("添加地址");
        } else if (this.mType == MyConstants.ADDRESS_EDIT) {
            this.views.widget_custom_titlebar.setActivity(this);
            this.views.widget_custom_titlebar.setCenterTitle("编辑地址");
            // The delete action is offered only in edit mode, where mAddressEntity came from the
            // intent.
            this.views.widget_custom_titlebar.setRightText("删除");
            this.views.widget_custom_titlebar
                    .setRightBtnOnClickListener(onRightBarClickListener);
        }
    }

    /**
     * -------------------------------------------------------</br>
     * <b>方法名：initView</b></br>
     * <b>功能描述：</b>初始化控件、样式等</br> void
     * -------------------------------------------------------
     */
    private void initView() {
        this.views.layout_area.setOnClickListener(onClickListener);
        this.views.btn_add_address.setOnClickListener(onClickListener);
        // In add mode the form stays empty and the region fields stay unset until the popup is
        // opened.
        if (this.mType == MyConstants.ADDRESS_EDIT) {
            // Cleared first, then ticked only when the saved entity has bdefault == 1.
            this.views.checkBox.setChecked(false);
            this.views.et_name.setText(this.mAddressEntity.getShouhuoren());
            this.views.et_phone.setText(this.mAddressEntity.getMobile());
            // Seeds the wheel selection fields with the saved region, so saving without opening
            // the popup keeps the original province, city and district. Opening the popup replaces
            // them through setUpData.
            mCurrentProviceName = this.mAddressEntity.getSheng();
            mCurrentCityName = this.mAddressEntity.getShi();
            mCurrentDistrictName = this.mAddressEntity.getXian();
            this.views.tv_area.setText(this.mAddressEntity.getmArea());
            this.views.et_address.setText(this.mAddressEntity.getJiedao());
            if (this.mAddressEntity.getBdefault() == 1) {
                this.views.checkBox.setChecked(true);
            }
        }
    }

    /**
     * -------------------------------------------------------</br>
     * <b>方法名：showPopwindow</b></br>
     * <b>功能描述：</b>展示设置区域的对话框</br>
     * <b>参数说明：</b> void
     * -------------------------------------------------------
     */
    private void showPopwindow() {

        // Each call inflates a new popup and builds new wheels, so id_province, id_city and
        // id_district always point to the latest popup.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.are_popu, null);
        PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // A focusable popup with a transparent, non-null background takes input and can be
        // dismissed by touching outside it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        popupWindow.setAnimationStyle(R.style.popwindow_anim);
        popupWindow.showAtLocation(this.views.tv_area, Gravity.BOTTOM, 0, 0);

        // The wheels are filled after the popup is shown; this also resets the region to the
        // middle province.
        initAreData(view);

        popupWindow.setOnDismissListener(onDismissListener);

    }

    /**
     * 地址选择消失监听
     */
    private OnDismissListener onDismissListener = new OnDismissListener() {

        @Override
        public void onDismiss() {
            // Dismissing only logs; tv_area was already updated on each touch-up.
            System.out.println("popWindow消失");
        }
    };

    /**
     *区域选择布局点击事件监听
     */
    private OnTouchListener onTouchListener = new OnTouchListener() {

        // On every finger lift over any wheel, the current names are copied to tv_area. It returns
        // false so the wheel still gets the event and can scroll.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_UP:
                    showSelectedResult();
                    break;
                default:
                    break;
            }

            return false;
        }
    };

    /**
     * -------------------------------------------------------</br>
     * <b>方法名：</b>initAreData</b></br>
     * <b>功能描述：</b>初始化地区数据</br>
     * <b>参数说明：</b> void
     * -------------------------------------------------------
     */
    private void initAreData(View view) {

        // Order matters: the wheels must be found before listeners are attached, and listeners and
        // wheels must exist before setUpData selects items.
        setUpViews(view);
        setUpListener();
        setUpData();
    }

    /**
     * -------------------------------------------------------</br>
     * <b>方法名：</b>setUpViews</b></br>
     * <b>功能描述：</b>设置控件</br>
     * <b>参数说明：</b> void
     * -------------------------------------------------------
     */
    private void setUpViews(View view) {

        this.id_province = (WheelView) view.findViewById(R.id.id_province);
        this.id_city = (WheelView) view.findViewById(R.id.id_city);
        this.id_district = (WheelView) view.findViewById(R.id.id_district);
        this.id_province.setOnTouchListener(onTouchListener);
        this.id_city.setOnTouchListener(onTouchListener);
        this.id_district.setOnTouchListener(onTouchListener);
    }

    /**
     * -------------------------------------------------------</br>
     * <b>方法名：</b>setUpListener</b></br>
     * <b>功能描述：</b>设置监听</br>
     * <b>参数说明：</b> void
     * -------------------------------------------------------
     */
    private void setUpListener() {

        this.id_province.addChangingListener(this);
        this.id_city.addChangingListener(this);
        this.id_district.addChangingListener(this);
    }

    /**
     * -------------------------------------------------------</br>
     * <b>方法名：</b>setUpData</b></br>
     * <b>功能描述：</b>设置数据</br>
     * <b>参数说明：</b> void
     * -------------------------------------------------------
     */
    private void setUpData() {
        // initProvinceDatas fills the inherited mProvinceDatas and the lookup maps that
        // updateCities and updateAreas read.
        initProvinceDatas();
        this.id_province.setViewAdapter(new ArrayWheelAdapter<String>(this,
                this.mProvinceDatas));
        // 设置可见条目数量
        int provinceCenterPos = this.mProvinceDatas.length / 2;
        this.id_province.setCurrentItem(provinceCenterPos, false);
        this.id_province.setVisibleItems(7);
        this.id_city.setVisibleItems(7);
        this.id_district.setVisibleItems(7);
        // Picks the city list for the chosen province, which in turn rebuilds the district list.
        updateCities();
        updateAreas();

    }

    /**
     * -------------------------------------------------------</br>
     * <b>方法名：</b>getAddressData</b></br>
     * <b>功能描述：</b>获取页面数据</br>
     * <b>参数说明：</b> void
     * -------------------------------------------------------
     */
    private void getAddressData() {
        // Copies the form and the current wheel names into the entity. The region is stored both
        // as three parts and as the text shown in tv_area.
        this.mAddressEntity.setShouhuoren(this.views.et_name.getText()
                .toString() + "");
        this.mAddressEntity.setMobile(this.views.et_phone.getText().toString()
                + "");
        this.mAddressEntity.setSheng(mCurrentProviceName);
        this.mAddressEntity.setShi(mCurrentCityName);
        this.mAddressEntity.setXian(mCurrentDistrictName);
        this.mAddressEntity.setmAddress(this.views.tv_area.getText() + "");
        this.mAddressEntity.setJiedao(this.views.et_address.getText()
                .toString() + "");
        // The checkbox maps to bdefault 1 when ticked and 0 otherwise.
        if (this.views.checkBox.isChecked()) {
            this.mAddressEntity.setBdefault(1);
        } else {
            this.mAddressEntity.setBdefault(0);
        }
    }

    /**
     * -------------------------------------------------------</br>
     * <b>方法名：</b>loadCreateAddress</b></br>
     * <b>功能描述：</b>提交地址数据</br>
     * <b>参数说明：</b> void
     * -------------------------------------------------------
     */
    private void loadCreateAddress() {
        // Both add and edit go through the same call and share callBack.
        APIActions.LoadEditAddress(this.mContext, mAddressEntity, this.callBack);
    }

    /**
     * 页面跳转，选择省、市、区 点击完成后,展示
     */
    private void showSelectedResult() {

        // The names are joined with no separator, e.g. "A省" + "B市" + "C区" gives "A省B市C区".
        this.views.tv_area.setText(mCurrentProviceName + mCurrentCityName
                + mCurrentDistrictName);
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // Reads the city index, finds that city's name in the current province's city array, then
        // loads its districts and selects the middle one.
        int pCurrent = this.id_city.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        // With no district list, a single empty entry keeps the adapter non-empty, so index 0 and
        // areas[0] stay valid.
        if (areas == null) {
            areas = new String[] { "" };
        }
        // Middle index by integer division: 5 districts gives 2, 1 gives 0.
        int arePos = areas.length / 2;
        this.id_district.setViewAdapter(new ArrayWheelAdapter<String>(this,
                areas));
        this.id_district.setCurrentItem(arePos);
        // Named here too: the wheel calls onChanged only when its index changes.
        mCurrentDistrictName = areas[arePos];
        // The zip code is looked up by district name, so it follows the selected district.
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
    }

    /**
     * 根据当前的省,更新市WheelView的信息
     */
    private void updateCities() {
        // Reads the province index and loads that province's cities. It selects the middle city (4
        // cities gives index 2) and always rebuilds districts, so all three selections stay
        // consistent.
        int pCurrent = this.id_province.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // A province with no city list gets one empty entry, so the city wheel is never empty.
        if (cities == null) {
            cities = new String[] { "" };
        }
        int cityPos = cities.length / 2;
        this.id_city.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        this.id_city.setCurrentItem(cityPos);
        updateAreas();
    }

    /**
     * 当选项改变时，调用方法，获得改变的数值，更新相关信息
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        // Changes cascade downward. A province change rebuilds cities and districts, and a city
        // change rebuilds districts. A district change only re-reads the name at newValue from the
        // current city's list.
        if (wheel == this.id_province) {
            updateCities();
        } else if (wheel == this.id_city) {
            updateAreas();
        } else if (wheel == this.id_district) {
            mCurrentDistrictName = mDistrictDatasMap
                    .get(mCurrentCityName)[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }

    /************************************事件监听*****************************************/

    /** 编辑地址界面的标题栏右侧按钮监听 **/
    private OnClickListener onRightBarClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The delete request is sent only when the dialog is confirmed; its reply goes to the
            // same callBack as save.
            new CustomDialog(mContext, "确定删除该地址？", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    APIActions.LoadDeleteAddress(mContext,
                            mAddressEntity.getId(), callBack);
                }
            }).show();
        }
    };


    /** 布局监听 **/
    private OnClickListener onClickListener = new OnClickListener() {

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.layout_area:{//点击弹出对话框选择省市区
                    // Hides the keyboard opened from the name field before showing the popup.
                    InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                    imm.hideSoftInputFromWindow(views.et_name.getWindowToken(), 0);
                    showPopwindow();//弹出对话框
                }break;
                case R.id.btn_add_address:{
                    getAddressData();
                    // All four required fields must be non-empty before the phone length is
                    // checked.
                    if (!TextUtils.isEmpty(mAddressEntity.getShouhuoren())
                            && !TextUtils.isEmpty(mAddressEntity.getMobile())
                            && !TextUtils.isEmpty(mAddressEntity.getmArea())
                            && !TextUtils.isEmpty(mAddressEntity.getJiedao())) {/*不能有为空的*/
                        // Only the length is checked: "1380013" (7 characters) is rejected, while
                        // any string of 11 or more characters passes.
                        if (mAddressEntity.getMobile().length() < 11) {//手机号码检测
                            ToastUtil.showToast(mContext, "手机号码长度不符合");
                        } else {
                            loadCreateAddress();//加载操作创建信息，删除与更改
                        }
                    } else {
                        ToastUtil.showToast(mContext, "收货人、联系方式、地区、详细地址为必填字段");
                    }
                }
                    break;

                default:
                    break;
            }
        }

    };
    

    /** -------------------------------------------------------</br>
     * <b>变量名：callBack</b></br>
     * <b>功能描述：</b>CallBack</br>
     * ------------------------------------------------------- **/
    private AjaxCallBack callBack = new AjaxCallBack() {

        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(ResponseEntity responseEntity) {
            // handerCallBack turns the raw response into JsonData. Only on success does the screen
            // return result 19 and close; on failure it stays open with the form intact.
            JsonData jsonData = APIActions.handerCallBack(AddressManageActivity.this.mContext,
                    responseEntity.getContentAsString());
            if (jsonData.isSucess()) {
                setResult(19);
                AddressManageActivity.this.finish();
            }

        }
    };


}
