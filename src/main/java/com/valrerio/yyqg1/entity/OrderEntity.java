/*
 * Serializable order result holding the payment code and the amount, both strings.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 确认订单的结果（Order/order 的 data），随 Intent 传给支付页：支付单号与金额。
 */
public class OrderEntity implements Serializable {
	private String code = "";
	private String money = "";

	public String getCode() {
		return code;
	}

	public String getMoney() {
		return money;
	}
}
