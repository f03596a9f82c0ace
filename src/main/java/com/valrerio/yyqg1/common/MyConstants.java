/*
 * Gathers the app's shared constants in one class. These are a logging switch, the server host and
 * API base path, and reply status codes. Then come small integer and string code tables for
 * categories, event types, cart actions, payment and recharge methods, and product, award,
 * address, ranking and message kinds. Last are the relative names of server endpoints and sets of
 * method and action words. Fields marked final are fixed, while many others holding the same kind
 * of codes are plain static variables. SERVER_DOMAIN is decided at run time: it reads the JVM
 * system property yyqg.server when the class initializes and falls back to a built-in host if the
 * property is unset.
 */
package com.valrerio.yyqg1.common;

public class MyConstants {
 /**
  * Evaluates once, at class initialization, to the simple class name "MyConstants". It is final
  * but not a compile-time constant.
  */
 public static final String TAG = MyConstants.class.getSimpleName();
/**
 * A compile-time constant: any class that tests it gets the value fixed when that class is
 * compiled, so turning logging on means rebuilding those classes, not just this one.
 */
public static final boolean showLog = false;
 
//---------------------------url----------------------------------
	
	public static final String URL_GET_METHOD = "?";

	/**正式接口ip*/
	public static final String SERVER_DOMAIN = System.getProperty("yyqg.server", "203.0.113.10");
	/**正式接口路径*/
	public static final String SERCIVE_PATH = "/index.php/Api/";

	 /**请求方式get*/
	public static final boolean isGet = false;
	/**数据交易失败*/
	public static final int HTTP_DATA_VALIDAT_FAILURE = 202;
	/**数据交易失败*/
	public static final int HTTP_ERR  = 0;
	/**数据交易成功*/
	public static final int HTTP_OK = 200;
	/**无效令牌*/
	public static final int HTTP_INVALID_TOKEN = 201;

	
	/**
	 * The HOME_ list-kind strings are plain static fields, not final, so they are not compile-time
	 * constants. They cannot serve as switch case labels, and each read fetches the field's
	 * current value. HOME_NEW holds the same string as METHOD_NEW below, so an equals test cannot
	 * tell the two apart.
	 */
	public static String HOME_POPULAR = "renqi";
	public static String HOME_NEW = "new";
	public static String HOME_NEEDLESS = "requireless";
	public static String HOME_NEEDMORE = "requiremore";
	public static String HOME_ALBUM = "zhuanlan";
	public static String CIRCLE = "cicle";
	
	/**
	 * Each category id carries its own value in the name, e.g. CATEGORY_ID_12 is 12, so changing a
	 * value means renaming the field too. The set is sparse: 5, 6, 12 to 15, 17, 18, 26 and 27.
	 */
	public static int CATEGORY_ID_5  = 5;
	public static int CATEGORY_ID_6  = 6;
	public static int CATEGORY_ID_12  = 12;
	public static int CATEGORY_ID_13  = 13;
	public static int CATEGORY_ID_14  = 14;
	public static int CATEGORY_ID_15  = 15;
	public static int CATEGORY_ID_17  = 17;
	public static int CATEGORY_ID_18  = 18;
	public static int CATEGORY_ID_26  = 26;
	public static int CATEGORY_ID_27  = 27;
	
	 
	/**
	 * Event type codes run from 1 to 5 with no repeats, so a handler can branch on the int alone.
	 * A new type needs an unused number.
	 */
	public static int EVENTBUS_TYPE_MAIN = 1;
	public static int EVENTBUS_TYPE_LOGIN = 2;
	public static int EVENTBUS_TYPE_PAY = 3;
	/**微信登陆*/
	public static int EVENTBUS_TYPE_WECHATLOGIN = 4;
	/**微信支付*/
	public static int EVENTBUS_TYPE_PAY_SUCCESS = 5;
	
	/**网络请求超时等待时间*/
	public static final int delay_time = 300;
	
	
	/**
	 * Cart action codes share values with other tables here; for example EVENTBUS_TYPE_MAIN is
	 * also 1, so the int alone does not say which table it came from.
	 */
	public static int SHOPPING_CART_SETTLEMENT = 1;
	public static int SHOPPING_CART_DELETE = 2;

    /** 微信配置参数 */
    public static String WECHAT_APPID = "YOUR_WECHAT_APPID";
    
    /** 用户登陆状态*/
    public static int LOGIN_TYPE_WECHAT = 1;
    
    public static String QISHU_HEAD = "";
    
    /** 支付方式 */
    public static int PAY_TYPE_WECHAT = 1;
    /**
     * Pay type codes cover 0 to 3. Balance is 0, which is also the default of an int field or
     * array slot, so an int that was never set reads as PAY_TYPE_BALANCE.
     */
    public static int PAY_TYPE_ALIPAY = 2;
    public static int PAY_TYPE_RONGBAO = 3;
    public static int PAY_TYPE_BALANCE = 0;
  
    /** 充值方式 */
    public static String RECHARGE_TYPE_WX = "1";
    /**
     * Recharge types are Strings, not ints, so compare them with equals rather than ==. They
     * cannot be compared with the PAY_TYPE_ ints even where the digit matches, e.g.
     * RECHARGE_TYPE_WX "1" against PAY_TYPE_WECHAT 1. The set covers "0" to "6".
     */
    public static String RECHARGE_TYPE_ZFB = "2";
    public static String RECHARGE_TYPE_YL = "3";
    public static String RECHARGE_TYPE_HB = "4";
    public static String RECHARGE_TYPE_FL = "0";
    public static String RECHARGE_TYPE_KB = "5";
    public static String RECHARGE_TYPE_RB = "6";
    
    /** 商品状态*/
    public static String PRODUCT_STATUS_GOING = "ing";
    /**
     * Product status values are short lowercase words, and equals is case-sensitive, so a status
     * arriving as "ING" would match none of them.
     */
    public static String PRODUCT_STATUS_WAITING = "wait";
    public static String PRODUCT_STATUS_END = "end";
    public static String PRODUCT_STATUS_DELAY = "delay";
    
    /** 首页推送消息类型*/
    public static String MESSAGE = "message";
    
    /** 领取奖品状态*/
    public static int AWARD_STATUS_SET = 0;
    /**
     * Award status codes run from 0 to 4. AWARD_STATUS_SET is 0, the same value an unset int field
     * holds.
     */
    public static int AWARD_STATUS_WAIT = 1;
    public static int AWARD_STATUS_SEND = 2;
    public static int AWARD_STATUS_SUCCESS = 3;
    public static int AWARD_STATUS_FAIL = 4;
    
    /**
     * Award type codes 1 to 3 overlap the award status codes above, since 1, 2 and 3 appear in
     * both. The two tables are told apart only by which field holds the value.
     */
    public static int AWARD_TYPE_AWARD = 1;
    public static int AWARD_TYPE_KB = 2;
    public static int AWARD_TYPE_MONEY = 3;

    public static int RECHARGE_CODE = 1; 
    /** 晒单方式*/
    public static String SHOWORDER_TYPE_ALL = "all";
    /**
     * Show-order scopes are the Strings "all" and "my"; any other value matches neither.
     */
    public static String SHOWORDER_TYPE_MY = "my";
    
    /** 地址操作*/
    public static int ADDRESS_ADD = 1;
    /**
     * Address operation codes run from 1 to 4. None is 0, so an int left at its default matches no
     * operation.
     */
    public static int ADDRESS_EDIT = 2;
    public static int ADDRESS_DELET = 3;
    public static int ADDRESS_AWARD = 4;
    
    /** 排行榜*/
    public static int RANKLIST_TUHAO = 0;
    /**
     * Ranking codes run from 0 to 3, with RANKLIST_TUHAO at 0 just above.
     */
    public static int PRODCUT_A_BANG = 1;
    public static int PRODCUT_B_BANG = 2;
    public static int PRODCUT_CAIFU = 3;
    
    /** 系统消息*/
    public static int MESSAGE_TYPE_SYSTEM = 0;
    /**
     * Message type 0 is system and 1 is notice, per the comments above. Note that 0 is also the
     * default of an int.
     */
    public static int MESSAGE_TYPE_NOTICE = 1;
    
    /** 首页接口*/
    public static final String API_HOME = "Home";
    /** 公告：接口*/
    public static final String API_WININFOS = "home/refreshAnn";
    /** 获取商品ID接口*/
    public static final String API_GET_PRODUCT_ID = "Home/getNewShopIdByOriId";
    /** 特色分类接口*/
    public static final String API_SPECIAL_LIST = "Topic/topiclist";
    /** 特色分类子项接口*/
    public static final String API_SPECIAL_PRODUCT= "Topic/topicshoplist";
    /** 圈子列表接口*/
    public static final String API_CIRCLE_LIST = "Shoplist/qzlist";
    /** 圈子登陆接口*/
    public static final String API_CIRCLE_LOGIN = "Shoplist/qzlogin";
    /** 商品列表接口*/
    public static final String API_PRODUCT_LIST = "Shoplist/shoplist";
    /** 圈子商品接口*/
    public static final String API_CIRCLE_PRODUCT= "Shoplist/shoplist_qz";
    /** 商品详情接口*/
    public static final String API_PRODUCT_DETAIL = "Shoplist/shopdetail";
    /** 今日开宝接口*/
    public static final String API_TODAY = "DayTreasure/todayweek";
    /** 最新揭晓列表接口*/
    public static final String API_NEW_PRODUCT = "Shoplist/zxjx";
    /** 往期记录列表接口*/
    public static final String API_PAST_RECORD = "Shoplist/wqjx";
    /** 最新分享商品接口*/
    public static final String API_SHARE_GOING = "Shoplist/jxzlist";
    /** 商品id计算接口*/
    public static final String API_CALCULATE = "Shoplist/calculate";
  
    /** 用户登陆接口*/
    public static final String API_LOGIN = "Member/login";
    /** 微信登陆接口*/
    public static final String API_WECHAT_LOGIN = "Member/wxlogin";
    /** 验证码校验接口*/
    public static final String API_VERIFY_CODE = "Member/checkmobile";
    /** 验证码发送接口*/
    public static final String API_SMS= "Member/sendcode";
    /** 用户个人信息接口*/
    public static final String API_USER_INFO= "Member/userinfo";
    /** 修改昵称接口*/
    public static final String API_CHENGE_NICKNAME= "Member/changeusername";
    /** 用户获奖记录接口*/
    public static final String API_WINNING_RECORD = "Member/zjlist";
    /** 用户红包记录接口*/
    public static final String API_RED_RECORD = "Member/couponlist";
    /** 用户红包使用验证接口*/
    public static final String API_RED_CHECK = "Member/couponkeyong";
    /** 用户分享记录接口*/
    public static final String API_SHARE_RECORD = "Member/sharelist";
    /** 用户开宝号查询记录接口*/
    public static final String API_KAIBAO_RECORD = "Member/gorecord";
    /** 用户开宝号查询记录接口*/
    public static final String API_CHECK_KAIBAOHAO = "Member/gorecode";
    /** 用户注册接口*/
    public static final String API_REGIST = "Member/register";
    /** 忘记密码接口*/
    public static final String API_FORGET = "Member/changepwd";
    /** 增加分享 */
    public static final String API_SHARE= "Member/share";
    /** 用户每日签到*/
    public static final String API_EVERYSIGN= "Member/everysign";
    /** 用户修改头像*/
    public static final String API_MEMBER_UPLOADHEAD= "Member/uploadhead";
    /** 用户选择领取方式*/
    public static final String API_CHOOSE_AWARD= "Member/confirmtype";
    /** 账户余额充值接口*/
    public static final String API_RECHARGE= "Pay/recharge";
    /** 充值记录*/
    public static final String API_RECHARGE_RECORD= "Member/rechargelist";
    
    /** 版本更新检查接口*/
    public static final String API_CHECK_UPDATE= "Update/updateapp";
    /** 收货地址列表接口*/
    public static final String API_ADDRESS_LIST= "Dizhi/dzlist";
    /** 修改/添加收货地址列表接口*/
    public static final String API_EDIT_ADDRESS= "Dizhi/add";
    /** 删除收货地址接口*/
    public static final String API_DELETE_ADDRESS = "Dizhi/del";
    /** 添加购物车商品列表接口*/
    public static final String API_ADD_SHOPPING_CART = "Cartlist/addcartlist";
    /** 购物车商品列表接口*/
    public static final String API_SHOPPING_CART_LIST = "Cartlist/cartlist";
    /** 清空购物车商品接口*/
    public static final String API_DELETE_SHOPPING_CART = "Cartlist/del_tab_cartlist";
    /** 清空购物车商品结算接口*/
    public static final String API_CLEAR_SHOPPING_CART = "Cartlist/clearcartlist";
    /** 修改购物车商品接口*/
    public static final String API_EDIT_SHOPPING_CART = "Cartlist/edit_all_cartlist";
    /** 获取用户充值支付H5界面接口*/
    public static final String API_H5_URL = "Pay/sellurl";
    /** 获取7天商品接口*/
    public static final String API_CATEGORY = "Shoplist/category";
    /** 购买接口*/
    public static final String API_BUY_RECORD = "Shoplist/buyrecord";
    /** 获取用户历史的充值卡接口*/
    public static final String API_HISTORY_CARD = "Member/findHistoryBankNO";    
    /** 获取开宝接口*/
    public static final String API_LOTTERY= "Shoplist/kj";
    /** 确认收货接口*/
    public static final String API_CONFIRM_GOODS= "Order/confirmgoods";
    /** 确认支付接口*/
    public static final String API_PAY= "Pay/pay";
    /** 开一元接口*/
    public static final String API_KAIJIAN= "shoplist/timingLottery";
    /** 付款接口*/
    public static final String API_ORDER = "Order/order";
    /** 晒单接口*/
    public static final String API_SHOW_OEDER = "Shaidan/shaidan";
    /** 晒单记录接口*/
    public static final String API_SHOW_RECORD = "Shaidan/shaidanlist";
    /** 搜索接口*/
    public static final String API_SEARCH= "Shoplist/searchshoplist";
    /** 搜索成功表注入接口 */
    public static final String API_SEARCH_WORLD = "Shoplist/searchworld";
    /** 桌子登陆接口*/
    public static final String API_DESK_LOGIN= "Shoplist/zhuozilogin";
    /** 桌子商品列表接口*/
    public static final String API_DESK_PRODUCT= "Shoplist/shoplist_qz_openlist";
    /** 创建/加入桌子接口 */
    public static final String API_CREATE_DESK= "Shoplist/add_zhuozi";
    /** 获取抢宝 */
    public static final String API_CRACK_LIST= "shoplist/bzlist";
    /** 获取抢宝详情 */
    public static final String API_CRACK_DETAIL= "shoplist/bzdetail";
    /**
     * Endpoint names carry no leading slash while SERCIVE_PATH ends in one. SERCIVE_PATH +
     * API_CRACK_SHOT therefore gives "/index.php/Api/shoplist/winshop" with a single separator,
     * with the lowercase prefix kept exactly as written.
     */
    public static final String API_CRACK_SHOT= "shoplist/winshop";
    /** 系统消息接口 */
    public static final String API_MESSAGE= "sys_sms/findSysSmsByUid";
    /** 未读信息接口 */
    public static final String API_SYSSMS_UNREADCOUNT= "SysSms/unreadCount";
    /** 开宝号列表*/
    public static final String API_KAIBAOA_LIST= "discovery/kbalists";
    /**
     * The three discovery list endpoints differ only in their last segment, and API_TUHAO_LIST
     * below uses the same prefix.
     */
    public static final String API_KAIBAOB_LIST= "discovery/kbblists";
    public static final String API_KAIBAOCF_LIST= "discovery/cflists";
    /** h5链接 */
    public static final String H5_URL_58= "http://w.58.com/wsh/25614157055657";
    /** h5链接 */
    public static final String H5_URL_TAOBAO= "https://2.taobao.com";
    /** 土豪榜列表接口 */
    public static final String API_TUHAO_LIST= "discovery/thlists";
    
    
    
    /** 区别表单和字段对应数组*/
    public static final String METHOD_NEW = "new";
    /**
     * Method words are final compile-time constants, unlike the HOME_ fields. METHOD_NEW has the
     * same value as HOME_NEW.
     */
    public static final String METHOD_SPECIAL = "special";
    public static final String METHOD_SEND = "send";
    
    /** 接口公共部分 */
    public static final String ACTION_CREATE = "create";
    /**
     * Action words are final lowercase strings with no repeats among them. ACTION_FIND_USER_CARD
     * is the only one containing underscores.
     */
    public static final String ACTION_UPDATE = "update";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_SEARCH = "search";
    public static final String ACTION_PAY = "pay";
    public static final String ACTION_COMFIRM = "confirm";
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_FIND = "find";
    public static final String ACTION_CHANGE = "change";
    public static final String ACTION_CHECK = "check";
    public static final String ACTION_UPLOAD = "upload";
    public static final String ACTION_FIND_USER_CARD = "find_user_card";
}
