/*
 * One participation record: the user's avatar, id, name and IP, plus the join count and time.
 */
package com.valrerio.yyqg1.entity;

/**
 * 一条参与记录。
 */
public class BuyRecordEntity {
	private String userhead = "";
	private int uid;
	private String username = "";
	private String ip = "";
	/**
	 * Join count kept as a string, as given.
	 */
	private String jointimes = "";
	private String time = "";

	public String getUserhead() {
		return userhead;
	}

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getIp() {
		return ip;
	}

	public String getJointimes() {
		return jointimes;
	}

	public String getTime() {
		return time;
	}
}
