package com.valrerio.yyqg1.entity;

import java.util.List;

/**
 * Wraps a single list of BankNoEntity, which stays null until set.
 */
public class HistoryCard {
	private List<BankNoEntity> list;

	/**
	 * @return the list
	 */
	public List<BankNoEntity> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<BankNoEntity> list) {
		this.list = list;
	}

}
