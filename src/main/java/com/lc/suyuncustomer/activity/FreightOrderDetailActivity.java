/*
 * Shows one freight order and lets the customer act on it. onCreate reads the order id and VIP
 * flag from the intent and starts the detail request. Its callback caches ids, prices, coordinates
 * and the status, fills every text, and shows or hides sections by order status, pay-on-delivery
 * flag and markup state. Click handlers read those cached fields to open the pay, scan, location,
 * price, picture and comment screens, or to send a cancel request whose success re-runs the detail
 * request. A scanned QR code is parsed as JSON and opens the pay screen, and the static onRefresh
 * hook reloads the screen for another order.
 */
package com.lc.suyuncustomer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostFreightOrderCancel;
import com.lc.suyuncustomer.conn.PostFreightOrderDetail;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.lc.suyuncustomer.dialog.CancelOrderDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.CropCircleTransformation;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：货运订单详情
 */
public class FreightOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Touched only in the refund states: status "10" makes it INVISIBLE, which keeps its layout
     * space, and status "11" sets it to the haveAutoRefund string.
     */
    @BoundView(R.id.tv_status)
    private TextView tv_status;//退款标题
    //订单编号
    @BoundView(R.id.tv_order_num)
    private TextView tv_order_num;
    //预约时间
    @BoundView(R.id.tv_use_time)
    private TextView tv_use_time;
    //订单状态
    @BoundView(R.id.tv_order_status)
    private TextView tv_order_status;
    /**
     * The detail callback sets this icon to match order_status, together with tv_order_status. For
     * status "8" the icon also depends on whether payment is still open.
     */
    @BoundView(R.id.iv_order_status)
    private ImageView iv_order_status;
    //用车类型
    @BoundView(R.id.tv_truck_type)
    private TextView tv_truck_type;
    //价格详情布局
    @BoundView(R.id.rl_price_detail)
    private RelativeLayout rl_price_detail;
    //保价价值
    @BoundView(R.id.tv_preservation_value)
    private TextView tv_preservation_value;
    //额外需求
    @BoundView(R.id.tv_extra_need)
    private TextView tv_extra_need;
    //备注信息
    @BoundView(R.id.tv_remark_info)
    private TextView tv_remark_info;
    //司机车牌信息
    @BoundView(R.id.tv_licence_plate)
    private TextView tv_licence_plate;
    //司机等级布局
    @BoundView(R.id.ll_level)
    private LinearLayout ll_level;
    //司机等级
    @BoundView(R.id.iv_level)
    private ImageView iv_level;
    //司机姓名
    @BoundView(R.id.tv_name)
    private TextView tv_name;
    //司机电话
    @BoundView(isClick = true, value = R.id.tv_driver_phone)
    private TextView tv_driver_phone;
    //金额
    @BoundView(R.id.tv_money)
    private TextView tv_money;
    //只显示运费布局
    @BoundView(R.id.ll_need_pay)
    private LinearLayout ll_need_pay;
    //运费
    @BoundView(R.id.tv_have_pay)
    private TextView tv_have_pay;
    /**
     * Shows freight for VIP orders and pay_amount for normal ones. Statuses "6", "7" and "8" first
     * write pay_amount here, and the VIP branch then overwrites it with freight.
     */
    @BoundView(R.id.tv_have_pay_money)
    private TextView tv_have_pay_money;
    //显示保价以及其他布局
    @BoundView(R.id.ll_pay)
    private LinearLayout ll_pay;
    //保价
    @BoundView(R.id.tv_no_pay)
    private TextView tv_no_pay;
    /**
     * Shows the insurance fee (value_service_price) in the VIP and waiting branches, and the
     * markup amount jpay_amount in the normal-order branches that display ll_add_price.
     */
    @BoundView(R.id.tv_no_pay_money)
    private TextView tv_no_pay_money;
    //需支付运费
    @BoundView(R.id.tv_to_pay)
    private TextView tv_to_pay;
    //底部操作按钮布局
    @BoundView(R.id.ll_option)
    private LinearLayout ll_option;
    //底部显示位置信息
    @BoundView(isClick = true, value = R.id.ll_location)
    private LinearLayout ll_location;
    //用车类型布局
    @BoundView(R.id.ll_car_type)
    private LinearLayout ll_car_type;
    //保价情况布局
    @BoundView(R.id.ll_preservation)
    private LinearLayout ll_preservation;
    //联系人
    @BoundView(R.id.tv_contact)
    private TextView tv_contact;
    //联系电话
    @BoundView(isClick = true, value = R.id.tv_phone)
    private TextView tv_phone;
    //详细价格
    @BoundView(isClick = true, value = R.id.tv_price_details)
    private TextView tv_price_details;
    //出发地
    @BoundView(R.id.tv_departure)
    private TextView tv_departure;
    //经纬度
    private Double sLon;
    /**
     * Together with sLon, these hold the coordinates and names of the route's first and last
     * address and are passed to LocationActivity. They are set only when the address list has 2 to
     * 5 entries; otherwise they keep their earlier values, which are null before the first
     * response.
     */
    private Double sLat;
    private String sName;
    private Double eLon;
    private Double eLat;
    private String eName;
    //目的地
    @BoundView(R.id.tv_destination)
    private TextView tv_destination;
    //寄件人标题
    @BoundView(R.id.tv_sender)
    private TextView tv_sender;
    //寄件人电话
    @BoundView(isClick = true, value = R.id.tv_sender_phone)
    private TextView tv_sender_phone;
    //按钮布局
    @BoundView(isClick = true, value = R.id.tv_btn_one)
    private TextView tv_btn_one;
    /**
     * A click opens the scanner only while orderStatus is "8"; the result comes back through
     * onActivityResult under REQUEST_CODE_SCAN.
     */
    @BoundView(isClick = true, value = R.id.tv_btn_two)
    private TextView tv_btn_two;
    /**
     * What this button does depends on orderStatus. "6" and "5" cancel the order through two
     * different dialogs, and "8" opens the comment screen. The detail callback sets its label to
     * match.
     */
    @BoundView(isClick = true, value = R.id.tv_btn_three)
    private TextView tv_btn_three;
    /**
     * The request code given to startActivityForResult for ScanActivity. onActivityResult acts
     * only when both this code and RESULT_OK come back.
     */
    private int REQUEST_CODE_SCAN = 111;
    //途径点1
    @BoundView(R.id.tv_path_one)
    private TextView tv_path_one;
    /**
     * tv_path_one to tv_path_three hold up to three via points between the start and the
     * destination, filled in address-list order.
     */
    @BoundView(R.id.tv_path_two)
    private TextView tv_path_two;
    @BoundView(R.id.tv_path_three)
    private TextView tv_path_three;
    /**
     * The three via-point rows are shown or hidden from the address-list size: one row per entry
     * between the first and last address.
     */
    @BoundView(R.id.ll_path_one)
    private LinearLayout ll_path_one;
    @BoundView(R.id.ll_path_two)
    private LinearLayout ll_path_two;
    @BoundView(R.id.ll_path_three)
    private LinearLayout ll_path_three;
    /**
     * Shown for VIP orders in onCreate. The callback hides it when the loaded-picture list has no
     * entries or more than three.
     */
    @BoundView(R.id.ll_loaded_pic)
    private LinearLayout ll_loaded_pic;
    /**
     * Order-picture container. It is hidden when pic_arr has zero or more than three entries, and
     * no branch shows it again.
     */
    @BoundView(R.id.ll_pic)
    private LinearLayout ll_pic;
    //司机头像
    @BoundView(R.id.iv_avatar)
    private ImageView iv_avatar;
    //星星图标
    @BoundView(R.id.iv_driver_stars)
    private ImageView iv_driver_stars;
    //图片
    @BoundView(isClick = true, value = R.id.img_one)
    private ImageView img_one;
    /**
     * Made visible only when the order has at least two pictures. A click opens the viewer at
     * index 1.
     */
    @BoundView(isClick = true, value = R.id.img_two)
    private ImageView img_two;
    /**
     * Made visible only when the order has exactly three pictures. A click opens the viewer at
     * index 2.
     */
    @BoundView(isClick = true, value = R.id.img_three)
    private ImageView img_three;
    //返回
    @BoundView(isClick = true, value = R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    //装车图片
    @BoundView(isClick = true, value = R.id.img_loaded_one)
    private ImageView img_loaded_one;
    /**
     * Made visible only when at least two loaded pictures exist. A click opens img_list_loaded at
     * index 1.
     */
    @BoundView(isClick = true, value = R.id.img_loaded_two)
    private ImageView img_loaded_two;
    /**
     * Made visible only for three loaded pictures. A click opens img_list_loaded at index 2.
     */
    @BoundView(isClick = true, value = R.id.img_loaded_three)
    private ImageView img_loaded_three;
    //显示到达图片
    @BoundView(R.id.ll_arrived_pic)
    private LinearLayout ll_arrived_pic;
    //联系司机
    @BoundView(R.id.ll_driver)
    private LinearLayout ll_driver;
    /**
     * Heading of the picture sections. It is visible only in the VIP flow, as set in onCreate.
     */
    @BoundView(R.id.tv_order_pic)
    private TextView tv_order_pic;
    //到达图片
    @BoundView(isClick = true, value = R.id.img_arrived_one)
    private ImageView img_arrived_one;
    /**
     * Made visible only when at least two arrival pictures exist. A click opens img_list_arrived
     * at index 1.
     */
    @BoundView(isClick = true, value = R.id.img_arrived_two)
    private ImageView img_arrived_two;
    /**
     * Made visible only for three arrival pictures. A click opens img_list_arrived at index 2.
     */
    @BoundView(isClick = true, value = R.id.img_arrived_three)
    private ImageView img_arrived_three;
    //加价布局
    @BoundView(R.id.ll_add_price)
    private LinearLayout ll_add_price;
    //订单图片集合
    private List<String> img_list = new ArrayList<>();
    /**
     * Like img_list, these lists are cleared and refilled on every detail response, so picture
     * clicks always pass the newest URLs. They are created as ArrayList, which is why the cast in
     * onClick holds.
     */
    private List<String> img_list_loaded = new ArrayList<>();
    /**
     * Arrival-picture URLs from arrive_pic_arr. They are handed whole to ShowPictureActivity along
     * with the tapped position.
     */
    private List<String> img_list_arrived = new ArrayList<>();
    /**
     * The order id this screen was opened with, or the one given to onRefresh. It goes into the
     * detail and cancel requests and to the pay and comment screens.
     */
    private String orderId;
    /**
     * The order_id returned in the detail response; it stays empty until the first response
     * arrives. Only the location screen receives it.
     */
    private String order_id = "";
    /**
     * The response's if_add value. It is forwarded to OrderPayActivity from both tv_btn_one and
     * the scan result.
     */
    private String ifAdd;
    //原价
    private String basePrice;
    /**
     * kilo and car_type_id go to the price detail screen. orderStatus decides what tv_btn_two and
     * tv_btn_three do and is null until the first response.
     */
    private String kilo, car_type_id,orderStatus;
    //司机信息
    private String driver_id;
    /**
     * The confirm dialog of status "6". The cancel callback dismisses it, if one was created,
     * before checking the response code.
     */
    private BalancePayDialog dialog;
    //判断是否是VIP流程
    private String isVip;
    //判断货到付款
    private String ifHdfk;
    /**
     * Copied from hdfk_pay on each response. The status-"8" logic reads info.hdfk_pay directly.
     */
    private String hdfkPay;
    //订单支付的方式
    private String way;
    //司机位置
    private Double carry_lat;
    /**
     * With carry_lat, the driver's position from the last response. It is passed to
     * LocationActivity.
     */
    private Double carry_lon;
    //取消订单
    private CancelOrderDialog cancelOrderDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_order_detail);
        setTitleName(getString(R.string.orderDetail));
        // orderId and isVip come only from intent extras. isVip is kept as a string, and "1"
        // selects the VIP flow.
        orderId = getIntent().getStringExtra("orderId");
        isVip = getIntent().getStringExtra("isVip");
        Log.e("dr","orderId = "+orderId);
        // The right title icon opens NavigationActivity with NEW_TASK and CLEAR_TOP. CLEAR_TOP
        // makes an existing NavigationActivity in the task come forward, with the screens above it
        // closed, instead of stacking a new copy.
        setRightImg(R.mipmap.gy_nav_wode, 44, 44, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FreightOrderDetailActivity.this,NavigationActivity.class);
                Bundle bundle = new Bundle();
                //订单不是从极光推送而来的
                bundle.putString("isJPush","0");
                intent.putExtras(bundle);
                // setFlags replaces any flags already on the intent, so both flags must be given
                // here together.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        // The request type has to be set before execute: "1" for the VIP flow, "2" otherwise. The
        // same check also shows or hides the three picture sections, which only VIP orders
        // display.
        if (isVip.equals("1")){
            postFreightOrderDetail.type = "1";
            tv_order_pic.setVisibility(View.VISIBLE);
            ll_loaded_pic.setVisibility(View.VISIBLE);
            ll_arrived_pic.setVisibility(View.VISIBLE);
        }else {//普通类型
            postFreightOrderDetail.type = "2";
            tv_order_pic.setVisibility(View.GONE);
            ll_loaded_pic.setVisibility(View.GONE);
            ll_arrived_pic.setVisibility(View.GONE);
        }
        // postFreightOrderDetail is already built here even though it is declared further down,
        // because field initializers run during construction, before onCreate.
        postFreightOrderDetail.order_id = orderId;
        postFreightOrderDetail.execute();
        // Static hook so another screen can reload this detail with a different order, which the
        // buttons then act on; it captures this instance and is never cleared, so it keeps
        // pointing at the last created activity after that one finishes.
        onRefresh = new OnRefresh() {
            @Override
            public void setOnRefresh(String order_id,boolean isVip) {
                // Mirrors the choice in onCreate, but from a boolean: true gives type "1".
                if (isVip) {
                    postFreightOrderDetail.type = "1";
                }else {
                    postFreightOrderDetail.type = "2";
                }
                // The string form of isVip and orderId are updated too, so the next response and
                // later clicks follow the new order and flow.
                FreightOrderDetailActivity.this.isVip = isVip ? "1" : "0";
                orderId = order_id;
                postFreightOrderDetail.order_id = order_id;
                // Re-runs the same request object; only its type and order_id change.
                postFreightOrderDetail.execute();
            }
        };
    }
    /**
     * Dispatches on the clicked view's id. Most actions read fields cached by the last detail
     * response, so before the first response they see null or empty values.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_back:
                // Closes this screen, then passes OrderPayActivity and ConfirmOrderActivity to
                // BaseApplication.INSTANCE.finishActivity. onBackPressed repeats the same two
                // steps, so both exits behave alike.
                finish();
                BaseApplication.INSTANCE.finishActivity(OrderPayActivity.class, ConfirmOrderActivity.class);
                break;
            case R.id.img_one://点击图片
                // Each picture click passes the whole list plus the tapped index. For example,
                // tapping img_three opens the viewer at position 2 of img_list.
                startActivity(new Intent(this,ShowPictureActivity.class).putExtra("position",0).putStringArrayListExtra("list", (ArrayList<String>) img_list));
                break;
            case R.id.img_two:
                startActivity(new Intent(this,ShowPictureActivity.class).putExtra("position",1).putStringArrayListExtra("list", (ArrayList<String>) img_list));
                break;
            case R.id.img_three:
                startActivity(new Intent(this,ShowPictureActivity.class).putExtra("position",2).putStringArrayListExtra("list", (ArrayList<String>) img_list));
                break;
            case R.id.img_loaded_one://装车照片
                // Same pattern as the order pictures, but over img_list_loaded.
                startActivity(new Intent(this,ShowPictureActivity.class).putExtra("position",0).putStringArrayListExtra("list", (ArrayList<String>) img_list_loaded));
                break;
            case R.id.img_loaded_two:
                startActivity(new Intent(this,ShowPictureActivity.class).putExtra("position",1).putStringArrayListExtra("list", (ArrayList<String>) img_list_loaded));
                break;
            case R.id.img_loaded_three:
                startActivity(new Intent(this,ShowPictureActivity.class).putExtra("position",2).putStringArrayListExtra("list", (ArrayList<String>) img_list_loaded));
                break;
            case R.id.img_arrived_one://到达照片
                // Same pattern again, over img_list_arrived.
                startActivity(new Intent(this,ShowPictureActivity.class).putExtra("position",0).putStringArrayListExtra("list", (ArrayList<String>) img_list_arrived));
                break;
            case R.id.img_arrived_two:
                startActivity(new Intent(this,ShowPictureActivity.class).putExtra("position",1).putStringArrayListExtra("list", (ArrayList<String>) img_list_arrived));
                break;
            case R.id.img_arrived_three:
                startActivity(new Intent(this,ShowPictureActivity.class).putExtra("position",2).putStringArrayListExtra("list", (ArrayList<String>) img_list_arrived));
                break;
            case R.id.tv_phone://联系电话
                // Dials whatever text the callback last put in tv_phone. The driver and sender
                // phone cases work the same way with their own views.
                UtilApp.call(tv_phone.getText().toString());
                break;
            case R.id.tv_driver_phone://司机电话
                UtilApp.call(tv_driver_phone.getText().toString());
                break;
            case R.id.tv_price_details://详细价格
                // basePrice is the response's pay_amount. It goes to PriceDetailActivity with
                // kilo, car_type_id and the VIP flag.
                startActivity(new Intent(this,PriceDetailActivity.class).putExtra("price",basePrice).putExtra("kilo",kilo).putExtra("car_type_id",car_type_id).putExtra("isVip",isVip));
                break;
            case R.id.ll_location://查看位置
                // Sends the route's start and end, the driver id and position, the server order_id
                // and the VIP flag. The coordinates are boxed Doubles and may still be null if the
                // address list had an unsupported size.
                startActivity(new Intent(this,LocationActivity.class)
                        .putExtra("sLon",sLon)
                        .putExtra("sLat",sLat)
                        .putExtra("sName",sName)
                        .putExtra("eLon",eLon)
                        .putExtra("eLat",eLat)
                        .putExtra("eName",eName)
                        .putExtra("driver_id",driver_id)
                        .putExtra("order_id",order_id)
                        .putExtra("isVip",isVip)
                        .putExtra("carry_lon",carry_lon)
                        .putExtra("carry_lat",carry_lat)
                );
                break;
            case R.id.tv_sender_phone://寄件人电话
                UtilApp.call(tv_sender_phone.getText().toString());
                break;
            case R.id.tv_btn_one:
                // Opens the payment screen for this order with fixed values isSubmit "0", type
                // "1", isScan "1", flag "1", plus the cached ifAdd. The callback shows this button
                // only in the status-"8" branches where money is still owed.
                startActivity(new Intent(this, OrderPayActivity.class).putExtra("orderId", orderId).putExtra("isSubmit", "0").putExtra("type", "1").putExtra("ifAdd",ifAdd).putExtra("isScan","1").putExtra("flag","1"));
                break;
            case R.id.tv_btn_two://扫码支付
                // String comparison against the status cached from the last response; every other
                // status makes this click do nothing.
                if (orderStatus.equals("8")){
                    Intent intent = new Intent(this, ScanActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
                break;
            case R.id.tv_btn_three://取消订单
                // Both cancel paths fill postFreightOrderCancel the same way: type from the VIP
                // flag, and the current orderId. They differ only in the dialog shown: a plain
                // confirm for an accepted order ("6"), and a wait-or-cancel prompt while a driver
                // is still being matched ("5").
                if (orderStatus.equals("6")){//取消订单
                    dialog = new BalancePayDialog(context, "确定取消该订单？") {
                        @Override
                        protected void onSure() {
                            if (isVip.equals("1")) {
                                postFreightOrderCancel.type = "1";
                            } else {
                                postFreightOrderCancel.type = "2";
                            }
                            postFreightOrderCancel.order_id = orderId;
                            // The reply is handled in postFreightOrderCancel's callback, which
                            // dismisses this dialog.
                            postFreightOrderCancel.execute();
                        }

                        @Override
                        protected void onCancel() {
                        }
                    };
                    dialog.show();
                }else if (orderStatus.equals("5")){//等待接单
                    // Its onSure sends the same cancel request as the status-"6" branch. The
                    // callback dismisses this dialog only when the reply code is "200".
                    cancelOrderDialog = new CancelOrderDialog(context, "后台正在为您匹配司机，请耐心等待", "继续等待", "继续取消") {
                        @Override
                        protected void onSure() {
                            if (isVip.equals("1")) {
                                postFreightOrderCancel.type = "1";
                            } else {
                                postFreightOrderCancel.type = "2";
                            }
                            postFreightOrderCancel.order_id = orderId;
                            postFreightOrderCancel.execute();
                        }
                    };
                    cancelOrderDialog.show();
                }else if (orderStatus.equals("8")){//评价
                    // In status "8" this button reads as "publish comment" and opens
                    // PublishCommentActivity with type "1" and the VIP flag.
                    startActivity(new Intent(this,PublishCommentActivity.class).putExtra("orderId",orderId).putExtra("type","1").putExtra("isVip",isVip));
                }
                break;
        }
    }

    /**
     * The detail request and its callback. The callback first copies the response values the click
     * handlers need, then updates the views. Each branch only changes the views it names; anything
     * it leaves alone keeps its layout default or its state from an earlier response.
     */
    private PostFreightOrderDetail postFreightOrderDetail = new PostFreightOrderDetail(new AsyCallBack<PostFreightOrderDetail.OrderDetailInfo>() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(String toast, int type, Object data, final PostFreightOrderDetail.OrderDetailInfo info) throws Exception {
            // These cached values are the only link between the response and the click handlers;
            // none of them is cleared between responses.
            order_id = info.order_id;
            ifAdd = info.if_add;
            basePrice = info.pay_amount;
            kilo = info.kilometre;
            orderStatus = info.order_status;
            ifHdfk = info.if_hdfk;
            hdfkPay = info.hdfk_pay;
            driver_id = info.driver_id;
            car_type_id = info.car_type_id;
            carry_lat = info.carry_lat;
            carry_lon = info.carry_lon;
            /*头像*/
            GlideLoader.getInstance().get(context, info.carry_head_img+"", iv_avatar,R.mipmap.wode_moren,new CropCircleTransformation(context));
            /*有无车牌，有车牌显示等级*/
            if (TextUtils.isEmpty(info.car_number)){
                ll_level.setVisibility(View.GONE);
                iv_driver_stars.setVisibility(View.GONE);
            }else {
                ll_level.setVisibility(View.VISIBLE);
                iv_driver_stars.setVisibility(View.VISIBLE);
                if (info.car_number.equals("0")){
                    tv_licence_plate.setText("");
                }else {
                    tv_licence_plate.setText(info.car_number);
                }
                GlideLoader.getInstance().get(context,info.level,iv_level);
            }
            /*是否显示司机信息布局*/
            if (TextUtils.isEmpty(info.carry_name) && TextUtils.isEmpty(info.mobile)){
                ll_driver.setVisibility(View.GONE);
            }else {
                ll_driver.setVisibility(View.VISIBLE);
                tv_name.setText(info.carry_name+"(");
                tv_driver_phone.setText(info.mobile);
            }
            /*是否是vip类型*/
            if (isVip.equals("1")){
                ll_car_type.setVisibility(View.GONE);
                ll_preservation.setVisibility(View.VISIBLE);
                tv_preservation_value.setText(info.good_value+"元");
            }else {
                ll_car_type.setVisibility(View.VISIBLE);
                ll_preservation.setVisibility(View.GONE);
            }
            // Paint.setFlags replaces all paint flags with the underline flag, which drops
            // anti-aliasing, so setAntiAlias(true) must come after it. The same two calls are
            // repeated for the other phone views.
            tv_driver_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_driver_phone.getPaint().setAntiAlias(true);
            //订单编号
            tv_order_num.setText(info.order_number);
            //预约时间
            tv_use_time.setText(info.appoint_time);
            //用车类型
            tv_truck_type.setText(info.car_type);
            //联系人
            tv_contact.setText(info.user_name+"(");
            tv_sender.setText(info.fh_member_user_name + "(");
            //联系电话
            tv_phone.setText(info.phone);
            tv_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_phone.getPaint().setAntiAlias(true);
            tv_sender_phone.setText(info.fh_member_user_phone);
            tv_sender_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_sender_phone.getPaint().setAntiAlias(true);
            //额外选项
            if (TextUtils.isEmpty(info.extra_need)){
                tv_extra_need.setText("无");
            }else {
                tv_extra_need.setText(info.extra_need);
            }
            //备注
            if (TextUtils.isEmpty(info.content)){
                tv_remark_info.setText("无");
            }else {
                tv_remark_info.setText(info.content);
            }
            /*根据评星显示图片*/
            switch (info.fraction){
                case "0":
                    iv_driver_stars.setImageResource(R.mipmap.fbpj_xing0);
                    break;
                case "1":
                    iv_driver_stars.setImageResource(R.mipmap.sjzy_xing1);
                    break;
                case "2":
                    iv_driver_stars.setImageResource(R.mipmap.sjzy_xing2);
                    break;
                case "3":
                    iv_driver_stars.setImageResource(R.mipmap.sjzy_xing3);
                    break;
                case "4":
                    iv_driver_stars.setImageResource(R.mipmap.sjzy_xing4);
                    break;
                case "5":
                    iv_driver_stars.setImageResource(R.mipmap.sjzy_xing5);
                    break;
            }
            /*订单图片*/
            img_list.clear();
            img_list.addAll(info.pic_arr);
            switch (info.pic_arr.size()){
                case 1:
                    GlideLoader.getInstance().get(context,info.pic_arr.get(0)+"",img_one,R.mipmap.add_pic);
                    break;
                case 2:
                    GlideLoader.getInstance().get(context,info.pic_arr.get(0)+"",img_one,R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context,info.pic_arr.get(1)+"",img_two,R.mipmap.add_pic);
                    img_two.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    GlideLoader.getInstance().get(context,info.pic_arr.get(0)+"",img_one,R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context,info.pic_arr.get(1)+"",img_two,R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context,info.pic_arr.get(2)+"",img_three,R.mipmap.add_pic);
                    img_two.setVisibility(View.VISIBLE);
                    img_three.setVisibility(View.VISIBLE);
                    break;
                default:
                    ll_pic.setVisibility(View.GONE);
            }
            /*装车图片*/
            img_list_loaded.clear();
            img_list_loaded.addAll(info.load_pic_arr);
            switch (info.load_pic_arr.size()){
                case 1:
                    GlideLoader.getInstance().get(context,info.load_pic_arr.get(0)+"",img_loaded_one,R.mipmap.add_pic);
                    break;
                case 2:
                    GlideLoader.getInstance().get(context,info.load_pic_arr.get(0)+"",img_loaded_one,R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context,info.load_pic_arr.get(1)+"",img_loaded_two,R.mipmap.add_pic);
                    img_loaded_two.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    GlideLoader.getInstance().get(context,info.load_pic_arr.get(0)+"",img_loaded_one,R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context,info.load_pic_arr.get(1)+"",img_loaded_two,R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context,info.load_pic_arr.get(2)+"",img_loaded_three,R.mipmap.add_pic);
                    img_loaded_two.setVisibility(View.VISIBLE);
                    img_loaded_three.setVisibility(View.VISIBLE);
                    break;
                default:
                    ll_loaded_pic.setVisibility(View.GONE);
            }
            /*到达图片*/
            img_list_arrived.clear();
            img_list_arrived.addAll(info.arrive_pic_arr);
            switch (info.arrive_pic_arr.size()){
                case 1:
                    GlideLoader.getInstance().get(context,info.arrive_pic_arr.get(0)+"",img_arrived_one,R.mipmap.add_pic);
                    break;
                case 2:
                    GlideLoader.getInstance().get(context,info.arrive_pic_arr.get(0)+"",img_arrived_one,R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context,info.arrive_pic_arr.get(1)+"",img_arrived_two,R.mipmap.add_pic);
                    img_arrived_two.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    GlideLoader.getInstance().get(context,info.arrive_pic_arr.get(0)+"",img_arrived_one,R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context,info.arrive_pic_arr.get(1)+"",img_arrived_two,R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context,info.arrive_pic_arr.get(2)+"",img_arrived_three,R.mipmap.add_pic);
                    img_arrived_two.setVisibility(View.VISIBLE);
                    img_arrived_three.setVisibility(View.VISIBLE);
                    break;
                default:
                    ll_arrived_pic.setVisibility(View.GONE);
            }
            /*途径地址*/
            switch (info.addressList.size()){
                case 2:
                    sLon = Double.parseDouble(info.addressList.get(0).longitude);
                    sLat = Double.parseDouble(info.addressList.get(0).latitude);
                    sName = info.addressList.get(0).address;
                    eLon = Double.parseDouble(info.addressList.get(1).longitude);
                    eLat = Double.parseDouble(info.addressList.get(1).latitude);
                    eName = info.addressList.get(1).address;
                    tv_departure.setText(info.addressList.get(0).address);//出发
                    tv_destination.setText(info.addressList.get(1).address);//目的地
                    ll_path_one.setVisibility(View.GONE);
                    ll_path_two.setVisibility(View.GONE);
                    ll_path_three.setVisibility(View.GONE);
                    break;
                case 3:
                    sLon = Double.parseDouble(info.addressList.get(0).longitude);
                    sLat = Double.parseDouble(info.addressList.get(0).latitude);
                    sName = info.addressList.get(0).address;
                    eLon = Double.parseDouble(info.addressList.get(2).longitude);
                    eLat = Double.parseDouble(info.addressList.get(2).latitude);
                    eName = info.addressList.get(2).address;
                    tv_departure.setText(info.addressList.get(0).address);//出发
                    tv_path_one.setText(info.addressList.get(1).address);//徐径点
                    tv_destination.setText(info.addressList.get(2).address);//目的地
                    ll_path_one.setVisibility(View.VISIBLE);
                    ll_path_two.setVisibility(View.GONE);
                    ll_path_three.setVisibility(View.GONE);
                    break;
                case 4:
                    sLon = Double.parseDouble(info.addressList.get(0).longitude);
                    sLat = Double.parseDouble(info.addressList.get(0).latitude);
                    sName = info.addressList.get(0).address;
                    eLon = Double.parseDouble(info.addressList.get(3).longitude);
                    eLat = Double.parseDouble(info.addressList.get(3).latitude);
                    eName = info.addressList.get(3).address;
                    tv_departure.setText(info.addressList.get(0).address);//出发
                    tv_path_one.setText(info.addressList.get(1).address);//徐径点1
                    tv_path_two.setText(info.addressList.get(2).address);//徐径点2
                    tv_destination.setText(info.addressList.get(3).address);//目的地
                    ll_path_one.setVisibility(View.VISIBLE);
                    ll_path_two.setVisibility(View.VISIBLE);
                    ll_path_three.setVisibility(View.GONE);
                    break;
                case 5:
                    sLon = Double.parseDouble(info.addressList.get(0).longitude);
                    sLat = Double.parseDouble(info.addressList.get(0).latitude);
                    sName = info.addressList.get(0).address;
                    eLon = Double.parseDouble(info.addressList.get(4).longitude);
                    eLat = Double.parseDouble(info.addressList.get(4).latitude);
                    eName = info.addressList.get(4).address;
                    tv_departure.setText(info.addressList.get(0).address);//出发
                    tv_path_one.setText(info.addressList.get(1).address);//徐径点1
                    tv_path_two.setText(info.addressList.get(2).address);//徐径点2
                    tv_path_three.setText(info.addressList.get(3).address);//徐径点3
                    tv_destination.setText(info.addressList.get(4).address);//目的地
                    ll_path_one.setVisibility(View.VISIBLE);
                    ll_path_two.setVisibility(View.VISIBLE);
                    ll_path_three.setVisibility(View.VISIBLE);
                    break;
            }
            /*支付方式*/
            switch (info.pay_type) {
                // 微信支付
                case "1":
                    way = "微信支付";
                    break;
                // 支付宝支付
                case "2":
                    way = "支付宝支付";
                    break;
                // 余额支付
                case "3":
                    way = "余额支付";
                    break;
                // 扫码付款
                case "4":
                    way = "扫码付款";
                    break;
                // 货到付款
                case "5":
                    way = "货到付款";
                    break;
                // 云闪付
                case "6":
                    way = "云闪付";
                    break;
                // 其他
                default:
                    way = "其他";
                    break;
            }
            // Status codes drive the layout. Within "6", "7" and "8", the branches split further
            // by VIP flag, then by if_hdfk ("1" means payment on delivery), then by if_add and
            // oa_status for a markup: oa_status "1" means the markup is unpaid and "5" means it is
            // paid.
            switch (info.order_status) {
                case "2":     //已取消订单
                    iv_order_status.setImageResource(R.mipmap.gy_quxiao);
                    tv_order_status.setText("已取消订单");
                    ll_pay.setVisibility(View.GONE);
                    ll_pay.setVisibility(View.GONE);
                    ll_option.setVisibility(View.GONE);
                    ll_location.setVisibility(View.GONE);
                    tv_to_pay.setText("订单金额");
                    tv_money.setText(info.price);
                    break;
                // Unlike status "2", this branch also hides all three bottom buttons one by one.
                case "3"://后台关闭订单
                    iv_order_status.setImageResource(R.mipmap.gy_quxiao);
                    tv_order_status.setText("后台关闭订单");
                    ll_pay.setVisibility(View.GONE);
                    ll_option.setVisibility(View.GONE);
                    ll_location.setVisibility(View.GONE);
                    tv_btn_one.setVisibility(View.GONE);
                    tv_btn_two.setVisibility(View.GONE);
                    tv_btn_three.setVisibility(View.GONE);
                    tv_to_pay.setText("订单金额");
                    tv_money.setText(info.price);
                    break;
                // While waiting for a driver, freight and insurance are shown as already paid.
                // Only the cancel action remains, as tv_btn_three.
                case "5"://待接单
                    iv_order_status.setImageResource(R.mipmap.gy_tanhao);
                    tv_order_status.setText("等待接单");
                    ll_pay.setVisibility(View.VISIBLE);
                    ll_option.setVisibility(View.VISIBLE);
                    ll_location.setVisibility(View.GONE);
                    tv_btn_one.setVisibility(View.GONE);
                    tv_btn_two.setVisibility(View.GONE);
                    tv_btn_three.setText(getString(R.string.cancelOrder));
                    tv_have_pay.setText("已支付（运费金额）");
                    tv_have_pay_money.setText(info.freight);
                    tv_no_pay.setText("已支付（保费金额）");
                    tv_no_pay_money.setText(info.value_service_price);
                    tv_to_pay.setText("订单金额");
                    tv_money.setText(info.price);
                    break;
                case "6"://已接单
                    iv_order_status.setImageResource(R.mipmap.gy_yijiedan);
                    tv_order_status.setText("已接单");
                    ll_option.setVisibility(View.VISIBLE);
                    ll_pay.setVisibility(View.VISIBLE);
                    // pay_amount is written first as a default; the VIP branch below replaces it
                    // with freight.
                    tv_have_pay_money.setText(info.pay_amount);
                    if (isVip.equals("1")){
                        tv_have_pay.setText("已支付（运费金额）");
                        tv_have_pay_money.setText(info.freight);
                        tv_no_pay.setText("已支付（保费金额）");
                        tv_no_pay_money.setText(info.value_service_price);
                        tv_to_pay.setText("订单金额");
                        tv_money.setText(info.price);
                    }else {
                        // Payment on delivery: nothing is paid yet, so the full price is the
                        // amount due. The markup row appears only when if_add is "1".
                        if (info.if_hdfk.equals("1")){//是
                            tv_have_pay.setText("未支付（"+way+"）");
                            tv_to_pay.setText("需支付");
                            tv_money.setText(info.price);
                            if (info.if_add.equals("1")) {//是否需要再次支付
                                ll_add_price.setVisibility(View.VISIBLE);
                                tv_no_pay.setText("未支付（加价）");
                                tv_no_pay_money.setText(info.jpay_amount);
                            }else {
                                ll_add_price.setVisibility(View.GONE);
                            }
                        }else if (info.if_hdfk.equals("0")){
                            tv_have_pay.setText("已支付（"+way+"）");
                            if (info.if_add.equals("1") && info.oa_status.equals("1")) {//是否需要再次支付
                                ll_add_price.setVisibility(View.VISIBLE);
                                tv_no_pay.setText("未支付（加价）");
                                tv_no_pay_money.setText(info.jpay_amount);
                                tv_to_pay.setText("需支付");
                                tv_money.setText(info.jpay_amount);
                            }else if (info.if_add.equals("1") && info.oa_status.equals("5")){//加价已支付
                                ll_add_price.setVisibility(View.VISIBLE);
                                tv_no_pay.setText("已支付（加价）");
                                tv_no_pay_money.setText(info.jpay_amount);
                                tv_to_pay.setText("订单金额");
                                tv_money.setText(info.price);
                            }else if (info.if_add.equals("0")){
                                ll_add_price.setVisibility(View.GONE);
                                tv_to_pay.setText("订单金额");
                                tv_money.setText(info.price);
                            }
                        }
                    }
                    // Every branch of status "6" ends the same way: only tv_btn_three is left,
                    // labelled as cancel.
                    tv_btn_one.setVisibility(View.GONE);
                    tv_btn_two.setVisibility(View.GONE);
                    tv_btn_three.setText(getString(R.string.cancelOrder));
                    break;
                // In transit, the action bar is hidden, so the order can no longer be cancelled
                // from here.
                case "7"://运送中
                    iv_order_status.setImageResource(R.mipmap.gy_yunshuzhong);
                    tv_order_status.setText("运送中");
                    ll_option.setVisibility(View.GONE);
                    ll_pay.setVisibility(View.VISIBLE);
                    tv_have_pay_money.setText(info.pay_amount);
                    if (isVip.equals("1")){
                        tv_have_pay.setText("已支付（运费金额）");
                        tv_have_pay_money.setText(info.freight);
                        tv_no_pay.setText("已支付（保费金额）");
                        tv_no_pay_money.setText(info.value_service_price);
                        tv_to_pay.setText("订单金额");
                        tv_money.setText(info.price);
                    }else {
                        if (info.if_hdfk.equals("1")){//是
                            tv_have_pay.setText("未支付（"+way+"）");
                            tv_to_pay.setText("需支付");
                            if (info.if_add.equals("1")) {//是否需要再次支付
                                ll_add_price.setVisibility(View.VISIBLE);
                                tv_no_pay.setText("未支付（加价）");
                                tv_no_pay_money.setText(info.jpay_amount);
                                // The difference from status "6": with payment on delivery and no
                                // markup, the amount shown is pay_amount, not price.
                                tv_money.setText(info.price);
                            }else {
                                ll_add_price.setVisibility(View.GONE);
                                tv_money.setText(info.pay_amount);
                            }
                        }else if (info.if_hdfk.equals("0")){
                            tv_have_pay.setText("已支付（"+way+"）");
                            if (info.if_add.equals("1") && info.oa_status.equals("1")) {//是否需要再次支付
                                ll_add_price.setVisibility(View.VISIBLE);
                                tv_no_pay.setText("未支付（加价）");
                                tv_no_pay_money.setText(info.jpay_amount);
                                tv_to_pay.setText("需支付");
                                tv_money.setText(info.jpay_amount);
                            }else if (info.if_add.equals("1") && info.oa_status.equals("5")){//加价已支付
                                ll_add_price.setVisibility(View.VISIBLE);
                                tv_no_pay.setText("已支付（加价）");
                                tv_no_pay_money.setText(info.jpay_amount);
                                tv_to_pay.setText("订单金额");
                                tv_money.setText(info.price);
                            }else if (info.if_add.equals("0")){
                                ll_add_price.setVisibility(View.GONE);
                                tv_to_pay.setText("订单金额");
                                tv_money.setText(info.price);
                            }
                        }
                    }
                    break;
                // When goods have arrived, the status icon and text depend on payment. An order
                // with money still owed shows the arrival prompt and a pay button; otherwise it
                // shows as completed with a comment button.
                case "8"://货已到达
                    ll_option.setVisibility(View.VISIBLE);
                    ll_pay.setVisibility(View.VISIBLE);
                    ll_location.setVisibility(View.GONE);
                    tv_have_pay_money.setText(info.pay_amount);
                    // VIP orders are treated as fully paid on arrival and only offer the comment
                    // button.
                    if (isVip.equals("1")){
                        iv_order_status.setImageResource(R.mipmap.gy_wancheng);
                        tv_order_status.setText("已完成");
                        tv_have_pay.setText("已支付（运费金额）");
                        tv_have_pay_money.setText(info.freight);
                        tv_no_pay.setText("已支付（保费金额）");
                        tv_no_pay_money.setText(info.value_service_price);
                        tv_to_pay.setText("订单金额");
                        tv_money.setText(info.price);
                        tv_btn_one.setVisibility(View.GONE);
                        tv_btn_two.setVisibility(View.GONE);
                        tv_btn_three.setVisibility(View.VISIBLE);
                        tv_btn_three.setText(getString(R.string.publishComment));
                    }else {
                        if (info.if_hdfk.equals("1")) {//是否货到付款
                            // hdfk_pay "0" means payment on delivery is still open. Both markup
                            // cases end with only tv_btn_one visible, labelled payOnline1, which
                            // opens the pay screen.
                            if (info.hdfk_pay.equals("0")) {//是否已经支付
                                iv_order_status.setImageResource(R.mipmap.gy_huoyidaoda);
                                tv_order_status.setText("货已到达，请尽快完成支付");
                                if (info.if_add.equals("1")) {//是否需要再次支付
                                    ll_add_price.setVisibility(View.VISIBLE);
                                    tv_to_pay.setText("需支付");
                                    tv_have_pay.setText("未支付（"+way+"）");
                                    tv_no_pay.setText("未支付（加价）");
                                    tv_no_pay_money.setText(info.jpay_amount);
                                    tv_money.setText(info.price);
                                    tv_btn_one.setVisibility(View.VISIBLE);
                                    tv_btn_two.setVisibility(View.VISIBLE);
                                    tv_btn_one.setText(getString(R.string.payOnline1));
                                    tv_btn_two.setVisibility(View.GONE);
                                    tv_btn_three.setVisibility(View.GONE);
                                }else if (info.if_add.equals("0")){//没有加价所以显示原价
                                    ll_add_price.setVisibility(View.GONE);
                                    tv_money.setText(info.pay_amount);
                                    tv_have_pay.setText("未支付（"+way+"）");
                                    tv_to_pay.setText("需支付");
                                    tv_btn_one.setVisibility(View.VISIBLE);
                                    tv_btn_two.setVisibility(View.VISIBLE);
                                    tv_btn_one.setText(getString(R.string.payOnline1));
                                    tv_btn_two.setVisibility(View.GONE);
                                    tv_btn_three.setVisibility(View.GONE);
                                }
                            } else {
                                iv_order_status.setImageResource(R.mipmap.gy_wancheng);
                                tv_order_status.setText("已完成");
                                if (info.if_add.equals("0")) {//是否需要再次支付
                                    ll_add_price.setVisibility(View.GONE);
                                }else {
                                    ll_add_price.setVisibility(View.VISIBLE);
                                }
                                tv_have_pay.setText("已支付（"+way+"）");
                                tv_no_pay.setText("已支付（加价）");
                                tv_no_pay_money.setText(info.jpay_amount);
                                tv_to_pay.setText("订单金额");
                                tv_money.setText(info.price);
                                tv_btn_one.setVisibility(View.GONE);
                                tv_btn_two.setVisibility(View.GONE);
                                tv_btn_three.setVisibility(View.VISIBLE);
                                tv_btn_three.setText(getString(R.string.publishComment));
                            }
                        }else if (info.if_hdfk.equals("0")){
                            iv_order_status.setImageResource(R.mipmap.gy_wancheng);
                            tv_order_status.setText("已完成");
                            tv_have_pay.setText("已支付（"+way+"）");
                            if (info.if_add.equals("1") && info.oa_status.equals("1")) {//是否需要再次支付
                                ll_add_price.setVisibility(View.VISIBLE);
                                tv_no_pay.setText("未支付（加价）");
                                tv_no_pay_money.setText(info.jpay_amount);
                                tv_to_pay.setText("需支付");
                                tv_money.setText(info.jpay_amount);
                                tv_btn_one.setVisibility(View.VISIBLE);
                                tv_btn_two.setVisibility(View.VISIBLE);
                                tv_btn_one.setText(getString(R.string.payOnline1));
                                tv_btn_two.setVisibility(View.GONE);
                                tv_btn_three.setVisibility(View.GONE);
                            }else if (info.if_add.equals("1") && info.oa_status.equals("5")){//加价已支付
                                ll_add_price.setVisibility(View.VISIBLE);
                                tv_no_pay.setText("已支付（加价）");
                                tv_no_pay_money.setText(info.jpay_amount);
                                tv_to_pay.setText("订单金额");
                                tv_money.setText(info.price);
                                tv_btn_one.setVisibility(View.GONE);
                                tv_btn_two.setVisibility(View.GONE);
                                tv_btn_three.setVisibility(View.VISIBLE);
                                tv_btn_three.setText(getString(R.string.publishComment));
                            }
                            else if (info.if_add.equals("0")){
                                ll_add_price.setVisibility(View.GONE);
                                tv_to_pay.setText("订单金额");
                                tv_money.setText(info.price);
                                tv_btn_one.setVisibility(View.GONE);
                                tv_btn_two.setVisibility(View.GONE);
                                tv_btn_three.setVisibility(View.VISIBLE);
                                tv_btn_three.setText(getString(R.string.publishComment));
                            }
                        }
                    }
                    break;
                // After a comment, only the order amount text is set; the pay, location and action
                // sections all end up hidden.
                case "9"://已评价
                    iv_order_status.setImageResource(R.mipmap.gy_wancheng);
                    tv_order_status.setText("已评价");
                    ll_pay.setVisibility(View.VISIBLE);
                    tv_to_pay.setText("订单金额");
                    tv_money.setText(info.price);
                    ll_pay.setVisibility(View.GONE);
                    ll_location.setVisibility(View.GONE);
                    ll_option.setVisibility(View.GONE);
                    break;
                // For a refund, the price-detail row is shown while its title stays invisible but
                // keeps its space.
                case "10"://已退款
                    iv_order_status.setImageResource(R.mipmap.gy_wancheng);
                    tv_order_status.setText("已退款");
                    rl_price_detail.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.INVISIBLE);
                    tv_to_pay.setText("订单金额");
                    tv_money.setText(info.price);
                    ll_pay.setVisibility(View.GONE);
                    ll_option.setVisibility(View.GONE);
                    ll_location.setVisibility(View.GONE);
                    break;
                // For an automatic refund after matching failed, the price-detail row is shown
                // with the haveAutoRefund title.
                case "11"://自动退款
                    iv_order_status.setImageResource(R.mipmap.gy_tanhao);
                    tv_order_status.setText("订单匹配失败");
                    rl_price_detail.setVisibility(View.VISIBLE);
                    tv_status.setText(R.string.haveAutoRefund);
                    tv_to_pay.setText("订单金额");
                    tv_money.setText(info.price);
                    ll_pay.setVisibility(View.GONE);
                    ll_option.setVisibility(View.GONE);
                    ll_location.setVisibility(View.GONE);
                    break;
            }
        }
    });
    //取消订单
    private PostFreightOrderCancel postFreightOrderCancel = new PostFreightOrderCancel(new AsyCallBack<PostFreightOrderCancel.OrderCancelInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object data, PostFreightOrderCancel.OrderCancelInfo orderCancelInfo) throws Exception {
            if (dialog != null)
                dialog.dismiss();
            if (orderCancelInfo.code.equals("200")) {
                if (cancelOrderDialog!=null){
                    cancelOrderDialog.dismiss();
                }
                // Re-running the detail request reuses the order_id and type already set on it, so
                // the screen redraws with the new status. The cast on the next statement assumes
                // the callback registered for FreightOrderActivity is a
                // FreightOrderActivity.CallBack.
                postFreightOrderDetail.execute();
                ((FreightOrderActivity.CallBack) getAppCallBack(FreightOrderActivity.class)).setOnRefresh();
            } else if (orderCancelInfo.code.equals("400")) {
                // The dialog text is the message followed by the service number. Its confirm
                // button dials that number and then closes the dialog.
                new BalancePayDialog(context, orderCancelInfo.message+orderCancelInfo.service_tel) {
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
    /**
     * Set in onCreate and never reset, so it refers to the most recently created instance of this
     * screen.
     */
    public static OnRefresh onRefresh;

    /**
     * isVip true maps to request type "1" and string flag "1"; false maps to "2" and "0".
     */
    public interface OnRefresh {
        void setOnRefresh(String order_id, boolean isVip);
    }

    /**
     * 回调接收扫码结果
     * @param requestCode  请求码
     * @param resultCode  结果码
     * @param data  数据源
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first so BaseActivity still receives every result; the scan
        // handling below only reacts to its own request code.
        super.onActivityResult(requestCode, resultCode, data);
        /*扫描二维码*/
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            // A null data intent means nothing was scanned, so nothing happens.
            if (data != null) {
                //返回的文本内容
                String content = data.getStringExtra("barCode");
                Log.e("dr", "扫描结果为：" + content);
                // Every field defaults to "", so a code that is not valid JSON falls through to
                // the error toast below, because region stays empty.
                String type = "";
                /*创建扫码返回对象信息*/
                String message = "";
                String region = "";
                String orderID = "";
                String orderNum = "";
                String totalPrice="";
                // optString returns "" for missing keys. Only region, type and order_id feed the
                // next step.
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    region= jsonObject.optString("region");
                    message= jsonObject.optString("message");
                    type= jsonObject.optString("type");
                    orderID= jsonObject.optString("order_id");
                    orderNum= jsonObject.optString("order_number");
                    totalPrice= jsonObject.optString("total_price");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Only a code whose region equals this literal opens the pay screen. Order id and
                // type are taken from the scanned code, not from this screen, while ifAdd comes
                // from the last detail response.
                if (region.equals("daqingsuyun")) {
                    startActivity(new Intent(this, OrderPayActivity.class).putExtra("orderId", orderID).putExtra("isSubmit", "0").putExtra("type", type).putExtra("ifAdd",ifAdd).putExtra("isScan","1"));
                }else {
                    UtilToast.show("二维码错误");
                }
            }

        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the extra finish and finishActivity
        // call mirror the title back button.
        super.onBackPressed();
        finish();
        BaseApplication.INSTANCE.finishActivity(OrderPayActivity.class, ConfirmOrderActivity.class);
    }
}
