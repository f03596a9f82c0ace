// Stand-in for the share SDK's QQ platform of a social sharing service; no registry serves the
// real one. NAME is the platform string the app passes to OnekeyShare.setPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";
}
