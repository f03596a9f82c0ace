/*
 * Serializable home banner entry with an image URL.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 首页轮播图（Home 的 ad）：图片与点开的商品（期）ID。
 */
public class HomeViewPagerEntity implements Serializable {
	private String thumb = "";
	/**
	 * HomeViewPagerAdapter passes this id to MFUtil.ToAwardDetail when the banner is tapped.
	 */
	private int shoplistid;

	public String getThumb() {
		return thumb;
	}

	public int getShoplistid() {
		return shoplistid;
	}
}
