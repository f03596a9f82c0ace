package com.valrerio.yyqg1.common;

/**
 * 类 名：RequestCode
 * 描 述：请求code
 */
public class RequestCode {
	/*通用跳转请求*/
	/**登陆页面*/
	public static final int LOGIN = 6;
	/**没有登陆提示*/
	public static final int LOGIN_LOSE = 7;
	/**主程序登陆页面购物车*/
	public static final int REQUEST_LOGIN_MAIN_SHOPPING = 1;
	/**主程序登陆页面个人中心*/
	public static final int REQUEST_LOGIN_MAIN_MINE = 2;
	/**订单页面*/
	public static final int ORDER = 16;
	/**订单选择区域*/
	public static final int REQUEST_ORDER_AREA = 3;
	/**订单选择收获地址*/
	public static final int REQUEST_ORDER_CONTACT_ADDRESS = 5;
	/**订单选择收获区域*/
	public static final int REQUEST_ORDER_CONTACT_AREA = 4;
	/** 地址编辑*/
	public static final int REQUEST_ADDRESS_EDIT = 8;
	/**启动选择相册界面标记*/
	public static final int REQUEST_TO_SELECT_PHOTO = 9;
	/**启动相机界面标记*/
	public static final int CAMERA = 34;
	/**第一次选择照片标记*/
	public static final int PICK_PICTURE_1 = 35;
	/**第二次选择照片标记*/
	public static final int PICK_PICTURE_2 = 36;
	/**裁剪页面*/
	public static final int CROP_PICTURE = 37;
	/**我的页面*/
	public static final int MY_SET = 33;
	/**开宝记录页面*/
	public static final int KAIBAO_RECORD = 32;
	/**奖品详情*/
	public static final int AWARD_DETAIL = 38;
	/**修改昵称*/
	public static final int CHANGE_NICKNAME = 39;
	/**更换收货信息*/
	public static final int CHANGE_CONTACT = 40;
	/**支付成功*/
	public static final int PAY_SUCCCESS= 41;
	/**选择领取方式*/
	public static final int CHOOSE_AWARD = 17;
	/**我的消息页面*/
	public static final int MY_MESSAGE = 18;
	/**我的交易记录页面*/
	public static final int MY_RECHARGE= 19;
	/**gridview*/
	public static final int MY_GRIDVIEW_MENU= 20;
	/**加入购物车提示*/
	public static final int ADD_SHOPPINGCART = 21;
	/**列表页面*/
	public static final int SHOPPINGCART_LIST = 22;
	/**期往記錄页面*/
	public static final int PAST_RECORD = 23;
	/**晒单*/
	public static final int SHOW_ORDER = 24;
	/**一元开宝*/
	public static final int ONE_YUAN_KAIBAO = 25;
	/**抢宝*/
	public static final int CRACK_SHOT = 50;
	/**支付失败*/
	public static final int PAY_FAIL= 48;
	/**显示更多列表*/
	public static final int LIST_FRAGMENT= 49;
	/**融宝支付*/
	public static final int PAY_RONGBAO= 52;
	/**淘宝*/
	public static final int TANBAO= 53;

	
}
