/*
 * Holds the signed-in user's profile and keeps one shared instance in m_userEntity, backed by the
 * app's user SharedPreferences. getCurrentUser builds that instance lazily from stored keys.
 * setCurrentUser copies a given user's fields into it and writes them back, also setting
 * auto_login and access_sign. setUserInfoPay adjusts money through both of these methods.
 * LoginLose drops the cached instance and turns off auto_login, so the next read rebuilds the user
 * from preferences.
 */
package com.valrerio.yyqg1.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrerio.yyqg1.application.App;
import com.valrerio.yyqg1.common.SessionOperate;
import com.valrerio.yyqg1.util.StringUtil;

public class UserEntity {

	/**
	 * Public and mutable, so any code can replace or clear the cached user. LoginLose sets it to
	 * null to force a reload.
	 */
	public static UserEntity m_userEntity = null;
	private int uid = 0;
	private String username = "";
	private String img = "";
	private String mobile = "";
	private String contact = "";
	//账户余额
	private String money = "";
	private String token = "";
	/**
	 * setCurrentUser copies only this object's mAddress string into the shared instance. The
	 * AddressEntity itself is neither kept there nor persisted.
	 */
	private AddressEntity address;
	private String mAddress = "";
	//登录方式
	private int last_login_type;
	private int is_sgin;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getLast_login_type() {
		return last_login_type;
	}

	public void setLast_login_type(int last_login_type) {
		this.last_login_type = last_login_type;
	}

	public AddressEntity getAddress() {
		return address;
	}

	public void setAddress(AddressEntity address) {
		this.address = address;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}
    public int getIs_sgin(){
		return is_sgin;
	}
	public void setIs_sgin(int is_sgin){
		this.is_sgin = is_sgin;
	}

	/**
	 * Copies fields into the existing shared instance instead of replacing it, so references
	 * already obtained from getCurrentUser see the new values. A null argument does nothing.
	 */
	public static void setCurrentUser(UserEntity userEntity) {
		if (userEntity!= null) {
			getCurrentUser().setUid(userEntity.getUid());
			getCurrentUser().setUsername(userEntity.getUsername());
			getCurrentUser().setImg(userEntity.getImg());
			getCurrentUser().setMobile(userEntity.getMobile());
			getCurrentUser().setContact(userEntity.getContact());
			getCurrentUser().setMoney(userEntity.getMoney());
			getCurrentUser().setToken(userEntity.getToken());
			getCurrentUser().setLast_login_type(userEntity.getLast_login_type());
			getCurrentUser().setIs_sgin(userEntity.getIs_sgin());
			// If the incoming address is null, the shared instance keeps its previous mAddress.
			if (userEntity.getAddress()!=null){
				getCurrentUser().setmAddress(userEntity.getAddress().getmAddress());
			}

            // The persisted values are read from the argument, not from the shared instance. So
            // user_address is taken from userEntity.getmAddress() rather than from the address
            // just copied.
            SharedPreferences shared = ((App)App.getContext()).getUserPreferences();
            SharedPreferences.Editor editor = shared.edit();
            // access_sign is the MD5 of the token with the fixed suffix "yykb" appended.
            // auto_login is forced to true, and commit writes synchronously before returning.
            editor.putString("token", userEntity.getToken())
			.putString("access_sign",
					StringUtil.md5(userEntity.getToken() + "yykb"))
					.putString("user_contact", userEntity.getContact())
					.putInt("user_id",userEntity.getUid())
					.putString("user_name",userEntity.getUsername())
					.putString("user_head",userEntity.getImg())
					.putString("user_telphone",userEntity.getMobile())
			.putInt("login_type",userEntity.getLast_login_type())
					.putBoolean("auto_login", true)
					.putString("user_money", userEntity.getMoney())
					.putString("user_address", userEntity.getmAddress())
					.putInt("is_sign",userEntity.getIs_sgin())
			.commit();
		}
	}

	/**
	 * Missing keys fall back to 0 or an empty string, except money, which defaults to "0" so
	 * setUserInfoPay can parse it.
	 */
	public static UserEntity getCurrentUser() {
		if (m_userEntity == null) {
			m_userEntity = new UserEntity();
			SharedPreferences shared =( (App) App.getContext()).getUserPreferences();
			m_userEntity.setUid(shared.getInt("user_id", 0));
			m_userEntity.setUsername(shared.getString("user_name",""));
			m_userEntity.setImg(shared.getString("user_head",""));
			m_userEntity.setMobile(shared.getString("user_telphone",""));
			m_userEntity.setContact(shared.getString("user_contact",""));
			m_userEntity.setMoney(shared.getString("user_money", "0"));
			m_userEntity.setToken(shared.getString("token",""));
			m_userEntity.setLast_login_type(shared.getInt("login_type",0));
			m_userEntity.setmAddress(shared.getString("user_address", ""));
			m_userEntity.setIs_sgin(shared.getInt("is_sign",0));
		}
		return  m_userEntity;
	}
	public static void setUserInfoPay(int payValues){
		UserEntity userInfo = getCurrentUser();
		// Example: stored money "12.80" with payValues 5 gives 12 + 5 = 17, stored as "17". The
		// int cast drops the fraction, and an empty or non-numeric money string makes parseDouble
		// throw NumberFormatException.
		int currency_money= (int) Double.parseDouble(userInfo.getMoney());
		userInfo.setMoney(currency_money+payValues+"");
		// Passing the shared instance copies it onto itself, then persists the new money along
		// with every other field.
		setCurrentUser(userInfo);
	}

	public static void LoginLose(Context context) {
		// After this line the next getCurrentUser rebuilds the user from preferences. Apart from
		// the calls below, this method only changes auto_login in those preferences.
		m_userEntity=null;
		SharedPreferences shared = App.app.getUserPreferences();
		shared.edit().putBoolean("auto_login", false).commit();
		App.app.setUseridToAppPreferenceForService(0);
		SessionOperate.cleanSession(context);
	}
}
