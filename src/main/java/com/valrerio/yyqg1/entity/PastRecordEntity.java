/*
 * One past revealed issue: its issue number, state, end time, winner identity, winning code, join
 * count and avatar.
 */
package com.valrerio.yyqg1.entity;

/**
 * 往期揭晓记录（Shoplist/wqjx 的 list）。
 */
public class PastRecordEntity {
	private String qishu = "";
	private String progress = "";
	private String q_end_time = "";
	private String username = "";
	private String ip = "";
	/**
	 * uid is a string here, unlike the int uid in BuyRecordEntity.
	 */
	private String uid = "";
	private String q_user_code = "";
	private String jointimes = "";
	private String userhead = "";

	public String getQishu() {
		return qishu;
	}

	public String getProgress() {
		return progress;
	}

	public String getQ_end_time() {
		return q_end_time;
	}

	public String getUsername() {
		return username;
	}

	public String getIp() {
		return ip;
	}

	public String getUid() {
		return uid;
	}

	public String getQ_user_code() {
		return q_user_code;
	}

	public String getJointimes() {
		return jointimes;
	}

	public String getUserhead() {
		return userhead;
	}
}
