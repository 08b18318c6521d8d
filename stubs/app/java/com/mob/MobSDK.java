// Plain stand-in for ShareSDK/MobSDK (com.mob, cn.sharesdk), which cannot run here (needs the
// Mob service and an installed WeChat client), written from the app's calls: SDK
// initialisation; it keeps the application context.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
