/*
 * A two-button confirmation on the balance-pay layout, with the message and both button captions
 * chosen by the caller. onSure handles confirm; the left button only dismisses.
 */
package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.suyuncustomer.R;

public abstract class CancelOrderDialog extends BaseDialog {
    public TextView tv_content;
    public TextView tv_sure;
    public TextView tv_cancel;

    public CancelOrderDialog(Context context, String content,String left,String right) {
        super(context);
        setContentView(R.layout.dialog_balance_pay);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        tv_content = findViewById(R.id.tv_content);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_content.setText(content);
        // left labels the dismiss-only button and right labels confirm. For example, ("Cancel
        // order?", "No", "Yes") puts "No" on the button that just closes the dialog.
        tv_cancel.setText(left);
        tv_sure.setText(right);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSure();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * It is called without dismissing first, so implementations close the dialog themselves if
     * needed.
     */
    protected abstract void onSure();
}
