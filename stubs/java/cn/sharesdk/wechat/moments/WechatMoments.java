// Stand-in for the share SDK's WechatMoments platform of a social sharing service; no registry serves the
// real one. NAME is the platform string the app passes to OnekeyShare.setPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
