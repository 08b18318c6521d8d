/*
 * A yes/no confirmation dialog that shows a message from the caller and reuses the balance-pay
 * layout with its buttons relabelled. Subclasses supply onSure; the no button, a back press or an
 * outside tap closes the dialog.
 */
package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.suyuncustomer.R;

public abstract class AddMoneyDialog extends BaseDialog {
    public TextView tv_content;
    public TextView tv_sure;
    public TextView tv_cancel;

    public AddMoneyDialog(Context context, String content) {
        super(context);
        setContentView(R.layout.dialog_balance_pay);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        tv_content = findViewById(R.id.tv_content);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_content.setText(content);
        // The labels are set to yes and no here, replacing whatever text the shared layout
        // defines.
        tv_sure.setText("是");
        tv_cancel.setText("否");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here, so onSure has to close it if needed.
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

    protected abstract void onSure();
}
