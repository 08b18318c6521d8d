/*
 * Runs the customer login screen, which offers phone-and-password login, Alipay authorization
 * login and two WeChat login routes. Each successful login saves the user id, the login flag and a
 * phone number in BaseApplication.BasePreferences, binds the user id to the cloud push service,
 * refreshes MineFragment when isMine is "1", then opens NavigationActivity and closes this screen.
 * A third-party login that comes back with code "201" opens RegisterActivity instead, carrying
 * that platform's ids. The static refreshListener turns a WeChat auth code into postAccessToken
 * and then PostWechatLogin. ShareSDK callbacks post messages through UIHandler to handleMessage,
 * which re-enables the WeChat button and, once authorization completes, runs its own
 * PostWechatLogin.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.alipay.PayAction;
import com.lc.suyuncustomer.conn.PostAccessToken;
import com.lc.suyuncustomer.conn.PostAliLogin;
import com.lc.suyuncustomer.conn.PostLoginBg;
import com.lc.suyuncustomer.conn.PostPhoneLogin;
import com.lc.suyuncustomer.conn.PostWechatLogin;
import com.lc.suyuncustomer.fragment.MineFragment;
import com.lc.suyuncustomer.util.Validator;
import com.lc.suyuncustomer.util.WXPayUtils;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilMD5;
import com.zcx.helper.util.UtilToast;

import java.util.HashMap;
import java.util.Set;

/**
 * Acts as the click listener for the bound views, as the ShareSDK platform listener, and as the
 * Handler.Callback that receives the messages posted through UIHandler.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener ,PlatformActionListener, Handler.Callback {
    /**
     * Every view marked isClick = true has a matching case in onClick, which switches on the view
     * id.
     */
    @BoundView(value = R.id.img_back, isClick = true)
    private ImageView img_back;
    @BoundView(value = R.id.img_zfb, isClick = true)
    private ImageView img_zfb;
    @BoundView(value = R.id.img_wechat, isClick = true)
    private ImageView img_wechat;
    @BoundView(value = R.id.iv_agree, isClick = true)
    private ImageView iv_agree;
    @BoundView(value = R.id.tv_forget, isClick = true)
    private TextView tv_forget;
    @BoundView(value = R.id.tv_login, isClick = true)
    private TextView tv_login;
    @BoundView(value = R.id.tv_register, isClick = true)
    private TextView tv_register;
    @BoundView(value = R.id.tv_register_xieyi, isClick = true)
    private TextView tv_register_xieyi;
    @BoundView(value = R.id.tv_yinsi, isClick = true)
    private TextView tv_yinsi;
    /**
     * The two input fields are only read, and only when the login button is pressed.
     */
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_password)
    private EditText et_password;
    /**
     * Set from the "isMine" intent extra, and compared with "1" in each successful login path to
     * decide whether MineFragment's refreshMine callback runs.
     */
    private String isMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Read in onCreate, so it is set before any network callback or click can reach the login
        // success branches.
        isMine = getIntent().getStringExtra("isMine");

        // Must run before any click, because the WeChat case in onClick calls
        // api.isWXAppInstalled() and api.sendReq() on the instance created here.
        regToWx();

        postLoginBg.id = "";
        // Fetches the background image as soon as the screen opens; its callback loads the result
        // into rl_bg.
        postLoginBg.execute();

        // Replaces the shared static listener on each onCreate, so the most recently created
        // LoginActivity receives the next auth code. That instance puts the code into
        // postAccessToken and starts the exchange.
        refreshListener = new RefreshListener() {
            @Override
            public void refresh(String code) {
                postAccessToken.code = code;
                postAccessToken.execute();
            }
        };
    }

    @BoundView(R.id.rl_bg)
    private ImageView rl_bg;

    /**
     * Loads the returned loginimg URL into rl_bg through Glide, with dl_shangdi_zw as the
     * placeholder.
     */
    private PostLoginBg postLoginBg = new PostLoginBg(new AsyCallBack<PostLoginBg.LoginBgInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostLoginBg.LoginBgInfo loginBgInfo) throws Exception {
            GlideLoader.getInstance().get(context, loginBgInfo.loginimg, rl_bg, R.mipmap.dl_shangdi_zw);
        }
    });

    /**
     * Creates the WeChat API object with WXPayUtils.APP_ID and stores it in the api field for the
     * WeChat login button.
     */
    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, WXPayUtils.APP_ID, false);

        //将应用的appId注册到微信
        api.registerApp(WXPayUtils.APP_ID);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_zfb:
                // The onSuccess and onEnd overrides are left empty, so this flow only uses the
                // auth-login callback registered below.
                PayAction payAction = new PayAction(LoginActivity.this) {
                    @Override
                    protected void onSuccess() {

                    }

                    @Override
                    protected void onEnd() {

                    }
                };
                payAction.authV2();

                payAction.setOnALiAuthLoginCallBack(new PayAction.OnALiAuthLoginCallBack() {
                    @Override
                    public void onAliCallBack(String alipay_open_id, String alipay_user_id) {
                        // Sends the Alipay ids to the server. Code "200" means an account exists
                        // and is logged in, "201" means there is no account yet and opens
                        // registration, and any other code shows the server's toast.
                        PostAliLogin postAliLogin = new PostAliLogin(new AsyCallBack<PostAliLogin.AliLoginInfo>() {
                            @Override
                            public void onSuccess(String toast, int type, PostAliLogin.AliLoginInfo aliLoginInfo) throws Exception {
                                if (aliLoginInfo.code.equals("200")) {
                                    // Here the phone is taken from the server response, while the
                                    // phone-login path saves the typed phone.
                                    BaseApplication.BasePreferences.saveUID(aliLoginInfo.user_id);
                                    BaseApplication.BasePreferences.setIsLogin(true);
                                    BaseApplication.BasePreferences.savePhone(aliLoginInfo.mobile);
                                    // Push binding runs asynchronously, and its result is only
                                    // logged. The navigation below goes ahead whether or not the
                                    // binding succeeds.
                                    PushServiceFactory.getCloudPushService().bindAccount(aliLoginInfo.user_id, new CommonCallback() {
                                        @Override
                                        public void onSuccess(String s) {
                                            Log.e("dr","绑定用户id成功");
                                        }

                                        @Override
                                        public void onFailed(String s, String s1) {
                                            Log.e("dr","绑定用户id失败");
                                        }
                                    });
                                    // When the screen was opened with isMine "1", the MineFragment
                                    // callback held by the application is told to reload, so that
                                    // page shows the logged-in state.
                                    if (isMine.equals("1")) {
                                        ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).refreshMine();
                                    }

                                    // Opens the main screen with isJPush "1" and closes login, so
                                    // Back does not return here.
                                    startActivity(new Intent(LoginActivity.this, NavigationActivity.class).putExtra("isJPush", "1"));
                                    finish();
                                } else if (aliLoginInfo.code.equals("201")) {
                                    // Passes the ids from the server response, not the callback
                                    // arguments, so registration links the account the server
                                    // reported. This screen is not finished, so it stays beneath
                                    // RegisterActivity.
                                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("registerWay", "aliPay").
                                            putExtra("alipay_user_id", aliLoginInfo.alipay_user_id).putExtra("alipay_open_id", aliLoginInfo.alipay_open_id));
                                } else {
                                    UtilToast.show(toast);
                                }
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                UtilToast.show(toast);
                            }
                        });
                        postAliLogin.alipay_open_id = alipay_open_id;
                        postAliLogin.alipay_user_id = alipay_user_id;
                        postAliLogin.execute();

                    }
                });
                break;
            case R.id.img_wechat:
                // Without the WeChat client installed, only a toast is shown and no request is
                // sent.
                if (!api.isWXAppInstalled()) {
                    UtilToast.show("您的设备为安装微信客户端");
                } else {
                    // Asks for the snsapi_userinfo scope. The reply is not handled in this method:
                    // login continues only when something calls refreshListener.refresh with the
                    // resulting code.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo";
                    api.sendReq(req);
                }
                break;
            case R.id.iv_agree:
                // Toggles isAgree between "1" and "" and swaps the checkbox image to match. Since
                // isAgree starts as "1", the first tap clears the agreement.
                if (isAgree.equals("")) {
                    iv_agree.setImageResource(R.mipmap.read_select);
                    isAgree = "1";
                } else if (isAgree.equals("1")) {
                    iv_agree.setImageResource(R.mipmap.read_normal);
                    isAgree = "";
                }
                break;
            case R.id.tv_forget:
                startVerifyActivity(ForgetPasswordActivity.class);
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("registerWay", "phone"));
                break;
            case R.id.tv_register_xieyi:
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "注册协议").putExtra("url", "http://203.0.113.10/api/Member_mine/usercode"));
                break;
            case R.id.tv_yinsi:
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "隐私政策").putExtra("url", "http://203.0.113.10/api/Driver_Mine/privacy"));
                break;
            case R.id.tv_login:
                // Nothing is checked or sent unless the agreement flag is "1".
                if (isAgree.equals("1")) {
                    String phone = et_phone.getText().toString().trim();
                    String password = et_password.getText().toString().trim();

                    // Checks stop at the first failure: empty phone, then empty password, then
                    // Validator.isPassword. The phone number is only checked for being non-empty.
                    if (TextUtils.isEmpty(phone)) {
                        UtilToast.show("请输入手机号");
                        return;
                    } else if (TextUtils.isEmpty(password)) {
                        UtilToast.show("请输入密码");
                        return;
                    } else if (!Validator.isPassword(password)) {
                        UtilToast.show("请输入6-16位字母、数字和符号");
                        return;
                    }
                    postPhoneLogin.mobile = phone;
                    // Only the helper's MD5 digest of the password (count 2, UTF-8) is sent, so
                    // the server must compare against the same digest.
                    postPhoneLogin.password = UtilMD5.MD5EncodeCount(password, "UTF-8", 2);
                    postPhoneLogin.execute();
                } else {
                    UtilToast.show("请先阅读注册协议和隐私政策");
                }
                break;
        }
    }

    /**
     * Handles the phone login reply. Only code "200" logs in, and for every other code the
     * server's message is simply shown.
     */
    public PostPhoneLogin postPhoneLogin = new PostPhoneLogin(new AsyCallBack<PostPhoneLogin.LoginInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostPhoneLogin.LoginInfo info) throws Exception {
            if (info.code.equals("200")) {
                BaseApplication.BasePreferences.saveUID(info.user_id);
                BaseApplication.BasePreferences.setIsLogin(true);
                // Saves the trimmed phone field, which still holds what the user typed when the
                // reply arrives.
                BaseApplication.BasePreferences.savePhone(et_phone.getText().toString().trim());

                PushServiceFactory.getCloudPushService().bindAccount(info.user_id, new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {

                        Log.e("dr", "绑定用户id成功" + info.user_id);
                    }

                    @Override
                    public void onFailed(String s, String s1) {

                        Log.e("dr", "绑定用户id失败");
                    }
                });


                if (isMine.equals("1")) {
                    ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).refreshMine();
                }
                startActivity(new Intent(LoginActivity.this, NavigationActivity.class).putExtra("isJPush", "1"));
                finish();
            }
            // Runs for every successful reply, including "200", so the server's message is shown
            // even as the screen moves on.
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    // Exchanges the WeChat auth code for openid/unionid, then logs in with them
    PostAccessToken postAccessToken = new PostAccessToken(new AsyCallBack<PostAccessToken.Info>() {
        // Uses the openid and unionid from the token exchange to log in. On "201" it passes those
        // same token ids, not fields of the login reply, to registration.
        @Override
        public void onSuccess(String toast, int type, PostAccessToken.Info tokenInfo) throws Exception {
            new PostWechatLogin(tokenInfo.openid, tokenInfo.unionid, new AsyCallBack<PostWechatLogin.WechatLoginInfo>() {

                @Override
                public void onSuccess(String toast, int type, Object o, PostWechatLogin.WechatLoginInfo info) throws Exception {
                    // Same "200" / "201" / other branching as the Alipay path, so any change to
                    // the login steps has to be repeated in each copy.
                    if (info.code.equals("200")) {
                        BaseApplication.BasePreferences.saveUID(info.user_id);
                        BaseApplication.BasePreferences.setIsLogin(true);
                        BaseApplication.BasePreferences.savePhone(info.mobile);
                        PushServiceFactory.getCloudPushService().bindAccount(info.user_id, new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {

                                Log.e("dr", "绑定用户id成功" + info.user_id);
                            }

                            @Override
                            public void onFailed(String s, String s1) {

                                Log.e("dr", "绑定用户id失败");
                            }
                        });
                        if (isMine.equals("1")) {
                            ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).refreshMine();
                        }

                        startActivity(new Intent(LoginActivity.this, NavigationActivity.class).putExtra("isJPush", "1"));
                        finish();
                    } else if (info.code.equals("201")) {
                        startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("registerWay", "weChat").
                                putExtra("openid", tokenInfo.openid).putExtra("unionid", tokenInfo.unionid));
                    } else {
                        UtilToast.show(toast);
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    UtilToast.show(toast);
                }
            }).execute();
        }
    });

    Set<String> tags = null;
    String alias = null;
    int action = -1;
    boolean isAliasAction = false;

    /**
     * Created in regToWx; onClick reads it, so it is null if onClick runs before onCreate.
     */
    private IWXAPI api;
    /**
     * "1" means the agreement is accepted and "" means it is not; it starts accepted.
     */
    private String isAgree = "1";


    /**
     * Message codes shared by handleMessage and the ShareSDK callbacks; each code must stay
     * distinct for the switch to route correctly.
     */
    private static final int MSG_USERID_FOUND = 5;
    private static final int MSG_LOGIN = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // There is no break here, so MSG_USERID_FOUND falls through to MSG_LOGIN; both end
            // with the WeChat button enabled.
            case MSG_USERID_FOUND: {
                img_wechat.setEnabled(true);
            }
            case MSG_LOGIN: {
                img_wechat.setEnabled(true);
            }
            break;
            case MSG_AUTH_CANCEL: {

                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                img_wechat.setEnabled(true);
            }
            break;
            case MSG_AUTH_ERROR: {
//授权失败的状态处理
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                img_wechat.setEnabled(true);
            }
            break;
            // msg.obj is the Platform that onComplete sent. Its stored openid and unionid are used
            // for the server login, and again for registration on "201".
            case MSG_AUTH_COMPLETE: {
//授权成功的状态处理
                Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                Log.e("授权成功", msg.obj.toString());
                Platform p = (Platform) msg.obj;
                img_wechat.setEnabled(true);
                Log.e("zhaoming", p.getDb().get("unionid"));
                Log.e("zhaoming", p.getDb().get("openid"));
                new PostWechatLogin(p.getDb().get("openid"), p.getDb().get("unionid"), new AsyCallBack<PostWechatLogin.WechatLoginInfo>() {

                    @Override
                    public void onSuccess(String toast, int type, Object o, PostWechatLogin.WechatLoginInfo info) throws Exception {
                        if (info.code.equals("200")) {
                            BaseApplication.BasePreferences.saveUID(info.user_id);
                            BaseApplication.BasePreferences.setIsLogin(true);
                            BaseApplication.BasePreferences.savePhone(info.mobile);
                            PushServiceFactory.getCloudPushService().bindAccount(info.user_id, new CommonCallback() {
                                @Override
                                public void onSuccess(String s) {

                                    Log.e("dr", "绑定用户id成功" + info.user_id);
                                }

                                @Override
                                public void onFailed(String s, String s1) {

                                    Log.e("dr", "绑定用户id失败");
                                }
                            });
                            if (isMine.equals("1")) {
                                ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).refreshMine();
                            }

                            startActivity(new Intent(LoginActivity.this, NavigationActivity.class).putExtra("isJPush", "1"));
                            finish();
                        } else if (info.code.equals("201")) {
                            startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("registerWay", "weChat").
                                    putExtra("openid", p.getDb().get("openid")).putExtra("unionid", p.getDb().get("unionid")));
                        } else {
                            UtilToast.show(toast);
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        UtilToast.show(toast);
                    }
                }).execute(this);
            }
            break;
        }
        // Returns false for every message, handled or not.
        return false;
    }

    /**
     * A non-static inner class, so each instance belongs to the LoginActivity that created it;
     * onCreate makes the only instance.
     */
    public abstract class RefreshListener {
        public abstract void refresh(String code);
    }

    /**
     * Static, so one listener is shared across all LoginActivity instances; it stays null until
     * onCreate assigns it.
     */
    public static RefreshListener refreshListener;


    private Handler handler;

    /**
     * Only the user-info action reaches login. It posts MSG_AUTH_COMPLETE with the platform first,
     * then MSG_LOGIN through login(). The result map and the user name and id are printed for
     * every action.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        //输出所有授权信息
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = platform;
            UIHandler.sendMessage(msg, LoginActivity.this);
            login(platform.getName(), platform.getDb().getUserId(), res);
        }
        System.out.println(res);
        System.out.println("------User Name ---------" + platform.getDb().getUserName());
        System.out.println("------User ID ---------" + platform.getDb().getUserId());
    }

    /**
     * Only a user-info failure shows the error toast and re-enables the button; the stack trace is
     * printed for any action.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, LoginActivity.this);
        }
        t.printStackTrace();
    }

    /**
     * Only a user-info cancel is reported to handleMessage; other cancelled actions are ignored.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, LoginActivity.this);
        }
    }

    /**
     * If a valid authorization exists, it is removed first, and the stored user id is then read.
     * When that id is non-null, the found and login messages are posted and no new request is
     * made. Otherwise this activity becomes the listener and showUser starts the request, whose
     * outcome arrives in onComplete, onError or onCancel.
     */
    private void authorize(Platform plat) {
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
            String userId = plat.getDb().getUserId();
            if (userId != null) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat.getName(), userId, null);
                return;
            }
        }
        plat.setPlatformActionListener(LoginActivity.this);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    /**
     * Posts MSG_LOGIN carrying the platform name. handleMessage uses it only to re-enable the
     * WeChat button; userId and userInfo do not affect the message.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

}
