// Stand-in for the share SDK's ShareSDK entry point (social sharing service); no registry serves
// the real one. Nothing here leaves the machine.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static boolean initialized;

	/** The stand-in needs no keys or server: it only records that the app started it. */
	public static void initSDK(Context context) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
