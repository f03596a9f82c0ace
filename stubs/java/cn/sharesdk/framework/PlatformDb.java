// Stand-in for the share SDK's PlatformDb (the account a platform authorized) of a social sharing
// service; no registry serves the real one. The stand-in signs no one in to a platform, so the
// account is empty.
package cn.sharesdk.framework;

public class PlatformDb {

	private String userIcon;
	private String userId;
	private String userName;
	private String token;

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}
}
