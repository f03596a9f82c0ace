/*
 * Plain data holder with one int, shoplistid, and eight string fields. Each string starts as an
 * empty string, so its getter returns non-null unless a setter was passed null.
 */
package com.valrerio.yyqg1.entity;

public class LotteryEntity {

	/**
	 * Defaults to 0 until setShoplistid is called.
	 */
	private int shoplistid;
	private String q_end_time ="" ;
	private String xsjx_time = "";
	private String q_user_code = "";
	/**
	 * jointimes is held as a string, not a number, so callers have to parse it before doing
	 * arithmetic with it.
	 */
	private String jointimes ="";
	private String username = "";
	private String mobile = "";
	private String userhead = "";
	private String q_uid ="";
	

	

	public int getShoplistid() {
		return shoplistid;
	}


	public void setShoplistid(int shoplistid) {
		this.shoplistid = shoplistid;
	}


	public String getQ_end_time() {
		return q_end_time;
	}


	public void setQ_end_time(String q_end_time) {
		this.q_end_time = q_end_time;
	}


	public String getXsjx_time() {
		return xsjx_time;
	}


	public void setXsjx_time(String xsjx_time) {
		this.xsjx_time = xsjx_time;
	}


	public String getQ_user_code() {
		return q_user_code;
	}


	public void setQ_user_code(String q_user_code) {
		this.q_user_code = q_user_code;
	}


	public String getJointimes() {
		return jointimes;
	}

	public void setJointimes(String jointimes) {
		this.jointimes = jointimes;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserhead() {
		return userhead;
	}

	public void setUserhead(String userhead) {
		this.userhead = userhead;
	}

	public String getQ_uid() {
		return q_uid;
	}

	public void setQ_uid(String q_uid) {
		this.q_uid = q_uid;
	}

}
