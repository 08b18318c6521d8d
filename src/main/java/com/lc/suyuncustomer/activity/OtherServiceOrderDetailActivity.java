/*
 * Shows one other-service order loaded by id and lets the user call the contact, cancel the order
 * or go to payment. onCreate reads the "orderId" extra, sets it on the detail request and runs it.
 * The success callback fills the text fields and uses order_status to pick the status image, the
 * label and which blocks are shown. The static OnRefresh hook lets other screens rerun the same
 * request with another order id, which then becomes this screen's order. Cancelling goes through a
 * confirmation dialog and the cancel request; a "200" reply dismisses the dialog, asks
 * OtherOrderActivity's callback, when that list is open, to refresh its list and closes this screen.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostOtherOrderCancel;
import com.lc.suyuncustomer.conn.PostOtherOrderDetail;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

/**
 * 其他服务订单详情
 */
public class OtherServiceOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Reassigned on every onCreate, so it always reruns the detail request of the most recently
     * created instance.
     */
    public static OnRefresh onRefresh;
    /**
     * Kept in a field so the cancel callback can dismiss it after the server confirms the cancel.
     */
    private BalancePayDialog dialog;

    @BoundView(R.id.tv_service)
    private TextView tv_service;
    @BoundView(R.id.tv_contact)
    private TextView tv_contact;
    @BoundView(isClick = true, value = R.id.tv_phone)
    private TextView tv_phone;
    @BoundView(R.id.tv_address)
    private TextView tv_address;
    @BoundView(R.id.tv_remark)
    private TextView tv_remark;
    @BoundView(R.id.tv_order_price)
    private TextView tv_order_price;
    @BoundView(isClick = true, value = R.id.tv_cancel_order)
    private TextView tv_cancel_order;
    @BoundView(R.id.ll_price)
    private LinearLayout ll_price;
    @BoundView(R.id.ll_option)
    private LinearLayout ll_option;
    @BoundView(R.id.iv_order_status)
    private ImageView iv_order_status;
    @BoundView(R.id.tv_order_status)
    private TextView tv_order_status;
    @BoundView(isClick = true, value = R.id.tv_pay_online)
    private TextView tv_pay_online;
    @BoundView(R.id.ll_have_sure)
    private LinearLayout ll_have_sure;

    /**
     * Set from the launching Intent and by a refresh to another order; both the cancel request and
     * the pay screen send this value.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_service_order_detail);

        setBackTrue();
        setTitleName(getString(R.string.otherService));

        orderId = getIntent().getStringExtra("orderId");
        // The request object already exists as a field initializer, so its id only has to be set
        // before execute.
        postOtherOrderDetail.order_id = orderId;
        postOtherOrderDetail.execute();

        onRefresh = new OnRefresh() {
            @Override
            public void setOnRefresh(String order_id) {
                orderId = order_id;
                postOtherOrderDetail.order_id = order_id;
                postOtherOrderDetail.execute();
            }
        };

    }

    private PostOtherOrderDetail postOtherOrderDetail = new PostOtherOrderDetail(new AsyCallBack<PostOtherOrderDetail.OtherOrderDetailInfo>() {
        @Override
        public void onSuccess(String toast, int code, Object object, PostOtherOrderDetail.OtherOrderDetailInfo info) throws Exception {
            tv_service.setText(info.service_name);
            tv_contact.setText(info.user_name);
            tv_phone.setText(info.phone);
            // The underline marks the number as tappable; onClick dials whatever text this view
            // shows.
            tv_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_phone.getPaint().setAntiAlias(true);
            tv_address.setText(info.address);
            tv_remark.setText(info.content);
            tv_order_price.setText(info.pay_amount);

            // Statuses 2 and 3 get the same cancelled display, and 4 and 5 the same confirmed
            // display with the price hidden. Any other code changes no view, so the layout
            // defaults or the previous result stay on screen.
            switch (info.order_status) {
                case "1":
                    iv_order_status.setImageResource(R.mipmap.gy_wancheng);
                    tv_order_status.setVisibility(View.GONE);
                    ll_price.setVisibility(View.VISIBLE);
                    ll_have_sure.setVisibility(View.VISIBLE);
                    ll_option.setVisibility(View.VISIBLE);
                    if (info.check_status.equals("0")) {
                        // INVISIBLE keeps the button's space in the layout, where GONE would
                        // remove it; any check_status other than "0" shows the button.
                        tv_pay_online.setVisibility(View.INVISIBLE);
                    } else {
                        tv_pay_online.setVisibility(View.VISIBLE);
                    }
                    break;
                case "2":
                    iv_order_status.setImageResource(R.mipmap.gy_quxiao);
                    tv_order_status.setVisibility(View.VISIBLE);
                    tv_order_status.setText("订单已取消");
                    ll_price.setVisibility(View.VISIBLE);
                    ll_option.setVisibility(View.GONE);
                    break;
                case "3":
                    iv_order_status.setImageResource(R.mipmap.gy_quxiao);
                    tv_order_status.setVisibility(View.VISIBLE);
                    tv_order_status.setText("订单已取消");
                    ll_price.setVisibility(View.VISIBLE);
                    ll_option.setVisibility(View.GONE);
                    break;
                case "4":
                    iv_order_status.setImageResource(R.mipmap.gy_dengdaiqujian);
                    tv_order_status.setVisibility(View.VISIBLE);
                    tv_order_status.setText("已确认");
                    ll_price.setVisibility(View.GONE);
                    ll_option.setVisibility(View.GONE);
                    break;
                case "5":
                    iv_order_status.setImageResource(R.mipmap.gy_dengdaiqujian);
                    tv_order_status.setVisibility(View.VISIBLE);
                    tv_order_status.setText("已确认");
                    ll_price.setVisibility(View.GONE);
                    ll_option.setVisibility(View.GONE);
                    break;
                case "6":
                    iv_order_status.setImageResource(R.mipmap.gy_wancheng);
                    tv_order_status.setVisibility(View.VISIBLE);
                    tv_order_status.setText("订单已完成");
                    ll_price.setVisibility(View.VISIBLE);
                    ll_option.setVisibility(View.GONE);
                    break;
            }
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                UtilApp.call(tv_phone.getText().toString());
                break;
            case R.id.tv_cancel_order:
                // A new dialog is built on every tap and replaces the field. onSure sends the
                // cancel for orderId, and onCancel adds nothing to BalancePayDialog's own
                // handling.
                dialog = new BalancePayDialog(context, "确定取消该订单？") {
                    @Override
                    protected void onSure() {
                        postOtherOrderCancel.order_id = orderId;
                        postOtherOrderCancel.execute();
                    }

                    @Override
                    protected void onCancel() {

                    }
                };
                dialog.show();
                break;
            case R.id.tv_pay_online:
                // Only orderId varies; the other extras are fixed strings that OrderPayActivity
                // reads.
                startActivity(new Intent(this, OrderPayActivity.class)
                        .putExtra("orderId", orderId)
                        .putExtra("type", "3")
                        .putExtra("isSubmit", "0")
                        .putExtra("ifAdd", "0")
                        .putExtra("isScan", "0")
                        .putExtra("flag", "3")
                );
                break;
        }
    }

    private PostOtherOrderCancel postOtherOrderCancel = new PostOtherOrderCancel(new AsyCallBack<PostOtherOrderCancel.OrderCancelInfo>() {
        @Override
        public void onSuccess(String toast, int code, Object object, PostOtherOrderCancel.OrderCancelInfo info) throws Exception {
            // The body code is checked even on transport success; any other code shows the server
            // message and leaves the dialog open.
            if (info.code.equals("200")) {
                dialog.dismiss();
                OtherOrderActivity.CallBack callBack = getAppCallBack(OtherOrderActivity.class);
                if (callBack != null) {
                    callBack.setOnRefreshList();
                }
                finish();
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int code) throws Exception {
            // On a transport failure only the message is shown, and the dialog stays open.
            UtilToast.show(toast);
        }
    });

    /**
     * Implemented anonymously in onCreate; setOnRefresh reloads the detail for the id it is given.
     */
    public interface OnRefresh {
        void setOnRefresh(String order_id);
    }
}
