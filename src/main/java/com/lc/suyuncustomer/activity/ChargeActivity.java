/*
 * Runs an account recharge. The user picks one of three payment channels and enters an amount, and
 * a recharge order is created on the server. A second request then fetches payment data for that
 * order, and that data goes to the matching payment SDK. The channel lives in the type field,
 * which both request callbacks read when their response arrives, so PostRecharge must run first
 * and PostUnionpayPay only from its success callback. Each successful payment refreshes the wallet
 * screen through its registered callback, opens ChargeSuccessActivity and closes this screen.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostRecharge;
import com.lc.suyuncustomer.conn.PostUnionpayPay;
import com.lc.suyuncustomer.conn.PostWXPayPost;
import com.lc.suyuncustomer.util.CashierInputFilter;
import com.lc.suyuncustomer.util.Tools;
import com.lc.suyuncustomer.util.WXPayUtils;
import com.unionpay.UPPayAssistEx;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.ll_wechat)
    private LinearLayout ll_wechat;
    @BoundView(isClick = true, value = R.id.ll_zfb)
    private LinearLayout ll_zfb;
    @BoundView(isClick = true, value = R.id.ll_ysf)
    private LinearLayout ll_ysf;
    @BoundView(R.id.img_wechat)
    private ImageView img_wechat;
    @BoundView(R.id.img_zfb)
    private ImageView img_zfb;
    @BoundView(R.id.img_ysf)
    private ImageView img_ysf;
    @BoundView(R.id.et_cash)
    private EditText et_cash;
    @BoundView(isClick = true, value = R.id.tv_next)
    private TextView tv_next;
    /**
     * Both request callbacks read this again when their responses arrive, so changing the
     * selection while a request is in flight changes which payment path runs.
     */
    private String type = "1";//1 微信， 2支付宝， 3云闪付
    /**
     * Second request: its response data is turned into a string and dispatched on the current type
     * to the WeChat, Alipay or cloud quick pay handler; a type other than "1" to "3" does nothing.
     */
    private PostUnionpayPay postUnionpayPay = new PostUnionpayPay(new AsyCallBack<PostUnionpayPay.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostUnionpayPay.Info info) throws Exception {
            if (ChargeActivity.this.type.equals("1")) {
                payWX(info.data.toString());
            } else if (ChargeActivity.this.type.equals("2")) {
                payAliPay(info.data.toString().trim());
            } else if (ChargeActivity.this.type.equals("3")) {
                payCloudQuickPay(info.data.toString().trim());
            }
        }
    });
    private PostWXPayPost postWXPayPost = new PostWXPayPost(new AsyCallBack<PostWXPayPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostWXPayPost.Info info) throws Exception {
            weChatPay(info);

        }
    });
    private PostRecharge postRecharge = new PostRecharge(new AsyCallBack<PostRecharge.RechargeInfo>() {

        @Override
        public void onSuccess(String toast, int type, Object o, PostRecharge.RechargeInfo info) throws Exception {
            // Only code "200" goes on to the payment request; any other code just shows the
            // server's toast. The three branches differ only in the payway code, and each copies
            // the new order's number and amount into the shared PostUnionpayPay before executing
            // it.
            if (info.code.equals("200")) {
                switch (ChargeActivity.this.type) {
                    case "1":
                        postUnionpayPay.payway = "97";
                        postUnionpayPay.order_num = info.order_number;
                        postUnionpayPay.memo = "1,1";
                        // The price is the amount the recharge order was placed for.
                        postUnionpayPay.price = info.order_money;
                        postUnionpayPay.execute();
                        break;
                    case "2":
                        postUnionpayPay.payway = "98";
                        postUnionpayPay.memo = "1,1";
                        postUnionpayPay.order_num = info.order_number;
                        postUnionpayPay.price = info.order_money;
                        postUnionpayPay.execute();
                        break;
                    case "3":
                        postUnionpayPay.payway = "94";
                        postUnionpayPay.memo = "1,1";
                        postUnionpayPay.order_num = info.order_number;
                        postUnionpayPay.price = info.order_money;
                        postUnionpayPay.execute();
                        break;
                }
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        setBackTrue();
        setTitleName("账户充值");
        // Calling onClick directly makes WeChat the default selection, setting type to "1" and
        // showing only its check image.
        onClick(ll_wechat);
        // setFilters replaces any filters set in the layout, so CashierInputFilter is the only
        // filter on the amount field.
        InputFilter[] filters = {new CashierInputFilter()};
        et_cash.setFilters(filters);
    }

    @Override
    public void onClick(View v) {
        // Each channel row sets type and makes its own check image the only visible one; INVISIBLE
        // rather than GONE keeps the space of the hidden images.
        switch (v.getId()) {
            case R.id.ll_wechat:
                type = "1";
                img_wechat.setVisibility(View.VISIBLE);
                img_zfb.setVisibility(View.INVISIBLE);
                img_ysf.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_zfb:
                type = "2";
                img_wechat.setVisibility(View.INVISIBLE);
                img_zfb.setVisibility(View.VISIBLE);
                img_ysf.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_ysf:
                type = "3";
                img_wechat.setVisibility(View.INVISIBLE);
                img_zfb.setVisibility(View.INVISIBLE);
                img_ysf.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_next:
                // Only an empty amount is rejected here; otherwise the text goes out as typed (for
                // example "50.5" becomes order_money unchanged), along with the stored user id and
                // the channel type.
                if (TextUtils.isEmpty(et_cash.getText().toString())) {
                    UtilToast.show("请输入充值金额");
                } else {
                    postRecharge.member_id = BaseApplication.BasePreferences.readUID();
                    postRecharge.pay_type = type;
                    postRecharge.order_money = et_cash.getText().toString();
                    postRecharge.execute();
                }
                break;
            default:
                break;
        }

    }

    private void weChatPay(PostWXPayPost.Info info) {
        WXPayUtils.APP_ID = info.appId;
        WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
        builder.setAppId(info.appId)
                .setPartnerId(info.partnerId)
                .setPrepayId(info.prepayId)
                .setPackageValue("Sign=WXPay")
                .setNonceStr(info.nonceStr)
                .setTimeStamp(info.timeStamp)
                .setSign(info.sign)
                .build()
                .toWXPayNotSign(ChargeActivity.this, info.appId);
    }

    /**
     * 微信支付
     */
    private void payWX(String payData) {
        // The WeChat path checks that the app is installed before starting; the Alipay path has no
        // such check.
        if (!Tools.isWeixinAvilible(context)) {
            UtilToast.show("请先安装微信");
        } else {
            UnifyPayPlugin payPlugin = UnifyPayPlugin.getInstance(this);
            UnifyPayRequest payRequest = new UnifyPayRequest();
            payRequest.payChannel = "01";
            payRequest.payData = payData;
            // The listener is set before sendPayRequest so the payment result reaches this
            // callback.
            payPlugin.setListener(new UnifyPayListener() {

                @Override
                public void onResult(String resultCode, String resultInfo) {
                    // Only result code "0000" leads to the success path. An exception while
                    // reaching the wallet callback is caught and logged, so the success screen
                    // still opens. Code and info are logged for every result.
                    if (resultCode.equals("0000")) {
                        try {
                            ((MyWalletActivity.CallBack) getAppCallBack(MyWalletActivity.class)).onRefresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startVerifyActivity(ChargeSuccessActivity.class);
                        finish();
                    }
                    Log.e("paylog11微信", resultCode);
                    Log.e("paylog22微信", resultInfo);
                }
            });
            payPlugin.sendPayRequest(payRequest);
        }
    }

    /**
     * 支付宝支付
     */
    private void payAliPay(String payData) {
        UnifyPayPlugin payPlugin = UnifyPayPlugin.getInstance(this);
        UnifyPayRequest payRequest = new UnifyPayRequest();
        // Same flow as WeChat but on channel "02", and a success toast is shown before the wallet
        // refresh.
        payRequest.payChannel = "02";
        payRequest.payData = payData;
        payPlugin.setListener(new UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String resultInfo) {
                if (resultCode.equals("0000")) {
                    UtilToast.show("支付成功");
                    try {
                        ((MyWalletActivity.CallBack) getAppCallBack(MyWalletActivity.class)).onRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startVerifyActivity(ChargeSuccessActivity.class);
                    finish();
                }
                Log.e("paylog11支付宝", resultCode);
            }
        });
        payPlugin.sendPayRequest(payRequest);
    }

    /**
     * 云闪付快捷支付
     */
    private void payCloudQuickPay(String payData) {
        // tn starts with a placeholder, so if payData isn't JSON or lacks "tn", the SDK is still
        // started with that placeholder and the parse error is only logged.
        String tn = "空";
        try {
            JSONObject jsonObject = new JSONObject(payData);
            tn = jsonObject.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The outcome of this payment comes back through onActivityResult, not through a listener.
        UPPayAssistEx.startPay(this, null, null, tn, "00");
        Log.e("test", "云闪付支付 tn = " + tn);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are ignored. requestCode isn't checked, so any result that carries
        // data is read as a cloud quick pay result.
        if (data == null) {
            return;
        }

        String msg = "";
        /*
         * 支付控件返回字符串,Success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String payResult = data.getExtras().getString("pay_result");

        // Matching ignores case. Success follows the same steps as the other channels, while fail
        // and cancel only set the log message; any other value logs an empty message.
        if (payResult.equalsIgnoreCase("success")) {
            msg = "云闪付支付成功";
            try {
                ((MyWalletActivity.CallBack) getAppCallBack(MyWalletActivity.class)).onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            startVerifyActivity(ChargeSuccessActivity.class);
            finish();
        } else if (payResult.equalsIgnoreCase("fail")) {
            msg = "云闪付支付失败！";
        } else if (payResult.equalsIgnoreCase("cancel")) {
            msg = "用户取消了云闪付支付";
        }

        Log.e("paylog", msg);
    }
}
