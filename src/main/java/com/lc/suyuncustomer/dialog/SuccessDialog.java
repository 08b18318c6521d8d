/*
 * Shows a success message with no buttons and ignores back presses and outside taps, so dismissal
 * is left to the code that shows it.
 */
package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.widget.TextView;

import com.lc.suyuncustomer.R;

public class SuccessDialog extends BaseDialog {
    public TextView tv_success;

    public SuccessDialog(Context context, String text) {
        super(context);
        setContentView(R.layout.dialog_success);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_success = findViewById(R.id.tv_success);
        tv_success.setText(text);
    }
}
