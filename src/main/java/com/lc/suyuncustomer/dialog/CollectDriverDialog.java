package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.zcx.helper.util.UtilToast;

/**
 * Asks for a driver's mobile number and hands it, trimmed, to onCollect when it is not blank. The
 * dialog stays open; the caller dismisses it once the driver has been added.
 */
public abstract class CollectDriverDialog extends BaseDialog {

    public TextView tv_sure;
    public TextView tv_cancel;
    public EditText et_mobile;

    public CollectDriverDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_collect_driver);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_mobile = findViewById(R.id.et_mobile);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = et_mobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    UtilToast.show("请输入司机手机号");
                } else {
                    onCollect(mobile);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected abstract void onCollect(String mobile);
}
