// Stand-in for the share SDK's Platform (one social platform such as Wechat or QQ) of a social
// sharing service; no registry serves the real one. Nothing here leaves the machine.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	/** The action code the listener gets for a share. */
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformDb db = new PlatformDb();

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** Forgets the stored authorization of this platform. */
	public void removeAccount() {
		db = new PlatformDb();
	}

	/** What is sent to the platform; the values are kept under their names (title, text, ...). */
	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public ShareParams(HashMap<String, Object> params) {
			this.params.putAll(params);
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public HashMap<String, Object> toMap() {
			return new HashMap<String, Object>(params);
		}
	}
}
