/*
 * Serializable notice record, used both for winner announcements and system messages. All text
 * fields default to empty strings.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 中奖公告 / 系统消息（Home 与 home/refreshAnn 的 winInfo，sys_sms/findSysSmsByUid 的 sysSms）。
 */
public class BroadcastInfo implements Serializable {
	private String title = "";
	private String username = "";
	/**
	 * Numeric type carried as given; its values are not interpreted here.
	 */
	private int type;
	private String create_time = "";
	private String content = "";

	public String getTitle() {
		return title;
	}

	public String getUsername() {
		return username;
	}

	public int getType() {
		return type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContent() {
		return content;
	}
}
