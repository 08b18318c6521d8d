/*
 * Resets a password with an SMS code. The get-code button posts the phone number, and when the
 * server accepts it a countdown locks the button. The confirm button runs a fixed chain of checks,
 * then posts the phone, the code and both passwords, each MD5-hashed twice. The screen closes only
 * when the server replies with code "200". Both request objects and the timer are fields shared by
 * the click handler and the callbacks.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostFindPwd;
import com.lc.suyuncustomer.conn.PostForgetCode;
import com.lc.suyuncustomer.util.Validator;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilMD5;
import com.zcx.helper.util.UtilToast;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_code)
    private EditText et_code;
    @BoundView(R.id.et_new_pwd)
    private EditText et_new_pwd;
    @BoundView(R.id.et_confirm)
    private EditText et_confirm;
    @BoundView(isClick = true, value = R.id.tv_get_code)
    private TextView tv_get_code;
    @BoundView(isClick = true, value = R.id.tv_sure)
    private TextView tv_sure;
    /**
     * The countdown starts only after a successful send, so a failed request leaves the button
     * enabled for another try.
     */
    public PostForgetCode postSendCode = new PostForgetCode(new AsyCallBack<PostForgetCode.ForgetCodeInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostForgetCode.ForgetCodeInfo forgetCodeInfo) throws Exception {
            countTime.start();
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * 61000 ms with 1000 ms ticks: the first tick comes just under 61000 ms, and integer division
     * shows it as about 60s before counting down.
     */
    private CountDownTimer countTime = new CountDownTimer(61000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The timer keeps running on its own, so updates are skipped once the activity is
            // finishing.
            if (!isFinishing()) {
                // The scaled text size 20 is reapplied on every text change so the label keeps its
                // size.
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_get_code, 20);
                tv_get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
                tv_get_code.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            if (!isFinishing()) {
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_get_code, 20);
                tv_get_code.setText("重新获取验证码");
                tv_get_code.setEnabled(true);
            }
        }
    };
    private PostFindPwd postFindPwd = new PostFindPwd(new AsyCallBack<PostFindPwd.FindPwdInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostFindPwd.FindPwdInfo findPwdInfo) throws Exception {
            // onSuccess can still carry a non-"200" code; in that case the screen stays open, and
            // the server's toast is shown either way.
            if (findPwdInfo.code.equals("200")) {
                finish();
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set asynchronously, so the back button and title are set in
        // onAsyLayoutInit rather than here.
        setContentViewAsy(R.layout.activity_forget_pwd);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setBackTrue();
        setTitleName(getString(R.string.forgetPwd));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                // Only emptiness is checked here; the number's format is left to the server.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    UtilToast.show("请输入手机号");
                } else {
                    postSendCode.mobile = et_phone.getText().toString().trim();
                    postSendCode.execute();
                }
                break;
            case R.id.tv_sure:
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String newPwd = et_new_pwd.getText().toString().trim();
                String confirmPwd = et_confirm.getText().toString().trim();
                // The checks run in order and the first one that fails shows its toast and sends
                // nothing. For example, a new password that Validator.isPassword rejects stops at
                // that step even if the confirmation field is empty.
                if (TextUtils.isEmpty(phone)) {
                    UtilToast.show("请输入手机号");
                } else if (TextUtils.isEmpty(code)) {
                    UtilToast.show("请输入验证码");
                } else if (TextUtils.isEmpty(newPwd)) {
                    UtilToast.show("请输入新密码");
                } else if (!Validator.isPassword(newPwd)) {
                    UtilToast.show("请输入6-16位字母、数字和符号");
                } else if (TextUtils.isEmpty(confirmPwd)) {
                    UtilToast.show("请输入确认密码");
                } else if (!Validator.isPassword(newPwd)) {
                    UtilToast.show("请输入6-16位数字或英文密码");
                } else if (!newPwd.equals(confirmPwd)) {
                    UtilToast.show("两次输入的密码不一致");
                } else {
                    postFindPwd.mobile = phone;
                    postFindPwd.code = code;
                    // Both passwords are sent as MD5 hashes of their UTF-8 bytes with a count of
                    // 2, not as plain text. Equal inputs, already confirmed above, give equal
                    // hashes.
                    postFindPwd.password = UtilMD5.MD5EncodeCount(newPwd, "UTF-8", 2);
                    postFindPwd.password_confirm = UtilMD5.MD5EncodeCount(confirmPwd, "UTF-8", 2);
                    postFindPwd.execute();
                }
                break;
        }
    }
}
