/*
 * Loads one city express order from the server by its id and turns the reply into this screen: the
 * courier, rating, sender and receiver, parcel size and price, up to four photos, and a set of
 * action buttons that depends on the status. The first detail request runs from onAsyLayoutInit.
 * The cancel, confirm and offline-pay callbacks each rerun that same request when they get the
 * code "200", so the screen redraws from fresh data. The detail callback copies the status and the
 * courier id into fields, and click handling reads them later, so every button acts on the most
 * recent reply. A static hook set in onCreate lets its holder point this screen at another order
 * and reload it. A scan result that arrives with the scan request code opens payment for the
 * scanned order.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostExpressConfirm;
import com.lc.suyuncustomer.conn.PostExpressDetail;
import com.lc.suyuncustomer.conn.PostExpressOrderCancel;
import com.lc.suyuncustomer.conn.PostOffLinePay;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 同城快递订单详情
 */
public class CityExpressOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * First action button. It is shown only for a completed order. Clicking it always opens
     * logistics for the current order id, whatever its label says.
     */
    @BoundView(isClick = true, value = R.id.tv_btn_one)
    private TextView tv_btn_one;
    /**
     * Second action button. Its label comes from the status switch in the detail callback, and its
     * click action is chosen again from the stored status field.
     */
    @BoundView(isClick = true, value = R.id.tv_btn_two)
    private TextView tv_btn_two;
    @BoundView(isClick = true, value = R.id.tv_btn_three)
    private TextView tv_btn_three;
    @BoundView(R.id.tv_order_status)
    private TextView tv_order_status;
    @BoundView(R.id.iv_order_status)
    private ImageView iv_order_status;
    @BoundView(R.id.tv_time)
    private TextView tv_time;
    @BoundView(R.id.tv_courier)
    private TextView tv_courier;
    /**
     * Clicking dials the text this view holds. The text is filled only when the reply names a
     * courier.
     */
    @BoundView(isClick = true, value = R.id.tv_courier_phone)
    private TextView tv_courier_phone;//快递员电话
    @BoundView(R.id.ll_option)
    private LinearLayout ll_option;
    @BoundView(R.id.tv_mail_name)
    private TextView tv_mail_name;
    @BoundView(isClick = true, value = R.id.tv_mail_phone)
    private TextView tv_mail_phone;
    @BoundView(R.id.tv_mail_address)
    private TextView tv_mail_address;
    @BoundView(R.id.tv_receive_name)
    private TextView tv_receive_name;
    @BoundView(isClick = true, value = R.id.tv_receive_phone)
    private TextView tv_receive_phone;
    @BoundView(R.id.tv_receive_address)
    private TextView tv_receive_address;
    @BoundView(R.id.tv_express_num)
    private TextView tv_express_num;
    @BoundView(R.id.tv_weight)
    private TextView tv_weight;
    @BoundView(R.id.tv_size)
    private TextView tv_size;
    @BoundView(R.id.tv_money)
    private TextView tv_money;
    @BoundView(R.id.tv_order_time)
    private TextView tv_order_time;
    @BoundView(R.id.tv_order_price)
    private TextView tv_order_price;
    @BoundView(isClick = true, value = R.id.ll_location)
    private LinearLayout ll_location;
    @BoundView(R.id.ll_pic)
    private LinearLayout ll_pic;
    @BoundView(isClick = true, value = R.id.img_pic1)
    private ImageView img_pic1;
    @BoundView(isClick = true, value = R.id.img_pic2)
    private ImageView img_pic2;
    @BoundView(isClick = true, value = R.id.img_pic3)
    private ImageView img_pic3;
    @BoundView(isClick = true, value = R.id.img_pic4)
    private ImageView img_pic4;
    /**
     * URLs of the first one to four photos, filled by the photo-count switch. Entries beyond the
     * current photo count keep values from earlier replies.
     */
    private String imgPath1;
    private String imgPath2;
    private String imgPath3;
    private String imgPath4;
    private String order_id;
    /**
     * Copied from every detail reply and read by the second button's click switch. It stays null
     * until the first reply arrives.
     */
    private String status; //1等待取件 2已取件 3运输中 4已完成 5已评价 6已取消
    /**
     * Copied from the reply's order_status on every refresh. The status "2" branch reads the reply
     * value directly instead.
     */
    private String orderStatus;
    /**
     * Courier id, set only when the status is "1" and a courier is assigned. It is passed to the
     * location screen as driver_id, and other replies leave the previous value in place.
     */
    private String sender_id;
    @BoundView(R.id.iv_level)
    private ImageView iv_level;//评级
    @BoundView(R.id.iv_stars)
    private ImageView iv_stars; //评星
    @BoundView(R.id.ll_level_star)
    private LinearLayout ll_level_star;

    /**
     * Request code that a result must carry for onActivityResult to treat it as a scan.
     */
    private int REQUEST_CODE_SCAN = 111;
    /**
     * Confirmation dialog created when the user taps cancel. The request callbacks dismiss it once
     * a reply comes back.
     */
    private BalancePayDialog dialog = null;

    /**
     * Backing list handed to the picture viewer. It is cleared and refilled on every reply so that
     * repeated refreshes do not pile up duplicates, and the viewer receives it cast to ArrayList.
     */
    private List<String> img_list = new ArrayList<>();
    /**
     * Static, so its holder can trigger a reload without a reference to this activity. It is
     * reassigned on every onCreate.
     */
    public static OnRefresh onRefresh;

    /**
     * The detail callback fills every view from the reply, then stores status and order_status for
     * later clicks.
     */
    private PostExpressDetail postExpressDetail = new PostExpressDetail(new AsyCallBack<PostExpressDetail.ExpressDetailInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostExpressDetail.ExpressDetailInfo info) throws Exception {
            // A sender_id of "0" means no courier is assigned. Otherwise the name and phone are
            // shown, and the phone is underlined to mark it as tappable.
            if (info.sender_id.equals("0")){
                tv_courier.setText("未指定快递员");
                }else {
                    tv_courier.setText(info.sender_name);
                    tv_courier_phone.setText(info.sender_mobile);
                    tv_courier_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    tv_courier_phone.getPaint().setAntiAlias(true);//抗锯齿
                }

            // An empty level hides the whole rating row. Otherwise level is loaded as an image,
            // and fraction "0" to "5" picks the star image. Any other fraction value leaves the
            // star image as it was.
            if (TextUtils.isEmpty(info.level)){//判断评级是否为空
                ll_level_star.setVisibility(View.GONE);
            }else {
                ll_level_star.setVisibility(View.VISIBLE);
                GlideLoader.getInstance().get(context,info.level,iv_level);
                switch (info.fraction){//获取评星对应图片
                    case "0":
                        iv_stars.setImageResource(R.mipmap.fbpj_xing0);
                        break;
                    case "1":
                        iv_stars.setImageResource(R.mipmap.fbpj_xing1);
                        break;
                    case "2":
                        iv_stars.setImageResource(R.mipmap.fbpj_xing2);
                        break;
                    case "3":
                        iv_stars.setImageResource(R.mipmap.fbpj_xing3);
                        break;
                    case "4":
                        iv_stars.setImageResource(R.mipmap.fbpj_xing4);
                        break;
                    case "5":
                        iv_stars.setImageResource(R.mipmap.fbpj_xing5);
                        break;
                }
            }

            // Two spaces are appended after the name to keep it apart from the next text.
            tv_mail_name.setText(info.send_name + "  ");
            tv_mail_phone.setText(info.send_phone);
            tv_mail_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv_mail_phone.getPaint().setAntiAlias(true);//抗锯齿
            tv_mail_address.setText(info.send_address);

            tv_receive_name.setText(info.receive_name + "  ");
            tv_receive_phone.setText(info.receive_phone);
            tv_receive_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv_receive_phone.getPaint().setAntiAlias(true);//抗锯齿
            tv_receive_address.setText(info.receive_address);

            tv_time.setText(info.appoint_time);
            // An express_number of "0" means no tracking number is bound yet. In that case a
            // placeholder is shown in the highlight colour; otherwise the number is shown in
            // black.
            if (info.express_number.equals("0")) {
                tv_express_num.setText("未绑定");
                tv_express_num.setTextColor(getResources().getColor(R.color.text_f16623));
            } else {
                tv_express_num.setText(info.express_number);
                tv_express_num.setTextColor(getResources().getColor(R.color.textBlack33));
            }
            // Units are added here. For example, length 30, width 20 and height 10 give
            // "30CM,20CM,10CM".
            tv_weight.setText(info.good_weight + "KG");
            tv_size.setText(info.good_length + "CM," + info.good_width + "CM," + info.good_height + "CM");
            tv_money.setText(info.pay_amount);

            // These are stored because onClick runs later and only has the fields, not the reply.
            status = info.status;
            orderStatus = info.order_status;

            //订单图片
            img_list.clear();
            // The list is refilled before the switch so the viewer sees the same photos the slots
            // show.
            img_list.addAll(info.pic_arr);
            // The photo count picks how many slots to load. For example, 3 photos load slots 1 to
            // 3 and make slots 2 and 3 visible, while slot 1 relies on the layout's own
            // visibility. A count of 0 or more than 4 falls to default and hides the whole photo
            // row. The add_pic image is the placeholder while a photo loads.
            switch (info.pic_arr.size()) {
                case 1:
                    imgPath1 = "" + info.pic_arr.get(0);
                    GlideLoader.getInstance().get(context, imgPath1, img_pic1, R.mipmap.add_pic);
                    break;
                case 2:
                    imgPath1 = "" + info.pic_arr.get(0);
                    imgPath2 = "" + info.pic_arr.get(1);
                    GlideLoader.getInstance().get(context, imgPath1, img_pic1, R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context, imgPath2, img_pic2, R.mipmap.add_pic);
                    img_pic2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    imgPath1 = "" + info.pic_arr.get(0);
                    imgPath2 = "" + info.pic_arr.get(1);
                    imgPath3 = "" + info.pic_arr.get(2);
                    GlideLoader.getInstance().get(context, imgPath1, img_pic1, R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context, imgPath2, img_pic2, R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context, imgPath3, img_pic3, R.mipmap.add_pic);
                    img_pic2.setVisibility(View.VISIBLE);
                    img_pic3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    imgPath1 = "" + info.pic_arr.get(0);
                    imgPath2 = "" + info.pic_arr.get(1);
                    imgPath3 = "" + info.pic_arr.get(2);
                    imgPath4 = "" + info.pic_arr.get(3);
                    GlideLoader.getInstance().get(context, imgPath1, img_pic1, R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context, imgPath2, img_pic2, R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context, imgPath3, img_pic3, R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context, imgPath4, img_pic4, R.mipmap.add_pic);
                    img_pic2.setVisibility(View.VISIBLE);
                    img_pic3.setVisibility(View.VISIBLE);
                    img_pic4.setVisibility(View.VISIBLE);
                    break;
                default:
                    ll_pic.setVisibility(View.GONE);
                    break;
            }

            // The status picks the icon, the title, the time and price labels, and the button
            // area. Statuses "1" and "6" show the appointment time and the estimated price; "2" to
            // "5" show the pickup time and the order price. Any value not listed leaves the views
            // unchanged.
            switch (info.status) {
                case "6":
                    //已取消
                    iv_order_status.setImageResource(R.mipmap.gy_quxiao);
                    tv_order_status.setText("已取消");
                    tv_order_time.setText("预约时间");
                    tv_order_price.setText("预计价格");
                    ll_option.setVisibility(View.GONE);
                    ll_location.setVisibility(View.GONE);
                    break;
                case "5":
                    //已评价
                    iv_order_status.setImageResource(R.mipmap.gy_wancheng);
                    tv_order_status.setText("已评价");
                    ll_location.setVisibility(View.GONE);
                    ll_option.setVisibility(View.VISIBLE);
                    tv_order_time.setText("取件时间");
                    tv_order_price.setText("订单价格");
                    tv_btn_one.setVisibility(View.INVISIBLE);
                    tv_btn_two.setText(getString(R.string.seeLogistics));
                    break;
                case "4":
                    //已完成
                    iv_order_status.setImageResource(R.mipmap.gy_wancheng);
                    tv_order_status.setText("已完成");
                    ll_option.setVisibility(View.VISIBLE);
                    ll_location.setVisibility(View.GONE);
                    tv_order_time.setText("取件时间");
                    tv_order_price.setText("订单价格");
                    tv_btn_one.setVisibility(View.VISIBLE);
                    tv_btn_one.setText(getString(R.string.seeLogistics));
                    tv_btn_two.setText(getString(R.string.goToEvaluate));
                    break;
                case "3":
                    //运输中
                    iv_order_status.setImageResource(R.mipmap.gy_yunshuzhong);
                    tv_order_status.setText("运送中");
                    ll_option.setVisibility(View.VISIBLE);
                    ll_location.setVisibility(View.GONE);
                    tv_order_time.setText("取件时间");
                    tv_order_price.setText("订单价格");
                    tv_btn_one.setVisibility(View.GONE);
                    // In transit, an if_express of "0" hides the button area entirely. Otherwise
                    // the second button offers logistics.
                    if (info.if_express.equals("0")) {
                        ll_option.setVisibility(View.GONE);
                    } else {
                        tv_btn_two.setText(getString(R.string.seeLogistics));
                    }
                    break;
                case "2":
                    //已取件
                    iv_order_status.setImageResource(R.mipmap.gy_wancheng);
                    ll_location.setVisibility(View.GONE);
                    tv_order_status.setText("已取件");
                    tv_order_time.setText("取件时间");
                    tv_order_price.setText("订单价格");
                    tv_btn_one.setVisibility(View.GONE);
                    tv_btn_one.setText("");

                    // For a picked-up parcel, the logistics button shows only when order_status
                    // and if_express are both "1". Any other combination hides the button area.
                    if (!info.order_status.equals("1") || !info.if_express.equals("1")) {
                        ll_option.setVisibility(View.GONE);
                    } else {
                        ll_option.setVisibility(View.VISIBLE);
                        tv_btn_two.setVisibility(View.VISIBLE);
                        tv_btn_two.setText("查看物流");
                    }
                    break;
                case "1":
                    //等待取件
                    iv_order_status.setImageResource(R.mipmap.gy_dengdaiqujian);
                    tv_order_status.setText("等待取件");
                    tv_order_time.setText("预约时间");
                    tv_order_price.setText("预计价格");
                    ll_option.setVisibility(View.VISIBLE);
                    ll_location.setVisibility(View.VISIBLE);
                    tv_btn_one.setVisibility(View.GONE);
                    tv_btn_two.setText(getString(R.string.cancelOrder));

                    // While waiting for pickup, the courier location row appears only when a
                    // courier is assigned, and that courier's id is kept for the click.
                    if (info.sender_id.equals("0")) {
                        ll_location.setVisibility(View.GONE);
                    } else {
                        sender_id = info.sender_id;
                        ll_location.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    });

    /**
     * The cancel callback dismisses the dialog first. On code "200" it reloads the detail so the
     * screen moves to the cancelled layout; any other code shows the server's toast.
     */
    private PostExpressOrderCancel postExpressOrderCancel = new PostExpressOrderCancel(new AsyCallBack<PostExpressOrderCancel.OrderCancelInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostExpressOrderCancel.OrderCancelInfo info) throws Exception {
            dialog.dismiss();
            if (info.code.equals("200")) {
                postExpressDetail.order_id = order_id;
                postExpressDetail.execute();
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
     * Same pattern as cancel: dismiss, then reload on "200" or toast otherwise.
     */
    private PostExpressConfirm postExpressConfirm = new PostExpressConfirm(new AsyCallBack<PostExpressConfirm.ConfirmInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostExpressConfirm.ConfirmInfo info) throws Exception {
            dialog.dismiss();
            if (info.code.equals("200")) {
                postExpressDetail.order_id = order_id;
                postExpressDetail.execute();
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
     * Unlike the other callbacks, this one dismisses the dialog and reloads only on "200", but
     * shows the server's toast in both cases.
     */
    private PostOffLinePay postOffLinePay = new PostOffLinePay(new AsyCallBack<PostOffLinePay.OffLinePayInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostOffLinePay.OffLinePayInfo info) throws Exception {
            if (info.code.equals("200")) {
                dialog.dismiss();
                postExpressDetail.order_id = order_id;
                postExpressDetail.execute();
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set up asynchronously, so the first detail request is issued from
        // onAsyLayoutInit rather than here.
        setContentViewAsy(R.layout.activity_city_express_order_detail);

        // The id comes from the "orderId" extra and must be set before onAsyLayoutInit copies it
        // into the request.
        order_id = getIntent().getStringExtra("orderId");
        // The id passed in becomes the order of this screen, so a refresh can switch the screen
        // and its buttons to a different order.
        onRefresh = new OnRefresh() {
            @Override
            public void setOnRefresh(String order_id) {
                CityExpressOrderDetailActivity.this.order_id = order_id;
                postExpressDetail.order_id = order_id;
                postExpressDetail.execute();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen also closes any open OrderPayActivity through the application's
        // activity tracker.
        BaseApplication.INSTANCE.finishActivity(OrderPayActivity.class);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setBackTrue();
        setTitleName(getString(R.string.cityExpress));
        // The right icon returns to the navigation screen with isJPush "0". It clears the
        // activities above that screen in its task and finishes this one.
        setRightImg(R.mipmap.gy_nav_wode, 44, 44, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CityExpressOrderDetailActivity.this, NavigationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("isJPush", "0");
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                finish();
            }
        });

        // The request object is shared and its order_id field is overwritten before every execute,
        // so it always fetches the current order.
        postExpressDetail.order_id = order_id;
        postExpressDetail.execute();
    }

    @Override
    public void onClick(View view) {
        // Ids bound with isClick route here. Unmatched ids do nothing.
        switch (view.getId()) {
            case R.id.tv_courier_phone:
                // Each phone view dials its own trimmed text, which holds whatever the last reply
                // put there.
                UtilApp.call(tv_courier_phone.getText().toString().trim());
                break;
            case R.id.tv_receive_phone:
                UtilApp.call(tv_receive_phone.getText().toString().trim());
                break;
            case R.id.tv_mail_phone:
                UtilApp.call(tv_mail_phone.getText().toString().trim());
                break;
            // Only status "1" with an assigned courier shows this row, because every other status
            // branch sets it to GONE. sender_id therefore belongs to the current order when it is
            // clicked.
            case R.id.ll_location:
                Intent intent = new Intent(this, ExpressLocationActivity.class);
                intent.putExtra("driver_id", sender_id);
                startActivity(intent);
                break;
            case R.id.img_pic1:
                // The four photo slots open the same viewer with the full list and start at index
                // 0 to 3.
                startActivity(new Intent(CityExpressOrderDetailActivity.this, ShowPictureActivity.class).putExtra("position", 0).putStringArrayListExtra("list", (ArrayList<String>) img_list));
                break;
            case R.id.img_pic2:
                startActivity(new Intent(CityExpressOrderDetailActivity.this, ShowPictureActivity.class).putExtra("position", 1).putStringArrayListExtra("list", (ArrayList<String>) img_list));
                break;
            case R.id.img_pic3:
                startActivity(new Intent(CityExpressOrderDetailActivity.this, ShowPictureActivity.class).putExtra("position", 2).putStringArrayListExtra("list", (ArrayList<String>) img_list));
                break;
            case R.id.img_pic4:
                startActivity(new Intent(CityExpressOrderDetailActivity.this, ShowPictureActivity.class).putExtra("position", 3).putStringArrayListExtra("list", (ArrayList<String>) img_list));
                break;
            case R.id.tv_btn_one:
                startActivity(new Intent(this, LogisticsInfoActivity.class).putExtra("orderId", order_id));
                break;
            case R.id.tv_btn_two:
                // The action follows the stored status. "2", "3" and "5" open logistics, "4" opens
                // the comment screen with type "2" and isVip "0", and "1" asks before cancelling.
                // "6" does nothing, and its button area is hidden anyway.
                switch (status) {
                    case "2":
                        //已取件
                        startActivity(new Intent(this, LogisticsInfoActivity.class).putExtra("orderId", order_id));
                        break;
                    case "3":
                        //运输中
                        startActivity(new Intent(this, LogisticsInfoActivity.class).putExtra("orderId", order_id));
                        break;
                    case "4":
                        //已完成
                        startActivity(new Intent(this, PublishCommentActivity.class).putExtra("orderId", order_id).putExtra("type", "2").putExtra("isVip", "0"));
                        break;
                    case "5":
                        //已评价
                        startActivity(new Intent(this, LogisticsInfoActivity.class).putExtra("orderId", order_id));
                        break;
                    case "1":
                        //等待取件
                        dialog = new BalancePayDialog(context, "确定取消该订单？") {
                            @Override
                            protected void onSure() {
                                postExpressOrderCancel.order_id = order_id;
                                postExpressOrderCancel.execute();
                            }

                            @Override
                            protected void onCancel() {
                            }
                        };
                        dialog.show();
                        break;
                }
                break;
        }
    }

    /**
     * Callback type behind the static hook. It receives the new order id to show.
     */
    public interface OnRefresh {
        void setOnRefresh(String order_id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is handled only when the request code matches, the result is OK and data is
        // present.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    //显示扫描到的内容
                    String barCode = data.getStringExtra("barCode");
                    Log.e("dr", "扫描结果为：" + barCode);
                    String type = "";
                    // This local order_id shadows the field, so a scanned id never replaces the
                    // order this screen shows.
                    String order_id = "";
                    String region = "";

                    JSONObject jsonObject = null;
                    // The scan text is parsed as JSON. message, order_number and total_price are
                    // read and discarded. If parsing fails, every value stays empty, the region
                    // check fails and the error toast appears.
                    try {
                        jsonObject = new JSONObject(barCode);
                        region = jsonObject.optString("region");
                        jsonObject.optString("message");
                        type = jsonObject.optString("type");
                        order_id = jsonObject.optString("order_id");
                        jsonObject.optString("order_number");
                        jsonObject.optString("total_price");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Only a region equal to the fixed expected value opens payment, passing
                    // isSubmit "0" and isScan "1" together with the scanned type and id.
                    if (region.equals("daqingsuyun")) {
                        startActivity(new Intent(CityExpressOrderDetailActivity.this, OrderPayActivity.class).putExtra("orderId", order_id).putExtra("isSubmit", "0").putExtra("type", type).putExtra("isScan", "1"));
                    } else {
                        UtilToast.show("二维码错误");
                    }
                }
            }
        }
    }
}
