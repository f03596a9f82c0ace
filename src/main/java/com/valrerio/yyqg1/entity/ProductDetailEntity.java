/*
 * Serializable details of one product issue: titles, pictures, participation counts, winner data
 * and table fields. progress has a setter so the caller can change the state locally, for example
 * after a countdown.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品（期）详情（Shoplist/shopdetail 与 shoplist/bzdetail 的 detail）。progress：ing、wait（倒计时
 * djsseconds 秒）或 end。
 */
public class ProductDetailEntity implements Serializable {
	private int id;
	private String progress = "";
	private String qishu = "";
	private String title = "";
	private String title2 = "";
	private String thumb = "";
	/**
	 * Picture URLs for the detail pager; can be null when absent.
	 */
	private List<String> picarr;
	/**
	 * Participation counts are strings and must be parsed before any arithmetic.
	 */
	private String canyurenshu = "";
	private String zongrenshu = "";
	private String shenyurenshu = "";
	private int zhuanqu;
	/** 非0为圈子商品 */
	private int isQuanzi;
	/**
	 * Countdown length in seconds, meaningful while progress is wait.
	 */
	private int djsseconds;
	private String q_uid = "";
	private String q_end_time = "";
	private String q_user_code = "";
	/** 桌子号，0为没有桌子 */
	private int zhuozinum;
	/**
	 * Table password string, paired with zhuozinum.
	 */
	private String zhuozipsw = "";
	private String yunjiage = "";

	public int getId() {
		return id;
	}

	public String getProgress() {
		return progress;
	}

	/**
	 * Lets the page change the state locally without fetching the details again.
	 */
	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getQishu() {
		return qishu;
	}

	/** 是否第1期 */
	public boolean isFirstQi() {
		// Exact string match: "1" is true, while "01" or " 1" is false.
		return "1".equals(qishu);
	}

	public String getTitle() {
		return title;
	}

	public String getTitle2() {
		return title2;
	}

	public String getThumb() {
		return thumb;
	}

	public List<String> getPicarr() {
		return picarr;
	}

	public String getCanyurenshu() {
		return canyurenshu;
	}

	public String getZongrenshu() {
		return zongrenshu;
	}

	public String getShenyurenshu() {
		return shenyurenshu;
	}

	public int getZhuanqu() {
		return zhuanqu;
	}

	public int getIsQuanzi() {
		return isQuanzi;
	}

	public int getDjsseconds() {
		return djsseconds;
	}

	public String getQ_uid() {
		return q_uid;
	}

	public String getQ_end_time() {
		return q_end_time;
	}

	public String getQ_user_code() {
		return q_user_code;
	}

	public int getZhuozinum() {
		return zhuozinum;
	}

	public String getZhuozipsw() {
		return zhuozipsw;
	}

	public String getYunjiage() {
		return yunjiage;
	}
}
