/*
 * Serializable crack-shot zone: its denomination, title, product count, thumb and the products it
 * contains.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 百发百中的一个面值专区（shoplist/winshop 的 list）。
 */
public class CrackShotListEntity implements Serializable {
	private int bizhong;
	private String title = "";
	private String shoplistcount = "";
	private String thumb = "";
	/**
	 * Products of this zone, with the same element type the crack-shot adapters accept; can be
	 * null.
	 */
	private List<ProductListEntity> list;

	public int getBizhong() {
		return bizhong;
	}

	public String getTitle() {
		return title;
	}

	public String getShoplistcount() {
		return shoplistcount;
	}

	public String getThumb() {
		return thumb;
	}

	public List<ProductListEntity> getList() {
		return list;
	}
}
