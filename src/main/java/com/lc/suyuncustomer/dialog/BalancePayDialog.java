/*
 * A confirmation dialog for paying from the balance that ignores back presses and outside taps, so
 * only its two buttons act. Confirm calls onSure; cancel normally dismisses the dialog and then
 * calls onCancel.
 */
package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.activity.CityFreightActivity;

public abstract class BalancePayDialog extends BaseDialog {
    public TextView tv_content;
    public TextView tv_sure;
    public TextView tv_cancel;

    public BalancePayDialog(Context context, final String content) {
        super(context);
        setContentView(R.layout.dialog_balance_pay);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_content = findViewById(R.id.tv_content);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_content.setText(content);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not dismiss the dialog; onSure decides whether to close it.
                onSure();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When content is exactly the no-vehicles-for-this-city message, cancel finishes
                // CityFreightActivity instead, and neither dismiss nor onCancel runs. The match is
                // exact, so any other text takes the normal branch.
                if (content.equals("所选城市暂无可用车型，请切换城市")) {
                    BaseApplication.INSTANCE.finishActivity(CityFreightActivity.class);
                } else {
                    dismiss();
                    onCancel();
                }
            }
        });
    }

    protected abstract void onSure();

    protected abstract void onCancel();
}
