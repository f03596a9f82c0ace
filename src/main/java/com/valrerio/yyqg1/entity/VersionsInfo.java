/*
 * Latest-version info: code defaults to 0 and url to an empty string when not filled.
 */
package com.valrerio.yyqg1.entity;

/**
 * 最新版本（Update/updateapp 的 data）。
 */
public class VersionsInfo {
	private int code;
	private String url = "";

	public int getCode() {
		return code;
	}

	public String getUrl() {
		return url;
	}
}
