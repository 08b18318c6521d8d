// Plain stand-in for ShareSDK/MobSDK (com.mob, cn.sharesdk), which cannot run here (needs the
// Mob service and an installed WeChat client), written from the app's calls: the
// answer of a Platform action.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
