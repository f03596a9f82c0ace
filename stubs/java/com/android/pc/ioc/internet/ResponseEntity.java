// Stand-in for the outside IOC framework (com.android.pc): written from the app's callers only.
package com.android.pc.ioc.internet;

/**
 * What a request ended with: the body of a 2xx answer, or null content when it failed.
 */
public class ResponseEntity {
	private final String url;
	private int status;
	private String content;

	ResponseEntity(String url) {
		this.url = url;
	}

	void setStatus(int status) {
		this.status = status;
	}

	void setContent(String content) {
		this.content = content;
	}

	public String getContentAsString() {
		return content;
	}

	@Override
	public String toString() {
		return "ResponseEntity{url=" + url + ", status=" + status + ", content=" + content + "}";
	}
}
