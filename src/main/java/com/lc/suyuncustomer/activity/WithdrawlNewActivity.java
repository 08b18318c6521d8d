/*
 * Form with four text fields and a submit button; submit trims each field and checks them in
 * order, showing the prompt for the first empty one. Tapping the tip row shows a toast hint about
 * the fourth field.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.util.UtilToast;

public class WithdrawlNewActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.et_name)
    private EditText et_name;
    @BoundView(R.id.et_bank_no)
    private EditText et_bank_no;
    @BoundView(R.id.et_card_id)
    private EditText et_card_id;
    @BoundView(R.id.et_hanghao)
    private EditText et_hanghao;
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;
    @BoundView(isClick = true, value = R.id.ll_tip)
    private LinearLayout ll_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawl_new);
        setBackTrue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip:
                UtilToast.show("银行行号请拨打开户行电话查询");
                break;
            case R.id.tv_submit:
                // Trimming makes a field of only spaces count as empty.
                String name = et_name.getText().toString().trim();
                String bank_no = et_bank_no.getText().toString().trim();
                String card_id = et_card_id.getText().toString().trim();
                String hanghao = et_hanghao.getText().toString().trim();
                // Checks stop at the first empty field, so only one prompt shows at a time. For
                // example, a filled name with an empty bank_no shows only the bank-card prompt.
                if (TextUtils.isEmpty(name)) {
                    UtilToast.show("请输入您的姓名");
                } else if (TextUtils.isEmpty(bank_no)) {
                    UtilToast.show("请输入您的银行卡号");
                } else if (TextUtils.isEmpty(card_id)) {
                    UtilToast.show("请输入您的身份证号码");
                } else if (TextUtils.isEmpty(hanghao)) {
                    UtilToast.show("请输入您的银行行号");
                }
                break;
        }
    }
}
