package com.valrerio.yyqg1.entity;

/**
 * 历史银行卡（Member/findHistoryBankNO 的 list）。
 */
public class BankNoEntity {
	/**
	 * name and bankno have no setters; they start as empty strings.
	 */
	private String name = "";
	private String bankno = "";

	public String getName() {
		return name;
	}

	public String getBankno() {
		return bankno;
	}
}
