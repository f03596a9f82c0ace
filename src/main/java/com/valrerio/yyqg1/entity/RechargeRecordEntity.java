/*
 * Read-only holder for one recharge record. All six values, already_pay and status included, are
 * strings that start empty, so callers must parse or compare them as text.
 */
package com.valrerio.yyqg1.entity;

/**
 * 充值记录（Member/rechargelist 的 list）。
 */
public class RechargeRecordEntity {
	private String payment_id = "";
	private String place_at = "";
	private String already_pay = "";
	private String status = "";
	private String title = "";
	private String order_sn = "";

	public String getPayment_id() {
		return payment_id;
	}

	public String getPlace_at() {
		return place_at;
	}

	public String getAlready_pay() {
		return already_pay;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getOrder_sn() {
		return order_sn;
	}
}
