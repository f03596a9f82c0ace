/*
 * Holds one winning record: the round it came from, prize amounts (money, kcoin, cash) kept as
 * strings, and int codes such as type, status, bizhong, quanzi and zhuanqu. It is mostly
 * read-only, but type, status, end_time and content have setters, so a screen can update a record
 * in place and pass it on as a Serializable.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 中奖记录（Member/zjlist 的 list）。
 */
public class WinningRecordEntity implements Serializable {
	/**
	 * id and shopid are separate ints, and both default to 0 when not filled.
	 */
	private int id;
	private int shopid;
	private String title = "";
	private String qishu = "";
	private String thumb = "";
	private String jointimes = "";
	private String q_user_code = "";
	private String q_end_time = "";
	private String zongrenshu = "";
	private int type;
	private int status;
	private int bizhong;
	private int quanzi;
	private int zhuanqu;
	private String money = "";
	private String kcoin = "";
	private String cash = "";
	private String shareurl = "";
	private String end_time = "";
	private String expiry_time = "";
	private String send_time = "";
	/**
	 * No default and set only through setContent, so getContent returns null until something
	 * assigns it.
	 */
	private ContactEntity content;

	public int getId() {
		return id;
	}

	public int getShopid() {
		return shopid;
	}

	public String getTitle() {
		return title;
	}

	public String getQishu() {
		return qishu;
	}

	public String getThumb() {
		return thumb;
	}

	public String getJointimes() {
		return jointimes;
	}

	public String getQ_user_code() {
		return q_user_code;
	}

	public String getQ_end_time() {
		return q_end_time;
	}

	public String getZongrenshu() {
		return zongrenshu;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getBizhong() {
		return bizhong;
	}

	public int getQuanzi() {
		return quanzi;
	}

	public int getZhuanqu() {
		return zhuanqu;
	}

	public String getMoney() {
		return money;
	}

	public String getKcoin() {
		return kcoin;
	}

	public String getCash() {
		return cash;
	}

	public String getShareurl() {
		return shareurl;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getExpiry_time() {
		return expiry_time;
	}

	public String getSend_time() {
		return send_time;
	}

	public ContactEntity getContent() {
		return content;
	}

	public void setContent(ContactEntity content) {
		this.content = content;
	}
}
