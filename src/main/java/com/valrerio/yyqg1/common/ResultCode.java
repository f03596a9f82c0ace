package com.valrerio.yyqg1.common;

/**
 * 类 名：ResultCode
 * 描 述：处理结果code
 */
public class ResultCode {
	/**登陆成功*/
	public static final int LOGIN_SUCCESS = 6;
	/**支付成功*/
	public static final int ORDER_PAY_SUCCESS= 7;
	/*登陆返回*/
	/**主程序登陆页面购物车*/
	public static final int RESULT_LOGIN_MAIN_SHOPPING = 1;
	/**主程序登陆页面个人中心*/
	public static final int RESULT_LOGIN_MAIN_MINE = 2;
	/**订单页面*/
	public static final int RESULT_ORDER = 21;
	/**订单选择区域*/
	public static final int RESULT_ORDER_AREA = 3;
	/**订单收货地址*/
	public static final int RESULT_ORDER_CONTACT_ADDRESS = 5;
	/**订单选择收获区域*/
	public static final int RESULT_ORDER_CONTACT_AREA = 4;
	/**地址编辑*/
	public static final int RESULT_ADDRESS_EDIT= 19;
	/**选择地址*/
	public static final int RESULT_ADDRESS_CHOOSE= 20;
	
	/**地区选择*/
	public static final int RESULT_HOME_SELECT_CITY = 9;
	
	/**上传头像返回*/
	public static final int RESULT_UPLOAD_HEAD = 8;
	
	/**选择照片返回*/
	public static final int RESULT_SELECT_PIC_SUCCESSED = 9;
	
	/**忘记密码返回*/
	public static final int RESULT_FORGOT_PWD_SET_SUCCESS = 17;
	
	/**添加购物返回*/
	public static final int ADD_SHOPPINGCART = 24;
	
	/**注册成功*/
	public static final int RESULT_REGIST_SUCCESS = 18;

	/** 修改头像返回*/
	public static final int RESULT_MINE_UPLOAD_HEAD= 16;
    
	/**领取成功*/
	public static final int CHOSSE_AWARD_SUCCESSED = 21;
	/**修改昵称成功*/
	public static final int CHANGE_NICKNAME_SUCCESS = 25;
	
	/**更换收货地址*/
	public static final int CHANGE_CONTACT_SUCCESS = 32;
	
	
	
	/**充值成功*/
	public static final int RECHARGE_SUCCESS = 20;
	/**分享成功*/
	public static final int SHARE_SUCCESSED = 23;
	/**晒单成功*/
	public static final int SHOW_ORDER_SUCCESSED= 22;
	/**订单支付失败*/
	public static final int ORDER_PAY_FAILED = 33;
	/**订单支付取消*/
	public static final int ORDER_PAY_CANCEL = 34;
}
