/*
 * One participation time with its username; both default to empty strings.
 */
package com.valrerio.yyqg1.entity;

/**
 * 计算详情里的一条参与时间（time 为秒，可带小数）。
 */
public class CalculationEntity {
	private String time = "";
	private String username = "";

	public String getTime() {
		return time;
	}

	public String getUsername() {
		return username;
	}
}
