/*
 * Lets a logged-in user reset the login password with an SMS code. A tap on the code button checks
 * the phone field and sends a code request. A good reply starts a 61-second countdown that locks
 * the button. A tap on confirm runs the field checks in a fixed order, then sends the MD5-hashed
 * passwords. A good reply to that closes the settings screens, clears the saved login, refreshes
 * the profile tab and opens LoginActivity.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostChangeLoginPwd;
import com.lc.suyuncustomer.conn.PostChangeLoginPwdCode;
import com.lc.suyuncustomer.fragment.MineFragment;
import com.lc.suyuncustomer.util.Validator;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilMD5;
import com.zcx.helper.util.UtilToast;

public class ChangeLoginPwdActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.et_phone)
    private EditText et_phone;//输入手机号

    @BoundView(R.id.et_code)
    private EditText et_code;//验证码

    @BoundView(R.id.et_new_pwd)
    private EditText et_new_pwd;//新密码

    @BoundView(R.id.et_confirm)
    private EditText et_confirm;//确认新密码

    @BoundView(value = R.id.tv_get_code, isClick = true)
    private TextView tv_get_code;//获取验证码

    @BoundView(value = R.id.tv_sure, isClick = true)
    private TextView tv_sure;//确认


    //验证码
    public PostChangeLoginPwdCode postSendCode = new PostChangeLoginPwdCode(new AsyCallBack<PostChangeLoginPwdCode.ChangePwdCodeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostChangeLoginPwdCode.ChangePwdCodeInfo info) throws Exception {
            // Only a "200" code starts the countdown. The server's toast is shown either way, so a
            // failed send still tells the user why.
            if (info.code.equals("200")) {
                countTime.start();
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    //确认修改登录密码
    private PostChangeLoginPwd postChangeLoginPwd = new PostChangeLoginPwd(new AsyCallBack<PostChangeLoginPwd.ChangeLoginPwdCodeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostChangeLoginPwd.ChangeLoginPwdCodeInfo info) throws Exception {
            if (info.code.equals("200")) {
                // On success the settings and navigation screens are closed through the
                // application, then this screen, so none of them stays behind LoginActivity.
                BaseApplication.INSTANCE.finishActivity(SettingActivity.class, NavigationActivity.class);
                finish();
                // Clearing the login flag and saving an empty UID logs the user out on the device.
                // Any later readUID call returns the empty id until the user logs in again.
                BaseApplication.BasePreferences.setIsLogin(false);
                BaseApplication.BasePreferences.saveUID("");
                // The MineFragment callback is told to refresh after the logout, so the profile
                // tab does not go on showing the old account.
                MineFragment.CallBack callBack = getAppCallBack(MineFragment.class);
                callBack.refreshMine();
                // The "isMine" extra is "0" here. The phone-change screen passes "1", so
                // LoginActivity can tell which flow sent the user.
                startActivity(new Intent(ChangeLoginPwdActivity.this, LoginActivity.class).putExtra("isMine", "0"));

            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * The timer runs 61000 ms with a tick each 1000 ms. The label uses integer division, so 59500
     * ms left shows as "59s".
     */
    private CountDownTimer countTime = new CountDownTimer(61000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can still arrive after finish(). This guard stops the timer from touching the
            // views of a screen that is closing.
            if (!isFinishing()) {
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_get_code, 20);
                tv_get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
                tv_get_code.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button gets its retry label back and is enabled again.
            if (!isFinishing()) {
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_get_code, 20);
                tv_get_code.setText("重新获取验证码");
                tv_get_code.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_forget_pwd);
    }

    @Override
    public void onAsyLayoutInit(Bundle bundle) {
        setBackTrue();
        setTitleName(getString(R.string.change_login_pwd));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code://获取验证码
                // A code request needs only a non-empty phone number. The user id comes from the
                // saved preferences, not from the form.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    UtilToast.show("请输入手机号");
                } else {
                    postSendCode.user_id = BaseApplication.BasePreferences.readUID();
                    postSendCode.mobile = et_phone.getText().toString().trim();
                    postSendCode.execute();
                }
                break;
            case R.id.tv_sure://确认
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String newPwd = et_new_pwd.getText().toString().trim();
                String confirm = et_confirm.getText().toString().trim();

                // The checks run top to bottom and stop at the first failure, which shows its own
                // toast. The request is sent only when every check passes.
                if (TextUtils.isEmpty(phone)) {
                    UtilToast.show("请输入手机号");
                } else if (TextUtils.isEmpty(code)) {
                    UtilToast.show("请输入验证码");
                } else if (TextUtils.isEmpty(newPwd)) {
                    UtilToast.show("请输入新密码");
                } else if (!Validator.isPassword(newPwd)) {
                    UtilToast.show("请输入6-16位字母、数字和符号");
                } else if (TextUtils.isEmpty(confirm)) {
                    UtilToast.show("请输入确认密码");
                } else if (!Validator.isPassword(newPwd)) {
                    UtilToast.show("请输入6-16位字母、数字和符号");
                } else if (!newPwd.equals(confirm)) {
                    UtilToast.show("两次输入的密码不一致");
                } else {
                    postChangeLoginPwd.user_id = BaseApplication.BasePreferences.readUID();
                    postChangeLoginPwd.code = code;
                    postChangeLoginPwd.mobile = phone;
                    // Both password fields are MD5-hashed with the helper's count argument of 2
                    // before they go into the request. The server never gets the typed text.
                    postChangeLoginPwd.password = UtilMD5.MD5EncodeCount(newPwd, "UTF-8", 2);
                    postChangeLoginPwd.password_confirm = UtilMD5.MD5EncodeCount(confirm, "UTF-8", 2);
                    postChangeLoginPwd.execute();
                }
                break;
        }
    }
}
