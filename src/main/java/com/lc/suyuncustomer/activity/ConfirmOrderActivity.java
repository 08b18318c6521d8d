/*
 * Collects the remaining details of a freight order, prices it and submits it. On creation it
 * reads trip and vehicle values from the launching Intent and prefills the sender and contact
 * fields from the last-used addresses. It then drops placeholder and coordinate-less stops from
 * the destination list, puts the departure first, and asks the route planner for a driving route.
 * The route callback stores the distance in kilometres and starts one of two price-formula
 * requests, chosen by isVip. For isVip "1" an insured goods value can be entered; it is debounced
 * through a Handler before the premium request updates the total. Submission validates the form,
 * converts chosen photos and posts the order, and on success a dialog shows for two seconds before
 * the payment screen opens.
 */
package com.lc.suyuncustomer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.bean.DestinationBean;
import com.lc.suyuncustomer.conn.PostCityFreightSubmit;
import com.lc.suyuncustomer.conn.PostDriverLastAddress;
import com.lc.suyuncustomer.conn.PostPremiumValue;
import com.lc.suyuncustomer.conn.PostPriceFormula;
import com.lc.suyuncustomer.conn.PostValuablesFormula;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.lc.suyuncustomer.dialog.SuccessDialog;
import com.lc.suyuncustomer.util.CashierInputFilter;
import com.lc.suyuncustomer.util.PictureUtil;
import com.lc.suyuncustomer.util.TimeUtils;
import com.lc.suyuncustomer.view.SelectPicPopWindow;
import com.lc.suyuncustomer.widget.AgreementCheckView;
import com.lc.suyuncustomer.widget.SupportValueCheckView;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilKeyBoard;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick handles the id of every view bound here with isClick. Of the route-plan listener
 * methods, only the driving result does any work.
 */
public class ConfirmOrderActivity extends AppV4PictureActivity implements View.OnClickListener, OnGetRoutePlanResultListener {


    /**
     * Root layout, used only as the anchor view when the photo source popup is shown.
     */
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;
    @BoundView(isClick = true, value = R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;

    @BoundView(R.id.tv_order_time)
    private TextView tv_order_time;
    @BoundView(isClick = true, value = R.id.ll_choose_driver)
    private LinearLayout ll_choose_driver;
    @BoundView(R.id.tv_driver_name)
    private TextView tv_driver_name;

    @BoundView(R.id.ll_vip)
    private LinearLayout ll_vip;
    /**
     * Insurance toggle, shown for isVip "1". Its checked state is kept in step with the flag field
     * by the click handler.
     */
    @BoundView(isClick = true, value = R.id.cv_support_value)
    private SupportValueCheckView cv_support_value;
    /**
     * Declared goods value. CashierInputFilter restricts what can be typed, and each edit may
     * schedule a premium request through mHandler.
     */
    @BoundView(R.id.et_vip_value)
    private EditText et_vip_value;
    @BoundView(R.id.tv_about)
    private TextView tv_about;
    @BoundView(R.id.tv_money)
    private TextView tv_money;
    @BoundView(isClick = true, value = R.id.tv_price_detail)
    private TextView tv_price_detail;

    @BoundView(R.id.ll_total)
    private LinearLayout ll_total;
    /**
     * For isVip "1", shows freight plus premium. postNet sends this text minus its first character
     * as pay_amount, so the text must stay in the form "￥" followed by the amount.
     */
    @BoundView(R.id.tv_total)
    private TextView tv_total;  //合计
    @BoundView(R.id.tv_premium)
    private TextView tv_premium;    //保费
    /**
     * Holds a freight and premium breakdown whose last "￥" is followed by the premium. Every
     * premium update keeps the text up to that sign and replaces the rest, so the sign must stay
     * directly before the premium.
     */
    @BoundView(R.id.tv_premium_value)
    private TextView tv_premium_value;    //保费

    @BoundView(isClick = true, value = R.id.tv_sender_contacts)
    private TextView tv_sender_contacts;
    @BoundView(R.id.et_sender_name)
    private EditText et_sender_name;
    @BoundView(R.id.et_sender_phone)
    private EditText et_sender_phone;
    @BoundView(isClick = true, value = R.id.tv_open_contacts)
    private TextView tv_open_contacts;
    @BoundView(R.id.et_name)
    private EditText et_name;
    @BoundView(R.id.et_phone)
    private EditText et_phone;

    @BoundView(R.id.cv_agreement)
    private AgreementCheckView cv_agreement;
    @BoundView(isClick = true, value = R.id.ll_remark)
    private LinearLayout ll_remark;
    @BoundView(R.id.tv_remark)
    private TextView tv_remark;
    @BoundView(isClick = true, value = R.id.ll_extra_need)
    private LinearLayout ll_extra_need;
    @BoundView(R.id.tv_extra_need)
    private TextView tv_extra_need;
    @BoundView(isClick = true, value = R.id.tv_next)
    private TextView tv_next;
    @BoundView(isClick = true, value = R.id.img_one)
    private ImageView img_one;
    @BoundView(isClick = true, value = R.id.img_three)
    private ImageView img_three;
    @BoundView(isClick = true, value = R.id.img_two)
    private ImageView img_two;
    @BoundView(isClick = true, value = R.id.tv_agreement)
    private TextView tv_agreement;


    /**
     * Created in onCreate before calculateDistance issues the driving search; its results come
     * back through onGetDrivingRouteResult.
     */
    RoutePlanSearch mSearch = null;

    /**
     * Freight before any premium, written by whichever formula callback runs. It stays 0 until the
     * route and then the formula request have both returned.
     */
    private double totalMoney = 0;
    private double premium = 0;

    /**
     * Mostly copied from the launching Intent in onCreate. distance is null until the route
     * callback sets it to kilometres with two decimals. An empty driverId means no driver has been
     * chosen.
     */
    private String time, departure, startLon, startLat, distance, car_type_id, car_length_id, order_type, isVip, driverId;
    /**
     * Set only through CallBack and null until then; TextUtils.isEmpty treats null as empty in the
     * leave checks.
     */
    private String remark, extraNeed;

    private String orderId;
    /**
     * Replaced in onCreate by the list from the Intent. After initData and calculateDistance it
     * holds the departure at index 0 followed by every complete stop, in route order, and postNet
     * sends it in that order.
     */
    private List<DestinationBean> destinationList = new ArrayList<>();

    private BalancePayDialog dialog = null;
    /**
     * Set before ContactsActivity opens, so that setGetContact fills the sender pair (1) or the
     * contact pair (2). With 0, neither pair is filled.
     */
    private int contactTag = 0;  //1发货人，2联系人

    /**
     * Chosen after a successful submit: "4" when isVip is "1", otherwise "1". It is forwarded to
     * the payment screen.
     */
    private String payType = "";  //支付类型

    /**
     * Read only together with isVip "1" when submitting. It starts at "1" to match initView, which
     * checks the insurance box for that case.
     */
    private String flag = "1";  //是否保贵重物品 1保 0不保

    /**
     * Submits the order. A success cleans up the temporary image copies and resets all three photo
     * slots, so the next selection starts again at slot one.
     */
    private PostCityFreightSubmit postCityFreightSubmit = new PostCityFreightSubmit(new AsyCallBack<PostCityFreightSubmit.FreightSubmitInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostCityFreightSubmit.FreightSubmitInfo info) throws Exception {
            // Only code "200" counts as success. Any other code shows the server's message and
            // leaves the form and photo paths as they are.
            if (info.code.equals("200")) {

                // This must run before tempImgList is cleared below, because that list names the
                // converted files to delete.
                PictureUtil.deleteImgTmp(tempImgList);

                orderId = info.order_id;
                path1 = "";
                path2 = "";
                path3 = "";
                fileList.clear();
                tempImgList.clear();
                // Reloading slot one with no image leaves the add_pic placeholder showing. Slots
                // two and three are hidden again, as they were before any photo was chosen.
                GlideLoader.getInstance().get(context, "", img_one, R.mipmap.add_pic);
                img_two.setVisibility(View.INVISIBLE);
                img_three.setVisibility(View.INVISIBLE);

                if ("1".equals(isVip)) {  //重物跳转绿色能量支付
                    payType = "4";
                } else {

                    payType = "1";
                }

                showSuccessDialog();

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
     * Tiered freight for isVip "0". Below start_km the flat start_money applies. Within the second
     * tier, each km past start_km costs two_price. Beyond two_end, the full second tier is charged
     * and each km past two_end costs three_price. Example: with start_money 30, start_km 5, tier
     * 5–20 at 2 and three_price 1.5, 10 km gives 30+5×2=40 and 25 km gives 30+15×2+5×1.5=67.5. A
     * distance at or above start_km but below two_star matches neither branch and leaves
     * totalMoney unchanged.
     */
    private PostPriceFormula postPriceFormula = new PostPriceFormula(new AsyCallBack<PostPriceFormula.PriceFormulaInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostPriceFormula.PriceFormulaInfo info) throws Exception {

            // distance is already set here, because the only call to execute this request comes
            // from onGetDrivingRouteResult after it writes distance.
            Double dis = Double.parseDouble(distance); //里程
            Double start_money = Double.parseDouble(info.start_money); //起步金额
            Double start_km = Double.parseDouble(info.start_kilometre); //起步里程
            Double over_money = Double.parseDouble(info.over_money);    //超出公里金额
            Double over_km = Double.parseDouble(info.over_kilometre); //超出公里单位
            if (dis < start_km) {  //小于起步里程
                totalMoney = start_money;
            } else {
                if (dis >= info.two_star && dis <= info.two_end) {
                    totalMoney = start_money + (dis - start_km) * info.two_price;
                }
                if (dis > info.two_end) {
                    totalMoney = start_money + (info.two_end - info.two_star) * info.two_price + (dis - info.two_end) * info.three_price;
                }
            }
            // Rounds to cents: the cast makes the division by 100 a double division, so 67.456
            // becomes 6746 and then 67.46.
            tv_money.setText("￥" + String.format("%.2f", ((double) Math.round((totalMoney) * 100) / 100)));

        }

    });
    /**
     * Linear freight for the other isVip values: start_money, plus over_money for each over_km
     * unit past start_km, with fractions charged pro rata. Example: start_money 50, start_km 3,
     * over_km 1, over_money 4 and 10.5 km give 50+7.5×4=80.
     */
    private PostValuablesFormula postValuablesFormula = new PostValuablesFormula(new AsyCallBack<PostValuablesFormula.ValuablesFormulaInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostValuablesFormula.ValuablesFormulaInfo info) throws Exception {

            Double dis = Double.parseDouble(distance); //里程
            Double start_money = Double.parseDouble(info.start_money); //起步金额
            Double start_km = Double.parseDouble(info.start_kilometre); //起步里程
            Double over_money = Double.parseDouble(info.over_money);    //超出公里金额
            Double over_km = Double.parseDouble(info.over_kilometre); //超出公里单位
            if (dis < start_km) {  //小于起步里程
                totalMoney = start_money;
            } else {
                totalMoney = start_money + ((dis - start_km) / over_km) * over_money;
            }

            tv_total.setText("￥" + String.format("%.2f", ((double) Math.round((totalMoney) * 100) / 100)));

            // Rewrites the breakdown with a zero premium part. Later premium updates replace only
            // the text after its last "￥".
            tv_premium_value.setText("运费￥" + String.format("%.2f", ((double) Math.round((totalMoney) * 100) / 100)) + " +  保费￥0.00");

        }
    });
    /**
     * Prices the declared goods value. On success it adds the returned premium to totalMoney and
     * updates the total and the breakdown. Example: freight 80 and premium "2.4" show ￥82.40.
     */
    private PostPremiumValue postPremiumValue = new PostPremiumValue(new AsyCallBack<PostPremiumValue.PremiumInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostPremiumValue.PremiumInfo info) throws Exception {
            if (info.code.equals("200")) {
                UtilKeyBoard.closeKeybord(et_vip_value);
                premium = Double.parseDouble(info.premium);
                // The premium text is shown exactly as the server sent it; only the total is
                // formatted to two decimals.
                tv_premium.setText("￥" + info.premium);
                double total = totalMoney + premium;
                Log.e("dr", "保费 = " + total);
                tv_total.setText("￥" + String.format("%.2f", ((double) Math.round((total) * 100) / 100)));
                // Keeps everything up to and including the last "￥" and appends the premium, so
                // "…￥0.00" becomes "…￥2.4". If no "￥" is present, lastIndexOf returns -1 and the
                // whole text becomes just the premium.
                tv_premium_value.setText(tv_premium_value.getText().toString().substring(0, tv_premium_value.getText().toString().lastIndexOf("￥") + 1) + info.premium);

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
     * Prefills the sender and contact name and phone from the previous order of the same type, and
     * moves each cursor to the end of its text.
     */
    private PostDriverLastAddress postDriverLastAddress = new PostDriverLastAddress(new AsyCallBack<PostDriverLastAddress.LastAddressInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostDriverLastAddress.LastAddressInfo info) throws Exception {
            et_sender_name.setText(info.member_user_name);
            et_sender_name.setSelection(et_sender_name.getText().toString().length());
            et_sender_phone.setText(info.member_user_phone);
            et_sender_phone.setSelection(et_sender_phone.getText().toString().length());
            et_name.setText(info.user_name);
            et_name.setSelection(et_name.getText().toString().length());
            et_phone.setText(info.phone);
            et_phone.setSelection(et_phone.getText().toString().length());
        }
    });

    /**
     * Debounce target. Any message sends the current trimmed goods value to the premium request.
     * afterTextChanged removes any pending message before posting a new one, so only the last edit
     * in a one-second window makes a request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            postPremiumValue.good_value = et_vip_value.getText().toString().trim();
            postPremiumValue.execute();

        }
    };

    /**
     * Order matters here. isVip is read before it selects the last-address type and the initView
     * layout. mSearch gets its listener before calculateDistance searches. destinationList is
     * replaced before initData edits it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);

        tv_title_name.setText(R.string.confirmOrder);

        isVip = getIntent().getStringExtra("isVip");
        time = getIntent().getStringExtra("time");
        departure = getIntent().getStringExtra("departure");
        startLon = getIntent().getStringExtra("startLon");
        startLat = getIntent().getStringExtra("startLat");
        car_type_id = getIntent().getStringExtra("car_type_id");
        car_length_id = getIntent().getStringExtra("car_length_id");
        order_type = getIntent().getStringExtra("order_type");

        tv_order_time.setText(time);
        driverId = "";
        postDriverLastAddress.user_id = BaseApplication.BasePreferences.readUID();

        // The isVip extra must be present, since equals is called on it directly. "1" asks for
        // last addresses of type "1"; any other value asks for type "2".
        if (isVip.equals("1")) {  //重物
            postDriverLastAddress.type = "1";
        } else {    //货
            postDriverLastAddress.type = "2";
        }
        postDriverLastAddress.execute();

        initView();

        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        // The Intent must carry a serializable List of DestinationBean. It replaces the empty list
        // from the field initializer.
        destinationList = (List<DestinationBean>) getIntent().getSerializableExtra("destinationList");


        initData();

        calculateDistance(); //计算距离并计算价格
        // Registers the CallBack whose methods receive the chosen driver, contact, extra need and
        // remark.
        setAppCallBack(new CallBack());

        // Asks for the contacts permissions under request code 100. The annotated start method
        // handles a grant for that code and does nothing.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS
                )
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result lets PermissionGen call the method annotated for the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void start() {

    }

    /**
     * Switches the layout on isVip. For "1" it shows the insurance block and total with the box
     * pre-checked. For any other value it shows the plain price. It then sets up the agreement
     * line and the goods value watcher.
     */
    private void initView() {

        String agreement = "";
        if ("1".equals(isVip)) {
            ll_vip.setVisibility(View.VISIBLE);
            tv_about.setVisibility(View.GONE);
            tv_money.setVisibility(View.GONE);
            ll_total.setVisibility(View.VISIBLE);
            cv_support_value.setCheck(true);
            agreement = "我已同意并阅读《贵重物品服务协议》";
        } else {
            tv_about.setVisibility(View.VISIBLE);
            tv_money.setVisibility(View.VISIBLE);
            ll_total.setVisibility(View.GONE);
            ll_vip.setVisibility(View.GONE);
            agreement = "我已同意并阅读《货运服务协议》";
        }


        //设置颜色
        SpannableStringBuilder builder = new SpannableStringBuilder(agreement);
        int color = context.getResources().getColor(R.color.text_f16623);//颜色可以自己指定
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // Colours only the bracketed agreement title at the end of each string, which is 10
        // characters in the first text and 8 in the second. These offsets must change if either
        // text changes.
        if ("1".equals(isVip)) {
            builder.setSpan(span, agreement.length() - 10, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(span, agreement.length() - 8, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_agreement.setText(builder);

        // The agreement starts accepted. Each click flips it, and the submit check reads it.
        cv_agreement.setCheck(true);
        cv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cv_agreement.isCheck()) {
                    cv_agreement.setCheck(false);
                } else {
                    cv_agreement.setCheck(true);
                }
            }
        });

        //输入框可以是小数
        InputFilter[] inputFilters = {new CashierInputFilter()};
        et_vip_value.setFilters(inputFilters);

        et_vip_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Dropping the pending message restarts the one-second wait on every keystroke.
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }

                if (TextUtils.isEmpty(editable)) {
                    UtilKeyBoard.closeKeybord(et_vip_value);
                    premium = 0.0;
                    tv_premium.setText("￥0.00");
                    tv_total.setText("￥" + String.format("%.2f", ((double) Math.round((totalMoney) * 100) / 100)));
                    // String.valueOf of 0.0 writes "0.0" after the last "￥" in the breakdown.
                    tv_premium_value.setText(tv_premium_value.getText().toString().substring(0, tv_premium_value.getText().toString().lastIndexOf("￥") + 1) + String.valueOf(premium));
                } else {
                    if (cv_support_value.isCheck()) {
                        // When the box is unchecked no request is made. Re-checking the box sends
                        // the current value immediately from onClick.
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            }
        });
    }

    /**
     * Removes the unselected-destination placeholder entries, then inserts the departure at index
     * 0 so that it becomes the route's start.
     */
    private void initData() {

        for (int i = 0; i < destinationList.size(); i++) {

            if (destinationList.get(i).getAddress().equals("请选择目的地")) {
                destinationList.remove(i);
                // Stepping back after a removal keeps the entry that shifted into this index from
                // being skipped. Example: [A, p, p, B] becomes [A, B], and then [departure, A, B]
                // after the insert.
                i--;
            }

        }

        DestinationBean bean = new DestinationBean();  //将出发地加入destinationList中
        bean.setAddress(departure);
        bean.setLongitude(startLon);
        bean.setLatitude(startLat);
        destinationList.add(0, bean);


    }

    /**
     * Drops any entry missing longitude, latitude or address, including the departure, then plans
     * a drive from the first entry to the last. Any entries between them become pass-by points.
     * Example: [departure, A, B, C] is planned from the departure, by A and B, to C. At least one
     * complete entry must remain, because indexes 0 and size-1 are read without a check, and a
     * single entry makes start and end the same point.
     */
    private void calculateDistance() {
        //重新计算一遍list,将没有经纬度和地址的过滤掉
        for (int i = 0; i < destinationList.size(); i++) {

            if (TextUtils.isEmpty(destinationList.get(i).getLongitude()) ||
                    TextUtils.isEmpty(destinationList.get(i).getLatitude()) ||
                    TextUtils.isEmpty(destinationList.get(i).getAddress())) {

                destinationList.remove(i);
                i--;
            }

        }

        PlanNode stNode = PlanNode.withLocation(new LatLng(Double.parseDouble(destinationList.get(0).getLatitude()),
                Double.parseDouble(destinationList.get(0).getLongitude())));
        PlanNode enNode = PlanNode.withLocation(new LatLng(Double.parseDouble(destinationList.get(destinationList.size() - 1).getLatitude()),
                Double.parseDouble(destinationList.get(destinationList.size() - 1).getLongitude())));
        if (destinationList.size() > 2) {  //有中途
            // Builds a node for every entry, then removes the end and the start, leaving only the
            // intermediate stops in order.
            List<PlanNode> passList = new ArrayList<>();
            for (int i = 0; i < destinationList.size(); i++) {

                PlanNode node = PlanNode.withLocation(new LatLng(Double.parseDouble(destinationList.get(i).getLatitude()),
                        Double.parseDouble(destinationList.get(i).getLongitude())));
                passList.add(node);

            }
            passList.remove(passList.size() - 1);
            passList.remove(0);
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .passBy(passList)
                    .to(enNode));
        } else {
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .to(enNode));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back: //返回
                // Leaves at once only when the contact name and phone, remark, extra need and
                // driver are all empty. The sender fields and photos are not considered. Otherwise
                // a confirm dialog asks first.
                if (TextUtils.isEmpty(et_name.getText().toString().trim()) &&
                        TextUtils.isEmpty(et_phone.getText().toString().trim()) &&
                        TextUtils.isEmpty(remark) &&
                        TextUtils.isEmpty(extraNeed) &&
                        TextUtils.isEmpty(driverId)) {

                    finish();

                } else {

                    dialog = new BalancePayDialog(context, "您确定要取消此次订单吗？") {
                        @Override
                        protected void onCancel() {

                        }

                        @Override
                        protected void onSure() {
                            dismiss();
                            ConfirmOrderActivity.this.finish();
                        }
                    };
                    dialog.show();
                }

                break;
            case R.id.ll_choose_driver: //司机跳转
                startActivity(new Intent(this, MyDriverActivity.class).putExtra("type", "1"));
                break;
            case R.id.tv_price_detail:  //价格明细跳转
                // Passes the price rounded to cents and the distance in km. The distance is null
                // if the route has not come back yet.
                startActivity(new Intent(this, PriceDetailActivity.class)
                        .putExtra("price", "" + String.format("%.2f", ((double) Math.round((totalMoney) * 100) / 100)))
                        .putExtra("kilo", distance)
                        .putExtra("car_type_id", car_type_id)
                        .putExtra("isVip", isVip)
                );
                break;
            case R.id.tv_sender_contacts: //发货人联系人
                // contactTag must be set before the contacts screen opens, because setGetContact
                // reads it when the choice comes back.
                contactTag = 1;
                startActivity(new Intent(this, ContactsActivity.class));
                break;
            case R.id.tv_open_contacts: //联系人联系人
                contactTag = 2;
                startActivity(new Intent(this, ContactsActivity.class));
                break;
            case R.id.ll_remark: //跳备注
                // The editor is opened with type "2" for the remark and "1" for extra need, plus
                // the current text so it can be edited.
                startActivity(new Intent(this, ExtraNeedRemarkActivity.class).putExtra("type", "2").putExtra("text", remark));
                break;
            case R.id.ll_extra_need: //跳额外需求
                startActivity(new Intent(this, ExtraNeedRemarkActivity.class).putExtra("type", "1").putExtra("text", extraNeed));
                break;
            // Unchecking clears the goods value, and setText("") also runs the watcher's empty
            // branch, so the total drops back to freight. Re-checking with a value already entered
            // requests the premium at once, without the debounce.
            case R.id.cv_support_value:  //保贵价
                if (cv_support_value.isCheck()) {
                    cv_support_value.setCheck(false);
                    flag = "0";
                    et_vip_value.setText("");
                    premium = 0;
                    tv_total.setText("￥" + String.format("%.2f", ((double) Math.round((totalMoney) * 100) / 100)));
                    tv_premium_value.setText(tv_premium_value.getText().toString().substring(0, tv_premium_value.getText().toString().lastIndexOf("￥") + 1) + String.valueOf(premium));

                } else {
                    cv_support_value.setCheck(true);
                    flag = "1";
                    if (!TextUtils.isEmpty(et_vip_value.getText().toString().trim())) {
                        postPremiumValue.good_value = et_vip_value.getText().toString().trim();
                        postPremiumValue.execute();
                    }
                }
                break;
            case R.id.tv_next: //提交下单

                // Checks run in order. Each failure shows a toast and breaks out, so only the
                // first problem is reported. Names must be 2–5 characters after trimming, phones
                // only non-empty, a photo in slot one is needed for isVip "1", and the agreement
                // must be accepted.
                if ("1".equals(isVip) && flag.equals("1")) { //重物，且保贵价
                    if (TextUtils.isEmpty(et_vip_value.getText().toString().trim())) {
                        UtilToast.show("请输入保价物品价格");
                        break;
                    }
                }

                if (TextUtils.isEmpty(et_sender_name.getText().toString().trim())) {

                    UtilToast.show("请输入发货人");
                    break;
                } else if (!(et_sender_name.getText().toString().trim().length() >= 2 && et_sender_name.getText().toString().trim().length() <= 5)) {

                    UtilToast.show("请输入长度为2-5位的发货人姓名");
                    break;
                }

                if (TextUtils.isEmpty(et_sender_phone.getText().toString().trim())) {

                    UtilToast.show("请输入发货人电话");
                    break;
                }

                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {

                    UtilToast.show("请输入联系人");
                    break;
                } else if (!(et_name.getText().toString().trim().length() >= 2 && et_name.getText().toString().trim().length() <= 5)) {
                    UtilToast.show("请输入长度为2-5位的姓名");
                    break;
                }

                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {

                    UtilToast.show("请输入电话");
                    break;
                }

                if ("1".equals(isVip) && TextUtils.isEmpty(path1)) {  //重物 判断是否上传图片
                    UtilToast.show("请上传货物照片");
                    break;
                }
                if (!cv_agreement.isCheck()) {
                    UtilToast.show("请先同意相关协议");
                    break;
                }


                postNet();
                break;

            case R.id.img_one:
                // tag tells resultPhotoPath which of the three slots the chosen image fills.
                tag = 1;
                showSelectPopwindow();
                break;
            case R.id.img_two:
                tag = 2;
                showSelectPopwindow();
                break;
            case R.id.img_three:
                tag = 3;
                showSelectPopwindow();
                break;
            case R.id.tv_agreement:
                // Opens the agreement page that matches the agreement text built in initView.
                if ("1".equals(isVip)) { //重物
                    startActivity(new Intent(this, WebActivity.class)
                            .putExtra("url", "http://freight.example/api/driver_mine/senderExpensive")
                            .putExtra("title", "贵重物品服务协议"));
                } else {
                    startActivity(new Intent(this, WebActivity.class)
                            .putExtra("url", "http://freight.example/api/Member_mine/cityFreight_serviceAgreement")
                            .putExtra("title", "货运服务协议"));
                }
                break;
        }
    }


    /**
     * Builds the request from the form. Addresses go in destinationList order with the departure
     * first. Photos go as files from converted copies. The fields sent depend on isVip, which
     * decides between the insured and the plain order.
     */
    private void postNet() {
        JSONArray addressArr = new JSONArray();
        for (int i = 0; i < destinationList.size(); i++) {
            JSONObject point = new JSONObject();
            try {
                point.put("address", destinationList.get(i).getAddress());
                point.put("longitude", destinationList.get(i).getLongitude());
                point.put("latitude", destinationList.get(i).getLatitude());
                addressArr.put(point);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        try {

            tempImgList.clear();
            fileList.clear();

            // The three cases follow how slots unlock: slot two becomes visible after slot one is
            // filled, and slot three after slot two. bitmapToPath replaces each path field with
            // the converted copy's path, and the copy is recorded for deletion after success.
            if (!TextUtils.isEmpty(path1) && TextUtils.isEmpty(path2) && TextUtils.isEmpty(path3)) { //一张图
                path1 = PictureUtil.bitmapToPath(path1);
                tempImgList.add(path1);
            } else if (!TextUtils.isEmpty(path1) && !TextUtils.isEmpty(path2) && TextUtils.isEmpty(path3)) { //两张图

                path1 = PictureUtil.bitmapToPath(path1);
                path2 = PictureUtil.bitmapToPath(path2);
                tempImgList.add(path1);
                tempImgList.add(path2);
            } else if (!TextUtils.isEmpty(path1) && !TextUtils.isEmpty(path2) && !TextUtils.isEmpty(path3)) { //三张图全传了
                path1 = PictureUtil.bitmapToPath(path1);
                path2 = PictureUtil.bitmapToPath(path2);
                path3 = PictureUtil.bitmapToPath(path3);
                tempImgList.add(path1);
                tempImgList.add(path2);
                tempImgList.add(path3);
            }


            for (int i = 0; i < tempImgList.size(); i++) {
                fileList.add(i, new File(tempImgList.get(i)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        if ("1".equals(isVip)) {
            postCityFreightSubmit.type = "1";
            postCityFreightSubmit.freight = String.valueOf(totalMoney);
            // Insurance is marked only when the box is checked and a non-zero premium has come
            // back.
            if (cv_support_value.isCheck() && premium != 0) {
                postCityFreightSubmit.if_protect = "1";
            } else {
                postCityFreightSubmit.if_protect = "0";
            }
            postCityFreightSubmit.good_value = et_vip_value.getText().toString().trim();
            // Drops the leading "￥" from the displayed total, so "￥82.40" is sent as "82.40".
            postCityFreightSubmit.pay_amount = tv_total.getText().toString().substring(1, tv_total.getText().toString().length());
        } else {
            postCityFreightSubmit.type = "2";
            // Sends the unrounded freight as String.valueOf gives it, for example "40.0".
            postCityFreightSubmit.pay_amount = String.valueOf(totalMoney);
            postCityFreightSubmit.car_type_id = car_type_id;
            postCityFreightSubmit.car_length_id = car_length_id;
        }
        postCityFreightSubmit.member_id = BaseApplication.BasePreferences.readUID();
        postCityFreightSubmit.kilometre = distance;
        postCityFreightSubmit.order_type = order_type;
        // The time extra must match this "yyyy年MM月dd日 HH:mm" pattern to be converted into a
        // timestamp.
        postCityFreightSubmit.appoint_time = TimeUtils.date2TimeStamp2(time, "yyyy年MM月dd日 HH:mm");
        postCityFreightSubmit.user_name = et_name.getText().toString().trim();
        postCityFreightSubmit.phone = et_phone.getText().toString().trim();
        postCityFreightSubmit.member_user_name = et_sender_name.getText().toString().trim();
        postCityFreightSubmit.member_user_phone = et_sender_phone.getText().toString().trim();
        postCityFreightSubmit.driver_id = driverId;

        postCityFreightSubmit.start_longitude = startLon;
        postCityFreightSubmit.start_latitude = startLat;

        // If the placeholder hint is still showing, nothing was chosen and "无" is sent; otherwise
        // the full text stored by CallBack is sent, not the shortened label.
        if (tv_extra_need.getText().toString().equals("装卸、回单回款等服务")) {
            postCityFreightSubmit.extra_need = "无";
        } else {
            postCityFreightSubmit.extra_need = extraNeed;

        }
        if (tv_remark.getText().toString().equals("货物类型、订单备注")) {
            postCityFreightSubmit.content = "无";
        } else {
            postCityFreightSubmit.content = remark;
        }

        // pic_arr is assigned only when at least one file was prepared.
        if (fileList.size() != 0) {
            postCityFreightSubmit.pic_arr = fileList;
            Log.e("dr", "fileList = " + fileList.size());
        }

        postCityFreightSubmit.address = addressArr;
        postCityFreightSubmit.execute();
    }


    /**
     * Shows the success dialog, then after 2000 ms dismisses it and opens the payment screen with
     * the new order id and payType. The task runs on the Timer's own thread, and the timer is
     * cancelled after its one run. The "flag" extra passed on comes from this screen's launching
     * Intent, not from the insurance flag field.
     */
    private void showSuccessDialog() {

        final SuccessDialog successDialog = new SuccessDialog(context, "订单提交成功，自动跳转至支付页面！");
        successDialog.show();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                successDialog.dismiss();
                timer.cancel();

                Log.e("dr", "支付payType = " + payType);

                startActivity(new Intent(ConfirmOrderActivity.this, OrderPayActivity.class)
                        .putExtra("orderId", orderId)
                        .putExtra("isSubmit", "1")
                        .putExtra("type", payType)
                        .putExtra("ifAdd", "0")
                        .putExtra("isScan", "0")
                        .putExtra("flag", getIntent().getStringExtra("flag")));
            }
        }, 2000);
    }


    /**
     * Dismisses the popup first, then starts the base class's album or camera flow. Any other id
     * does nothing.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            selectPicPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_pick_photo:

                    startAlbum(null);
                    break;
                case R.id.btn_take_photo:

                    startCamera(null);
                    break;
                default:
                    break;
            }

        }

    };
    private SelectPicPopWindow selectPicPopWindow;
    /**
     * Files uploaded with the order, built from tempImgList in postNet.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Paths of the converted image copies. They are deleted and the list is cleared after a
     * successful submit.
     */
    private List<String> tempImgList = new ArrayList<>();

    /**
     * A new popup is created on every call and shown at the bottom, centred, over ll_con.
     */
    private void showSelectPopwindow() {
        selectPicPopWindow = new SelectPicPopWindow(ConfirmOrderActivity.this, itemsOnClick);

        // 显示窗口
        selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public class CallBack implements AppCallBack {
        /**
         * An empty name or id resets the label to the grey placeholder and clears driverId.
         * Otherwise the name is shown in dark text and its id is kept for submission.
         */
        public void setDriver(String name, String dId) {

            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(dId)) {  //未选司机

                tv_driver_name.setText("选择司机");
                tv_driver_name.setTextColor(getResources().getColor(R.color.textBlack99));
                driverId = "";
            } else {
                tv_driver_name.setText(name);
                tv_driver_name.setTextColor(getResources().getColor(R.color.textBlack33));
                driverId = dId;
            }

        }

        /**
         * Fills the pair picked by contactTag; any other value is ignored.
         */
        public void setGetContact(String name, String phone) {
            if (contactTag == 1) {

                et_sender_name.setText(name);
                et_sender_name.setSelection(et_sender_name.getText().toString().length());
                et_sender_phone.setText(phone);
                et_sender_phone.setSelection(et_sender_phone.getText().toString().length());
            } else if (contactTag == 2) {
                et_name.setText(name);
                et_name.setSelection(et_name.getText().toString().length());
                et_phone.setText(phone);
                et_phone.setSelection(et_phone.getText().toString().length());
            }
        }

        /**
         * Stores the full text and shows at most 10 characters followed by "..." (a 12-character
         * text shows its first 10 and "..."), switching the label to dark text.
         */
        public void setExtraNeed(String text) {

            extraNeed = text;

            if (text.length() > 10) {
                tv_extra_need.setText(text.substring(0, 10) + "...");
            } else {
                tv_extra_need.setText(text);

            }
            tv_extra_need.setTextColor(getResources().getColor(R.color.textBlack33));
        }

        /**
         * Same display rule as setExtraNeed, for the remark.
         */
        public void setRemarkInfo(String text) {

            remark = text;

            if (text.length() > 10) {
                tv_remark.setText(text.substring(0, 10) + "...");
            } else {
                tv_remark.setText(text);

            }
            tv_remark.setTextColor(getResources().getColor(R.color.textBlack33));
        }
    }

    /**
     * Image paths for the three photo slots. postNet overwrites them with converted copies, and a
     * successful submit clears them.
     */
    public String path1;
    public String path2;
    public String path3;
    /**
     * Slot (1–3) chosen by the last photo click.
     */
    public int tag;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a contact picked under request code 1000. It reads the display name and id,
        // gathers that contact's phone numbers and fills the contact pair, whatever contactTag
        // holds.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // 获得联系人的ID号
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            Cursor cursor = this.getContentResolver().query(contactData, null, null, null, null);
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            cursor.close();

            // 获得联系人电话的cursor
            Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            String phoneResult = "";
            // Each row overwrites phoneResult, so when a contact has several numbers only the last
            // one is kept.
            while (phoneCursor.moveToNext()) {
                phoneResult = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phoneCursor.close();

            // 去掉号码中的非数字字符
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(phoneResult);
            // Keeps digits only, so "(555) 010-2030" becomes "5550102030"; a contact without
            // numbers yields an empty phone.
            phoneResult = matcher.replaceAll("").trim();
            et_name.setText(name);
            et_phone.setText(phoneResult);
        }
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera images are stored in a folder under the root of external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "suYunCustomer";
    }

    // 选取或拍照完成后，按tag显示到对应的图片位
    @Override
    protected void resultPhotoPath(ImageView imageView, String imgPath) {
        // Stores the path for the slot, loads the image into it and reveals the next slot. Slot
        // three has no next slot, and any other tag is ignored.
        switch (tag) {
            case 1:
                path1 = imgPath;
                GlideLoader.getInstance().get(context, imgPath, img_one, R.mipmap.add_pic);
                img_two.setVisibility(View.VISIBLE);
                break;
            case 2:
                path2 = imgPath;

                GlideLoader.getInstance().get(context, imgPath, img_two, R.mipmap.add_pic);
                img_three.setVisibility(View.VISIBLE);
                break;
            case 3:
                path3 = imgPath;

                GlideLoader.getInstance().get(context, imgPath, img_three, R.mipmap.add_pic);
                break;
        }
    }

    /**
     * Only driving searches are issued, so this and the other non-driving route callbacks are left
     * empty.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * Any error shows a "not found" toast. An ambiguous address stops there. On success the first
     * route line's length in metres becomes kilometres with two decimals, so 12346 m becomes
     * "12.35". Pricing is then requested: tiered for isVip "0", linear for every other value.
     * initView, by contrast, singles out only "1".
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

        Log.e("dr", "result = " + result.error);

        if (result == null ||
                result.error != SearchResult.ERRORNO.NO_ERROR) {
            UtilToast.show("抱歉，未找到结果");
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有歧义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().size() > 0) {
                // Only the first suggested route line is used for the distance.
                distance = "" + result.getRouteLines().get(0).getDistance();
                DecimalFormat df = new DecimalFormat("0.00");
                String dis = df.format(Double.parseDouble(distance) / 1000);
                Log.e("dr", "dis = " + dis);
                distance = dis;
                //计算价格
                if (isVip.equals("0")) {  //零担
                    postPriceFormula.car_type_id = car_type_id;
                    postPriceFormula.execute();
                    Log.e("dr", "规划距离 = " + distance);
                } else {  //重物
                    postValuablesFormula.execute();
                }
            } else {
                Log.d("route result", "结果数<0");
            }
        }
    }

    /**
     * Same leave rule and confirm dialog as the title back button. Here the Activity finishes
     * before the dialog is dismissed.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(et_name.getText().toString().trim()) &&
                TextUtils.isEmpty(et_phone.getText().toString().trim()) &&
                TextUtils.isEmpty(remark) &&
                TextUtils.isEmpty(extraNeed) &&
                TextUtils.isEmpty(driverId)) {

            finish();

        } else {

            dialog = new BalancePayDialog(context, "您确定要取消此次订单吗？") {
                @Override
                protected void onCancel() {

                }

                @Override
                protected void onSure() {
                    ConfirmOrderActivity.this.finish();
                    dismiss();
                }
            };
            dialog.show();
        }

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

}
