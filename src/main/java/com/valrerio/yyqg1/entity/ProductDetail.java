/*
 * Holds one product's detail record, participation data, a list of buy records and a
 * LotteryEntity. Every field is a plain stored value except goucode. goucode is kept as a raw
 * string and turned into integers on each read through StringUtil.Str2ListInt.
 */
package com.valrerio.yyqg1.entity;

import com.valrerio.yyqg1.util.StringUtil;

import java.util.List;

public class ProductDetail {
	private ProductDetailEntity detail;
	/**
	 * * 1参与，0未参与
	 * */
	private String bjoin="";
	/*
	 * 参与次数
	 */
	private String jointimes="";
	private String goucode = "";
	/**
	 * lastqi is an int while lastqishu is a string. They are set independently, and nothing here
	 * keeps them consistent.
	 */
	private int lastqi;
	private String lastqishu="";
	private String shareurl="";
	
	/**
	 * buyrecordlist, detail and q_user_info start null, unlike the string fields, which start
	 * empty.
	 */
	private List<BuyRecord> buyrecordlist;
	private LotteryEntity q_user_info;


	public ProductDetailEntity getDetail() {
		return detail;
	}

	public void setDetail(ProductDetailEntity detail) {
		this.detail = detail;
	}

	public String getBjoin() {
		return bjoin;
	}

	public void setBjoin(String bjoin) {
		this.bjoin = bjoin;
	}

	public List<BuyRecord> getBuyrecordlist() {
		return buyrecordlist;
	}

	public void setBuyrecordlist(List<BuyRecord> buyrecordlist) {
		this.buyrecordlist = buyrecordlist;
	}

	public LotteryEntity getQ_user_info() {
		return q_user_info;
	}

	public void setQ_user_info(LotteryEntity q_user_info) {
		this.q_user_info = q_user_info;
	}

	public String getJointimes() {
		return jointimes;
	}

	public void setJointimes(String jointimes) {
		this.jointimes = jointimes;
	}

	/**
	 * Parses the stored string on every call. goucode is an immutable String, so changes to the
	 * returned list never alter it. setGoucode takes the raw string form.
	 */
	public List<Integer> getGoucode() {
		return StringUtil.Str2ListInt(goucode);
	}

	public void setGoucode(String goucode) {
		this.goucode = goucode;
	}

	public int getLastqi() {
		return lastqi;
	}

	public void setLastqi(int lastqi) {
		this.lastqi = lastqi;
	}

	public String getLastqishu() {
		return lastqishu;
	}

	public void setLastqishu(String lastqishu) {
		this.lastqishu = lastqishu;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}


}
