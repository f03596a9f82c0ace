// Stand-in for the share SDK's ShareContentCustomizeCallback (edits the content per platform before
// it is sent) of a social sharing service; no registry serves the real one.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
