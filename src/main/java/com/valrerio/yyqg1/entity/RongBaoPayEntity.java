/*
 * Carries the parameters of one 融宝 payment to the paying screen. Being Serializable lets it ride
 * in an Intent extra; all seven values are strings that start empty, and with no setters the
 * object is read-only once built.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 融宝支付参数，随 Intent 传给 RongBaoActivity。
 */
public class RongBaoPayEntity implements Serializable {
	private String pay_value = "";
	private String payment_sn = "";
	private String order_id = "";
	private String merchant_id = "";
	private String seller_email = "";
	private String order_des = "";
	private String notify_url = "";

	public String getPay_value() {
		return pay_value;
	}

	public String getPayment_sn() {
		return payment_sn;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public String getSeller_email() {
		return seller_email;
	}

	public String getOrder_des() {
		return order_des;
	}

	public String getNotify_url() {
		return notify_url;
	}
}
