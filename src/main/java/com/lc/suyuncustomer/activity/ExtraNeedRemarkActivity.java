/*
 * Lets the user type one short text for the order confirmation screen, either an extra need (type
 * "1") or a remark (type "2"), chosen by the "type" intent extra. initView picks the title, tip
 * visibility and prefill for that type and keeps a character counter in step with the input. The
 * save button rejects blank input, passes the trimmed text back through ConfirmOrderActivity's
 * callback and closes the screen.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.util.UtilToast;

public class ExtraNeedRemarkActivity extends BaseActivity {
    @BoundView(R.id.et_input)
    private EditText et_input;
    @BoundView(R.id.tv_count)
    private TextView tv_count;
    @BoundView(R.id.tv_extra_tip)
    private TextView tv_extra_tip;
    /**
     * type selects the mode ("1" extra need, "2" remark); text is the earlier value used to
     * prefill the input and may be null or empty.
     */
    private String type, text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_need);
        setBackTrue();
        type = getIntent().getStringExtra("type");
        text = getIntent().getStringExtra("text");
        // Input that is empty after trimming shows a toast and keeps the screen open; otherwise "
        // abc " is delivered as "abc". The callback lookup and call are wrapped in try/catch so a
        // failure there is only logged and the screen still closes.
        setRightName(getString(R.string.save), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_input.getText().toString().trim())) {
                    UtilToast.show("请输入内容");
                } else {
                    if (type.equals("1")) {
                        try {
                            ConfirmOrderActivity.CallBack callBack = getAppCallBack(ConfirmOrderActivity.class);
                            callBack.setExtraNeed(et_input.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (type.equals("2")) {
                        try {
                            ConfirmOrderActivity.CallBack callBack = getAppCallBack(ConfirmOrderActivity.class);
                            callBack.setRemarkInfo(et_input.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Reached for any non-blank input, including when type matches neither branch,
                    // in which case nothing is delivered.
                    finish();
                }
            }
        });
        initView();
    }

    /**
     * The counter is set by hand only when there is prefill text, e.g. "hello" shows "5/30"; with
     * no prefill it keeps whatever the layout gives it until the first edit.
     */
    private void initView() {
        if (type.equals("1")) {
            setTitleName(getString(R.string.extraNeed));
            tv_extra_tip.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(text))
                et_input.setHint("请输入你的额外需求");
            else {
                et_input.setText(text);
                tv_count.setText(text.length() + "/30");
            }
        } else if (type.equals("2")) {
            setTitleName(getString(R.string.remarkInfo));
            tv_extra_tip.setVisibility(View.GONE);
            if (TextUtils.isEmpty(text))
                et_input.setHint("请输入你的备注信息");
            else {
                et_input.setText(text);
                tv_count.setText(text.length() + "/30");
            }
        }
        // The watcher is added after setText, so the prefill does not trigger it; afterwards every
        // edit rewrites the counter from the untrimmed length.
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_count.setText(s.length() + "/30");
            }
        });

    }
}
