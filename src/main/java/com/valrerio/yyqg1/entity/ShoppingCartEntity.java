/*
 * Holds one 清单 line. Unlike the list entities it is partly mutable: count, title, qishu, thumb and
 * yunjiage have setters so a line can be edited in place, while id, zongrenshu, shenyurenshu and
 * zhuanqu keep the values they were built with. Serializable, so a line can travel in an Intent.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 清单（购物车）的一项（Cartlist/cartlist 的 list）。id 为商品（期）ID；mIsSelect 只在本地用。
 */
public class ShoppingCartEntity implements Serializable {
	private int id;
	/**
	 * count is the one number a caller can change; nothing here keeps it within shenyurenshu or
	 * above zero, so any limit has to be applied by the caller.
	 */
	private int count;
	private String title = "";
	private String qishu = "";
	private String thumb = "";
	private String zongrenshu = "";
	private String shenyurenshu = "";
	private String yunjiage = "";
	private int zhuanqu;
	private boolean mIsSelect;

	public int getId() {
		return id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getZongrenshu() {
		return zongrenshu;
	}

	public String getShenyurenshu() {
		return shenyurenshu;
	}

	public String getYunjiage() {
		return yunjiage;
	}

	public void setYunjiage(String yunjiage) {
		this.yunjiage = yunjiage;
	}

	public int getZhuanqu() {
		return zhuanqu;
	}

	public boolean ismIsSelect() {
		return mIsSelect;
	}

	public void setmIsSelect(boolean mIsSelect) {
		this.mIsSelect = mIsSelect;
	}
}
