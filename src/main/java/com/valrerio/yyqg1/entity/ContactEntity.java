/*
 * Serializable prize-claim contact record with phone, names, shipping address and bank details.
 * All fields are strings that default to empty and can be set through setters.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 领奖联系信息（Member/zjlist 记录的 content）。
 */
public class ContactEntity implements Serializable {
	/**
	 * Empty-string defaults let the form show fields without null checks before any setter runs.
	 */
	private String mobile = "";
	private String name = "";
	private String contacts = "";
	private String addressname = "";
	private String addressmobile = "";
	private String address = "";
	/**
	 * Bank name and number sit beside the address fields, so one record carries either kind of
	 * claim.
	 */
	private String bankname = "";
	private String bankno = "";

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getAddressname() {
		return addressname;
	}

	public void setAddressname(String addressname) {
		this.addressname = addressname;
	}

	public String getAddressmobile() {
		return addressmobile;
	}

	public void setAddressmobile(String addressmobile) {
		this.addressmobile = addressmobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getBankno() {
		return bankno;
	}

	public void setBankno(String bankno) {
		this.bankno = bankno;
	}
}
