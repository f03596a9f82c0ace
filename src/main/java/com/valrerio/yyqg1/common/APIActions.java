/*
 * Builds the app's API requests, sends them and reads their JSON replies. Each request method
 * fills a LinkedHashMap with its own fields and passes it through CreateFastFullMap, which adds
 * the session token, an optional page number and two common app fields. The method then hands that
 * map, a URL from createFastUrl and the caller's AjaxCallBack to FastHttpHander.ajaxCustom.
 * createFastUrl can open the shared LoadingDialog, and handerCallBack closes it when given the raw
 * reply, so the two work as a pair. handerCallBack also replaces the shared current UserEntity
 * with any user object in a successful reply, and on an expired token clears the login and opens
 * LoginActivity.
 */
package com.valrerio.yyqg1.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.view.LoadingDialog;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.activity.LoginActivity;
import com.valrerio.yyqg1.entity.AddressEntity;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.StringUtil;
import com.valrerio.yyqg1.util.ToastUtil;
import com.valrerio.yyqg1.util.uploadImage.OnUploadProcessListener;
import com.valrerio.yyqg1.util.uploadImage.UploadUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps no state of its own; every member is static, and the shared state lives in UserEntity's
 * current user and in LoadingDialog.
 */
public class APIActions {

	/**
	 * Turns a raw reply string into a JsonData that is marked successful only when the reply's
	 * code equals MyConstants.HTTP_OK. The dialog is dismissed before any parsing, so it closes
	 * even when the reply is malformed.
	 */
	public static JsonData handerCallBack(Context context, String strMsg) {
		// 取消加载状态
		LoadingDialog.dismissDialog();
		JsonData jsondata = new JsonData();
		JSONObject jsonObject;
		try {
			// A reply that is not a JSON object throws here and goes to the catch, which shows
			// 数据异常 and returns a failed result.
			jsonObject = new JSONObject(strMsg);
			
			// optInt reads a missing or non-numeric code as 0, and optString turns a missing msg
			// into an empty string, which suppresses the toast in the failure branch.
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("msg");
			
			if (code == MyConstants.HTTP_OK) {
				LogUtil.d("entity=" + strMsg);
				jsondata.setSucess(true);
				// If data is absent or not an object, optJSONObject gives null; the result still
				// counts as successful, but only the null object is stored and no data string is
				// set.
				JSONObject data = jsonObject.optJSONObject("data");
				jsondata.setJsonObject(data);
				
				if (data != null) {
					jsondata.setData(data.toString());
					
					// Any successful reply that has a non-empty user field replaces the globally
					// shared current user, so any endpoint can refresh the session this way.
					String user = data.optString("user");
					if (!TextUtils.isEmpty(user)) {
						LogUtil.d("保存user信息");
						// JsonToBean returns an Object, hence the cast; a user string it cannot
						// map makes the catch below mark the whole reply as failed.
						UserEntity entity = (UserEntity)Handler_Json.JsonToBean(UserEntity.class, user);
						UserEntity.setCurrentUser(entity);
					}
				}
			}else {
				jsondata.setSucess(false);
				
				// The server's message is shown only when present, so a failure without msg
				// returns false without showing anything.
				if (!TextUtils.isEmpty(msg)) {
					ToastUtil.showToast(context, msg);
				}
				
				//用户信息过期
				if (code == MyConstants.HTTP_INVALID_TOKEN) {
					// The stored login is cleared before LoginActivity opens, and its result comes
					// back to the calling Activity under RequestCode.LOGIN_LOSE. Here context must
					// be an Activity; a failed cast ends in the catch below.
					UserEntity.LoginLose(context);
					Intent intent = new Intent(context,LoginActivity.class);
					((Activity)context).startActivityForResult(intent, RequestCode.LOGIN_LOSE);
				}
			}
			
		} catch (Exception e) {
			// Catches every exception in the block, not only JSON errors, so a failing user update
			// or cast also gives a failed result.
			ToastUtil.showToast(context, "数据异常");
			jsondata.setSucess(false);
		}
		return jsondata;
	}

	/**
	 * 拼接接口地址, 可选显示加载框
	 * 
	 * @return
	 */
	public static String createFastUrl(Context context, String method,
			Boolean isDialog) {
		// Stays null when method is null or empty; in that case no dialog is shown and null is
		// returned to the HTTP call.
		String uri = null;
		if (!TextUtils.isEmpty(method)) {

			// isDialog is a boxed Boolean, so passing null throws here. A dialog opened here is
			// closed only by handerCallBack.
			if (isDialog) {
				LoadingDialog.showDialog(context);
			}

			uri = "http://" + MyConstants.SERVER_DOMAIN + MyConstants.SERCIVE_PATH + method;

			LogUtil.d("uri=" + uri);
		}
		return uri;
	}

	/**
	 * The two-argument form always shows the loading dialog; calls that must not block the screen
	 * use the three-argument form with false.
	 */
	public static String createFastUrl(Context context, String method) {
		return createFastUrl(context, method, true);
	}

	// 增加token.
	public static LinkedHashMap<String, String> CreateFastFullMap(
			LinkedHashMap<String, String> linkedHashMap, int... paginationid) {

		// A fresh map is built, so the caller's map is never modified. Its insertion order sets
		// the parameter order: token, caller fields, paginationid, app_class, app_channel.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// getCurrentUser() must return a non-null user even when logged out. An empty token is
		// simply left out, so requests from a logged-out user go without one.
		String token = UserEntity.getCurrentUser().getToken();
		if (!TextUtils.isEmpty(token)) {
			map.put("token", token);
		}
		if (linkedHashMap != null) {
			// Caller fields go in after the token, so a caller key named token would replace it; a
			// null caller map adds nothing.
			map.putAll(linkedHashMap);
		}
		
		//页码Id
		if (paginationid.length != 0) {
			map.put("paginationid", paginationid[0] + "");
		}
		
		//公用参数.
		map.put("app_class", "1");
		map.put("app_channel", MFUtil.getChannelCode());
		
		return map;
	}

	/**
	 * 登录
	 * 
	 * @param mobile
	 * @param password
	 */
	public static void Login(Context ct, String mobile, String password,
			AjaxCallBack ajaxCallBack) {

		// Only here is mobile URL-encoded; GetSmsCode, VerifySmsCode, Regist and RetrievePassword
		// send it as given. The password goes as StringUtil.md5 of the plain text, like in Regist
		// and RetrievePassword.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		try {
			linkedHashMap.put("mobile", URLEncoder.encode(mobile, "utf-8"));// 手机号码
			linkedHashMap.put("password", StringUtil.md5(password));// 密码MD5加密
		} catch (UnsupportedEncodingException e) {
			// If encoding throws, the exception is only printed, and the request still goes out
			// without the mobile and password fields, because the failure happens before either
			// put.
			e.printStackTrace();
		}
		// Uses the two-argument createFastUrl, so the loading dialog stays up until handerCallBack
		// gets the reply.
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Member/login"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	
	/**
	 * 获取验证码
	 * 
	 * @param ct
	 * @param mobile
	 * @param type
	 * @param ajaxCallBack
	 */
	public static void GetSmsCode(Context ct, String mobile, int type,AjaxCallBack ajaxCallBack) {
		
		// The pattern repeated by every request below is: fill the fields, add the common ones in
		// CreateFastFullMap, then send with ajaxCustom.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("mobile", mobile);
		linkedHashMap.put("type", type + "");// 1为注册，2为找密码.
		// No page number is passed, so this request carries no paginationid.
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Member/sendcode"), CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	
	/**
	 * 验证验证码
	 * 
	 * @param ct
	 * @param mobile
	 * @param code
	 * @param ajaxCallBack
	 */
	public static void VerifySmsCode(Context ct, String mobile, String code,
			AjaxCallBack ajaxCallBack) {
		// The mobile and the code the user typed are sent as given; the reply tells whether they
		// match.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("mobile", mobile);
		linkedHashMap.put("code", code);
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Member/checkmobile"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 注册
	 * 
	 * @param uid : 邀请码id
	 */
	public static void Regist(Context ct, String mobile,  String password,String codes, int uid,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// Appending "" turns a null mobile into the text "null" instead of failing; the same holds
		// for the md5 value on the next line.
		linkedHashMap.put("mobile", mobile + "");// 手机号
		linkedHashMap.put("password", StringUtil.md5(password) + "");// 注册密码
		linkedHashMap.put("qcode", codes);
		linkedHashMap.put("ctype", "1");// 默认 1//装备号 1.Android 2.IOS
		linkedHashMap
				.put("code", MFUtil.getChannelCode());// 渠道号.
		linkedHashMap.put("uid", uid + "");// 默认 0代表无邀请码
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Member/register"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 找回密码
	 * 
	 * @param ct
	 * @param mobile : 手机号.
	 * @param password : 新密码
	 * @param ajaxCallBack
	 */
	public static void RetrievePassword(Context ct, String mobile,
			String password, AjaxCallBack ajaxCallBack) {
		// Reuses the MD5 step from Login, so the server always receives the new password in the
		// same form as at registration.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("mobile", mobile);
		linkedHashMap.put("password", StringUtil.md5(password) + "");
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Member/changepwd"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 获取产品分类
	 * 
	 * @param ct
	 * @param ajaxCallBack
	 */
	public static void loadCategoryList(Context ct,
			AjaxCallBack ajaxCallBack) {
		// A null caller map skips the merge and no page number is given, so only token, app_class
		// and app_channel go out.
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Shoplist/category"),
				CreateFastFullMap(null), ajaxCallBack);

	}
	
	/**
	 * 获取产品
	 * 
	 * @param ct
	 * @param ajaxCallBack
	 * @param cateid
	 *            : 分类编号
	 * @param dtype
	 *            : 0是默认排序.(只有0时有区间,是默认的). 1是价格从低到高 2是人气从高到低 3是剩余从低到高 4是最新揭晓
	 */
	public static void LoadProductList(Context ct, int cateid, String dtype, int paginationid,
			AjaxCallBack ajaxCallBack) {
		// Numeric ids become decimal strings through + ""; dtype is stored as given, so a null
		// dtype stays null in the map.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("cateid", cateid + "");
		linkedHashMap.put("dtype", dtype);
		// The page number goes in as the vararg, so it ends up after cateid and dtype in the
		// parameter order.
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Shoplist/shoplist"),
				CreateFastFullMap(linkedHashMap,paginationid), ajaxCallBack);

	}

	/**
	 * 获取专题列表
	 * 
	 * @param ct
	 * @param paginationid
	 * @param ajaxCallBack
	 */
	public static void LoadSpecialList(Context ct, int paginationid,
			AjaxCallBack ajaxCallBack) {
		// Paged list with no fields of its own: only token, paginationid and the common fields.
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Topic/topiclist"),
				CreateFastFullMap(null,paginationid), ajaxCallBack);
	}

	/**
	 * 获取专题包含的产品
	 * 
	 * @param ct
	 * @param topicid
	 *            :专题id
	 * @param paginationid
	 *            :分页
	 */
	public static void LoadSpecialProduct(Context ct, int topicid,
			int paginationid, AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// topicid picks the topic; paging works as in LoadSpecialList.
		linkedHashMap.put("topicid", topicid + "");
		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Topic/topicshoplist"),
				CreateFastFullMap(linkedHashMap,paginationid), ajaxCallBack);
	}

	/**
	 * 获取最新揭晓列表
	 * 
	 * @param ct
	 * @param paginationid
	 *            :分页
	 * @param ajaxCallBack
	 */
	public static void LoadNewProduct(Context ct, int paginationid,
			AjaxCallBack ajaxCallBack) {
		// Same shape as LoadSpecialList, on the Shoplist/zxjx path.
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Shoplist/zxjx"),
				CreateFastFullMap(null,paginationid), ajaxCallBack);
	}

	/**
	 * 获取商品详情
	 * 
	 * @param ct
	 * @param shoplistid
	 * @param ajaxCallBack
	 */
	public static void LoadProductDetail(Context ct, int shoplistid,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// Single-item lookup, so no paginationid is sent.
		linkedHashMap.put("shoplistid", shoplistid + "");
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Shoplist/shopdetail"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 加载开奖
	 * 
	 * @param ct
	 * @param shoplist
	 * @param ajaxCallBack
	 */
	public static void LoadLottery(Context ct, List<String> shoplist,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		StringBuffer str = new StringBuffer();
		// Joins the ids with commas and no trailing comma: ["1","2","3"] gives "1,2,3", an empty
		// list gives "", and a single id gives it unchanged. The list must not be null.
		for (int i = 0; i < shoplist.size(); i++) {
			if (i == shoplist.size() - 1) {
				str.append(shoplist.get(i));
			} else {
				str.append(shoplist.get(i) + ",");
			}
		}

		// Adding "" converts the StringBuffer to its String content.
		linkedHashMap.put("shoplist", str + ""); // shoplistID串 例如:1，2，3
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Shoplist/kj"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 查看计算结果详情 加载计算
	 * 
	 * @param ct
	 * @param shoplistid
	 *            :开奖产品id
	 * @param ajaxCallBack
	 */
	public static void LoadCalculate(Context ct, int shoplistid,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// Same single-id shape as LoadProductDetail, on the Shoplist/calculate path.
		linkedHashMap.put("shoplistid", shoplistid + "");
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Shoplist/calculate"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 获取购买记录接口
	 * 
	 * @param ct
	 * @param shoplistid
	 *            :产品ID
	 * @param ajaxCallBack
	 */
	public static void LoadBuyRecord(Context ct, int shoplistid,
			int paginationid, AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("shoplistid", shoplistid + "");
		// Paged by the vararg; shoplistid limits the records to one item.
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Shoplist/buyrecord"),
				CreateFastFullMap(linkedHashMap,paginationid), ajaxCallBack);
	}

	/**
	 * 获取往期揭晓接口
	 * 
	 * @param ct
	 * @param shoplistid
	 *            :产品ID
	 * @param ajaxCallBack
	 */
	public static void LoadPastRecord(Context ct, int shoplistid,
			int paginationid, AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("shoplistid", shoplistid + "");
		// Same fields as LoadBuyRecord, sent to Shoplist/wqjx.
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Shoplist/wqjx"),
				CreateFastFullMap(linkedHashMap,paginationid), ajaxCallBack);
	}

	/**
	 * 获取晒单详情接口
	 * 
	 * @param ct
	 * @param dtype
	 *            : 评论总数量
	 * @param shoplistid
	 *            :产品id
	 * @param paginationid
	 *            :分页ID,
	 * @param ajaxCallBack
	 */
	public static void LoadShowRecord(Context ct, String dtype, int shoplistid,
			int paginationid, AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// dtype is sent as given next to the item id and the page.
		linkedHashMap.put("dtype", dtype);
		linkedHashMap.put("shoplistid", shoplistid + "");
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Shaidan/shaidanlist"),
				CreateFastFullMap(linkedHashMap,paginationid), ajaxCallBack);
	}

	/**
	 * 上传晒图
	 * 
	 * 
	 * @param ct
	 * @param title
	 *            :标题
	 * @param content
	 *            :内容
	 * @param shoplistid
	 *            : 商品id
	 * @param imgs
	 *            : 图片路径
	 * @param ajaxCallBack
	 */
	public static void UpLoadShowOrder(Context ct, String title,
			String content, int shoplistid, String[] imgs,
			AjaxCallBack ajaxCallBack) {

		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		
		// Free text goes through StringUtil.StrEncode, as do the search key, nickname, contact
		// text, address parts and award name elsewhere; ids and mobile numbers are sent as given.
		linkedHashMap.put("title", StringUtil.StrEncode(title));
		linkedHashMap.put("content", StringUtil.StrEncode(content));
		linkedHashMap.put("shoplistid", shoplistid + "");
		// With two paths this sends imgcount=2, img0 and img1; a null array sends imgcount=0 and
		// no img keys. An empty array also sends imgcount=0.
		if (imgs != null) {
			linkedHashMap.put("imgcount", imgs.length + "");
			for (int i = 0; i < imgs.length; i++) {
				// Each img value is the given string put into the map as an ordinary field.
				linkedHashMap.put("img" + i, imgs[i]);
			}
		} else {
			linkedHashMap.put("imgcount", 0 + "");
		}
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Shaidan/shaidan"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 获取开奖记录
	 * 
	 * @param ct
	 * @param type
	 *            : 1.围观记录 2.中奖记录
	 * @param paginationid
	 * @param ajaxCallBack
	 */
	public static void LoadKaibaoRecord(Context ct, String type, int uid,int paginationid,
			AjaxCallBack ajaxCallBack) {

		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// The type argument goes under the key dtype, not type.
		linkedHashMap.put("dtype", type);
		linkedHashMap.put("uid", uid + "");
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Member/gorecord"),
				CreateFastFullMap(linkedHashMap,paginationid), ajaxCallBack);
	}

	/**
	 * 查看开奖号
	 * 
	 * @param ct
	 * @param uid
	 * @param shopid
	 *            : shopid
	 * @param ajaxCallBack
	 */
	public static void LoadCheckKaiBaoHao(Context ct, int uid, int shopid,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// Sent without a page number, unlike the record lists around it.
		linkedHashMap.put("uid", uid + "");
		linkedHashMap.put("shopid", shopid + "");
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Member/gorecode"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 获取中奖纪录
	 * 
	 * @param ct
	 * @param uid
	 * @param paginationid
	 * @param ajaxCallBack
	 */
	public static void LoadWinnigRecord(Context ct, int uid,
			int paginationid, AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// Paged list for one uid, sent to Member/zjlist.
		linkedHashMap.put("uid", uid + "");
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Member/zjlist"),
				CreateFastFullMap(linkedHashMap,paginationid), ajaxCallBack);
	}

	/**
	 * 确认收货接口
	 * 
	 * @param ct
	 * @param zjid
	 *            : 中奖ID
	 * @param ajaxCallBack
	 */
	public static void LoadConfirmGoods(Context ct, int zjid,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// zjid is the only field; the reply goes through the usual dialog-and-callback path.
		linkedHashMap.put("zjid", zjid + "");
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Order/confirmgoods"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 加载正在冲刺
	 * 
	 * @param ct
	 * @param paginationid
	 *            : 分页id
	 * @param ajaxCallBack
	 */
	public static void LoadShareGoing(Context ct, int paginationid,
			AjaxCallBack ajaxCallBack) {
		// Paged list with only the common fields, like LoadNewProduct.
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Shoplist/jxzlist"),
				CreateFastFullMap(null,paginationid), ajaxCallBack);
	}

	/**
	 * 分享接口
	 * 
	 * @param ct
	 * @param shoplistid
	 * @param ajaxCallBack
	 */
	public static void LoadShare(Context ct, int shoplistid,AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// Single-item request; no paginationid.
		linkedHashMap.put("shoplistid", shoplistid + "");
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Member/share"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 获取分享列表
	 * 
	 * @param ct
	 * @param paginationid
	 * @param ajaxCallBack
	 */
	public static void LoadShareRecord(Context ct, int paginationid,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// The page number is added as a caller field and no vararg is passed, so CreateFastFullMap
		// keeps it unchanged; the request equals the vararg form.
		linkedHashMap.put("paginationid", paginationid + "");
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Member/sharelist"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 加载红包列表
	 * 
	 * @param ct
	 * @param type
	 *            : 默认 0 ,1 为已用,2 提现
	 * @param paginationid
	 * @param callBack
	 */
	public static void LoadRedRecord(Context ct, String type,
			int paginationid, AjaxCallBack callBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		/**
		 * dtype = 0 默认，加载未使用，数值为1 加载已使用 ，数值为2 加载提现
		 */
		linkedHashMap.put("dtype", type);
		// Same as LoadShareRecord: paginationid travels as a caller field after dtype.
		linkedHashMap.put("paginationid", paginationid + "");
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Member/couponlist"),
				CreateFastFullMap(linkedHashMap), callBack);
	}

	/**
	 * 检查可用包
	 * 
	 * @param ct
	 * @param money
	 *            : 价格
	 * @param ajaxCallBack
	 */
	public static void CheckRed(Context ct, String money,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// For a String, + "" changes nothing except that null becomes the text "null".
		linkedHashMap.put("money", money + "");
		// Passes false, so no dialog opens for this background check.
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Member/couponkeyong",false),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 加入购物车接口
	 * 
	 * @param ct
	 * @param shoplistid
	 *            :产品id
	 * @param count
	 *            :数量
	 * @param ajaxCallBack
	 */
	public static void LoadAddShoppingCart(Context ct, int shoplistid,
			int count, AjaxCallBack ajaxCallBack) {
		// Both numbers are sent as decimal strings.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("shoplistid", shoplistid + "");
		linkedHashMap.put("count", count + "");

		// Cart changes run without the loading dialog, as do the edit, delete and clear calls
		// below.
		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Cartlist/addcartlist",false),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);

	}

	/**
	 * 编辑购物车
	 * 
	 * @param ct
	 * @param shoplist_arr
	 *            : 购物车编号 Json
	 * @param ajaxCallBack
	 */
	public static void LoadEditShoppingCart(Context ct, String shoplist_arr,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// shoplist_arr is text the caller builds and it is sent without encoding.
		linkedHashMap.put("shoplist_arr", shoplist_arr);
		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Cartlist/edit_all_cartlist",false),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);

	}

	/**
	 * 删除购物车
	 * 
	 * @param ct
	 * @param shoplistid_arr
	 *            : Json
	 * @param ajaxCallBack
	 */
	public static void LoadDeleteShoppingCart(Context ct,
			String shoplistid_arr, AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// Same shape as LoadEditShoppingCart, with the key shoplistid_arr.
		linkedHashMap.put("shoplistid_arr", shoplistid_arr);
		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Cartlist/del_tab_cartlist",false),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 清空购物车
	 * 
	 * @param ct
	 * @param ajaxCallBack
	 */
	public static void LoadClearShoppingCart(Context ct,
			AjaxCallBack ajaxCallBack) {
		// Sends only token and common fields, with no dialog.
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Cartlist/clearcartlist",false),
				CreateFastFullMap(null), ajaxCallBack);
	}

	/**
	 * 获取购物车列表
	 * 
	 * @param ct
	 * @param ajaxCallBack
	 */
	public static void LoadShoppingCartList(Context ct, int paginationid,
			AjaxCallBack ajaxCallBack) {
		// Unlike the other cart calls this list shows the loading dialog, and it is paged.
		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Cartlist/cartlist"),
				CreateFastFullMap(null,paginationid), ajaxCallBack);
	}

	/**
	 * 确认订单接口
	 * 
	 * @param ct
	 *            :
	 * @param shoplist
	 *            : { shoplist:[{'id':1,'amount':1},{'id':2,'amount':3}] }
	 * @param ajaxCallBack
	 */
	public static void LoadOrder(Context ct, String shoplist,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// The order payload is one caller-built string in the form the javadoc shows, sent under
		// the single key shoplist.
		linkedHashMap.put("shoplist", shoplist);

		FastHttpHander.ajaxCustom(createFastUrl(ct, "Order/order"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 支付接口
	 * 
	 * @param ct
	 * @param code
	 *            : 支付单号
	 * @param paytype
	 *            : 支付类型 1：红包 2：冲值 3：微信 4：支付宝
	 * @param ajaxCallBack
	 */
	public static void LoadPay(Context ct, String code, int paytype,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// code is the payment number from an earlier order reply; paytype is sent as a decimal
		// string.
		linkedHashMap.put("code", code);
		linkedHashMap.put("paytype", paytype + "");

		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Pay/pay"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 充值接口
	 * 
	 * @param ct
	 * @param money
	 *            : 金额
	 * @param paytype
	 *            : 支付类型 3：微信 4：支付宝 5：网银
	 * @param ajaxCallBack
	 */
	public static void LoadRecharge(Context ct, String money, int paytype,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// money is sent as the caller's string, with no number formatting here.
		linkedHashMap.put("money", money);
		linkedHashMap.put("paytype", paytype + "");

		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Pay/recharge"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 充值记录
	 * 
	 * @param ct
	 * @param ajaxCallBack
	 */
	public static void LoadRechargeRecord(Context ct, int paginationid,
			AjaxCallBack ajaxCallBack) {
		// Paged list with only common fields.
		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Member/rechargelist"),
				CreateFastFullMap(null,paginationid), ajaxCallBack);
	}

	/**
	 * 获取收货地址列表
	 * 
	 * @param ct
	 * @param paginationid
	 * @param ajaxCallBack
	 */
	public static void LoadAddressList(Context ct, int paginationid,AjaxCallBack ajaxCallBack) {
		// Paged address list with only common fields.
		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Dizhi/dzlist"),
				CreateFastFullMap(null,paginationid), ajaxCallBack);
	}

	/**
	 * 编辑地址
	 * 
	 * @param ct
	 * @param addressEntity
	 * @param ajaxCallBack
	 */
	public static void LoadEditAddress(Context ct, AddressEntity addressEntity,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// One Dizhi/add call covers both new and changed addresses; only the dizhiid value tells
		// them apart.
		linkedHashMap.put("dizhiid", addressEntity.getId() + "");// 地址ID
		// 新增时默认传0.更改时传标识ID.
		linkedHashMap.put("shouhuoren",
				StringUtil.StrEncode(addressEntity.getShouhuoren()));
		// Address text parts go through StrEncode, but the mobile below is sent as given.
		linkedHashMap.put("sheng", StringUtil.StrEncode(addressEntity.getSheng()));
		linkedHashMap.put("shi", StringUtil.StrEncode(addressEntity.getShi()));
		linkedHashMap.put("xian", StringUtil.StrEncode(addressEntity.getXian()));
		linkedHashMap.put("jiedao", StringUtil.StrEncode(addressEntity.getJiedao()));
		linkedHashMap.put("mobile", addressEntity.getMobile());
		linkedHashMap
				.put("bdefault", addressEntity.getBdefault() + "");// 是否默认地址
		// 0为普通地址，1为默认地址.
		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Dizhi/add"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 删除地址
	 * 
	 * @param ct
	 * @param id
	 *            :记录id
	 * @param ajaxCallBack
	 */
	public static void LoadDeleteAddress(Context ct, int id,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// Only the address id is sent, under the same dizhiid key that LoadEditAddress uses.
		linkedHashMap.put("dizhiid", id + "");// 地址ID

		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Dizhi/del"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * 选择奖励
	 * 
	 * @param ct
	 * @param pid
	 *            : 产品id
	 * @param type
	 *            : 选择类型 1.1实物，2.2虚拟币 3.3红包
	 * @param id
	 *            :地址id /虚拟币id / 红包id
	 * @param name
	 *            : 选择1的话姓名添加 选择2的话手机号添加 选择3的话账号添加
	 * @param bankno
	 *            : 选择1的话发电话给客户 选择2的话账号添加 选择3的话账号添加
	 * @param ajaxCallBack
	 */
	public static void LoadChooseAward(Context ct, int pid, int type, int id,
			String name, String bankno, AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("pid", pid + "");
		linkedHashMap.put("type", type + "");
		linkedHashMap.put("id", id + "");
		// Only name goes through StrEncode; bankno is sent as given, and how both are read depends
		// on type.
		linkedHashMap.put("name", StringUtil.StrEncode(name));
		linkedHashMap.put("bankno", bankno);

		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Member/confirmtype"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	/**
	 * Api网络文件上传
	 * 
	 * @param serverURL
	 *            :服务器地址
	 * @param picPath
	 *            :获取手机本地上传文件路径例如： /mnt/sdcard/myImage/1234.jpg
	 * @param onUploadProcessListener
	 *            :上传结果监听
	 */
	public static void ApiApp_Upload(String serverURL, String picPath,OnUploadProcessListener onUploadProcessListener) {
		LogUtil.d("serverURL="+serverURL+"picPath="+picPath);
		// An empty caller map is passed, so the upload carries only token, app_class and
		// app_channel as form fields.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		Map<String, String> postParams = CreateFastFullMap(linkedHashMap);
		// serverURL is used as given instead of coming from createFastUrl, so no loading dialog
		// opens. Progress and results come through the listener, not through an AjaxCallBack.
		UploadUtil.getInstance().toUploadFile(serverURL,picPath,onUploadProcessListener,postParams);
	}
	
	/**
	 * 首页轮播图片记录列表
	 * 
	 * @param context
	 * @param ajaxCallBack
	 */
	public static void LoadHome(Context context, AjaxCallBack ajaxCallBack) {
		// Runs without the dialog; only common fields are sent.
		FastHttpHander.ajaxCustom(createFastUrl(context, "Home",false),
				CreateFastFullMap(null), ajaxCallBack);
	}
	
	public static void LoadWinInfos(Context context, int paginationid, AjaxCallBack ajaxCallBack) {
		// Path text is sent exactly as written, case included, so "home/refreshAnn" sits next to
		// "Home" in LoadHome.
		FastHttpHander.ajaxCustom(createFastUrl(context, "home/refreshAnn",false),
				CreateFastFullMap(null, paginationid), ajaxCallBack);
	}

	// 搜索商品
	public static void LoadSearch(Context ct, String key, int paginationid,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// The keyword is encoded; the results are paged by the vararg.
		linkedHashMap.put("key", StringUtil.StrEncode(key));// 搜索关键字
		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Shoplist/searchshoplist"),
				CreateFastFullMap(linkedHashMap, paginationid), ajaxCallBack);
	}

	// 更改昵称
	public static void LoadChangeNickName(Context ct, String username,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// The nickname goes through StrEncode like other free text.
		linkedHashMap.put("username", StringUtil.StrEncode(username));// 昵称
		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Member/changeusername"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	// 更改联系方式 更改签名
	/**
	 * @param content
	 *            签名、QQ号、微信号
	 * @param code
	 *            为1：签名 2：QQ号 3：微信号
	 * @param ajaxCallBack
	 */
	public static void LoadChangeNickContact(Context ct, String content,
			String code, int show, AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// content is encoded; code is already a String, so + "" only turns null into "null"; show
		// is sent as a decimal string.
		linkedHashMap.put("content", StringUtil.StrEncode(content));
		linkedHashMap.put("code", code + "");
		linkedHashMap.put("show", show + "");
		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Member/changecontent"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}

	// 根据用户id获取个人详细信息
	public static void LoadUserInfo(Context ct, int uid,
			AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("uid", uid + "");
		// Runs without the dialog and needs the target uid.
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Member/userinfo",false),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}
	
	// 搜索热门词汇
	public static void LoadSearchWorld(Context ct, AjaxCallBack ajaxCallBack) {
		/**
		 * 接口没有需要的传参的
		 */
		FastHttpHander.ajaxCustom(
				createFastUrl(ct, "Shoplist/searchworld"),
				CreateFastFullMap(null), ajaxCallBack);
	}
	
	/**
	 * 微信登陆
	 * 
	 * @param ct
	 * @param wxcode
	 *            微信返回的code
	 */
	public static void WechaLogin(Context ct, String wxcode,
			AjaxCallBack ajaxCallBack) {
		// The channel code goes under the key code here and again as app_channel from
		// CreateFastFullMap.
		String code = MFUtil
				.getChannelCode();
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("custom_type", "1");// 	 登录类型 1安卓 2IOS
		linkedHashMap.put("code", code);//	 安装包编号
		linkedHashMap.put("wx_code", wxcode);//	 微信返回的code
		// uid is always "0" in this request.
		linkedHashMap.put("uid", "0");//	上线id
		// Runs without the dialog, like the other login-time calls that pass false.
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Member/wxlogin",false),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}
	
	public static void HistoryCardList(Context context, AjaxCallBack ajaxCallBack) {
		// No fields of its own; the token identifies the user.
		FastHttpHander.ajaxCustom(createFastUrl(context, "Member/findHistoryBankNO"),
				CreateFastFullMap(null), ajaxCallBack);
	}
	
	public static void LoadMessage(Context context, int paginationid, AjaxCallBack ajaxCallBack) {
		// Paged list with only common fields.
		FastHttpHander.ajaxCustom(createFastUrl(context, "sys_sms/findSysSmsByUid"),
				CreateFastFullMap(null, paginationid), ajaxCallBack);
	}

	public static void GetProductId(Context context, int productOriId, AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// The id is sent under the key productOriId; the reply carries the id to use.
		linkedHashMap.put("productOriId", productOriId + "");
		FastHttpHander.ajaxCustom(
				createFastUrl(context, "Home/getNewShopIdByOriId"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}
	
	/**
	 * 更新检查
	 * 
	 * @param ct
	 * @param code
	 * @param versioncode : 版本号
	 */
	public static void CheckUpdate(Context ct, String code, int versioncode,AjaxCallBack ajaxCallBack) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// code comes from the caller here, unlike Regist and WechaLogin, which read
		// MFUtil.getChannelCode() themselves.
		linkedHashMap.put("code", code);// 开包代码
		linkedHashMap.put("versioncode", versioncode + "");// 版本号
		linkedHashMap.put("type", "1");// 1: Android 更新，2: IOS更新
		FastHttpHander.ajaxCustom(createFastUrl(ct, "Update/updateapp"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}
	
	public static void CircleList(Context context, AjaxCallBack ajaxCallBack) {
		// Unpaged list with only common fields.
		FastHttpHander.ajaxCustom(createFastUrl(context, "Shoplist/qzlist"),
				CreateFastFullMap(null), ajaxCallBack);
	}
	
	public static void CircleLogin(Context context, int cateid, String password, AjaxCallBack ajaxCallBack) {
		// This password is sent as given, unlike Login, which sends its MD5.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("cateid", cateid + "");
		linkedHashMap.put("password", password);
		FastHttpHander.ajaxCustom(createFastUrl(context, "Shoplist/qzlogin"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}
	
	public static void CircleProductList(Context context, int cateid, String dtype, int paginationid, AjaxCallBack ajaxCallBack) {
		// Same fields and paging as LoadProductList, sent to Shoplist/shoplist_qz.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("cateid", cateid + "");
		linkedHashMap.put("dtype", dtype);
		FastHttpHander.ajaxCustom(createFastUrl(context, "Shoplist/shoplist_qz"),
				CreateFastFullMap(linkedHashMap, paginationid), ajaxCallBack);
	}
	
	public static void DeskProductList(Context context, int cateid, String dtype, AjaxCallBack ajaxCallBack) {
		// Same fields as CircleProductList but without a page number.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("cateid", cateid + "");
		linkedHashMap.put("dtype", dtype);
		FastHttpHander.ajaxCustom(createFastUrl(context, "Shoplist/shoplist_qz_openlist"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}
	
	public static void CrackShotList(Context context, AjaxCallBack ajaxCallBack) {
		// Unpaged list with only common fields; the path starts in lowercase as written.
		FastHttpHander.ajaxCustom(createFastUrl(context, "shoplist/winshop"),
				CreateFastFullMap(null), ajaxCallBack);
	}
	
	public static void LoadCrackShotDetail(Context context, int shoplistid, AjaxCallBack ajaxCallBack) {
		// Single-item lookup; no paginationid.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("shoplistid", shoplistid + "");
		FastHttpHander.ajaxCustom(createFastUrl(context, "shoplist/bzdetail"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}
	
	public static void LoadCrackShotList(Context context, int type, int paginationid, AjaxCallBack ajaxCallBack) {
		// type is sent as a decimal string; paged by the vararg.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("type", type + "");
		FastHttpHander.ajaxCustom(createFastUrl(context, "shoplist/bzlist"),
				CreateFastFullMap(linkedHashMap, paginationid), ajaxCallBack);
	}
	
	public static void LoadTuHaoList(Context context, int id, int paginationid, AjaxCallBack ajaxCallBack) {
		// Same id-plus-page shape as the three discovery lists below; only the path differs.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("id", id + "");
		FastHttpHander.ajaxCustom(createFastUrl(context, "discovery/thlists"),
				CreateFastFullMap(linkedHashMap, paginationid), ajaxCallBack);
	}
	
	public static void LoadKaiBaoAList(Context context, int id, int paginationid, AjaxCallBack ajaxCallBack) {
		// Sent to discovery/kbalists.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("id", id + "");
		FastHttpHander.ajaxCustom(createFastUrl(context, "discovery/kbalists"),
				CreateFastFullMap(linkedHashMap, paginationid), ajaxCallBack);
	}
	
	public static void LoadKaiBaoBList(Context context, int id, int paginationid, AjaxCallBack ajaxCallBack) {
		// Sent to discovery/kbblists.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("id", id + "");
		FastHttpHander.ajaxCustom(createFastUrl(context, "discovery/kbblists"),
				CreateFastFullMap(linkedHashMap, paginationid), ajaxCallBack);
	}
	
	public static void LoadKaiBaoCFList(Context context, int id, int paginationid, AjaxCallBack ajaxCallBack) {
		// Sent to discovery/cflists.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("id", id + "");
		FastHttpHander.ajaxCustom(createFastUrl(context, "discovery/cflists"),
				CreateFastFullMap(linkedHashMap, paginationid), ajaxCallBack);
	}
	
	public static void EverySign(Context context, AjaxCallBack ajaxCallBack) {
		// No fields of its own; the token identifies the user.
		FastHttpHander.ajaxCustom(createFastUrl(context, "Member/everysign"),
				CreateFastFullMap(null), ajaxCallBack);
	}
	
	public static void GetDay(Context context, AjaxCallBack ajaxCallBack) {
		// Only common fields are sent.
		FastHttpHander.ajaxCustom(createFastUrl(context, "DayTreasure/todayweek"),
				CreateFastFullMap(null), ajaxCallBack);
	}
	
	public static void GetSmsCount(Context context, AjaxCallBack ajaxCallBack) {
		// Only common fields are sent; the reply carries the count.
		FastHttpHander.ajaxCustom(createFastUrl(context, "SysSms/unreadCount"),
				CreateFastFullMap(null), ajaxCallBack);
	}
	
	public static void CreateDesk(Context context, int cateid, int sid, AjaxCallBack ajaxCallBack) {
		// Both ids are sent as decimal strings.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("cateid", cateid + "");
		linkedHashMap.put("sid", sid + "");
		FastHttpHander.ajaxCustom(createFastUrl(context, "Shoplist/add_zhuozi"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}
	
	public static void LoginDesk(Context context, int cateid, String zhuozinum, String password, AjaxCallBack ajaxCallBack) {
		// zhuozinum and password are sent as given, with no hashing or encoding.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("cateid", cateid + "");
		linkedHashMap.put("zhuozinum", zhuozinum);
		linkedHashMap.put("password", password);
		FastHttpHander.ajaxCustom(createFastUrl(context, "Shoplist/zhuozilogin"),
				CreateFastFullMap(linkedHashMap), ajaxCallBack);
	}
	
	
	public static void get58Url(Context context, AjaxCallBack ajaxCallBack) {
		// Only common fields are sent to Pay/sellurl, and the loading dialog is shown.
		FastHttpHander.ajaxCustom(createFastUrl(context, "Pay/sellurl"),
				CreateFastFullMap(null), ajaxCallBack);
	}
	
	
	
}
