// Stand-in for the share SDK's Wechat platform of a social sharing service; no registry serves the
// real one. NAME is the platform string the app passes to OnekeyShare.setPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
