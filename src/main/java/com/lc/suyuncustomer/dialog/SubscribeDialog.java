/*
 * Shows a result icon and message in a dialog that ignores back presses and outside taps. The
 * confirm row calls onSure without dismissing, so onSure or its caller has to close it.
 */
package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.widget.CenterTextView;

public abstract class SubscribeDialog extends BaseDialog {
    public LinearLayout ll_sure;
    public ImageView iv_success;
    public CenterTextView tv_text;

    public SubscribeDialog(Context context, String text, int res) {
        super(context);
        setContentView(R.layout.dialog_subscribe);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ll_sure = findViewById(R.id.ll_sure);
        iv_success = findViewById(R.id.iv_success);
        tv_text = findViewById(R.id.tv_text);
        // res has to be a drawable resource id for the result image.
        iv_success.setImageResource(res);
        tv_text.setText(text);
        ll_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSure();
            }
        });
    }

    protected abstract void onSure();
}
