/*
 * Shipping address record, Serializable so it can be placed in an Intent or Bundle. Setters let an
 * edit form change its fields locally.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 收货地址（Dizhi/dzlist 的 list，用户的 address）。
 */
public class AddressEntity implements Serializable {
	private int id;
	/**
	 * Strings start as empty strings, so an address built locally reads as empty rather than null
	 * until a field is set.
	 */
	private String shouhuoren = "";
	private String mobile = "";
	private String sheng = "";
	private String shi = "";
	private String xian = "";
	private String jiedao = "";
	/** 1 为默认地址 */
	private int bdefault;
	/** 地址文字：编辑页的地区用 setmAddress 存入、用 getmArea 读出，两者是同一个字段 */
	private String mAddress = "";

	/**
	 * id has no setter, so an address created locally keeps 0.
	 */
	public int getId() {
		return id;
	}

	public String getShouhuoren() {
		return shouhuoren;
	}

	public void setShouhuoren(String shouhuoren) {
		this.shouhuoren = shouhuoren;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSheng() {
		return sheng;
	}

	public void setSheng(String sheng) {
		this.sheng = sheng;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getXian() {
		return xian;
	}

	public void setXian(String xian) {
		this.xian = xian;
	}

	public String getJiedao() {
		return jiedao;
	}

	public void setJiedao(String jiedao) {
		this.jiedao = jiedao;
	}

	public int getBdefault() {
		return bdefault;
	}

	public void setBdefault(int bdefault) {
		this.bdefault = bdefault;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	/**
	 * Despite its name, returns mAddress, the same value as getmAddress.
	 */
	public String getmArea() {
		return mAddress;
	}
}
