// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.http;

import android.app.Dialog;
import android.content.Context;

/**
 * Holds the loading dialog factory used by AsyPost when a request is executed with a Context.
 */
public class Http {
    private static final Http INSTANCE = new Http();

    private OnStartEndCreateDialog onStartEndCreateDialog;

    public static Http getInstance() {
        return INSTANCE;
    }

    public void setOnStartEndCreateDialog(OnStartEndCreateDialog onStartEndCreateDialog) {
        this.onStartEndCreateDialog = onStartEndCreateDialog;
    }

    OnStartEndCreateDialog getOnStartEndCreateDialog() {
        return onStartEndCreateDialog;
    }

    public interface OnStartEndCreateDialog {
        Dialog create(Context context);

        void show(Dialog dialog);

        void dismiss(Dialog dialog);
    }
}
