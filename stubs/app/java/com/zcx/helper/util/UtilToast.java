// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zcx.helper.app.AppApplication;

/**
 * Short toast from the application context, on the main thread; null or empty text shows nothing.
 */
public final class UtilToast {

    private UtilToast() {
    }

    public static void show(final String text) {
        if (text == null || text.isEmpty() || AppApplication.INSTANCE == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppApplication.INSTANCE, text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
