// Stand-in for the outside IOC framework (com.android.pc): written from the app's callers only.
package com.android.pc.ioc.internet;

/**
 * Switch of the outside HTTP layer; the app only clears it, and nothing here reads it.
 */
public class FastHttp {
	public static boolean fastTest = false;
}
