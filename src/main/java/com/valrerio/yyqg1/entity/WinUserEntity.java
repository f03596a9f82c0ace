/*
 * Read-only holder for the winner of a round. uid is an int defaulting to 0; code and jointimes
 * are kept as strings that start empty.
 */
package com.valrerio.yyqg1.entity;

/**
 * 揭晓后的获奖者（q_user）。
 */
public class WinUserEntity {
	private String userhead = "";
	private String username = "";
	private int uid;
	private String code = "";
	private String jointimes = "";

	public String getUserhead() {
		return userhead;
	}

	public String getUsername() {
		return username;
	}

	public int getUid() {
		return uid;
	}

	public String getCode() {
		return code;
	}

	public String getJointimes() {
		return jointimes;
	}
}
