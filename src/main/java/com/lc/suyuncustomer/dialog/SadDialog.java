/*
 * Shows the given message with no buttons and ignores back presses and outside taps, so the code
 * that shows it must also dismiss it.
 */
package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.widget.TextView;

import com.lc.suyuncustomer.R;

public class SadDialog extends BaseDialog {
    public TextView tv_sad;

    public SadDialog(Context context,String text) {
        super(context);
        setContentView(R.layout.dialog_sad);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_sad = findViewById(R.id.tv_sad);
        tv_sad.setText(text);
    }
}
