/*
 * Serializable profile of another user: avatar, username, mobile and a display text, all empty
 * strings by default.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 他人主页的用户信息（Member/userinfo 的 other_user）。
 */
public class HisUserEntity implements Serializable {
	private String img = "";
	private String username = "";
	private String mobile = "";
	private String content_show = "";

	public String getImg() {
		return img;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getContent_show() {
		return content_show;
	}
}
