/*
 * Registers a new account by phone, or binds a phone number to a third-party login, picking one of
 * three flows from the "registerWay" intent extra. The user ticks the agreement, picks a city, and
 * taps get-code; that sends one of three code requests, and a "200" reply starts a shared
 * 60-second countdown on the button. Tapping next checks the inputs and runs the matching check
 * request. Its callback either opens SetPasswordActivity with the collected data or, for the
 * third-party ways, logs an existing account straight in. The request objects are fields that are
 * reused on every tap, with their inputs reassigned just before each execute.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostAliGetCode;
import com.lc.suyuncustomer.conn.PostCheckAliCode;
import com.lc.suyuncustomer.conn.PostCheckGetCode;
import com.lc.suyuncustomer.conn.PostCheckWechatCode;
import com.lc.suyuncustomer.conn.PostRegisterGetCode;
import com.lc.suyuncustomer.conn.PostWechatCode;
import com.lc.suyuncustomer.conn.RandomStrPost;
import com.lc.suyuncustomer.dialog.RegDialog;
import com.lc.suyuncustomer.fragment.IntegralFragment;
import com.lc.suyuncustomer.fragment.MineFragment;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds one of "phone", "weChat" or "aliPay"; every switch in this activity keys on it, and
     * any other value matches no case, so no title is set and no request or check runs.
     */
    private String registerWay;

    @BoundView(isClick = true, value = R.id.iv_agree)
    private ImageView iv_agree;

    @BoundView(isClick = true, value = R.id.tv_city)
    private TextView tv_city;

    @BoundView(R.id.et_phone)
    private EditText et_phone;

    @BoundView(isClick = true, value = R.id.tv_get_code)
    private TextView tv_get_code;

    @BoundView(R.id.et_code)
    private EditText et_code;

    @BoundView(R.id.et_referee)
    private EditText et_referee;

    @BoundView(isClick = true, value = R.id.tv_next)
    private TextView tv_next;
    private AddressPicker addressPicker;
    /**
     * Stores only the city name, without the province, as set by the address picker; the empty
     * default is what the next-step check treats as no city chosen.
     */
    private String register_city_name = "";

    /**
     * Ids taken from the intent: only the weChat way reads openid and unionid, and only the aliPay
     * way reads the two alipay ids. Each is null when the caller did not pass it.
     */
    private String openid, unionid,alipay_user_id,alipay_open_id;
    /**
     * Two-state agreement flag, "" for not agreed and "1" for agreed; the next button refuses to
     * go on unless it is "1".
     */
    private String isAgree = "";
    @BoundView(isClick = true, value = R.id.tv_register_xieyi)
    private TextView tv_register_xieyi;
    @BoundView(isClick = true, value = R.id.tv_yinsi)
    private TextView tv_yinsi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setBackTrue();
        // The caller must supply registerWay, because the switch below on a null String throws
        // NullPointerException and ends onCreate.
        registerWay = getIntent().getStringExtra("registerWay");
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        alipay_user_id = getIntent().getStringExtra("alipay_user_id");
        alipay_open_id = getIntent().getStringExtra("alipay_open_id");
        switch (registerWay) {
            case "phone":
                setTitleName(getString(R.string.register));
                break;
            case "weChat":
                setTitleName(getString(R.string.bindPhone));
                break;
            case "aliPay":
                setTitleName(getString(R.string.bindPhone));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_agree:
                // The image and the flag change together, so the shown checkbox always matches
                // isAgree.
                if (isAgree.equals("")) {
                    iv_agree.setImageResource(R.mipmap.read_select);
                    isAgree = "1";
                } else if (isAgree.equals("1")) {
                    iv_agree.setImageResource(R.mipmap.read_normal);
                    isAgree = "";
                }
                break;
            case R.id.tv_city:
                showAreaPicker();
                break;
            case R.id.tv_get_code:
                // Only emptiness is checked; any non-blank text is sent as the mobile.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    UtilToast.show("请输入手机号");
                    return;
                }
                switch (registerWay) {
                    case "phone":
                        // The phone way takes two steps: RandomStrPost first fetches a random
                        // string, RegDialog shows it, and only when the user confirms is the code
                        // request sent with that string. If this request fails, no dialog opens
                        // and no code is requested.
                        new RandomStrPost(new AsyCallBack<String>() {
                            @Override
                            public void onSuccess(String toast, int what, String randomStr) throws Exception {
                                super.onSuccess(toast, what, randomStr);
                                RegDialog dialog = new RegDialog(RegisterActivity.this, randomStr) {

                                    @Override
                                    public void setConfirmBtn() {
                                        // The phone is read again at confirm time, so an edit made
                                        // while the dialog was open is the one that gets sent.
                                        postSendCode.random = randomStr;
                                        postSendCode.mobile = et_phone.getText().toString().trim();
                                        postSendCode.execute();
                                        dismiss();
                                    }
                                };
                                dialog.show();
                            }

                            @Override
                            public void onFail(String toast, int what) throws Exception {
                                super.onFail(toast, what);
                            }
                        }).execute();
                        break;
                    case "weChat":
                        // These request objects are shared fields, so each input is reassigned
                        // right before every execute to avoid sending values left from an earlier
                        // tap.
                        postWechatCode.openid = openid;
                        postWechatCode.unionid = unionid;
                        postWechatCode.mobile = et_phone.getText().toString().trim();
                        postWechatCode.execute();
                        break;
                    case "aliPay":
                        postAliGetCode.alipay_user_id = alipay_user_id;
                        postAliGetCode.alipay_open_id = alipay_open_id;
                        postAliGetCode.mobile = et_phone.getText().toString().trim();
                        postAliGetCode.execute();
                        break;
                }

                break;
            case R.id.tv_next:
                String mobile = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                // The checks run in a fixed order (agreement, phone, code, city) and stop at the
                // first failure. For example, a user who agreed but left both phone and code blank
                // sees only the phone prompt.
                if (isAgree.equals("1")) {
                    if (TextUtils.isEmpty(mobile)) {
                        UtilToast.show("请输入手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(code)) {
                        UtilToast.show("请输入验证码");
                        return;
                    }
                    if (TextUtils.isEmpty(register_city_name)) {
                        UtilToast.show("请选择省市");
                        return;
                    }
                    switch (registerWay) {
                        case "phone":
                            // The phone way verifies only the mobile and the code; the referee and
                            // city are not sent here but are passed to SetPasswordActivity on
                            // success.
                            postCheckGetCode.mobile = mobile;
                            postCheckGetCode.code = code;
                            postCheckGetCode.execute();
                            break;
                        case "weChat":
                            postCheckWechatCode.openid = openid;
                            postCheckWechatCode.unionid = unionid;
                            postCheckWechatCode.mobile = et_phone.getText().toString().trim();
                            postCheckWechatCode.code=code;
                            postCheckWechatCode.execute();
                            break;
                        case "aliPay":
                            postCheckAliCode.alipay_user_id = alipay_user_id;
                            postCheckAliCode.alipay_open_id = alipay_open_id;
                            postCheckAliCode.code=code;
                            postCheckAliCode.mobile = et_phone.getText().toString().trim();
                            postCheckAliCode.execute();
                            break;
                    }

                } else {
                    UtilToast.show("请先阅读注册协议和隐私政策");
                }
                break;
            case R.id.tv_register_xieyi:
                // Both links open WebActivity with a title and url extra; viewing them does not
                // change isAgree.
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "注册协议").putExtra("url", "http://203.0.113.10/api/Member_mine/usercode"));
                break;
            case R.id.tv_yinsi:
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "隐私政策").putExtra("url", "http://203.0.113.10/api/Driver_Mine/privacy"));
                break;
        }
    }

    //-----选择省市
    private void showAreaPicker() {
        try {
            ArrayList<Province> data = new ArrayList<Province>();
            // Reads the whole city.json asset and parses it as a Province list. An IO or parse
            // error drops to the catch below and shows the exception text as a toast.
            String json = ConvertUtils.toString(context.getAssets().open("city.json"));
            data.addAll(JSON.parseArray(json, Province.class));
            addressPicker = new AddressPicker(this, data);
            addressPicker.setSubmitText("确定");
            addressPicker.setCancelText("取消");
            addressPicker.setTitleText("");
            addressPicker.setCancelTextSize(16);
            addressPicker.setSubmitTextSize(16);
            addressPicker.setTextSize(18);
            addressPicker.setGravity(Gravity.BOTTOM);
            addressPicker.setTextColor(getResources().getColor(R.color.textBlack33), getResources().getColor(R.color.textBlack99));
            addressPicker.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            addressPicker.setTopBackgroundColor(getResources().getColor(R.color.bgGray_f4));
            addressPicker.setCancelTextColor(getResources().getColor(R.color.textBlack66));
            addressPicker.setSubmitTextColor(getResources().getColor(R.color.text_f16623));
            // Disabling cycling stops the wheels wrapping from the last entry to the first. Hiding
            // the county wheel means only province and city are picked, which is why the listener
            // ignores county.
            addressPicker.setCycleDisable(true);
            addressPicker.setLineColor(getResources().getColor(R.color.textGray_dedede));
            addressPicker.setHideCounty(true);
            addressPicker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // Only the city is stored for submission, while the label joins province and
                    // city with no separator: picking province "A" and city "B" stores "B" and
                    // shows "AB".
                    register_city_name = city.getAreaName();
                    tv_city.setText(province.getAreaName() + city.getAreaName());
                    addressPicker.dismiss();

                }
            });
            addressPicker.show();
        } catch (Exception e) {
            UtilToast.show(e.toString());
        }
    }

    //    -----获取验证码
    public PostRegisterGetCode postSendCode = new PostRegisterGetCode(new AsyCallBack<PostRegisterGetCode.RegisterGetCode>() {

        @Override
        public void onSuccess(String toast, int what, Object data, PostRegisterGetCode.RegisterGetCode info) throws Exception {
            if (info.code.equals("200")) {
                countTime.start();
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });
    //    -----检测验证码
    public PostCheckGetCode postCheckGetCode = new PostCheckGetCode(new AsyCallBack<PostCheckGetCode.CheckGetCode>() {

        @Override
        public void onSuccess(String toast, int what, Object data, PostCheckGetCode.CheckGetCode info) throws Exception {
            startActivity(new Intent(RegisterActivity.this, SetPasswordActivity.class)
                    .putExtra("registerWay", registerWay)
                    .putExtra("recode",et_referee.getText().toString().trim())
                    .putExtra("phone", et_phone.getText().toString().trim())
                    .putExtra("register_city_name", register_city_name)
            );
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    //    ---------ali获取验证码
    private PostAliGetCode postAliGetCode = new PostAliGetCode(new AsyCallBack<PostAliGetCode.AliGetCodeInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object data, PostAliGetCode.AliGetCodeInfo info) throws Exception {
            if (info.code.equals("200")) {
                countTime.start();
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }

    });

    //    -----------ali检测验证码
    private PostCheckAliCode postCheckAliCode = new PostCheckAliCode(new AsyCallBack<PostCheckAliCode.CheckAliCodeInfo>() {

        @Override
        public void onSuccess(String toast, int what, Object data, PostCheckAliCode.CheckAliCodeInfo info) throws Exception {

            if (info.code.equals("200")) {//是返回200表示已注册，直接登录成功
                // The login flag, uid and phone are saved before NavigationActivity opens. The
                // phone comes from mMobile here, while the 201 branch reads the separate mobile
                // field.
                BaseApplication.BasePreferences.setIsLogin(true);
                BaseApplication.BasePreferences.saveUID(info.user_id);
                BaseApplication.BasePreferences.savePhone(info.mMobile);
                Bundle bundle = new Bundle();
                bundle.putString("isJPush", "0");
                // CLEAR_TOP with NEW_TASK brings up NavigationActivity and drops activities above
                // an existing instance of it in its task. The "isJPush" extra is set to "0".
                context.startActivity(new Intent(RegisterActivity.this, NavigationActivity.class).putExtras(bundle).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (info.code.equals("201")) {
                // The phone and both alipay ids forwarded here come from the reply, not from the
                // local fields that were sent.
                startActivity(new Intent(RegisterActivity.this, SetPasswordActivity.class)
                        .putExtra("registerWay", registerWay)
                        .putExtra("phone", info.mobile)
                        .putExtra("recode",et_referee.getText().toString().trim())
                        .putExtra("alipay_user_id",info.alipay_user_id)
                        .putExtra("alipay_open_id",info.alipay_open_id)
                        .putExtra("register_city_name", register_city_name)
                );
            } else {
                UtilToast.show(toast);
            }
        }
    });
    //    ---------微信获取验证码
    private PostWechatCode postWechatCode = new PostWechatCode(new AsyCallBack<PostWechatCode.WechatCodeInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object data, PostWechatCode.WechatCodeInfo info) throws Exception {
            if (info.code.equals("200")) {
                countTime.start();
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }

    });

    //    -----------微信检测验证码
    private PostCheckWechatCode postCheckWechatCode = new PostCheckWechatCode(new AsyCallBack<PostCheckWechatCode.CheckWechatCodeInfo>() {

        @Override
        public void onSuccess(String toast, int what, Object data, PostCheckWechatCode.CheckWechatCodeInfo info) throws Exception {

            if (info.code.equals("200")) {//是返回200表示已注册，直接登录成功
                BaseApplication.BasePreferences.setIsLogin(true);
                BaseApplication.BasePreferences.saveUID(info.user_id);
                BaseApplication.BasePreferences.savePhone(info.mMobile);
                Bundle bundle = new Bundle();
                bundle.putString("isJPush", "0");
                context.startActivity(new Intent(RegisterActivity.this, NavigationActivity.class).putExtras(bundle).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).refreshMine();
                if (IntegralFragment.refreshListener != null) {
                    IntegralFragment.refreshListener.refesh();
                }
            } else if (info.code.equals("201")) {
                startActivity(new Intent(RegisterActivity.this, SetPasswordActivity.class)
                        .putExtra("registerWay", registerWay)
                        .putExtra("phone", info.mobile)
                        .putExtra("recode",et_referee.getText().toString().trim())
                        .putExtra("openid", openid)
                        .putExtra("unionid", unionid)
                        .putExtra("register_city_name", register_city_name)
                );
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * Runs for 61 s with 1 s ticks. onTick divides the remaining milliseconds by 1000 with integer
     * division, so the extra second makes the first label read 60 rather than 59: 60990 ms gives
     * "60s". Nothing in this activity cancels the timer.
     */
    private CountDownTimer countTime = new CountDownTimer(60 * 1000 + 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips view updates once the activity is finishing, because the timer keeps ticking
            // after the user leaves.
            if (!isFinishing()) {
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_get_code, 20);
                tv_get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
                // Disabling on each tick stops more taps from sending code requests while the
                // countdown runs.
                tv_get_code.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            if (!isFinishing()) {
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_get_code, 20);
                // Puts back a re-request label and enables the button, so the get-code click can
                // send a new request.
                tv_get_code.setText("重新获取验证码");
                tv_get_code.setEnabled(true);
            }
        }
    };
}
