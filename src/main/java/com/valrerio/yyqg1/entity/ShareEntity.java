/*
 * Immutable bundle of what one share needs, built in one step by its constructor. Unlike the other
 * entities its fields have no defaults, so each getter returns exactly what was passed, null
 * included.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 分享内容：标题、文字、图片、分享链接和期数。
 */
public class ShareEntity implements Serializable {
	private String title;
	private String text;
	private String thumb;
	private String shareurl;
	private String qishu;

	public ShareEntity(String title, String text, String thumb, String shareurl, String qishu) {
		this.title = title;
		this.text = text;
		this.thumb = thumb;
		this.shareurl = shareurl;
		this.qishu = qishu;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getThumb() {
		return thumb;
	}

	public String getShareurl() {
		return shareurl;
	}

	public String getQishu() {
		return qishu;
	}
}
