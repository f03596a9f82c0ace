package com.valrerio.yyqg1.common;

/**
 * 类 名：PreferenceKey
 * 描 述：PreferenceKey集合
 */
public class PreferenceKey {
	/**用户识别标志K_ACCESS_TOKEN*/
	public static final String K_ACCESS_TOKEN = "token";
	/**用户密钥K_ACCESS_SIGN*/
	public static final String K_ACCESS_SIGN = "access_sign";
	/**用户登陆类别*/
	public static final String K_LOGIN_TYPE = "login_type";
	/**用户帐号名称*/
	public static final String K_USER_NAME = "user_name";
	/**用户帐号ID*/
	public static final String K_USER_ID= "user_id";
	/**用户帐号头像*/
	public static final String K_USER_HEAD= "user_head";
	/**用户地址*/
	public static final String K_USER_ADDRESS= "user_address";
	/**联系人*/
	public static final String K_USER_CONTACT= "user_contact";
	/**联系人电话*/
	public static final String K_USER_TELPHONE = "user_telphone";
	/**用户帐号金额*/
	public static final String K_USER_MONEY = "user_money";
	/**自动登陆开关*/
	public static final String K_AUTO_LOGIN = "auto_login";
	/**签到开关*/
	public static final String K_IS_SIGN = "is_sign";
	/**首页自动搜索开关*/
	public static final String K_AUTO_SEARCH= "auto_search";
	/**首页自动搜索次数*/
	public static final String K_AUTO_SEARCH_COUNT= "auto_search_count";
}
