// Stand-in for the outside IOC framework (com.android.pc): written from the app's callers only.
package com.android.pc.ioc.internet;

/**
 * Answer of FastHttpHander.ajaxCustom, called on the main thread once the request has ended,
 * successful or not: stop() first, then callBack().
 */
public interface AjaxCallBack {
	void callBack(ResponseEntity entity);

	boolean stop();
}
