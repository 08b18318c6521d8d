// Plain stand-in for the Baidu Map SDK (com.baidu.mapapi), which cannot run here (native map
// renderer and Baidu web services), written from the app's calls: initialisation, nothing to set
// up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
