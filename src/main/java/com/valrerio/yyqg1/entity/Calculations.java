/*
 * Result-calculation details: the participation times, the A and B values, the lucky code and two
 * lottery draws.
 */
package com.valrerio.yyqg1.entity;

import java.util.List;

/**
 * 计算详情（Shoplist/calculate 的 data）：参与时间列表、A、B、幸运号码和两种时时彩的开奖。
 */
public class Calculations {
	private List<CalculationEntity> list;
	private String A = "";
	private String B = "";
	private String code = "";
	/**
	 * The draw objects have no default and can be null when absent.
	 */
	private Ssc ynssc;
	private Ssc cqssc;

	public List<CalculationEntity> getList() {
		return list;
	}

	public String getA() {
		return A;
	}

	public String getB() {
		return B;
	}

	public String getCode() {
		return code;
	}

	public Ssc getYnssc() {
		return ynssc;
	}

	public Ssc getCqssc() {
		return cqssc;
	}

	/** 时时彩的一期：期数与开奖号码 */
	public static class Ssc {
		/**
		 * Issue number and drawn number, both kept as strings.
		 */
		private String qishu = "";
		private String number = "";

		public String getQishu() {
			return qishu;
		}

		public String getNumber() {
			return number;
		}
	}
}
