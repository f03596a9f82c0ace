// Stand-in for the share SDK's QZone platform of a social sharing service; no registry serves the
// real one. NAME is the platform string the app passes to OnekeyShare.setPlatform.
package cn.sharesdk.tencent.qzone;

public class QZone {

	public static final String NAME = "QZone";
}
