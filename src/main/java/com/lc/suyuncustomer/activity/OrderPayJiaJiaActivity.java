/*
 * Runs the order payment screen: it shows the amount due, lets the user pick balance, WeChat,
 * Alipay, cloud quick pay or cash on delivery, and sends the matching request. onCreate reads the
 * order extras and calls initData, whose postPaymentPage response fills in the balance, the amount
 * and which rows are shown. Tapping a method row sets chooseWay and its check icon. tv_pay
 * confirms in a dialog, then either posts a wallet payment or calls startWechatOrAli, whose
 * postUnionpayJiaPay response is handed to the UnifyPay plugin or UPPayAssistEx. Payment successes
 * lead to goToPay, which picks the next screen by payType and refreshes other screens through
 * their static listeners. The text of tv_need_to_pay is shared state: each price sent is parsed
 * back from it after dropping the leading currency sign.
 */
package com.lc.suyuncustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostBackCancel;
import com.lc.suyuncustomer.conn.PostCashOnDelivery;
import com.lc.suyuncustomer.conn.PostGoToPay;
import com.lc.suyuncustomer.conn.PostOtherGoToPay;
import com.lc.suyuncustomer.conn.PostPaymentPage;
import com.lc.suyuncustomer.conn.PostUnionPayIsPay;
import com.lc.suyuncustomer.conn.PostUnionpayJiaPay;
import com.lc.suyuncustomer.conn.PostWXPayPost;
import com.lc.suyuncustomer.conn.PostWalletPay;
import com.lc.suyuncustomer.dialog.BalanceNotEnoughDialog;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.lc.suyuncustomer.util.Tools;
import com.lc.suyuncustomer.util.WXPayUtils;
import com.unionpay.UPPayAssistEx;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付页
 */

public class OrderPayJiaJiaActivity extends BaseActivity implements View.OnClickListener {
                
    /**
     * Title-bar back button, handled by the rl_title_back case of onClick. That case follows the
     * same isSubmit rule as onBackPressed.
     */
    @BoundView(value = R.id.rl_title_back , isClick = true)
    private RelativeLayout rl_title_back;

    @BoundView(value = R.id.ll_wechat , isClick = true)
    private LinearLayout ll_wechat;

    @BoundView(value = R.id.ll_zfb , isClick = true)
    private LinearLayout ll_zfb;
    
    @BoundView(value = R.id.ll_yunshanfu , isClick = true)
    private LinearLayout ll_yunshanfu;

    @BoundView(value = R.id.ll_hdfk , isClick = true)
    private LinearLayout ll_hdfk;

    @BoundView(value = R.id.rl_balance , isClick = true)
    private RelativeLayout rl_balance;

    @BoundView(R.id.tv_balance)
    private TextView tv_balance;

    //去充值
    @BoundView(value = R.id.tv_charge_now , isClick = true)
    private TextView tv_charge_now;
    
    @BoundView(R.id.tv_coupon)
    private TextView tv_coupon;

    @BoundView(R.id.tv_reduce)
    private TextView tv_reduce;

    @BoundView(R.id.tv_need_to_pay)
    private TextView tv_need_to_pay;

    @BoundView(value = R.id.ll_choose_coupon , isClick = true)
    private LinearLayout ll_choose_coupon;

    @BoundView(R.id.iv_wechat)
    private ImageView iv_wechat;

    @BoundView(R.id.iv_zfb)
    private ImageView iv_zfb;
    
    @BoundView(R.id.iv_yunshanfu)
    private ImageView iv_yunshanfu;

    @BoundView(R.id.iv_balance)
    private ImageView iv_balance;

    @BoundView(R.id.iv_cashOnDelivery)
    private ImageView iv_cashOnDelivery;

    @BoundView(R.id.iv_balance_icon)
    private ImageView iv_balance_icon;

    @BoundView(R.id.tv_price_freight)
    private TextView tv_price_freight;

    //去支付
    @BoundView(value = R.id.tv_pay , isClick = true)
    private TextView tv_pay;

    /**
     * Order id taken from the "orderId" extra. It is sent with every order request and passed to
     * each next screen.
     */
    private String orderId;
    
    /**
     * When "0", back refreshes the waiting list and closes the page. Any other value makes back
     * ask first, then cancel the order through postBackCancel.
     */
    private String isSubmit = "0";

    /**
     * The most recent confirm dialog. Several request callbacks call dismiss on it, so it must
     * have been assigned by a tap before those responses arrive.
     */
    private BalancePayDialog dialog;
    
    /**
     * Set from the "ifAdd" extra. In goToPay for payType "1", the value "1" closes the freight
     * list, detail and order-type screens instead of opening a new one.
     */
    private String ifAdd = "0";
    
    private String orderNum;
    
    /**
     * Wallet balance as text from the payment page. It is parsed as a double by the tv_pay check
     * and by setCoupon, so both need the payment page to have loaded first.
     */
    private String balance;
    
    /**
     * Amount due before any coupon, as given by the payment page. setCoupon always subtracts from
     * this value, so picking a second coupon replaces the first discount rather than adding to it.
     */
    private String payMoney;
    
    /**
     * Id of the chosen coupon, where "0" means none. It is sent as ticket_id for wallet and
     * cash-on-delivery payments.
     */
    private String couponId = "0";
    
    //订单类型
    private String payType;

    /**
     * Overwritten from the "isScan" extra in onCreate. The value "1" hides the coupon and
     * cash-on-delivery rows.
     */
    private String isScan = "0";

    /**
     * Selected method, using the codes listed in the wechat case of onClick. The default of 2
     * means WeChat until the user taps another row.
     */
    private int chooseWay = 2;
    /**
     * Amount from the intent, shown until the payment page response replaces it.
     */
    private String pay_amount = "" ;
    private String order_num = "" ;

    /**
     * Set from driver_id by the wallet and cash-on-delivery responses. goToPay reads it only for
     * payType "1".
     */
    private boolean haveDriver = false;  //是否有快递员接单


    //订单支付状态查询
    private PostUnionPayIsPay postUnionPayIsPay = new PostUnionPayIsPay(new AsyCallBack<PostUnionPayIsPay.Info>() {
        // Runs after onRestart asks for the order's status. Only code "200" together with status
        // "TRADE_SUCCESS" leads on: it routes through goToPay, refreshes the waiting and freight
        // lists, then closes this page. Any other answer only shows the toast from onEnd.
        @Override
        public void onSuccess(String toast, int type, PostUnionPayIsPay.Info info) throws Exception {

            if(info.code.equals("200") && info.status.equals("TRADE_SUCCESS")){
                goToPay();
                
                if(null != WaitToTakeOrderActivity.refreshListener){
                    WaitToTakeOrderActivity.refreshListener.refresh();
                }
                if(null != FreightOrderActivity.onRefresh){
                    FreightOrderActivity.onRefresh.setOnRefresh(1,"0",false);
                };
                //关闭此页面
                BaseApplication.INSTANCE.finishActivity(OrderPayJiaJiaActivity.class);
            }



        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    //支付
    private PostUnionpayJiaPay postUnionpayJiaPay = new PostUnionpayJiaPay(new AsyCallBack<PostUnionpayJiaPay.Info>() {
        // Picks the plugin by chooseWay as it stands when the response arrives, not when the
        // request was sent. For example, with chooseWay 6 the data goes to payCloudQuickPay, which
        // expects JSON holding "tn". For chooseWay 1 or 4 nothing happens.
        @Override
        public void onSuccess(String toast, int type, PostUnionpayJiaPay.Info info) throws Exception {
            if (chooseWay == 2) {
                OrderPayJiaJiaActivity.this.payWX(info.data.toString().trim());
            } else if (chooseWay == 3) {
                OrderPayJiaJiaActivity.this.payAliPay(info.data.toString().trim());
            } else if (chooseWay == 6) {
                OrderPayJiaJiaActivity.this.payCloudQuickPay(info.data.toString().trim());
            }
        }
    });

    /**
     * Passes the returned app id, partner id, prepay id, nonce, timestamp and sign to weChatPay.
     */
    private PostWXPayPost postWXPayPost = new PostWXPayPost(new AsyCallBack<PostWXPayPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostWXPayPost.Info info) throws Exception {
            weChatPay(info);
        }
    });

    //订单支付页信息
    private PostPaymentPage postPaymentPage = new PostPaymentPage(new AsyCallBack<PostPaymentPage.PaymentPageInfo>() {
        // Configures the page from the server: balance row state, freight line, visible rows, and
        // the stored order number, amount and wallet. Other responses only show the toast.
        @Override
        public void onSuccess(String toast, int type, Object data, PostPaymentPage.PaymentPageInfo info) throws Exception {

            if(info.code.equals("200")){
                //判断余额是否为0 , 如果余额不足或为0则显示充值按钮去充值界面
                if(info.wallet.equals("0.00") || (Double.parseDouble(info.wallet) < Double.parseDouble(info.pay_amount))){
                    //余额点击不可用
                    rl_balance.setClickable(false);
                    tv_charge_now.setVisibility(View.VISIBLE);
                    tv_charge_now.setText(R.string.chargeNow);

                    iv_balance.setVisibility(View.GONE);
                }
                else{
                    rl_balance.setClickable(true);
                    tv_charge_now.setVisibility(View.GONE);
                    iv_balance.setVisibility(View.VISIBLE);
                }

                // The freight line appears only when freight is non-empty. A missing insurance
                // value is shown as 0.00.
                if (!TextUtils.isEmpty(info.freight)) {
                    tv_price_freight.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(info.value_service_price)) {
                        tv_price_freight.setText("(运费￥" + info.freight + " + 保费￥" + info.value_service_price + ")");
                    } else {
                        tv_price_freight.setText("(运费￥" + info.freight + " + 保费￥0.00)");
                    }
                } else {
                    tv_price_freight.setVisibility(View.GONE);
                }

                //付款方式显示
                //扫码支付隐藏优惠券和货到付款
                if(isScan.equals("1")){
                    ll_choose_coupon.setVisibility(View.GONE);
                    ll_hdfk.setVisibility(View.GONE);
                }
                //非扫码支付，按订单类型隐藏优惠券和货到付款
                else{
                    // payType must be non-null here, because a switch on a null String throws.
                    // Types "1" to "4" all hide both rows, so the rows stay visible only for other
                    // type values.
                    switch(payType){
                        case "1":
                            ll_choose_coupon.setVisibility(View.GONE);
                            ll_hdfk.setVisibility(View.GONE);
                            break;

                        case "2":
                            ll_choose_coupon.setVisibility(View.GONE);
                            ll_hdfk.setVisibility(View.GONE);
                            break;

                        case "3":
                            ll_choose_coupon.setVisibility(View.GONE);
                            ll_hdfk.setVisibility(View.GONE);
                            break;

                        case "4":
                            ll_choose_coupon.setVisibility(View.GONE);
                            ll_hdfk.setVisibility(View.GONE);
                            break;
                    }
                }
                
                
                // These three values feed setCoupon and the balance check on tv_pay.
                orderNum = info.order_number;
                payMoney = info.pay_amount;
                balance = info.wallet;
                
                // Replaces the amount taken from the intent. If a coupon was applied before this
                // response arrives, its discounted amount is overwritten too.
                tv_need_to_pay.setText("￥" + payMoney);
                tv_balance.setText("可用余额" + info.wallet + "元");
            } else {
                UtilToast.show(toast);
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    //返回时取消订单
    private PostBackCancel postBackCancel = new PostBackCancel(new AsyCallBack<PostBackCancel.BackCancelInfo>() {
        // Code "200" closes the page. Code "400" means the order cannot be cancelled: a dialog
        // shows the message with the service phone, and confirming dials that number. Other codes
        // only show the toast.
        @Override
        public void onSuccess(String toast, int type, Object data, PostBackCancel.BackCancelInfo backCancelInfo) throws Exception {
            dialog.dismiss();
            if (backCancelInfo.code.equals("200")) {
                finish();
            } else if (backCancelInfo.code.equals("400")) {
                //订单无法取消, 联系客服
                BalancePayDialog balancePayDialog = new BalancePayDialog(context, backCancelInfo.message + backCancelInfo.service_tel) {
                    @Override
                    protected void onSure() {
                        //拨打客服电话
                        UtilApp.call(backCancelInfo.service_tel);
                        dismiss();
                    }

                    @Override
                    protected void onCancel() {
                    }
                };
                balancePayDialog.show();
            } else {
                UtilToast.show(toast);
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    
    //余额支付
    private PostWalletPay postWalletPay = new PostWalletPay(new AsyCallBack<PostWalletPay.WalletPayInfo>() {
        // On "200", driver_id "0" means no courier has taken the order yet. goToPay then uses
        // haveDriver to choose between the waiting page and the detail page.
        @Override
        public void onSuccess(String toast, int type, Object data, PostWalletPay.WalletPayInfo info) throws Exception {
            if(info.code.equals("200")){
                dialog.dismiss();
                //driver_id为0表示还没有快递员接单
                if(info.driver_id.equals("0")){
                    haveDriver = false;
                }
                else{
                    haveDriver = true;
                }
                
                goToPay();
            }
            else{
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    //货到付款
    private PostCashOnDelivery postCashOnDelivery = new PostCashOnDelivery(new AsyCallBack<PostCashOnDelivery.DeliveryInfo>() {
        // Cash on delivery opens the next screen here instead of going through goToPay, and
        // finishes this page on "200". Driver "0" opens the waiting page and passes chooseWay (4
        // here). Otherwise it closes the confirm and city freight pages and opens the freight
        // detail with isVip "0".
        @Override
        public void onSuccess(String toast, int type, Object data, PostCashOnDelivery.DeliveryInfo info) throws Exception {
            if(info.code.equals("200")){
                //driver_id为0表示还没有快递员接单
                if(info.driver_id.equals("0")){
                    haveDriver = false;
                    startActivity(new Intent(OrderPayJiaJiaActivity.this,WaitToTakeOrderActivity.class).putExtra("orderId",orderId).putExtra("chooseWay",chooseWay));
                }
                else{
                    haveDriver = true;
                    //关闭订单填写页到确认下单页
                    BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class , CityFreightActivity.class);
                    startActivity(new Intent(OrderPayJiaJiaActivity.this,FreightOrderDetailActivity.class).putExtra("orderId",orderId).putExtra("isVip","0"));
                }
                finish();
            }else{
                UtilToast.show(toast);
            }
            
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    //微信或支付宝支付请求
    private PostGoToPay postGoToPay = new PostGoToPay(new AsyCallBack<PostGoToPay.GoToPayInfo>() {
        // Records whether a courier has taken the order, as the wallet response does, then starts
        // the third-party payment through startWechatOrAli.
        @Override
        public void onSuccess(String toast, int type, Object data, PostGoToPay.GoToPayInfo info) throws Exception {
            if(info.code.equals("200")){
                dialog.dismiss();
                //driver_id为0表示还没有快递员接单
                if(info.driver_id.equals("0")){
                    haveDriver = false;
                }
                else{
                    haveDriver = true;
                }
                startWechatOrAli();
            }
            else{
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    //其他服务的微信和支付宝支付
    private PostOtherGoToPay postOtherGoToPay = new PostOtherGoToPay(new AsyCallBack<PostOtherGoToPay.OtherGoToPayInfo>() {
        // Unlike postGoToPay, this response does not touch haveDriver before starting the
        // third-party payment.
        @Override
        public void onSuccess(String toast, int type, Object data, PostOtherGoToPay.OtherGoToPayInfo info) throws Exception {
            if(info.code.equals("200")){
                dialog.dismiss();
                startWechatOrAli();
            }
            else{
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Only chooseWay 2, 3 and 6 send a request; other values do nothing. The price comes from the
     * shown text: "￥12.50" becomes "12.50" after substring(1), then Float gives 12.5, so "12.5" is
     * sent. Text that is not a number after the sign throws NumberFormatException.
     */
    private void startWechatOrAli(){
        if(chooseWay == 2){
            postUnionpayJiaPay.payway = "97";
            postUnionpayJiaPay.id = orderId;
            postUnionpayJiaPay.price = "" + Float.valueOf(tv_need_to_pay.getText().toString().substring(1 , tv_need_to_pay.getText().length()));
            postUnionpayJiaPay.execute();
        }
        else if(chooseWay == 3){
            postUnionpayJiaPay.payway = "98";
            postUnionpayJiaPay.id = orderId;
            postUnionpayJiaPay.price = "" + Float.valueOf(tv_need_to_pay.getText().toString().substring(1 , tv_need_to_pay.getText().length()));
            postUnionpayJiaPay.execute();
        } else if (chooseWay == 6) {
            postUnionpayJiaPay.payway = "94";
            postUnionpayJiaPay.id = orderId;
            postUnionpayJiaPay.price = "" + Float.valueOf(tv_need_to_pay.getText().toString().substring(1 , tv_need_to_pay.getText().length()));
            postUnionpayJiaPay.execute();
        }
    }

    /**
     * Callback type whose static instance is set in onCreate. Other code can use it to run this
     * activity's goToPay.
     */
    public abstract class GoPayLiatener {
        public abstract void goPay();
    }

    public static GoPayLiatener goPayLiatener;

    /**
     * The extras must be read before initData, because it sends orderId and payType. A missing
     * "type" or "isScan" extra leaves a null that the payment-page callback calls equals on, or
     * switches on. The CallBack handed to setAppCallBack carries setCoupon and paySuccess, which
     * change this page's amount and coupon state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_jiajia);
        setTitleName(getString(R.string.orderPay));
        //订单id
        orderId = getIntent().getStringExtra("orderId");
        //要支付的金额
        pay_amount = getIntent().getStringExtra("pay_amount");
        //订单编号
        order_num = getIntent().getStringExtra("order_num");
        //加单标识
        ifAdd = getIntent().getStringExtra("ifAdd");
        //订单类型
        payType = getIntent().getStringExtra("type");
        //是否扫码支付
        isScan = getIntent().getStringExtra("isScan");

        //页面显示金额
        tv_need_to_pay.setText("￥"+pay_amount);
        setAppCallBack(new CallBack());
        initData();

        goPayLiatener = new GoPayLiatener() {
            @Override
            public void goPay() {
                goToPay();
            }
        };
    }
    
    /**
     * Loads the balance, amount and freight for this order. Its response is handled by
     * postPaymentPage's onSuccess.
     */
    private void initData(){
        //订单id
        postPaymentPage.order_id = orderId;
        //订单类型
        postPaymentPage.type = payType;
        postPaymentPage.execute();
    }

    /**
     * Each method row shows its own check icon, hides the others and resets the pay button text.
     * The balance check uses GONE, which removes it from the layout, while the others use
     * INVISIBLE, which keeps their space.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With isSubmit "0", the waiting list is refreshed before the page closes.
            case R.id.rl_title_back://返回
                
                //返回上一页
                if(isSubmit.equals("0")){
                    //通知待接单页
                    if(null != WaitToTakeOrderActivity.refreshListener){
                        WaitToTakeOrderActivity.refreshListener.refresh();
                    }
                    finish();
                }
                //弹出dialog
                else{
                    dialog = new BalancePayDialog(context, "退出支付将自动取消订单") {
                        @Override
                        protected void onSure() {
                            dismiss();
                            //订单id
                            postBackCancel.order_id = orderId;
                            // Type "4" orders cancel with type "1"; all other orders cancel with
                            // type "2".
                            if(payType.equals("4")){
                                postBackCancel.type = "1";
                            }else{
                                postBackCancel.type = "2";
                            }
                            postBackCancel.execute();
                        }

                        @Override
                        protected void onCancel() {

                        }
                    };
                    dialog.show();
                }

                
                break;

            case R.id.ll_choose_coupon://券列表
                // Opens the coupon list for this order and payType.
                startActivity(new Intent(this , ChooseCouponActivity.class).putExtra("orderId",orderId).putExtra("payType",payType));

                break;

            case R.id.ll_wechat://微信支付
                //支付类型： 1余额，2微信，3支付宝，4货到付款，6云闪付
                chooseWay = 2;
                //选中微信
                iv_balance.setVisibility(View.GONE);
                iv_wechat.setVisibility(View.VISIBLE);
                iv_zfb.setVisibility(View.INVISIBLE);
                iv_yunshanfu.setVisibility(View.INVISIBLE);
                iv_cashOnDelivery.setVisibility(View.INVISIBLE);
                tv_pay.setText("去支付");
                break;

            case R.id.ll_yunshanfu://云闪付支付
                chooseWay = 6;
                //选中云闪付
                iv_balance.setVisibility(View.GONE);
                iv_wechat.setVisibility(View.INVISIBLE);
                iv_zfb.setVisibility(View.INVISIBLE);
                iv_yunshanfu.setVisibility(View.VISIBLE);
                iv_cashOnDelivery.setVisibility(View.INVISIBLE);
                tv_pay.setText("去支付");
                break;

            case R.id.ll_zfb://支付宝支付
                chooseWay = 3;
                //选中支付宝
                iv_balance.setVisibility(View.GONE);
                iv_wechat.setVisibility(View.INVISIBLE);
                iv_yunshanfu.setVisibility(View.INVISIBLE);
                iv_zfb.setVisibility(View.VISIBLE);
                iv_cashOnDelivery.setVisibility(View.INVISIBLE);
                tv_pay.setText("去支付");
                break;

            case R.id.rl_balance://余额支付
                chooseWay = 1;
                //选中余额
                iv_balance.setVisibility(View.VISIBLE);
                iv_wechat.setVisibility(View.INVISIBLE);
                iv_zfb.setVisibility(View.INVISIBLE);
                iv_yunshanfu.setVisibility(View.INVISIBLE);
                iv_cashOnDelivery.setVisibility(View.INVISIBLE);
                tv_pay.setText("去支付");
                break;

            // Cash on delivery is posted as soon as the row is tapped, with no confirm dialog,
            // using whatever coupon is chosen at that moment.
            case R.id.ll_hdfk://货到付款
                chooseWay = 4;
                //选中货到付款
                iv_balance.setVisibility(View.GONE);
                iv_wechat.setVisibility(View.INVISIBLE);
                iv_zfb.setVisibility(View.INVISIBLE);
                iv_yunshanfu.setVisibility(View.INVISIBLE);
                iv_cashOnDelivery.setVisibility(View.VISIBLE);

                //订单id
                postCashOnDelivery.order_id = orderId;
                //使用优惠劵的id，若没有优惠劵则为0
                postCashOnDelivery.ticket_id = couponId;
                postCashOnDelivery.execute();
                
                break;

            case R.id.tv_charge_now://马上充值
                //跳转到充值页面
                startActivity(new Intent(OrderPayJiaJiaActivity.this , ChargeActivity.class));
                break;
                
            // For example, balance "10.00" with "￥12.50" shown gives 10 < 12.5, so the not-enough
            // dialog opens and no request is sent. Otherwise confirming sends a wallet payment
            // with the text after the sign (e.g. "12.50"), or, for other methods, the float form
            // from startWechatOrAli.
            case R.id.tv_pay://去支付
                if(chooseWay == 1 && (Double.parseDouble(balance) < (Double.parseDouble(tv_need_to_pay.getText().toString().substring(1 , tv_need_to_pay.getText().length()))))){
                    new BalanceNotEnoughDialog(context).show();
                }
                else {
                    dialog = new BalancePayDialog(context, "确定支付") {

                        @Override
                        protected void onSure() {
                            dismiss();
                            if(chooseWay == 1){
                                postWalletPay.order_id = orderId;
                                postWalletPay.type = payType;
                                postWalletPay.price = tv_need_to_pay.getText().toString().substring(1);
                                postWalletPay.ticket_id = couponId;
                                postWalletPay.execute();
                            }
                            else{
                                startWechatOrAli();
                            }
                        }

                        @Override
                        protected void onCancel() {

                        }
                    };
                    dialog.show();
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Runs each time the user comes back to this page, for example after leaving for a payment
     * app. It asks for the payment status using the "order_num" extra with type "2", and
     * postUnionPayIsPay's callback acts on the answer.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        postUnionPayIsPay.order_num = getIntent().getStringExtra("order_num");
        postUnionPayIsPay.type = "2";
        postUnionPayIsPay.execute();
    }

    /**
     * Routes to the next screen by payType, and does nothing for unknown types. Only types "1" and
     * "4" finish this page themselves. For "2" and "3", the callers in postUnionPayIsPay and
     * payAliPay close it through BaseApplication.
     */
    private void goToPay() {
        Log.e("dr","payType111 = " + payType );
        switch(payType){
            // The page finishes first. Then an add-on order (ifAdd "1") closes the freight
            // screens, while a new order opens the detail page if a courier took it, or the
            // waiting page if not.
            case "1":
                finish();
                
                //加单
                if(ifAdd.equals("1")){
                    //关闭顺风车列表页 , 详情页 , 选择订单页
                    BaseApplication.INSTANCE.finishActivity(FreightOrderActivity.class , FreightOrderDetailActivity.class , ChooseOrderTypeActivity.class);

                }
                //有快递员接单跳转详情页，否则跳转待接单页
                else{
                    Log.e("dr","haveDriver = "+haveDriver);
                    if(haveDriver){
                        //关闭确认下单页
                        BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class , CityFreightActivity.class);
                        startActivity(new Intent(this,FreightOrderDetailActivity.class).putExtra("orderId",orderId).putExtra("isVip","0"));
                        //刷新详情页
                        if(null != FreightOrderDetailActivity.onRefresh){
                            FreightOrderDetailActivity.onRefresh.setOnRefresh(orderId , false);
                        }
                    }
                    else{
                        startActivity(new Intent(OrderPayJiaJiaActivity.this,WaitToTakeOrderActivity.class).putExtra("orderId",orderId).putExtra("chooseWay",chooseWay));
                    }
                }
                break;
                
            case "2":
                // Opens the city express detail, then asks that detail page and the city express
                // list to reload, when their listeners are set.
                startActivity(new Intent(OrderPayJiaJiaActivity.this , CityExpressOrderDetailActivity.class).putExtra("orderId",orderId));
                
                //刷新详情页
                if(null != CityExpressOrderDetailActivity.onRefresh){
                    CityExpressOrderDetailActivity.onRefresh.setOnRefresh(orderId);
                }
                
                //刷新详情页
                if(null != CityExpressOrderDetailActivity.onRefresh) {
                    CityExpressOrderDetailActivity.onRefresh.setOnRefresh(orderId);
                }
                
                //通知同城急送列表页面
                if(null != CityExpressOrderActivity.onRefresh) {
                    CityExpressOrderActivity.onRefresh.setOnRefresh("2");
                }
                
                break;
                
            case "3":
                //跳转其他服务详情页
                startActivity(new Intent(this , OtherServiceOrderDetailActivity.class).putExtra("orderId",orderId));
                break;
                
            case "4":
                // Type "4" opens the freight detail with isVip "1", refreshes it in VIP mode, and
                // closes the confirm and city freight pages before finishing.
                startActivity(new Intent(this,FreightOrderDetailActivity.class).putExtra("orderId",orderId).putExtra("isVip","1"));
                //刷新详情页
                if(null != FreightOrderDetailActivity.onRefresh){
                    FreightOrderDetailActivity.onRefresh.setOnRefresh(orderId , true);
                }
                //关闭确认下单页
                BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class , CityFreightActivity.class);
                finish();
                break;
        }
    }

    /**
     * Walks every installed package and returns true on the first exact name match. It returns
     * false when the list is null or no name matches.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule as the back button in onClick. With isSubmit "0" it closes the page; otherwise a
     * confirmed dialog cancels the order, with type "1" for payType "4" and "2" for any other
     * type.
     */
    @Override
    public void onBackPressed() {
        //返回上一页
        if(isSubmit.equals("0")){
            //刷新待接单页
            if(null != WaitToTakeOrderActivity.refreshListener){
                WaitToTakeOrderActivity.refreshListener.refresh();
            }
            finish();
        }
        //弹出dialog
        else{
            dialog = new BalancePayDialog(context, "退出支付将自动取消订单") {
                @Override
                protected void onSure() {
                    if(payType.equals("4")){
                        postBackCancel.type = "1";
                    }else{
                        postBackCancel.type = "2";
                    }
                    //订单id
                    postBackCancel.order_id = orderId;
                    postBackCancel.execute();
                }

                @Override
                protected void onCancel() {

                }
            };
            dialog.show();
        }
    }

    /**
     * Stores the app id in WXPayUtils.APP_ID before building the request from the response fields,
     * then starts the payment with that app id.
     */
    private void weChatPay(PostWXPayPost.Info data) {
        WXPayUtils.APP_ID = data.appId;
        WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
        builder.setAppId(data.appId).setPartnerId(data.partnerId).setPrepayId(data.prepayId).setPackageValue("Sign=WXPay")
                .setNonceStr(data.nonceStr).setTimeStamp(data.timeStamp).setSign(data.sign).build().toWXPayNotSign(this, data.appId);
    }

    /**
     * Shows a toast when Tools reports no WeChat install. No result listener is set here, so
     * completion is checked by onRestart's status query when the user returns.
     */
    private void payWX(String payJson) {
        if (!Tools.isWeixinAvilible(context)) {
            UtilToast.show("请先安装微信");
        } else {
            UnifyPayPlugin unifyPayPlugin = UnifyPayPlugin.getInstance(this);
            UnifyPayRequest request = new UnifyPayRequest();
            request.payChannel = "01";
            request.payData = payJson;
            unifyPayPlugin.sendPayRequest(request);
        }
    }

    /**
     * Whatever the result, the listener closes this page. Only result code "0000" first shows
     * success, routes through goToPay, and refreshes the waiting and freight lists.
     */
    private void payAliPay(String payJson) {
        if (!Tools.isAliPayInstalled(context)) {
            UtilToast.show("请先安装支付宝");
        } else {
            UnifyPayPlugin unifyPayPlugin = UnifyPayPlugin.getInstance(this);
            UnifyPayRequest request = new UnifyPayRequest();
            request.payChannel = "02";
            request.payData = payJson;
            unifyPayPlugin.setListener(new UnifyPayListener() {
                @Override
                public void onResult(String resultCode, String resultInfo) {
                    if (resultCode.equals("0000")) {
                        UtilToast.show("支付成功");
                        goToPay();
                        if (WaitToTakeOrderActivity.refreshListener != null) {
                            WaitToTakeOrderActivity.refreshListener.refresh();
                        }
                        if (FreightOrderActivity.onRefresh != null) {
                            FreightOrderActivity.onRefresh.setOnRefresh(1, "0", false);
                        }
                    }
                    BaseApplication.INSTANCE.finishActivity(OrderPayJiaJiaActivity.class);
                }
            });
            unifyPayPlugin.sendPayRequest(request);
        }
    }

    /**
     * Reads "tn" from the server JSON. If parsing fails or tn is absent, the exception is printed
     * and tn keeps its initial text, which is still passed to startPay.
     */
    private void payCloudQuickPay(String data) {
        String tn = "空";
        try {
            JSONObject json = new JSONObject(data);
            tn = json.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UPPayAssistEx.startPay(this, null, null, tn, "00");
        Log.e("test", "云闪付支付 tn = " + tn);
    }

    //云闪付支付结果回调处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent returns early. The "pay_result" extra is compared without case: "success"
        // routes through goToPay, while "fail", "cancel" or any other value only logs a message.
        super.onActivityResult(requestCode, resultCode, data);
        if (data==null) {
            return;
        }
        String message;
        Bundle bundle = data.getExtras();
        String result = bundle.getString("pay_result");
        if(result.equalsIgnoreCase("success")) {
            message = "云闪付支付成功";
            goToPay();
        } else if (result.equalsIgnoreCase("fail")) {
            message = "云闪付支付失败！";
        } else if (result.equalsIgnoreCase("cancel")) {
            message = "用户取消了云闪付支付";
        } else {
            message = "";
        }
        Log.e("wangbing", message);
    }

    /**
     * Carries coupon and payment results into this page through setAppCallBack.
     */
    public class CallBack implements AppCallBack {

        /**
         * For example, payMoney "30.00" with coupon "5" gives 25.0, then 2500 cents, shown as
         * "￥25.00". Rounding to cents removes floating errors such as 25.1000000001, which shows
         * as "25.10". The balance comparison uses the unrounded amount. When the balance is
         * enough, the check icon shows only if balance is already the chosen method.
         */
        public void setCoupon(String couponAmount , String couponId){
            //记录选中的优惠券id
            OrderPayJiaJiaActivity.this.couponId = couponId;
            //优惠券金额
            tv_reduce.setText("-" + couponAmount + "元");
            
            //用户选中优惠券后应付金额
            double amountDue = Double.parseDouble(payMoney) - Double.parseDouble(couponAmount);
            //改成2位小数
            long amountInCents=Math.round(amountDue*100);
            tv_need_to_pay.setText("￥"+String.format("%.2f",amountInCents/100.0));
            
            //余额不足以支付应付金额时不可选余额
            if(Double.parseDouble(balance) < amountDue){
                //余额点击不可用
                rl_balance.setClickable(false);
                tv_charge_now.setVisibility(View.VISIBLE);
                tv_charge_now.setText(R.string.chargeNow);
                iv_balance.setVisibility(View.GONE);
            }
            else{
                if (chooseWay == 1) {
                    iv_balance.setVisibility(View.VISIBLE);
                } else {
                    iv_balance.setVisibility(View.GONE);
                }
                rl_balance.setClickable(true);
                tv_charge_now.setVisibility(View.GONE);
            }
        }

        /**
         * Lets a payment result reported elsewhere route onward through goToPay.
         */
        public void paySuccess() {
            goToPay();
        }
    }
}
