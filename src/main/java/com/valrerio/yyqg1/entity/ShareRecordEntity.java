/*
 * Read-only holder for one revealed share record. Compared with ShareKaibaoEntity it adds username
 * and q_user_code and has no shenyurenshu, canyurenshu or shareurl; it is not Serializable.
 * Strings start empty and id starts at 0.
 */
package com.valrerio.yyqg1.entity;

/**
 * 已揭晓的分享记录（Member/sharelist 的 list）。id 为商品（期）ID。
 */
public class ShareRecordEntity {
	private int id;
	private String qishu = "";
	private String title = "";
	private String time = "";
	private String gonum = "";
	private String fanli = "";
	private String thumb = "";
	private String username = "";
	private String q_user_code = "";
	private String zongrenshu = "";

	public int getId() {
		return id;
	}

	public String getQishu() {
		return qishu;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getGonum() {
		return gonum;
	}

	public String getFanli() {
		return fanli;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUsername() {
		return username;
	}

	public String getQ_user_code() {
		return q_user_code;
	}

	public String getZongrenshu() {
		return zongrenshu;
	}
}
