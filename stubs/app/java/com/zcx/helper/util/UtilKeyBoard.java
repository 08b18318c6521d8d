// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class UtilKeyBoard {

    private UtilKeyBoard() {
    }

    /** Hides the soft keyboard of editText's window. */
    public static void closeKeybord(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
