/*
 * Shows a fixed insufficient-balance notice. Its only action, the cancel row, dismisses it, and
 * back presses and outside taps also close it.
 */
package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lc.suyuncustomer.R;

public class BalanceNotEnoughDialog extends BaseDialog {
    public LinearLayout ll_cancel;

    public BalanceNotEnoughDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_balance_not_enough);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        ll_cancel = findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
