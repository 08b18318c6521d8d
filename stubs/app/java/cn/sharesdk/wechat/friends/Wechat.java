// Plain stand-in for ShareSDK/MobSDK (com.mob, cn.sharesdk), which cannot run here (needs the
// Mob service and an installed WeChat client), written from the app's calls: the
// WeChat friends platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
