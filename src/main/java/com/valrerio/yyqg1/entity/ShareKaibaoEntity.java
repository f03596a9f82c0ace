/*
 * Read-only holder for one in-progress share item that can be passed between screens as a
 * Serializable. id is an int defaulting to 0; everything else, counts and shareurl included, is a
 * string starting empty. It has shenyurenshu, canyurenshu and shareurl, which ShareRecordEntity
 * lacks.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 进行中的分享开宝（Shoplist/jxzlist 的 list）。
 */
public class ShareKaibaoEntity implements Serializable {
	private int id;
	private String qishu = "";
	private String title = "";
	private String time = "";
	private String gonum = "";
	private String fanli = "";
	private String thumb = "";
	private String zongrenshu = "";
	private String shenyurenshu = "";
	private String canyurenshu = "";
	private String shareurl = "";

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

	public String getZongrenshu() {
		return zongrenshu;
	}

	public String getShenyurenshu() {
		return shenyurenshu;
	}

	public String getCanyurenshu() {
		return canyurenshu;
	}

	public String getShareurl() {
		return shareurl;
	}
}
