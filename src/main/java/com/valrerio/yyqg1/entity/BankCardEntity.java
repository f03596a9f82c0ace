/*
 * Serializable withdrawal bank card, holding the card holder's name and the card number, both
 * empty strings by default.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 提现银行卡：收货信息页填写或选出，随 Intent 传给确认页。
 */
public class BankCardEntity implements Serializable {
	private String cardname = "";
	private String cardno = "";

	public String getCardname() {
		return cardname;
	}

	public void setCardname(String cardname) {
		this.cardname = cardname;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}
}
