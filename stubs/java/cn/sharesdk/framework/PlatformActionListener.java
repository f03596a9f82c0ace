// Stand-in for the share SDK's PlatformActionListener (outcome of a platform action) of a social
// sharing service; no registry serves the real one.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
