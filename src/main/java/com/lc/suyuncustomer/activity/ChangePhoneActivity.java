/*
 * Changes the account's phone number with an SMS code. A code request needs both the old and the
 * new number. A good reply starts a 61-second countdown that locks the code button. Submit checks
 * the two numbers and the code, then sends them with the saved user id. A good reply logs the user
 * out, closes the settings and profile screens and opens LoginActivity.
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
import com.lc.suyuncustomer.conn.PostChangeMobile;
import com.lc.suyuncustomer.conn.PostChangePhoneGetCode;
import com.lc.suyuncustomer.fragment.MineFragment;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.et_old_phone)
    private EditText et_old_phone;//旧手机号

    @BoundView(R.id.et_new_phone)
    private EditText et_new_phone;//新手机号

    @BoundView(R.id.et_code)
    private EditText et_code;//输入验证码

    @BoundView(value = R.id.tv_get_code, isClick = true)
    private TextView tv_get_code;//获取验证码

    @BoundView(value = R.id.tv_submit, isClick = true)
    private TextView tv_submit;//提交

    //获取验证码
    public PostChangePhoneGetCode postSendCode = new PostChangePhoneGetCode(new AsyCallBack<PostChangePhoneGetCode.ChangePhoneGetCodeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostChangePhoneGetCode.ChangePhoneGetCodeInfo info) throws Exception {
            // The countdown starts only on a "200" code. The server toast is shown for success and
            // failure alike.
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

    private PostChangeMobile postChangeMobile = new PostChangeMobile(new AsyCallBack<PostChangeMobile.ChangeMobileInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostChangeMobile.ChangeMobileInfo info) throws Exception {
            if (info.code.equals("200")) {
                // Here the settings and profile screens are closed, not the navigation screen as
                // in the password flow. The login flag and UID are then cleared, which logs the
                // user out on the device.
                BaseApplication.INSTANCE.finishActivity(SettingActivity.class, MyProfileActivity.class);
                finish();
                BaseApplication.BasePreferences.setIsLogin(false);
                BaseApplication.BasePreferences.saveUID("");
                // The MineFragment refresh sits in a try/catch. An exception there is only logged
                // and does not stop LoginActivity from opening.
                try {
                    MineFragment.CallBack callBack = getAppCallBack(MineFragment.class);
                    callBack.refreshMine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // "isMine" is "1" for this flow, against "0" in the password-change flow.
                startActivity(new Intent(ChangePhoneActivity.this, LoginActivity.class).putExtra("isMine", "1"));
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * The timer runs 61000 ms with a tick each second. Integer division turns 42700 ms left into
     * "42s". The isFinishing checks keep ticks from updating a closing screen.
     */
    private CountDownTimer countTime = new CountDownTimer(61000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (!isFinishing()) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_change_phone);
    }

    @Override
    public void onAsyLayoutInit(Bundle bundle) {
        setBackTrue();
        setTitleName(getString(R.string.changePhone));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code://获取验证码
                // Both numbers must be filled in before a code is requested, because the request
                // carries the old and the new mobile together.
                if (TextUtils.isEmpty(et_old_phone.getText().toString().trim())) {
                    UtilToast.show("请输入旧手机号");
                } else if (TextUtils.isEmpty(et_new_phone.getText().toString().trim())) {
                    UtilToast.show("请输入新手机号");
                } else {
                    postSendCode.user_id = BaseApplication.BasePreferences.readUID();
                    postSendCode.old_mobile = et_old_phone.getText().toString().trim();
                    postSendCode.mobile = et_new_phone.getText().toString().trim();
                    postSendCode.execute();
                }
                break;
            case R.id.tv_submit://提交
                String old_phone = et_old_phone.getText().toString().trim();
                String new_phone = et_new_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();

                // The checks stop at the first empty field, in order: old phone, new phone, code.
                // Only when all three are filled is the change request built.
                if (TextUtils.isEmpty(old_phone)) {
                    UtilToast.show("请输入旧手机号");
                } else if (TextUtils.isEmpty(new_phone)) {
                    UtilToast.show("请输入新手机号");
                } else if (TextUtils.isEmpty(code)) {
                    UtilToast.show("请输入验证码");
                } else {
                    // The user id comes from the saved preferences, while the code and both
                    // numbers come from the trimmed form fields.
                    postChangeMobile.user_id = BaseApplication.BasePreferences.readUID();
                    postChangeMobile.code = code;
                    postChangeMobile.old_mobile = old_phone;
                    postChangeMobile.mobile = new_phone;
                    postChangeMobile.execute();
                }
                break;
        }
    }
}
