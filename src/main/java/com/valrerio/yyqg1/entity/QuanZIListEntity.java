/*
 * Read-only holder for one 圈子 entry; cateid defaults to 0, and name and thumb start empty so their
 * getters return "" unless something writes null in.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 圈子（Shoplist/qzlist 的 list）。
 */
public class QuanZIListEntity implements Serializable {
	private int cateid;
	private String name = "";
	private String thumb = "";

	public int getCateid() {
		return cateid;
	}

	public String getName() {
		return name;
	}

	public String getThumb() {
		return thumb;
	}
}
