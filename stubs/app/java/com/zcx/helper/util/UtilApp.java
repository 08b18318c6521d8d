// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.util;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.zcx.helper.app.AppApplication;

/**
 * Phone call and version info of the app, from the application context.
 */
public final class UtilApp {

    private UtilApp() {
    }

    /** Calls phone (ACTION_CALL with CALL_PHONE granted, else opens the dialer). */
    public static void call(String phone) {
        AppApplication app = AppApplication.INSTANCE;
        boolean granted = ContextCompat.checkSelfPermission(app, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            app.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            UtilToast.show(e.getMessage());
        }
    }

    public static int versionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String versionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        try {
            AppApplication app = AppApplication.INSTANCE;
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
