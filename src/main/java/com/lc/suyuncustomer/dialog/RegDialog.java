/*
 * Asks the user to type a given code in order. On an exact match the subclass's setConfirmBtn
 * runs; otherwise a toast appears and the dialog stays open.
 */
package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.zcx.helper.util.UtilToast;

public abstract class RegDialog extends BaseDialog implements View.OnClickListener {
    protected TextView cancelBtn, confirmBtn, title;
    protected EditText codeEdit;
    String code = "";

    public RegDialog(Context context, String codeStr) {
        super(context);
        setContentView(R.layout.dialog_reg);
        // initView has to run before title.setText, because title is null until it is looked up.
        initView();
        code = codeStr;
        title.setText("请按顺序输入" + codeStr);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            dismiss();
        } else if (id == R.id.confirm_btn) {
            // The comparison is exact, untrimmed and case-sensitive, so with code "ab12", typing
            // "ab12 " fails. A null codeStr can never match.
            if (codeEdit.getText().toString().equals(code)) {
                setConfirmBtn();
            } else {
                UtilToast.show("请输入正确的信息");
            }
        }
    }

    public abstract void setConfirmBtn();

    private void initView() {
        title = findViewById(R.id.title);
        codeEdit = findViewById(R.id.code_edit);
        cancelBtn = findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        confirmBtn = findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this);
    }
}
