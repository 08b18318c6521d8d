/*
 * Asks for an Alipay account in a cancelable dialog and passes the trimmed entry to the subclass's
 * onSure. Blank input shows a toast instead of calling onSure.
 */
package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.zcx.helper.util.UtilToast;

public abstract class AliAccountDialog extends BaseDialog {

    public TextView tv_sure;
    public TextView tv_cancel;
    public EditText et_account;

    public AliAccountDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_ali_account);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_account = findViewById(R.id.et_account);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed first, so input made only of spaces counts as empty and
                // brings up the toast.
                if (TextUtils.isEmpty(et_account.getText().toString().trim())){
                    UtilToast.show("请填写支付宝账号");
                }else {
                    // onSure gets the trimmed text, so "  a@b  " arrives as "a@b". The dialog
                    // stays open unless onSure dismisses it.
                    onSure(et_account.getText().toString().trim());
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

    protected abstract void onSure(String accountId);
}
