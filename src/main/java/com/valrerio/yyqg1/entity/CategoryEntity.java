/*
 * Serializable product category with an id, a name, a product count and a thumbnail URL.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 商品分类（Shoplist/category 的 list）。
 */
public class CategoryEntity implements Serializable {
	private int cateid;
	private String name = "";
	/**
	 * Product count kept as a string, as given.
	 */
	private String shoplistcount = "";
	private String thumb = "";

	public int getCateid() {
		return cateid;
	}

	public String getName() {
		return name;
	}

	public String getShoplistcount() {
		return shoplistcount;
	}

	public String getThumb() {
		return thumb;
	}
}
