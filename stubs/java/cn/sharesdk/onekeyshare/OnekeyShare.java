// Stand-in for the share SDK's OnekeyShare (one-call share to a chosen platform) of a social
// sharing service; no registry serves the real one. show() returns at once; then, on the main
// looper, it runs the customize callback for the chosen platform and reports the outcome to the
// PlatformActionListener, with what was shared as the result map; what each platform received last
// is kept (lastShared), as its users would see it. Nothing leaves the machine.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	/** What each platform received last (the service's side of a share), by platform name. */
	private static final HashMap<String, HashMap<String, Object>> received = new HashMap<String, HashMap<String, Object>>();

	/** What this platform received last (title, text, imageUrl, url, ...), as its users would see it; null if nothing. */
	public static synchronized HashMap<String, Object> lastShared(String platform) {
		return received.get(platform);
	}

	/** Settings persist across show() calls, as the app expects. */
	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private String platform;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	/** There is no platform client to sign in through, so this changes nothing here. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** false would open the edit page first; the stand-in has none and shares directly. */
	public void setSilent(boolean silent) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void show(Context context) {
		final Platform target = new Platform(platform);
		final Platform.ShareParams shareParams = new Platform.ShareParams(params);
		final PlatformActionListener listener = callback;
		final ShareContentCustomizeCallback customize = customizeCallback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!ShareSDK.isInitialized() || target.getName() == null) {
					if (listener != null) {
						listener.onError(target, Platform.ACTION_SHARE,
								new IllegalStateException("ShareSDK not initialized or no platform chosen"));
					}
					return;
				}
				if (customize != null) {
					customize.onShare(target, shareParams);
				}
				synchronized (OnekeyShare.class) {
					received.put(target.getName(), shareParams.toMap());
				}
				if (listener != null) {
					listener.onComplete(target, Platform.ACTION_SHARE, shareParams.toMap());
				}
			}
		});
	}
}
