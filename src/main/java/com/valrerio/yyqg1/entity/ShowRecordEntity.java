/*
 * Holds one 晒单 post: the poster, the post text and time, the product round it belongs to, and two
 * image lists. The scalar strings start empty, but sd_thumbs and sd_photolist have no default and
 * no setter, so their getters return null unless something fills them; check before iterating.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 晒单（Shaidan/shaidanlist 的 list）。
 */
public class ShowRecordEntity implements Serializable {
	private int uid;
	private String username = "";
	private String userhead = "";
	private String sd_time = "";
	private String sd_title = "";
	private String sd_content = "";
	private String title = "";
	private String qihao = "";
	private String canyurenshu = "";
	private String q_user_code = "";
	private String q_end_time = "";
	private List<String> sd_thumbs;
	private List<String> sd_photolist;

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getUserhead() {
		return userhead;
	}

	public String getSd_time() {
		return sd_time;
	}

	public String getSd_title() {
		return sd_title;
	}

	public String getSd_content() {
		return sd_content;
	}

	public String getTitle() {
		return title;
	}

	public String getQihao() {
		return qihao;
	}

	public String getCanyurenshu() {
		return canyurenshu;
	}

	public String getQ_user_code() {
		return q_user_code;
	}

	public String getQ_end_time() {
		return q_end_time;
	}

	public List<String> getSd_thumbs() {
		return sd_thumbs;
	}

	public List<String> getSd_photolist() {
		return sd_photolist;
	}
}
