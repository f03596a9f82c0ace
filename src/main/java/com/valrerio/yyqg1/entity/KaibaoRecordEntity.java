/*
 * One treasure-opening record for a product issue: its status, counts, zone flags and the winner.
 * The user's numbers are stored as one comma-separated string.
 */
package com.valrerio.yyqg1.entity;

import com.valrerio.yyqg1.util.StringUtil;

import java.util.List;

/**
 * 开宝记录（Member/gorecord 的 list）。status：0 进行中，1 已揭晓，2 百发百中已揭晓。
 */
public class KaibaoRecordEntity {
	private int status;
	private int shopid;
	private String shopqishu = "";
	private String shopname = "";
	private String uphoto = "";
	/**
	 * The total, joined and remaining counts are all kept as strings, as given.
	 */
	private String zongrenshu = "";
	private String canyurenshu = "";
	private String shenyurenshu = "";
	private String jointimes = "";
	private int quanzi;
	private int zhuanqu;
	/** 开宝号，以逗号分隔 */
	private String goucode = "";
	/**
	 * Winner details; has no default and can be null.
	 */
	private WinUserEntity q_user;

	public int getStatus() {
		return status;
	}

	public int getShopid() {
		return shopid;
	}

	public String getShopqishu() {
		return shopqishu;
	}

	/**
	 * The only accessor for shopname is getShopnameString.
	 */
	public String getShopnameString() {
		return shopname;
	}

	public String getUphoto() {
		return uphoto;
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

	public String getJointimes() {
		return jointimes;
	}

	public int getQuanzi() {
		return quanzi;
	}

	public int getZhuanqu() {
		return zhuanqu;
	}

	/**
	 * Parses the stored string with StringUtil.Str2ListInt on every call. Callers that use the
	 * list repeatedly should keep the result.
	 */
	public List<Integer> getGoucode() {
		return StringUtil.Str2ListInt(goucode);
	}

	public WinUserEntity getQ_user() {
		return q_user;
	}
}
