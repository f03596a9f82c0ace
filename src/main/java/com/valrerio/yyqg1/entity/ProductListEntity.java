/*
 * Holds one product entry from a list response as read-only values: only getters exist, so an
 * instance is filled by whatever builds it and is then only read. Counts such as zongrenshu are
 * kept as strings; id, zhuanqu, cateid and sid are ints that default to 0.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 商品列表的一项（Shoplist/shoplist 等的 list）。id 为商品（期）ID。
 */
public class ProductListEntity implements Serializable {
	private int id;
	private String title = "";
	private String thumb = "";
	private int zhuanqu;
	private String zongrenshu = "";
	private String canyurenshu = "";
	private String shenyurenshu = "";
	private int cateid;
	private int sid;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public int getZhuanqu() {
		return zhuanqu;
	}

	public String getZongrenshu() {
		return zongrenshu;
	}

	public String getCanyurenshu() {
		return canyurenshu;
	}

	public String getShenyurenshu() {
		return shenyurenshu;
	}

	public int getCateid() {
		return cateid;
	}

	public int getSid() {
		return sid;
	}
}
