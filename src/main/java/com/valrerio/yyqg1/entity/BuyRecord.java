/*
 * One day of participation records: a date string and that day's entries.
 */
package com.valrerio.yyqg1.entity;

import java.util.List;

/**
 * 一天的参与记录（buyrecordlist 的一项）。
 */
public class BuyRecord {
	private String date = "";
	/**
	 * Can be null when the data has no entries.
	 */
	private List<BuyRecordEntity> dlist;

	public String getDate() {
		return date;
	}

	public List<BuyRecordEntity> getDlist() {
		return dlist;
	}
}
