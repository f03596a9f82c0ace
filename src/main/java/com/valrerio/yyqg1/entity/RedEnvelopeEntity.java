/*
 * Read-only holder for one 红包 entry; money and expire_time are kept as text, and every field
 * starts as an empty string.
 */
package com.valrerio.yyqg1.entity;

/**
 * 红包（Member/couponlist 的 list）。
 */
public class RedEnvelopeEntity {
	private String title = "";
	private String expire_time = "";
	private String description = "";
	private String money = "";

	public String getTitle() {
		return title;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public String getDescription() {
		return description;
	}

	public String getMoney() {
		return money;
	}
}
