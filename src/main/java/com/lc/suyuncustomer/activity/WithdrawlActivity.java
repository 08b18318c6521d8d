/*
 * Lets the user pick a withdrawal channel and amount, then submits PostCashOut through
 * withdrawCash. The server's result code picks the next step: 200 refreshes the wallet and opens
 * the success screen; 401 starts WeChat authorization; 402 starts Ali authorization; 403 asks for
 * an Ali account. Each successful bind or account request calls withdrawCash again with the
 * current type and amount. Static listeners, set after layout and cleared on destroy, let other
 * screens return a chosen bank or a WeChat code. ShareSDK results are posted through UIHandler to
 * handleMessage on the UI thread.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.alipay.PayAction;
import com.lc.suyuncustomer.conn.PostAccessToken;
import com.lc.suyuncustomer.conn.PostAddAliAccount;
import com.lc.suyuncustomer.conn.PostCashBindAli;
import com.lc.suyuncustomer.conn.PostCashBindWechat;
import com.lc.suyuncustomer.conn.PostCashOut;
import com.lc.suyuncustomer.dialog.AliAccountDialog;
import com.lc.suyuncustomer.util.CashierInputFilter;
import com.lc.suyuncustomer.util.WXPayUtils;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.HashMap;

/**
 * 拉起微信授权登录
 */
public class WithdrawlActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * Static so another screen can reach the live instance. It is assigned in onAsyLayoutInit and
     * nulled in onDestroy, so it is null before layout and after destruction.
     */
    public static SetBankCardListener setBankCardListener;

    /**
     * A non-static inner class, so an instance needs an enclosing activity and is created from
     * within it, as in onAsyLayoutInit.
     */
    public abstract class SetBankCardListener {
        public abstract void setBank(String bankName);
    }

    /**
     * Receives a WeChat authorization code from outside this class and exchanges it through
     * postAccessToken; same lifecycle as setBankCardListener.
     */
    public static RefreshListener refreshListener;

    public abstract class RefreshListener {
        public abstract void refresh(String code);
    }

    @BoundView(isClick = true, value = R.id.ll_wechat)
    private LinearLayout ll_wechat;
    @BoundView(isClick = true, value = R.id.ll_zfb)
    private LinearLayout ll_zfb;
    @BoundView(isClick = true, value = R.id.ll_bank)
    private LinearLayout ll_bank;
    @BoundView(R.id.iv_wechat)
    private ImageView iv_wechat;
    @BoundView(R.id.iv_zfb)
    private ImageView iv_zfb;
    @BoundView(R.id.iv_bank)
    private ImageView iv_bank;
    @BoundView(R.id.tv_bank)
    private TextView tv_bank;
    @BoundView(R.id.et_cash)
    private EditText et_cash;
    @BoundView(isClick = true, value = R.id.tv_next)
    private TextView tv_next;
    /**
     * Channel sent as pay_type: "1" WeChat, "2" Ali, "3" bank card. The default "1" matches the
     * onClick(ll_wechat) call made after layout.
     */
    private String type = "1";
    private Handler handler;
    /**
     * What-codes posted through UIHandler with this activity as callback and dispatched in
     * handleMessage.
     */
    private static final int MSG_LOGIN = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    private static final int MSG_USERID_FOUND = 5;
    private IWXAPI api; // IWXAPI是第三方app和微信通信的openapi接口
    private AliAccountDialog aliAccountDialog;
    /**
     * One shared request: withdrawCash fills user, type and amount, and setBankCardListener fills
     * bank_number. The response's code field, not the transport result, picks the branch.
     */
    private PostCashOut postCashOut = new PostCashOut(new AsyCallBack<PostCashOut.CashOutInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostCashOut.CashOutInfo info) throws Exception {
            // Tells the wallet screen to reload through its registered callback, closes this
            // screen and opens the success screen.
            if (info.code.equals("200")) {
                ((MyWalletActivity.CallBack) getAppCallBack(MyWalletActivity.class)).onRefresh();
                finish();
                startVerifyActivity(WithdrawSuccessActivity.class);
            } else if (info.code.equals("401")) {
                // No WeChat account bound: registers the app and sends a userinfo-scope auth
                // request. The result does not return here; binding resumes when
                // refreshListener.refresh receives a code.
                api = WXAPIFactory.createWXAPI(WithdrawlActivity.this, WXPayUtils.APP_ID, false);
                // 将该app注册到微信
                api.registerApp(WXPayUtils.APP_ID);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo";
                api.sendReq(req);
            } else if (info.code.equals("402")) {
                PayAction payAction = new PayAction(WithdrawlActivity.this) {
                    @Override
                    protected void onSuccess() {

                    }

                    @Override
                    protected void onEnd() {

                    }
                };
                // Starts Ali authorization; the registered callback passes the open id and user id
                // to postCashBindAli, whose success retries the withdrawal.
                payAction.authV2();
                payAction.setOnALiAuthLoginCallBack(new PayAction.OnALiAuthLoginCallBack() {
                    @Override
                    public void onAliCallBack(String alipay_open_id, String alipay_user_id) {
                        postCashBindAli.user_id = BaseApplication.BasePreferences.readUID();
                        postCashBindAli.alipay_open_id = alipay_open_id;
                        postCashBindAli.alipay_user_id = alipay_user_id;
                        postCashBindAli.execute();
                    }
                });
            } else if (info.code.equals("403")) {
                // Asks for an Ali account; the dialog's confirm posts it via postAddAliAccount,
                // whose success dismisses this dialog and retries.
                aliAccountDialog = new AliAccountDialog(context) {
                    @Override
                    protected void onSure(String account) {
                        postAddAliAccount.user_id = BaseApplication.BasePreferences.readUID();
                        postAddAliAccount.ali_account = account;
                        postAddAliAccount.execute();
                    }
                };
                aliAccountDialog.show();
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
     * Relies on aliAccountDialog having been created in the 403 branch, since it is only assigned
     * there. The response content is not checked before retrying.
     */
    private PostAddAliAccount postAddAliAccount = new PostAddAliAccount(new AsyCallBack<PostAddAliAccount.AliAccountInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostAddAliAccount.AliAccountInfo info) throws Exception {
            aliAccountDialog.dismiss();
            withdrawCash();
        }
    });
    /**
     * Binds WeChat from the ShareSDK path (MSG_AUTH_COMPLETE in handleMessage). Code 200 retries
     * the withdrawal; other codes show the server message.
     */
    private PostCashBindWechat postCashBindWechat = new PostCashBindWechat(new AsyCallBack<PostCashBindWechat.BindWechatInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostCashBindWechat.BindWechatInfo info) throws Exception {
            if (info.code.equals("200")) {
                withdrawCash();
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
     * Completes the 402 path: code 200 retries withdrawCash with the same type and amount.
     */
    private PostCashBindAli postCashBindAli = new PostCashBindAli(new AsyCallBack<PostCashBindAli.BindAliInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostCashBindAli.BindAliInfo info) throws Exception {
            if (info.code.equals("200")) {
                withdrawCash();
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_withdrawl);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setBackTrue();
        setTitleName("提现");
        setRightName("提现明细", R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WithdrawlActivity.this, WithdrawRecordActivity.class));
            }
        });
        // setFilters replaces any filters the layout gave the amount field with this one.
        InputFilter[] filters = {new CashierInputFilter()};
        et_cash.setFilters(filters);
        // Calls the click handler directly so the WeChat checkmark is shown and the other two are
        // hidden on first display.
        onClick(ll_wechat);
        setBankCardListener = new SetBankCardListener() {
            @Override
            public void setBank(String bankName) {
                tv_bank.setText(bankName);
                // The name handed back from the bank screen is stored as bank_number for the next
                // withdrawal request.
                postCashOut.bank_number = bankName;
            }
        };

        refreshListener = new RefreshListener() {
            @Override
            public void refresh(String code) {
                postAccessToken.code = code;
                postAccessToken.execute();
            }
        };

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wechat:
                type = "1";
                iv_wechat.setVisibility(View.VISIBLE);
                iv_zfb.setVisibility(View.INVISIBLE);
                iv_bank.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_zfb:
                type = "2";
                iv_wechat.setVisibility(View.INVISIBLE);
                iv_zfb.setVisibility(View.VISIBLE);
                iv_bank.setVisibility(View.INVISIBLE);
                break;
            // Besides marking the bank row, opens BankCardActivity in selectBank mode; the choice
            // comes back through setBankCardListener.
            case R.id.ll_bank:
                type = "3";
                iv_wechat.setVisibility(View.INVISIBLE);
                iv_zfb.setVisibility(View.INVISIBLE);
                iv_bank.setVisibility(View.VISIBLE);
                startActivity(new Intent(context, BankCardActivity.class).putExtra("flag", "selectBank"));
                break;
            case R.id.tv_next:
                // Only emptiness is checked here; the amount's format is left to the input filter
                // and the server.
                if (TextUtils.isEmpty(et_cash.getText().toString())) {
                    UtilToast.show("请输入金额");
                } else {
                    withdrawCash();
                }
                break;
        }
    }

    /**
     * Reads type and amount fresh on each call, so a retry after binding sends whatever is
     * selected and typed at that moment; the user id is reread from preferences.
     */
    private void withdrawCash() {
        postCashOut.user_id = BaseApplication.BasePreferences.readUID();
        postCashOut.pay_type = type;
        postCashOut.order_money = et_cash.getText().toString().trim();
        postCashOut.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                // 取消授权
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_ERROR: {
                // 授权失败
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                // msg.obj is the Platform posted by onComplete; its stored openid and unionid are
                // sent to bind the account.
                Log.e("授权成功", msg.obj.toString());
                Platform wechat = (Platform) msg.obj;
                postCashBindWechat.user_id = BaseApplication.BasePreferences.readUID();
                postCashBindWechat.openid = wechat.getDb().get("openid");
                postCashBindWechat.unionid = wechat.getDb().get("unionid");
                postCashBindWechat.execute();
            }
            break;
        }
        return false;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action reports completion, posting MSG_AUTH_COMPLETE and then
        // MSG_LOGIN through login.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
            login(platform.getName(), platform.getDb().getUserId(), res);
        }
        System.out.println(res);
        System.out.println("------User Name ---------" + platform.getDb().getUserName());
        System.out.println("------User ID ---------" + platform.getDb().getUserId());
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.e("onCancel", action + "");
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    private void authorize(Platform plat) {
        // With a valid stored authorization, the account is removed, and if the store still yields
        // a user id, login is posted without a new request. Otherwise this activity becomes the
        // listener and user info is requested with SSO turned off.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
            String userId = plat.getDb().getUserId();
            if (userId != null) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat.getName(), userId, null);
                return;
            }
        }
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    /**
     * 登陆的方法
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    // 微信
    PostAccessToken postAccessToken = new PostAccessToken(new AsyCallBack<PostAccessToken.Info>() {
        @Override
        public void onSuccess(String toast, int what, PostAccessToken.Info info) throws Exception {
            // A local instance shadows the field so this path can handle 401 differently: it opens
            // registration with the WeChat ids instead of only showing the message.
            PostCashBindWechat postCashBindWechat = new PostCashBindWechat(new AsyCallBack<PostCashBindWechat.BindWechatInfo>() {

                @Override
                public void onSuccess(String toast, int what, Object o, PostCashBindWechat.BindWechatInfo bindInfo) throws Exception {
                    if (bindInfo.code.equals("200")) {
                        withdrawCash();
                    } else if (bindInfo.code.equals("401")) {
                        UtilToast.show(toast);

                        // Passes registerWay weChat together with the openid and unionid from the
                        // token exchange to RegisterActivity.
                        startActivity(new Intent(WithdrawlActivity.this, RegisterActivity.class).putExtra("registerWay", "weChat").putExtra("openid", info.openid)
                                .putExtra("unionid", info.unionid));
                    } else {
                        UtilToast.show(toast);
                    }
                }

                @Override
                public void onFail(String toast, int what) throws Exception {
                    UtilToast.show(toast);
                }
            });
            postCashBindWechat.user_id = BaseApplication.BasePreferences.readUID();
            postCashBindWechat.openid = info.openid;
            postCashBindWechat.unionid = info.unionid;
            postCashBindWechat.execute();
        }
    });

    @Override
    protected void onDestroy() {
        // Clears both static listeners so other screens no longer reach this destroyed instance.
        setBankCardListener = null;
        refreshListener = null;
        super.onDestroy();
    }
}
