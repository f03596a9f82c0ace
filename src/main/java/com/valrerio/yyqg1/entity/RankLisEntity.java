/*
 * Read-only holder for one ranking entry; unlike several sibling entities it is not Serializable.
 * All four values are strings that start empty.
 */
package com.valrerio.yyqg1.entity;

/**
 * 排行榜的一项（discovery/* 的 list）。
 */
public class RankLisEntity {
	private String username = "";
	private String img = "";
	private String money = "";
	private String suctimes = "";

	public String getUsername() {
		return username;
	}

	public String getImg() {
		return img;
	}

	public String getMoney() {
		return money;
	}

	public String getSuctimes() {
		return suctimes;
	}
}
