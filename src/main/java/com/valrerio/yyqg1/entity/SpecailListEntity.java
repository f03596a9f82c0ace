/*
 * Read-only holder for one special-topic entry: tid defaults to 0, title and thumb start as empty
 * strings.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

/**
 * 特色专场（Topic/topiclist 的 list）。
 */
public class SpecailListEntity implements Serializable {
	private int tid;
	private String title = "";
	private String thumb = "";

	public int getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}
}
