/*
 * Shows a placed freight order while it waits for a driver, keeping an elapsed-wait clock and
 * letting the user raise the price, cancel or call support. On creation it reads the order id,
 * fetches the order summary and markup options, and starts two loops: a one-second timer and a 300
 * ms poll of the order status. The summary response resets the clock to the server's waited
 * seconds and lays out two to five addresses, and the markup response fills the list that
 * initPickerData shows. Both Handlers keep re-posting until onDestroy clears them. The poll opens
 * the detail screen once the status is no longer 4 or 5.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostAddMoney;
import com.lc.suyuncustomer.conn.PostAddMoneyPage;
import com.lc.suyuncustomer.conn.PostDriverOrder;
import com.lc.suyuncustomer.conn.PostEditAddMoney;
import com.lc.suyuncustomer.conn.PostFreightOrderCancel;
import com.lc.suyuncustomer.conn.PostWaitReceipt;
import com.lc.suyuncustomer.dialog.AddMoneyDialog;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.lc.suyuncustomer.dialog.CallDialog;
import com.lc.suyuncustomer.dialog.CancelOrderDialog;
import com.lc.suyuncustomer.util.TimeUtils;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 待接单界面
 */
public class WaitToTakeOrderActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.iv_right)
    private ImageView iv_right;
    @BoundView(isClick = true, value = R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_departure)
    private TextView tv_departure;
    @BoundView(R.id.tv_destination)
    private TextView tv_destination;
    @BoundView(isClick = true, value = R.id.tv_price_markup)
    private TextView tv_price_markup;
    @BoundView(R.id.tv_markup)
    private TextView tv_markup;
    @BoundView(R.id.tv_time)
    private TextView tv_time;
    @BoundView(R.id.ll_markup)
    private LinearLayout ll_markup;
    @BoundView(R.id.ll_path_one)
    private LinearLayout ll_path_one;
    @BoundView(R.id.tv_path_one)
    private TextView tv_path_one;
    @BoundView(R.id.ll_path_two)
    private LinearLayout ll_path_two;
    @BoundView(R.id.tv_path_two)
    private TextView tv_path_two;
    @BoundView(R.id.ll_path_three)
    private LinearLayout ll_path_three;
    @BoundView(R.id.tv_path_three)
    private TextView tv_path_three;

    private PopupWindow mPopWindow;
    private String orderId;
    private OptionPicker markupPicker;
    /**
     * Read from the intent extra chooseWay, defaulting to 0. The value 4 switches markup requests
     * to type "1", lets an existing markup be edited instead of re-added, and skips the separate
     * payment screen after adding one.
     */
    private int chooseWay;
    private CancelOrderDialog cancelOrderDialog;
    /**
     * Markup multiples offered by the picker, filled by the postAddMoneyPage callback.
     * initPickerData builds its picker from this list on every call, so the picker shows whatever
     * entries have arrived by then.
     */
    private List<String> listPicker = new ArrayList<>();
    private String service_tel;
    private boolean isAdded = false;

    /**
     * Order number from the latest successful add-markup response, passed on to
     * OrderPayJiaJiaActivity.
     */
    private String order_num = "";

    /**
     * Static hook that other screens can call to make this screen re-run the summary and
     * markup-option requests. Each onCreate replaces it, and it uses that instance's orderId.
     */
    public static RefreshListener refreshListener;

    private PostWaitReceipt postWaitReceipt = new PostWaitReceipt(new AsyCallBack<PostWaitReceipt.WaitReceiptInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostWaitReceipt.WaitReceiptInfo info) throws Exception {
            service_tel = info.service_tel;
            // An if_add of "0" hides the markup row and "1" shows it with the paid amount. Any
            // other value leaves the row as it was.
            if (info.if_add.equals("0")) {
                isAdded = false;
                ll_markup.setVisibility(View.GONE);
            } else if (info.if_add.equals("1")) {
                isAdded = true;
                ll_markup.setVisibility(View.VISIBLE);
                tv_markup.setText("已加价" + info.pay_amount + "元");
            }
            // The server reports whole seconds already waited, scaled here to the milliseconds the
            // timer counts in. For example, "90" becomes 90000, which the next tick advances to
            // 91000.
            elapsedMillis = Long.parseLong(info.second) * 1000;
            tv_time.setText(TimeUtils.getFormatHMS(elapsedMillis));

            // Addresses are laid out as departure, up to three intermediate stops, then
            // destination. For example, four entries fill departure, path one, path two and
            // destination and hide path three. Sizes outside 2 to 5 leave the views unchanged.
            switch (info.addressList.size()) {
                case 2:
                    tv_departure.setText(info.addressList.get(0).address);
                    tv_destination.setText(info.addressList.get(1).address);
                    ll_path_one.setVisibility(View.GONE);
                    ll_path_two.setVisibility(View.GONE);
                    ll_path_three.setVisibility(View.GONE);
                    break;
                case 3:
                    tv_departure.setText(info.addressList.get(0).address);
                    tv_path_one.setText(info.addressList.get(1).address);
                    tv_destination.setText(info.addressList.get(2).address);
                    ll_path_one.setVisibility(View.VISIBLE);
                    ll_path_two.setVisibility(View.GONE);
                    ll_path_three.setVisibility(View.GONE);
                    break;
                case 4:
                    tv_departure.setText(info.addressList.get(0).address);
                    tv_path_one.setText(info.addressList.get(1).address);
                    tv_path_two.setText(info.addressList.get(2).address);
                    tv_destination.setText(info.addressList.get(3).address);
                    ll_path_one.setVisibility(View.VISIBLE);
                    ll_path_two.setVisibility(View.VISIBLE);
                    ll_path_three.setVisibility(View.GONE);
                    break;
                case 5:
                    tv_departure.setText(info.addressList.get(0).address);
                    tv_path_one.setText(info.addressList.get(1).address);
                    tv_path_two.setText(info.addressList.get(2).address);
                    tv_path_three.setText(info.addressList.get(3).address);
                    tv_destination.setText(info.addressList.get(4).address);
                    ll_path_one.setVisibility(View.VISIBLE);
                    ll_path_two.setVisibility(View.VISIBLE);
                    ll_path_three.setVisibility(View.VISIBLE);
                    break;
            }
        }
    });

    private PostFreightOrderCancel postFreightOrderCancel = new PostFreightOrderCancel(new AsyCallBack<PostFreightOrderCancel.OrderCancelInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostFreightOrderCancel.OrderCancelInfo orderCancelInfo) throws Exception {
            // On code "200" the order list in FreightOrderActivity is asked to refresh if it
            // registered a listener. The dialog then closes, and the earlier ordering screens are
            // finished along with this one.
            if (orderCancelInfo.code.equals("200")) {
                if (FreightOrderActivity.onRefresh != null) {
                    FreightOrderActivity.onRefresh.setOnRefresh(1, "0", false);
                }
                cancelOrderDialog.dismiss();
                BaseApplication.INSTANCE.finishActivity(OrderPayActivity.class, ConfirmOrderActivity.class, CityFreightActivity.class);
                finish();

            } else if(orderCancelInfo.code.equals("400") && orderCancelInfo.message.contains("请联系客服")) {
                new BalancePayDialog(context, orderCancelInfo.message + orderCancelInfo.service_tel) {
                    @Override
                    protected void onSure() {
                        UtilApp.call(orderCancelInfo.service_tel);
                        dismiss();
                    }

                    @Override
                    protected void onCancel() {

                    }
                }.show();
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private PostAddMoneyPage postAddMoneyPage = new PostAddMoneyPage(new AsyCallBack<PostAddMoneyPage.AddMoneyInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostAddMoneyPage.AddMoneyInfo addMoneyInfo) throws Exception {
            double min = addMoneyInfo.min;
            double max = addMoneyInfo.max;
            // The loop builds labels stepping by 0.1 from just above min up to max. For min 1.0
            // and max 1.5, dis is 5, so it adds 1.1 through 1.5 with the multiple suffix; min
            // itself never appears. dis is rounded, as 0.7/0.1 comes out just below 7. A reload
            // replaces the options with a new list, so a picker already open keeps its own.
            double dis = (max - min)/0.1;

            listPicker = new ArrayList<>();
            for (int i = 0; i < Math.round(dis); i++) {
                min += 0.1;
                // The one-decimal pattern hides the drift from repeated 0.1 additions, so
                // 1.2000000000000002 prints as 1.2.
                DecimalFormat df = new DecimalFormat("#.0");
                listPicker.add(df.format(min)+"倍");
            }

        }
    });

    private PostAddMoney postAddMoney = new PostAddMoney(new AsyCallBack<PostAddMoney.AddMoneyInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostAddMoney.AddMoneyInfo addMoneyInfo) throws Exception {
            if (addMoneyInfo.code.equals("200")) {
                order_num = addMoneyInfo.order_num;
                ll_markup.setVisibility(View.VISIBLE);
                tv_markup.setText("已加价" + addMoneyInfo.pay_amount + "元");
                // A successful add opens OrderPayJiaJiaActivity to pay the markup only when
                // chooseWay is not 4. It carries the returned id, amount, type and order_num.
                if (chooseWay != 4) {
                    startActivity(new Intent(context, OrderPayJiaJiaActivity.class)
                            .putExtra("orderId", addMoneyInfo.id)
                            .putExtra("pay_amount", addMoneyInfo.pay_amount)
                            .putExtra("type", addMoneyInfo.type)
                            .putExtra("ifAdd", "1").putExtra("isScan", "0")
                            .putExtra("order_num",order_num));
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

    /**
     * Editing an existing markup only rewrites the shown amount; no payment screen follows.
     */
    private PostEditAddMoney postEditAddMoney = new PostEditAddMoney(new AsyCallBack<PostEditAddMoney.EditAddMoneyInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostEditAddMoney.EditAddMoneyInfo addMoneyInfo) throws Exception {
            if (addMoneyInfo.code.equals("200")) {
                tv_markup.setText("已加价" + addMoneyInfo.pay_amount + "元");
            } else {
                UtilToast.show(toast);
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Ticks once per second: it advances elapsedMillis by 1000 ms, redraws the clock, and re-posts
     * itself while isPause is false.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            elapsedMillis += 1000;
            tv_time.setText(TimeUtils.getFormatHMS(elapsedMillis));
            if (!isPause) {
                mhandle.postDelayed(this, 1000);
            }
            // The text is compared after each redraw, so the markup offer appears on the tick
            // whose formatted clock reads exactly "00:01:00". Confirming the offer opens the same
            // picker as the markup button.
            if (tv_time.getText().toString().equals("00:01:00")) {
                AddMoneyDialog addMoneyDialog = new AddMoneyDialog(context, "当前等待人数较多，是否加价?") {
                    @Override
                    protected void onSure() {
                        dismiss();
                        initPickerData();
                    }
                };
                addMoneyDialog.show();
            }
        }
    };

    /**
     * Polls the order status. Message 0 sends postDriverOrder for orderId without a progress
     * indicator and schedules the next message 300 ms later, so polling runs until onDestroy
     * removes the messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                postDriverOrder.id = orderId;
                postDriverOrder.execute(context, false);
                handler.sendEmptyMessageDelayed(0, 300);
            }
        }
    };

    private PostDriverOrder postDriverOrder = new PostDriverOrder(new AsyCallBack<PostDriverOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostDriverOrder.Info info) throws Exception {

            // Any status other than 4 or 5 ends the wait: the detail screen opens with isVip "0",
            // and this screen plus the ordering screens are finished. Polls answered after that
            // open nothing more.
            if (!isFinishing() && info.order_status != 5 && info.order_status != 4) {
                startActivity(new Intent(context, FreightOrderDetailActivity.class).putExtra("orderId", orderId).putExtra("isVip", "0"));
                BaseApplication.INSTANCE.finishActivity(WaitToTakeOrderActivity.class, OrderPayActivity.class, ConfirmOrderActivity.class);
            }
        }
    });

    /**
     * mhandle drives only the clock tick; handler drives only the status poll.
     */
    private Handler mhandle = new Handler();
    private boolean isPause = false;//是否暂停计时的标志位
    private long elapsedMillis = 0;//当前毫秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_take_order);
        setTitleName(getString(R.string.waitToTakeOrder));
        orderId = getIntent().getStringExtra("orderId");
        chooseWay = getIntent().getIntExtra("chooseWay", 0);
        initView();
        // Starts the clock at once. It counts from 0 until the summary response replaces
        // elapsedMillis.
        mhandle.post(timeRunable);

        handler.sendEmptyMessageDelayed(0, 300);

        refreshListener = new RefreshListener() {
            @Override
            public void refresh() {
                postWaitReceipt.order_id = orderId;
                postWaitReceipt.execute();

                postAddMoneyPage.id = orderId;
                postAddMoneyPage.execute();
            }
        };
    }

    /**
     * Sets the title-bar menu button and issues the first summary and markup-option requests. The
     * popup is built on the first tap and reused afterwards.
     */
    private void initView() {
        setRightImg(R.mipmap.ddjd_nav_sandian, 46, 9, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow == null) {
                    initPopUpWindow();
                }
                mPopWindow.showAsDropDown(iv_right);
                backgroundAlpha(0.7f);
                // The window is dimmed to 0.7 while the popup shows, and this dismiss listener
                // restores full opacity.
                mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
            }
        });
        postWaitReceipt.order_id = orderId;
        postWaitReceipt.execute();
        postAddMoneyPage.id = orderId;
        postAddMoneyPage.execute();
    }

    /**
     * Changes the alpha of the whole activity window, which dims the screen behind the popup.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        // Both handlers re-post themselves, so their pending work must be removed here. Otherwise
        // they would keep sending requests and touching views after the activity is gone.
        mhandle.removeCallbacks(timeRunable);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                // The title back button and system back share this route: finish this screen and
                // the ordering screens, then open the freight order list with isVip "0".
                BaseApplication.INSTANCE.finishActivity(CityFreightActivity.class, OrderPayActivity.class, ConfirmOrderActivity.class);
                startActivity(new Intent(this, FreightOrderActivity.class).putExtra("isVip", "0"));
                break;
            case R.id.tv_price_markup:
                initPickerData();
                break;
        }
    }

    private void initPickerData() {

        // A new picker is built on every call from the current listPicker. If the markup options
        // have not arrived yet, the list may be empty.
        markupPicker = new OptionPicker(this, listPicker);
        markupPicker.setCancelText("取消");
        markupPicker.setCancelTextColor(getResources().getColor(R.color.text_f16623));
        markupPicker.setCancelTextSize(17);
        markupPicker.setGravity(Gravity.BOTTOM);
        markupPicker.setSubmitText("确定");
        markupPicker.setSubmitTextColor(getResources().getColor(R.color.text_f16623));
        markupPicker.setSubmitTextSize(17);
        markupPicker.setTextSize(20);
        markupPicker.setTopHeight(60);
        markupPicker.setDividerRatio(1.f);
        markupPicker.setTextColor(getResources().getColor(R.color.textBlack33));
        markupPicker.setLineColor(getResources().getColor(R.color.textGray_eeeeee));
        markupPicker.setTopBackgroundColor(getResources().getColor(R.color.colorWhite));
        markupPicker.setTopLineHeight(1);
        markupPicker.setTopLineVisible(false);
        markupPicker.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        markupPicker.setCycleDisable(true);
        markupPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The markup type is "1" when chooseWay is 4 and "0" otherwise. It is set on both
                // request objects before either is sent.
                if (chooseWay == 4) {
                    postAddMoney.type = "1";
                    postEditAddMoney.type = "1";
                } else {
                    postAddMoney.type = "0";
                    postEditAddMoney.type = "0";
                }
                // With chooseWay 4, a visible markup row means a markup already exists, so the
                // chosen multiple edits it. Otherwise, and always for other chooseWay values, a
                // new markup is added.
                if (chooseWay == 4) {
                    if (ll_markup.getVisibility() != View.VISIBLE) {
                        postAddMoney.order_id = orderId;
                        postAddMoney.multiple = item;
                        postAddMoney.execute();
                    } else {
                        postEditAddMoney.order_id = orderId;
                        postEditAddMoney.multiple = item;
                        postEditAddMoney.execute();
                    }
                } else {
                    postAddMoney.order_id = orderId;
                    postAddMoney.multiple = item;
                    postAddMoney.execute();
                }
            }
        });
        markupPicker.show();
    }

    /**
     * Callback type behind the static refreshListener. As a non-static inner class, each instance
     * is tied to an activity instance.
     */
    public abstract class RefreshListener {
        public abstract void refresh();
    }

    //PopupWindow
    private void initPopUpWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(R.layout.popupwindow_menu, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popUpView);
        mPopWindow = new PopupWindow(popUpView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Measures the content with unspecified specs so it has a size before showAsDropDown.
        popUpView.measure(0, 0);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setTouchable(true);
        // A non-null background, together with outside-touchable and focusable, lets a tap outside
        // the popup or the back key dismiss it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

        LinearLayout ll_cancel_order = popUpView.findViewById(R.id.ll_cancel_order);
        LinearLayout ll_connect_service = popUpView.findViewById(R.id.ll_connect_service);
        LinearLayout ll_mine = popUpView.findViewById(R.id.ll_mine);

        ll_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the dialog sends the cancel request with type "2". The dialog stays
                // open until the cancel callback dismisses it on code "200".
                cancelOrderDialog = new CancelOrderDialog(context, "后台正在为您匹配司机，请耐心等待", "继续等待", "继续取消") {
                    @Override
                    protected void onSure() {
                        postFreightOrderCancel.type = "2";
                        postFreightOrderCancel.order_id = orderId;
                        postFreightOrderCancel.execute();
                    }
                };
                cancelOrderDialog.show();
                mPopWindow.dismiss();
            }
        });

        ll_connect_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses service_tel from the latest summary response, so it is null if that request
                // has not returned yet.
                new CallDialog(context, service_tel).show();
                mPopWindow.dismiss();
            }
        });

        ll_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                Intent intent = new Intent(context, NavigationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("isJPush", "0");
                intent.putExtras(bundle);
                // Returns to NavigationActivity with isJPush "0", clears the activities above it,
                // and finishes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Back leaves through the same route as the title back button rather than returning to the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        BaseApplication.INSTANCE.finishActivity(CityFreightActivity.class, OrderPayActivity.class, ConfirmOrderActivity.class);
        startActivity(new Intent(this, FreightOrderActivity.class).putExtra("isVip", "0"));
    }
}
