/*
 * Collects a new password twice, checks it, and sends one of three registration requests chosen by
 * the registerWay extra. The three are a plain phone registration and a weChat- or aliPay-linked
 * one that also carries third-party ids. onCreate copies every extra into fields, and the confirm
 * button's listener loads those fields into the matching request object before executing it. A
 * successful phone registration sends the user to LoginActivity to sign in. A successful
 * third-party registration saves the returned user id, phone and login flag, binds the push
 * account and opens NavigationActivity directly.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostAliRegister;
import com.lc.suyuncustomer.conn.PostRegister;
import com.lc.suyuncustomer.conn.PostWechatRegister;
import com.lc.suyuncustomer.fragment.MineFragment;
import com.lc.suyuncustomer.util.Validator;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilMD5;
import com.zcx.helper.util.UtilToast;

/**
 * 设置密码
 */
public class SetPasswordActivity extends BaseActivity{

    @BoundView(value = R.id.tv_sure)
    private TextView tv_sure;
    @BoundView(value = R.id.et_pwd)
    private EditText et_pwd;
    @BoundView(value = R.id.et_sure_pwd)
    private EditText et_sure_pwd;

    /**
     * Filled once from intent extras in onCreate; an absent extra leaves its field null, and that
     * null is copied straight into the request fields. openid and unionid are used only for
     * weChat, and the two alipay ids only for aliPay.
     */
    private String phone,openid,unionid,recode,registerWay,alipay_user_id,alipay_open_id,register_city_name;

    /**
     * Handles the phone registration. onSuccess inspects no response code, so every success
     * callback closes both registration screens and opens the login page; the new account is not
     * logged in here.
     */
    public PostRegister postRegister = new PostRegister(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int code, Object retinfo, Object info) throws Exception {

            // Any exception from looking up or calling the Mine screen's callback is printed and
            // swallowed, so the screen closing and navigation below still run.
            try {
                ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).refreshMine();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closes RegisterActivity and this activity through the application's activity
            // tracking, then starts LoginActivity with isMine "0".
            BaseApplication.INSTANCE.finishActivity(RegisterActivity.class, SetPasswordActivity.class);
            startActivity(new Intent(context, LoginActivity.class).putExtra("isMine", "0"));

        }

        @Override
        public void onFail(String toast, int code) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int code) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Handles the aliPay registration. The account is treated as logged in only when the response
     * code equals "200"; for any other code this callback does nothing and the user stays on this
     * screen.
     */
    private PostAliRegister postAliRegister = new PostAliRegister(new AsyCallBack<PostAliRegister.AliRegisterInfo>() {
        @Override
        public void onSuccess(String toast, int code, Object retinfo, PostAliRegister.AliRegisterInfo info) throws Exception {
            if (info.code.equals("200")) {
                // User id, login flag and phone are stored before push binding and navigation, so
                // the next screen already reads a logged-in state.
                BaseApplication.BasePreferences.saveUID(info.user_id);
                BaseApplication.BasePreferences.setIsLogin(true);
                BaseApplication.BasePreferences.savePhone(info.mobile);

                //云推送绑定账号
                PushServiceFactory.getCloudPushService().bindAccount(info.user_id, new CommonCallback() {
                    // The binding result only reaches the log; the navigation below does not wait
                    // for it, so a failed binding still lets the user in.
                    @Override
                    public void onSuccess(String s) {
                        Log.e("dr","绑定用户id成功");
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                        Log.e("dr","绑定用户id失败");
                    }
                });

                try {
                    ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).refreshMine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only RegisterActivity is closed through the tracker; this activity finishes
                // itself after NavigationActivity is started with isJPush "1".
                BaseApplication.INSTANCE.finishActivity(RegisterActivity.class);
                startActivity(new Intent(SetPasswordActivity.this, NavigationActivity.class).putExtra("isJPush","1"));
                SetPasswordActivity.this.finish();
            }
        }

        @Override
        public void onFail(String toast, int code) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Same flow as the aliPay callback, but for the weChat registration. Code "200" saves the
     * session, binds push, refreshes Mine and opens NavigationActivity, and any other code leaves
     * the screen unchanged.
     */
    private PostWechatRegister postWechatRegister = new PostWechatRegister(new AsyCallBack<PostWechatRegister.WechatRegisterInfo>() {
        @Override
        public void onSuccess(String toast, int code, Object retinfo, PostWechatRegister.WechatRegisterInfo info) throws Exception {
            if (info.code.equals("200")) {
                BaseApplication.BasePreferences.saveUID(info.user_id);
                BaseApplication.BasePreferences.setIsLogin(true);
                BaseApplication.BasePreferences.savePhone(info.mobile);

                //云推送绑定账号
                PushServiceFactory.getCloudPushService().bindAccount(info.user_id, new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("dr","绑定用户id成功");
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                        Log.e("dr","绑定用户id失败");
                    }
                });

                try {
                    ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).refreshMine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaseApplication.INSTANCE.finishActivity(RegisterActivity.class);

                startActivity(new Intent(SetPasswordActivity.this, NavigationActivity.class).putExtra("isJPush","1"));
                SetPasswordActivity.this.finish();
            }
        }

        @Override
        public void onFail(String toast, int code) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);

        // registerWay picks the request in the confirm handler and must be present, because
        // switching on a null String throws. A value other than phone, weChat or aliPay sends
        // nothing.
        registerWay = getIntent().getStringExtra("registerWay");
        phone = getIntent().getStringExtra("phone");
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        recode = getIntent().getStringExtra("recode");
        alipay_user_id = getIntent().getStringExtra("alipay_user_id");
        alipay_open_id = getIntent().getStringExtra("alipay_open_id");
        register_city_name = getIntent().getStringExtra("register_city_name");


        setBackTrue();
        setTitleName(getString(R.string.set_password));

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both inputs are trimmed, so surrounding spaces never count: " abc123 " and
                // "abc123" give the same password.
                String pwd = et_pwd.getText().toString().trim();
                String sure_pwd = et_sure_pwd.getText().toString().trim();

                // Checks run in a fixed order, and the first failure shows its toast and stops:
                // empty password, Validator.isPassword, empty confirmation, then mismatch. For
                // example, "abc123" confirmed as "abc124" passes the first three checks and stops
                // at the mismatch message.
                if (TextUtils.isEmpty(pwd)) {
                    UtilToast.show("请输入密码");
                } else {
                    if(!Validator.isPassword(pwd)){
                        // The message describes a length and character set, but what is actually
                        // accepted is decided by Validator.isPassword.
                        UtilToast.show("请输入6-16位字母、数字和符号");
                    }else {
                        if (TextUtils.isEmpty(sure_pwd)) {
                            UtilToast.show("请输入确认密码");
                        } else {
                            if (!sure_pwd.equals(pwd)) {
                                UtilToast.show("两次输入的密码不一致");
                            } else {

                                Log.e("dr","registerWay = "+registerWay);
                                switch (registerWay){
                                    case "phone":
                                        postRegister.mobile = phone;
                                        postRegister.recode = recode;
                                        // The request holds the result of UtilMD5.MD5EncodeCount
                                        // with UTF-8 and a count of 2, not the typed text. Both
                                        // fields are encoded separately and come out equal,
                                        // because the inputs already matched.
                                        postRegister.password = UtilMD5.MD5EncodeCount(pwd,"UTF-8",2);
                                        postRegister.password_confirm = UtilMD5.MD5EncodeCount(sure_pwd,"UTF-8",2);
                                        postRegister.register_city_name = register_city_name;
                                        postRegister.execute();

                                        break;
                                    case "weChat":
                                        // Same fields as the phone request, plus openid and
                                        // unionid from the intent.
                                        postWechatRegister.openid = openid;
                                        postWechatRegister.unionid = unionid;
                                        postWechatRegister.mobile = phone;
                                        postWechatRegister.recode = recode;
                                        postWechatRegister.password = UtilMD5.MD5EncodeCount(pwd,"UTF-8",2);
                                        postWechatRegister.password_confirm = UtilMD5.MD5EncodeCount(sure_pwd,"UTF-8",2);
                                        postWechatRegister.register_city_name = register_city_name;
                                        postWechatRegister.execute();
                                        break;
                                    case "aliPay":

                                        // Same fields as the phone request, plus the two alipay
                                        // ids from the intent.
                                        postAliRegister.alipay_open_id = alipay_open_id;
                                        postAliRegister.alipay_user_id = alipay_user_id;
                                        postAliRegister.mobile = phone;
                                        postAliRegister.recode = recode;
                                        postAliRegister.password = UtilMD5.MD5EncodeCount(pwd,"UTF-8",2);
                                        postAliRegister.password_confirm = UtilMD5.MD5EncodeCount(sure_pwd,"UTF-8",2);
                                        postAliRegister.register_city_name = register_city_name;
                                        postAliRegister.execute();

                                        break;
                                }
                            }
                        }
                    }
                }
            }
        });


    }
}
