/*
 * Defines the string keys that screens use to put values into an Intent and read them back, so the
 * sending and receiving sides agree on one name per value. Each field is a public static final
 * String, a compile-time constant copied into every class that uses it, so changing a value also
 * needs those classes rebuilt. No two keys here share a value, which matters because an Intent
 * keeps one value per key.
 */
package com.valrerio.yyqg1.common;

/**
 * 类 名：IntentExtra
 * 描 述：Intent传递参数
 */
public class IntentExtra {

    /**H5页面标题*/
    public static final String H5_TITLE = "h5_title";
    /**H5页面链接*/
    public static final String H5_URL = "h5_url";
    /**广告实体类*/
    public static final String AD_ENTITY = "ad_entity";
    /**商品实体类*/
    public static final String PRODUCT_ENTITY = "product_entity";
    /**商品ID*/
    public static final String PRODUCT_ID = "product_id";
    /**商品列表*/
    public static final String PRODUCT_ENTITY_LIST = "product_entity_list";
    /**商品类别*/
    public static final String CATEGORY = "category";
    /**商品列表类别*/
    public static final String CATEGORY_COUNT = "category_count";
    /**类别名称*/
    public static final String CATEGORY_CONTENT_NAME= "category_content_name";
    /**跳转内容*/
    public static final String CATEGORY_CONTENT= "category_content";
    /**跳转内容的Num*/
    public static final String CATEGORY_CONTENT_NUM= "category_content_num";
    /**
     * Only the string matters to the Intent, not the field name, and a value must be read back
     * with the same type it was stored with.
     */
    public static final String CATEGORY_CONTENT_SHOPCOUNT = "category_content_shopcount";
    /**商品状态*/
    public static final String PRODUCT_STATUS = "product_status";
    /**首页公告列表*/
    public static final String HOME_BROADCAST = "home_broadcast";
    /**订单列表*/
    public static final String ORDER_LIST = "order_list";
    public static final String ORDER_PAY_TOTAL = "order_pay_total";
    /**订单请求方式*/
    public static final String ORDER_TABTYPE = "order_tabType";
    /**
     * Keys are case-sensitive: ORDER_TABTYPE above is "order_tabType" with a capital T, so a
     * lookup with "order_tabtype" finds nothing.
     */
    public static final String ORDER_HASPAY = "order_haspay";
    /**短信验证码*/
    public static final String SMSCODE = "smscode";
    /**手机号码*/
    public static final String PHONE = "phone";
    /**登陆状态*/
    public static final String LOGIN = "login";
    /**支付状态*/
    public static final String PAYRESULT = "payresult";
    /**余额*/
    public static final String MONEY = "money";
    /**用户ID*/
    public static final String USER_ID = "user_id";
    /**奖品ID*/
    public static final String AWARD_ID = "award_id";
    /**获奖记录*/
    public static final String WINNING_RECORD = "winning_record";
    /**分享记录*/
    public static final String SHARE_RECORD = "share_record";
    /**红包记录*/
    public static final String RED_RECORD = "red_record";
    /**获奖实体类*/
    public static final String AWARD_ENTITY = "award_entity";
    /**
     * These two keys share a prefix but end differently, so both can travel in the same Intent
     * without one overwriting the other.
     */
    public static final String KAIBAO_RECORD_UID = "kaibao_record_uid";
    public static final String KAIBAO_RECORD_SHOPID = "kaibao_record_shopid";
    /**获奖记录实体类*/
    public static final String WINNING_RECORD_ENTITY = "winning_record_entity";
    /**地址*/
    public static final String ADDRESS_ID = "address_id";
    /**
     * ADDRESS_TYPE and AWARD_TYPE are separate keys, so an address type and an award type can ride
     * in one Intent together.
     */
    public static final String ADDRESS_TYPE = "address_type";
    public static final String AWARD_TYPE = "award_type";
    /**地址实体类*/
    public static final String ADDRESS_ENTITY = "address_entity";
    /**订单实体类*/
    public static final String ORDER_ENTITY = "order_entity";
    /**
     * For order keys the value is what counts; OREDER_CARD_ENTITY keeps that spelling as a name,
     * but its key is "order_card_entity".
     */
    public static final String ORDER_CODE = "order_code";
    public static final String ORDER_MONEY = "order_money";
    public static final String OREDER_CARD_ENTITY = "order_card_entity";
    public static final String ORDER_CARDID = "order_cardid";
    /**用户余额*/
    public static final String USER_MONEY = "user_money";
    /**
     * Several names here differ from their values: KAIBAOHAO_LIST is "kaibaohao" and
     * CHECK_KAIBAOHAO is "award_detail". When tracing a key, search for the string, not the field
     * name.
     */
    public static final String KAIBAOHAO_LIST = "kaibaohao";
    public static final String CHECK_KAIBAOHAO = "award_detail";
    public static final String CONTACT_AREA = "contact_area";
    public static final String CONTACT_AREA_ID = "contact_area_id";
    public static final String CONTACT_AREA_GET_TYPE = "contact_area_get_type";
    public static final String CONTACT_AREA_ENTITY = "contact_area_entity";
    public static final String CONTACT_PROVINCES_ID = "contact_provinces_id";
    public static final String CONTACT_CITY_ID = "contact_city_id";
    /**
     * SHOWORDER_ENTITY and SHOWORDER_TYPE store under "show_entity" and "show_type", which are
     * shorter than their names.
     */
    public static final String SHOWORDER_ENTITY = "show_entity";
    public static final String SHOWORDER_TYPE = "show_type";
    public static final String REQUEST_ACTIVITY = "request_activity";
    public static final String MESSAGE = "message";
    public static final String MINE_MESSAGE = "mine_message";
    public static final String RONGBAO_INFO = "rongbao_info";
    /**
     * The key for CIRCLE_ENTITY is "quanzi_list_entity", a value not formed from the field name.
     */
    public static final String CIRCLE_ENTITY = "quanzi_list_entity";
    public static final String SPECAIL_ENTITY = "specail_list_entity";
    public static final String SHOPPING_CART_SELECT_LIST = "shopping_cart_select_list";
    public static final String ADD_SHOPPING_CART = "add_shopping_cart";
    public static final String CRACKSHOT_ENTITY = "crackshot_list_entity";
    public static final String BANKCARD_ENTITY = "bankcard_entity";



}
