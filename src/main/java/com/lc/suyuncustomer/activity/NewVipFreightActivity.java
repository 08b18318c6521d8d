/*
 * Collects a freight express order and submits it. Sender and receiver details can be typed in,
 * restored from the last order, or filled in by other screens. Districts come from drop-down
 * popups and streets from a separate chooser screen. The freight is fetched from the selected
 * areas and the weight, and an optional insurance premium comes from the declared value. Both
 * amounts are kept in goods_price and premium, and their sum is shown in tv_money. Submitting
 * converts up to four photos, asks for an appointment time and posts everything in one request. A
 * goods_price of zero blocks submission, and any change to the areas or the weight sets it back to
 * zero.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.bean.DistrictBean;
import com.lc.suyuncustomer.bean.StreetBean;
import com.lc.suyuncustomer.conn.FourExpressPost;
import com.lc.suyuncustomer.conn.PostCityExpressArea;
import com.lc.suyuncustomer.conn.PostCityExpressSubmit;
import com.lc.suyuncustomer.conn.PostExpressFormulaNew;
import com.lc.suyuncustomer.conn.PostLastAddress;
import com.lc.suyuncustomer.conn.PostPremiumValue;
import com.lc.suyuncustomer.dialog.SubscribeDialog;
import com.lc.suyuncustomer.util.CashierInputFilter;
import com.lc.suyuncustomer.util.ExpressTimeSelectUtils;
import com.lc.suyuncustomer.util.PictureUtil;
import com.lc.suyuncustomer.util.TimeUtils;
import com.lc.suyuncustomer.view.GetDistrictDropDownPopupWindow;
import com.lc.suyuncustomer.view.GetStreetDropDownPopupWindow;
import com.lc.suyuncustomer.view.SelectPicPopWindow;
import com.lc.suyuncustomer.view.SendDistrictDropDownPopupWindow;
import com.lc.suyuncustomer.view.SendStreetDropDownPopupWindow;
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
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 快运
 */
public class NewVipFreightActivity extends AppV4PictureActivity implements View.OnClickListener {

    /**
     * Fields marked isClick are the views whose ids the onClick switch below handles; the others
     * are only read or written.
     */
    @BoundView(isClick = true, value = R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(isClick = true, value = R.id.rl_title_right)
    private RelativeLayout rl_title_right;
    @BoundView(R.id.iv_right)
    private ImageView iv_right;
    //发件人区
    @BoundView(R.id.et_senter_name)
    private EditText et_senter_name;

    @BoundView(R.id.et_senter_phone)
    private EditText et_senter_phone;

    @BoundView(R.id.tv_send_district)
    private TextView tv_send_district;

    @BoundView(isClick = true, value = R.id.ll_sent_district)
    private LinearLayout ll_sent_district;

    @BoundView(R.id.tv_send_street)
    private TextView tv_send_street;

    @BoundView(isClick = true, value = R.id.ll_sent_street)
    private LinearLayout ll_sent_street;

    @BoundView(R.id.et_senter_address_detail)
    private EditText et_senter_address_detail;

    //收件人区
    @BoundView(R.id.et_getter_name)
    private EditText et_getter_name;

    @BoundView(R.id.et_getter_phone)
    private EditText et_getter_phone;

    @BoundView(R.id.tv_get_district)
    private TextView tv_get_district;

    @BoundView(isClick = true, value = R.id.ll_get_district)
    private LinearLayout ll_get_district;

    @BoundView(R.id.tv_receive_street)
    private TextView tv_receive_street;

    @BoundView(isClick = true, value = R.id.ll_receive_street)
    private LinearLayout ll_receive_street;

    @BoundView(R.id.et_getter_address_detail)
    private EditText et_getter_address_detail;

    /**
     * Shows the premium text returned by PostPremiumValue, or ￥0.00 when the declared value is
     * emptied.
     */
    @BoundView(R.id.tv_premium)
    private TextView tv_premium;

    //货物重量体积
    @BoundView(isClick = true, value = R.id.et_weight)
    private EditText et_weight;

    @BoundView(R.id.et_length)
    private EditText et_length;

    @BoundView(R.id.et_width)
    private EditText et_width;

    @BoundView(R.id.et_height)
    private EditText et_height;

    @BoundView(R.id.remark_edit)
    private EditText remark_edit;

    /**
     * Total shown as "￥" followed by goods_price + premium; submission sends this text minus its
     * first character as pay_amount.
     */
    @BoundView(R.id.tv_money)
    private TextView tv_money;
    //计算价格
    @BoundView(isClick = true, value = R.id.tv_calculate_price)
    private TextView tv_calculate_price;
    //常用地址
    @BoundView(isClick = true, value = R.id.tv_add_usual_address)
    private TextView tv_add_usual_address;
    @BoundView(isClick = true, value = R.id.tv_open_contacts)
    private TextView tv_open_contacts;

    /**
     * Insurance toggle; the debounced premium request is only posted while it is checked.
     */
    @BoundView(isClick = true, value = R.id.cv_support_value)
    private SupportValueCheckView cv_support_value;
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;

    /**
     * Declared goods value; its text is sent as good_value for the premium and as baojia on
     * submit.
     */
    @BoundView(R.id.et_vip_value)
    private EditText et_vip_value;

    /**
     * 相关协议同意
     */
    @BoundView(R.id.cv_agreement)
    private AgreementCheckView cv_agreement;

    @BoundView(isClick = true, value = R.id.tv_agreement)
    private TextView tv_agreement;

    @BoundView(isClick = true, value = R.id.tv_bespeak)
    private TextView tv_bespeak;
    /**
     * Built in initView over listDistrict, so they list whatever the area request has put there by
     * the time they open.
     */
    private SendDistrictDropDownPopupWindow sendDistrictDropDownPopupWindow;
    private SendStreetDropDownPopupWindow sendStreetDropDownPopupWindow;
    private GetDistrictDropDownPopupWindow getDistrictDropDownPopupWindow;
    private GetStreetDropDownPopupWindow getStreetDropDownPopupWindow;

    /**
     * Filled by postCityExpressArea and shared by reference with both district popups.
     */
    private List<DistrictBean> listDistrict = new ArrayList<>();
    private List<StreetBean> listStreet = new ArrayList<>();

    /**
     * The three ids below start as null, and TextUtils.isEmpty treats null and "" alike, so "not
     * chosen" is tested with isEmpty before any street, courier or price action.
     */
    public String sendAreaId;//发件人区域id
    public String sentStreetId;//发件人街道id
    public String receiveAreaId;//收件人区域id
    /**
     * Starts as "" rather than null, so a submit without a receiver street sends an empty string.
     */
    public String receiveStreetId = "";//收件人街道id
    /**
     * Set from the last order's sender_id or by CallBack.setCourier; it is only submitted when
     * tv_courier shows a name.
     */
    public String courierId;//快递员id
    private SubscribeDialog subscribeDialog;
    @BoundView(R.id.tv_courier)
    private TextView tv_courier;
    @BoundView(isClick = true, value = R.id.ll_courier)
    private LinearLayout ll_courier;

    @BoundView(isClick = true, value = R.id.img_pic1)
    private ImageView img_pic1;
    @BoundView(isClick = true, value = R.id.img_pic2)
    private ImageView img_pic2;
    @BoundView(isClick = true, value = R.id.img_pic3)
    private ImageView img_pic3;
    @BoundView(isClick = true, value = R.id.img_pic4)
    private ImageView img_pic4;

    //返回是第多少张图片
    public int tag;

    /**
     * Rebuilt from tempImgList on every submit and sent as pic_arr.
     */
    private List<File> fileList = new ArrayList<>();

    /**
     * Paths produced by PictureUtil.bitmapToPath; they are passed to deleteImgTmp once an order
     * succeeds with code 200.
     */
    private List<String> tempImgList = new ArrayList<>();

    private SelectPicPopWindow selectPicPopWindow;

    /**
     * Raw photo paths per slot; an empty path marks the slot as unused. On submit each used path
     * is replaced by its converted path.
     */
    public String path1;
    public String path2;
    public String path3;
    public String path4;

    /**
     * Prefills only the sender side and the courier from the user's last order. An empty area or
     * street shows the prompt text and clears the matching id, and the cursor is moved to the end
     * of each restored text.
     */
    private PostLastAddress postLastAddress = new PostLastAddress(new AsyCallBack<PostLastAddress.LastAddressInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object data, PostLastAddress.LastAddressInfo lastCityExpressInfo) throws Exception {
            et_senter_name.setText(lastCityExpressInfo.send_name);
            et_senter_phone.setText(lastCityExpressInfo.send_phone);
            et_senter_address_detail.setText(lastCityExpressInfo.send_address);
            if (TextUtils.isEmpty(lastCityExpressInfo.send_area)) {
                tv_send_district.setText("请选择区");
                sendAreaId = "";
            } else {
                tv_send_district.setText(lastCityExpressInfo.send_area);
                // The darker color marks a real value, as opposed to the prompt text.
                tv_send_district.setTextColor(getResources().getColor(R.color.textBlack33));
                sendAreaId = lastCityExpressInfo.send_area_id;
            }

            if (TextUtils.isEmpty(lastCityExpressInfo.send_street)) {
                tv_send_street.setText("请选择街道");
                sentStreetId = "";
            } else {
                tv_send_street.setText(lastCityExpressInfo.send_street);
                sentStreetId = lastCityExpressInfo.send_street_id;
                tv_send_street.setTextColor(getResources().getColor(R.color.textBlack33));
            }
            courierId = lastCityExpressInfo.sender_id;
            tv_courier.setText(lastCityExpressInfo.sender_user_name);
            et_senter_name.setSelection(lastCityExpressInfo.send_name.length());
            et_senter_phone.setSelection(lastCityExpressInfo.send_phone.length());
            et_senter_address_detail.setSelection(lastCityExpressInfo.send_address.length());
        }
    });

    private PostCityExpressArea postCityExpressArea = new PostCityExpressArea(new AsyCallBack<PostCityExpressArea.AreaInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object data, PostCityExpressArea.AreaInfo areaInfo) throws Exception {
            // The list is emptied only when type is 0, so the area list is replaced on that type
            // and appended to otherwise. The popups share this same list object, so they see the
            // change.
            if (type == 0)
                listDistrict.clear();

            listDistrict.addAll(areaInfo.areaList);

        }
    });

    /**
     * Handles the submit result. Code "200" removes the temporary images and shows a success
     * dialog whose confirm button closes this screen and opens the order detail with order_id.
     * Code "400" shows a dialog that only dismisses. Any other code shows nothing. A transport
     * failure shows the toast.
     */
    private PostCityExpressSubmit postCityExpressSubmit = new PostCityExpressSubmit(new AsyCallBack<PostCityExpressSubmit.ExpressSubmitInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object data, PostCityExpressSubmit.ExpressSubmitInfo submitInfo) throws Exception {
            //预约成功
            if (submitInfo.code.equals("200")) {
                PictureUtil.deleteImgTmp(tempImgList);
                // The dialog shows the server's toast text with the finished icon.
                subscribeDialog = new SubscribeDialog(context, toast, R.mipmap.gy_wancheng) {
                    @Override
                    protected void onSure() {
                        dismiss();
                        finish();
                        startActivity(new Intent(NewVipFreightActivity.this, CityExpressOrderDetailActivity.class)
                                .putExtra("orderId", submitInfo.order_id));
                    }
                };

                subscribeDialog.show();
            } else if (submitInfo.code.equals("400")) {
                subscribeDialog = new SubscribeDialog(context, toast, R.mipmap.gy_quxiao) {
                    @Override
                    protected void onSure() {
                        dismiss();
                    }
                };

                subscribeDialog.show();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Freight request; the callback is typed with PostExpressFormulaNew's info. On "200" money
     * becomes goods_price, and the total is shown by plain double concatenation: money 12.5 with
     * premium 2.0 displays "￥14.5", and money 12 with premium 0 displays "￥12.0".
     */
    private FourExpressPost postExpressFormula = new FourExpressPost(new AsyCallBack<PostExpressFormulaNew.ExpressFormulaInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object data, PostExpressFormulaNew.ExpressFormulaInfo expressFormulaInfo) throws Exception {
            if (expressFormulaInfo.code.equals("200")) {
                goods_price = expressFormulaInfo.money;
                tv_money.setText("￥" + (goods_price + premium));
            } else
                UtilToast.show(toast);
        }
    });

    /**
     * The "what" code used to debounce premium requests through mHandler.
     */
    private static final int MSG_SEARCH = 1;

    /**
     * Any message triggers a premium request with the current trimmed value. Messages are only
     * posted by the declared-value watcher, each with a 1000 ms delay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            postPremiumValue.good_value = et_vip_value.getText().toString().trim();
            postPremiumValue.execute();
        }
    };

    private String buyInsurance="1";//0:不购买保价     1:购买保价
    /**
     * goods_price 0 means "not calculated" and makes the submit checks stop at the "请点击计算价格"
     * toast.
     */
    private double premium = 0.00;
    private double goods_price = 0.00;

    /**
     * On "200" the premium string is parsed into premium, shown as returned, and added to
     * goods_price for the total. Any other code only shows the toast.
     */
    private PostPremiumValue postPremiumValue = new PostPremiumValue(new AsyCallBack<PostPremiumValue.PremiumInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object data, PostPremiumValue.PremiumInfo premiumInfo) throws Exception {
            if (premiumInfo.code.equals("200")) {
                UtilKeyBoard.closeKeybord(et_vip_value);
                premium = Double.parseDouble(premiumInfo.premium);
                tv_premium.setText("￥" + premiumInfo.premium);
                tv_money.setText("￥" + (goods_price + premium));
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
     * initData starts the last-address and area requests before initView builds the popups. This
     * works because the popups keep a reference to listDistrict rather than a copy. setDropDown is
     * assigned here so that street and district picks can reach this instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vip);
        initData();
        initView();
        initview2();
        // A new district puts the street label back to its prompt and clears the street id, because
        // a street belongs to one district, and the freight until it is calculated again.
        setDropDown = new SetDropDown() {
            @Override
            public void setSendDistrict(String districtName,String id) {
                sendAreaId = id;
                tv_send_district.setText(districtName);
                tv_send_district.setTextColor(getResources().getColor(R.color.textBlack33));
                tv_send_street.setText("请选择街道");
                sentStreetId = "";
                goods_price = 0.00;
                tv_money.setText("￥0.00");
            }

            // Picking a street only updates the label and id; the freight depends on areas and
            // weight, so it is left as is.
            @Override
            public void setSendStreet(String streetName,String id) {
                sentStreetId = id;
                tv_send_street.setText(streetName);
                tv_send_street.setTextColor(getResources().getColor(R.color.textBlack33));
            }

            @Override
            public void setGetDistrict(String districtName,String id) {
                receiveAreaId = id;
                tv_get_district.setText(districtName);
                tv_get_district.setTextColor(getResources().getColor(R.color.textBlack33));
                tv_receive_street.setText("请选择街道");
                receiveStreetId = "";
                goods_price = 0.00;
                tv_money.setText("￥0.00");
            }

            @Override
            public void setGetStreet(String streetName,String id) {
                receiveStreetId = id;
                tv_receive_street.setText(streetName);
                tv_receive_street.setTextColor(getResources().getColor(R.color.textBlack33));
            }
        };

        // 申请权限
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request();

        // Registers CallBack, whose methods write sender, receiver and courier data straight into
        // this screen's fields.
        setAppCallBack(new CallBack());

    }

    /**
     * Debounces the premium lookup. Every edit cancels the pending message and, when the text is
     * non-empty and insurance is checked, posts a new one for one second later. Typing "1", "10"
     * and "100" within a second therefore sends a single request, for "100".
     */
    private void initview2() {
        // 创建InputFilter,设置过滤规则
        InputFilter[] filters = {new CashierInputFilter()};
        // 为EditText设置InputFilter
        et_vip_value.setFilters(filters);
        et_vip_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dropping the pending message is what makes only the last edit inside the delay
                // reach the server.
                if (mHandler.hasMessages(MSG_SEARCH)) {
                    mHandler.removeMessages(MSG_SEARCH);
                }
                // An emptied value zeroes the premium at once without a request, and the total
                // shows the freight alone.
                if (TextUtils.isEmpty(s)) {
                    UtilKeyBoard.closeKeybord(et_vip_value);
                    premium = 0.00;
                    tv_premium.setText("￥0.00");
                    tv_money.setText("￥" + (goods_price + premium));
                } else if (cv_support_value.isCheck()) {
                    //发送延时消息
                    mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 1000);
                }
            }
        });
    }

    /**
     * Uses the stored user id for the last-address lookup, and an empty str for the area list
     * request.
     */
    private void initData() {
        postLastAddress.user_id = BaseApplication.BasePreferences.readUID();
        postLastAddress.execute();
        postCityExpressArea.str = "";
        postCityExpressArea.execute();
    }

    /**
     * Sets the title and the right-hand icon, installs the numeric filters and the weight
     * listeners, builds both district popups, and styles the agreement text.
     */
    private void initView() {
        tv_title_name.setText(getString(R.string.cityExpress));
        rl_title_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.gy_nav_wode);

        // 创建InputFilter,设置过滤规则
        InputFilter[] filters = {new CashierInputFilter()};
        // 为EditText设置InputFilter
        et_weight.setFilters(filters);
        // A changed weight needs a new freight, so the old one is reset until it is calculated again.
        et_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                goods_price = 0.00;
                tv_money.setText("￥0.00");
            }
        });

        et_length.setFilters(filters);
        et_width.setFilters(filters);
        et_height.setFilters(filters);

        // Pressing Done on the weight keyboard estimates the freight right away. Unlike the
        // calculate button, it does not first check that both areas are chosen. Returning true
        // consumes the action, and only for Done.
        et_weight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    flag = true;
                    //先预估一次
                    if (!TextUtils.isEmpty(et_weight.getText().toString()) && Double.parseDouble(et_weight.getText().toString()) > 0) {
                        postExpressFormula.send_area_id = sendAreaId;
                        postExpressFormula.receive_area_id = receiveAreaId;
                        postExpressFormula.weight = et_weight.getText().toString().trim();
                        postExpressFormula.execute();
                    }

                    UtilKeyBoard.closeKeybord(et_weight);
                }

                return flag;
            }
        });

        // Both popups receive the same list instance, so one area response feeds the sender and
        // receiver choices alike.
        sendDistrictDropDownPopupWindow = new SendDistrictDropDownPopupWindow(
                context, listDistrict);
        getDistrictDropDownPopupWindow = new GetDistrictDropDownPopupWindow(
                context, listDistrict);
        cv_agreement.setCheck(true);
        tv_money.setText("￥0.00");
        // The text is 15 characters long. Span 7 to 15, with an exclusive end, colors exactly
        // "《快递服务协议》", from the opening bracket through the closing one.
        SpannableStringBuilder tvstyle = new SpannableStringBuilder("我已同意并阅读《快递服务协议》");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_f16623));
        tvstyle.setSpan(colorSpan, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的字体颜色
        tv_agreement.setText(tvstyle);

        // Starts checked and flips on each tap; submission requires it to be checked.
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Goes to NavigationActivity with isJPush "0", clearing the activities above it, and
            // closes this form.
            case R.id.rl_title_right: {
                Intent intent = new Intent(NewVipFreightActivity.this, NavigationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("isJPush", "0");
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                finish();
                break;
            }

            case R.id.tv_open_contacts:
                //打开通讯录

                startActivity(new Intent(NewVipFreightActivity.this, ContactsActivity.class).putExtra("isNew", "1"));

                break;

            case R.id.rl_title_back:
                finish();
                break;

            case R.id.tv_agreement://协议
                startActivity(new Intent(NewVipFreightActivity.this, WebActivity.class)
                        .putExtra("url", "http://203.0.113.10/api/Member_mine/expressAgreement")
                        .putExtra("title", "快递服务协议"));
                break;

            // Each tap either opens or closes the popup under the row; the keyboard is hidden
            // first so it does not cover the list.
            case R.id.ll_sent_district://发件人区
                hideKeyboard();
                if (sendDistrictDropDownPopupWindow.isShowing()) {
                    sendDistrictDropDownPopupWindow.dismiss();
                } else {
                    sendDistrictDropDownPopupWindow.showAsDropDown(ll_sent_district);
                }
                break;
            // A street needs its district id first. ChooseStreetActivity receives isSent "1" here
            // and "2" for the receiver, while this screen changes the street only through
            // SetDropDown.setSendStreet and setGetStreet.
            case R.id.ll_sent_street://发件人街道
                hideKeyboard();
                if (TextUtils.isEmpty(sendAreaId)) {
                    UtilToast.show("请先选择发件人地区");
                } else {
                    startActivity(new Intent(NewVipFreightActivity.this, ChooseStreetActivity.class).putExtra("areaId", sendAreaId).putExtra("isSent", "1"));

                }
                break;

            case R.id.ll_get_district:
                hideKeyboard();
                if (getDistrictDropDownPopupWindow.isShowing()) {
                    getDistrictDropDownPopupWindow.dismiss();
                } else {
                    getDistrictDropDownPopupWindow.showAsDropDown(ll_get_district);
                }
                break;
            case R.id.ll_receive_street:
                hideKeyboard();
                if (TextUtils.isEmpty(receiveAreaId)) {
                    UtilToast.show("请先选择收件人地区");
                } else {
                    Intent intent = new Intent(this, ChooseStreetActivity.class);
                    intent.putExtra("areaId", receiveAreaId);
                    intent.putExtra("isSent", "2");
                    startActivity(intent);
                }
                break;
            // A courier is listed per sender district, so the sender area must be chosen first.
            case R.id.ll_courier:
                if (TextUtils.isEmpty(sendAreaId))
                    UtilToast.show("请选择发件人区");
                else
                    startActivity(new Intent(NewVipFreightActivity.this, MyCourierActivity.class).putExtra("areaId", sendAreaId).putExtra("isNew", "1"));
                break;

            // Checks run in order: empty weight, then a missing area on either side. A weight of
            // zero or less passes both checks but sends no request, so goods_price stays 0. This
            // path sends the weight untrimmed, unlike the Done path.
            case R.id.tv_calculate_price://计算价格
                if (TextUtils.isEmpty(et_weight.getText().toString())) {
                    UtilToast.show("请输入货物重量");
                } else if (TextUtils.isEmpty(sendAreaId) || TextUtils.isEmpty(receiveAreaId)) {
                    UtilToast.show("请选择收发件区间");
                } else {
                    if (!TextUtils.isEmpty(et_weight.getText().toString()) && Double.parseDouble(et_weight.getText().toString()) > 0) {
                        postExpressFormula.send_area_id = sendAreaId;
                        postExpressFormula.receive_area_id = receiveAreaId;
                        postExpressFormula.weight = et_weight.getText().toString();
                        postExpressFormula.execute();
                    }
                }
                break;


            case R.id.tv_add_usual_address:
                startActivity(new Intent(NewVipFreightActivity.this, AddressManagerActivity.class).putExtra("isMine", "0").putExtra("isNew", "1"));
                break;

            // Records the slot before opening the picker, because the photo result arrives later
            // without saying which image was tapped.
            case R.id.img_pic1:
                tag = 1;
                showSelectPopwindow();
                break;

            case R.id.img_pic2:
                tag = 2;
                showSelectPopwindow();
                break;

            case R.id.img_pic3:
                tag = 3;
                showSelectPopwindow();
                break;

            case R.id.img_pic4:
                tag = 4;
                showSelectPopwindow();
                break;

            // Checking sends a premium request at once, with no delay, when a value is already
            // typed. Unchecking empties the value, which also runs the watcher's empty branch and
            // resets tv_premium, and the total falls back to goods_price.
            case R.id.cv_support_value://保价
                if (!cv_support_value.isCheck()) {
                    cv_support_value.setCheck(true);
                    buyInsurance = "1";
                    if (!TextUtils.isEmpty(et_vip_value.getText().toString().trim())) {
                        postPremiumValue.good_value = et_vip_value.getText().toString().trim();
                        postPremiumValue.execute();
                    }
                } else {
                    cv_support_value.setCheck(false);
                    buyInsurance = "0";
                    et_vip_value.setText("");
                    premium = 0.00;
                    tv_money.setText("￥" + (goods_price + premium));
                }
                break;

            // Validates in a fixed order and stops at the first failure. Names must be 2–5
            // characters after trimming. Districts are tested by comparing the label with the
            // "请选择区" prompt, not by id. Streets, dimensions, photos and the courier are optional.
            case R.id.tv_bespeak://立即预约
                if (TextUtils.isEmpty(et_senter_name.getText().toString().trim())) {
                    UtilToast.show("请输入发件人姓名");
                } else if (et_senter_name.getText().toString().trim().length() < 2 || et_senter_name.getText().toString().trim().length() > 5) {
                    UtilToast.show("请输入长度为2-5位的姓名");
                } else if (TextUtils.isEmpty(et_senter_phone.getText().toString().trim())) {
                    UtilToast.show("请输入发件人电话");
                } else if (tv_send_district.getText().toString().equals("请选择区")) {
                    UtilToast.show("请选择发件人地区");
                } else if (TextUtils.isEmpty(et_senter_address_detail.getText().toString().trim())) {
                    UtilToast.show("请输入发件人详细地址");
                } else if (TextUtils.isEmpty(et_getter_name.getText().toString().trim())) {
                    UtilToast.show("请输入收件人姓名");
                } else if (et_getter_name.getText().toString().trim().length() < 2 || et_getter_name.getText().toString().trim().length() > 5) {
                    UtilToast.show("请输入长度为2-5位的姓名");
                } else if (TextUtils.isEmpty(et_getter_phone.getText().toString().trim())) {
                    UtilToast.show("请输入收件人电话");
                } else if (tv_get_district.getText().toString().equals("请选择区")) {
                    UtilToast.show("请选择收件人地区");
                } else if (TextUtils.isEmpty(et_getter_address_detail.getText().toString().trim())) {
                    UtilToast.show("请输入收件人详细地址");
                } else if (TextUtils.isEmpty(et_weight.getText().toString().trim())) {
                    UtilToast.show("请输入货物重量");
                } else if (goods_price == 0) {
                    UtilToast.show("请点击计算价格");
                } else if (!cv_agreement.isCheck()) {
                    UtilToast.show("请先同意相关协议");
                } else {

                    // Only a filled prefix of slots is converted: slot 1 alone, slots 1–2, slots
                    // 1–3, or all four. Any other pattern, such as path2 set while path1 is empty,
                    // converts nothing, so no photo is sent.
                    tempImgList.clear();
                    fileList.clear();
                    try {
                        if (!TextUtils.isEmpty(path1) && TextUtils.isEmpty(path2) && TextUtils.isEmpty(path3) && TextUtils.isEmpty(path4)) {
                            path1 = PictureUtil.bitmapToPath(path1);
                            tempImgList.add(path1);
                        } else if (!TextUtils.isEmpty(path1) && !TextUtils.isEmpty(path2) && TextUtils.isEmpty(path3) && TextUtils.isEmpty(path4)) {
                            path1 = PictureUtil.bitmapToPath(path1);
                            path2 = PictureUtil.bitmapToPath(path2);
                            tempImgList.add(path1);
                            tempImgList.add(path2);
                        } else if (!TextUtils.isEmpty(path1) && !TextUtils.isEmpty(path2) && !TextUtils.isEmpty(path3) && TextUtils.isEmpty(path4)) {
                            path1 = PictureUtil.bitmapToPath(path1);
                            path2 = PictureUtil.bitmapToPath(path2);
                            path3 = PictureUtil.bitmapToPath(path3);
                            tempImgList.add(path1);
                            tempImgList.add(path2);
                            tempImgList.add(path3);
                        } else if (!TextUtils.isEmpty(path1) && !TextUtils.isEmpty(path2) && !TextUtils.isEmpty(path3) && !TextUtils.isEmpty(path4)) {
                            path1 = PictureUtil.bitmapToPath(path1);
                            path2 = PictureUtil.bitmapToPath(path2);
                            path3 = PictureUtil.bitmapToPath(path3);
                            path4 = PictureUtil.bitmapToPath(path4);
                            tempImgList.add(path1);
                            tempImgList.add(path2);
                            tempImgList.add(path3);
                            tempImgList.add(path4);
                        }

                        //循环创建文件集合
                        for (int i = 0; i < tempImgList.size(); i++) {
                            // add(i, …) inserts at index i; both lists were emptied above.
                            fileList.add(i, new File(tempImgList.get(i)));
                        }
                    } catch (IOException e) {
                        // On a conversion failure the trace is printed and submission continues
                        // with the files added so far.
                        e.printStackTrace();
                    }

                    // The request is only built and sent once the user picks a time in the dialog;
                    // closing the picker without choosing sends nothing.
                    new ExpressTimeSelectUtils(context, null, new ExpressTimeSelectUtils.GetSubmitTime() {

                        @Override
                        public void selectTime(String timeStr, String timestamp) {
                            postCityExpressSubmit.member_id = BaseApplication.BasePreferences
                                    .readUID();

                            postCityExpressSubmit.send_name = et_senter_name.getText().toString().trim();
                            postCityExpressSubmit.send_phone = et_senter_phone.getText().toString().trim();
                            postCityExpressSubmit.send_area_id = sendAreaId;
                            postCityExpressSubmit.send_street_id = sentStreetId;
                            postCityExpressSubmit.send_address = et_senter_address_detail.getText().toString().trim();
                            postCityExpressSubmit.receive_name = et_getter_name.getText().toString().trim();
                            postCityExpressSubmit.receive_phone = et_getter_phone.getText().toString().trim();
                            postCityExpressSubmit.receive_area_id = receiveAreaId;
                            postCityExpressSubmit.receive_street_id = receiveStreetId;
                            postCityExpressSubmit.receive_address = et_getter_address_detail.getText().toString().trim();
                            postCityExpressSubmit.good_weight = et_weight.getText().toString().trim();
                            // The declared value is sent as raw text, while the amounts are double
                            // strings, such as premium 2 becoming "2.0".
                            postCityExpressSubmit.baojia = et_vip_value.getText().toString();
                            postCityExpressSubmit.baojia_money = premium + "";
                            postCityExpressSubmit.order_money = goods_price + "";
                            postCityExpressSubmit.is_four="1";
                            postCityExpressSubmit.remark = remark_edit.getText().toString();
                            // Blank dimensions are sent as "0" so that each dimension field always
                            // carries a number.
                            if (TextUtils.isEmpty(et_length.getText().toString().trim())) {
                                postCityExpressSubmit.good_length = "0";
                            } else
                                postCityExpressSubmit.good_length = et_length.getText().toString().trim();
                            if (TextUtils.isEmpty(et_width.getText().toString().trim())) {
                                postCityExpressSubmit.good_width = "0";
                            } else
                                postCityExpressSubmit.good_width = et_width.getText().toString().trim();
                            if (TextUtils.isEmpty(et_height.getText().toString().trim())) {
                                postCityExpressSubmit.good_height = "0";
                            } else
                                postCityExpressSubmit.good_height = et_height.getText().toString().trim();
                            // The chosen time text is parsed with the same pattern the picker uses
                            // to format it.
                            postCityExpressSubmit.appoint_time = TimeUtils.date2TimeStamp2(timeStr, "yyyy年MM月dd日 HH:mm");
                            // The courier id is sent only while a courier name is displayed;
                            // otherwise sender_id is "".
                            if (!TextUtils.isEmpty(tv_courier.getText().toString())) {
                                postCityExpressSubmit.sender_id = courierId;
                            } else {
                                postCityExpressSubmit.sender_id = "";
                            }

                            // Drops the leading "￥", so "￥14.5" becomes "14.5".
                            postCityExpressSubmit.pay_amount = tv_money.getText().toString().substring(1, tv_money.getText().toString().length());
                            // pic_arr is only assigned when at least one file was built.
                            if (fileList.size() != 0)
                                postCityExpressSubmit.pic_arr = fileList;
                            postCityExpressSubmit.execute();
                        }
                    }).dateTimePicKDialog();


                }

                break;
        }
    }

    /**
     * Request code 1000 handles a picked contact. The picked row's display name and _ID are read,
     * then phone rows with that _ID are queried, and the last row's number is kept. Non-digits are
     * stripped, so "(555) 010-2000" becomes "5550102000", and the receiver name and phone are
     * filled in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选择联系人
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            ContentResolver contentResolver = this.getContentResolver();

            // Data为联系人的Uri,里面包含了联系人的所有信息
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();

            // 联系人名称
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

            // 联系人Id
            String nameID = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

            cursor.close();

            // 获取联系人的号码
            Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone._ID + " = " + nameID, null, null);

            String phoneNumber = "";

            // 遍历
            while (phone.moveToNext()) {
                // 联系人号码
                phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }

            phone.close();

            Pattern p = Pattern.compile("[^0-9]");

            Matcher matcher = p.matcher(phoneNumber);

            et_getter_name.setText(name);
            et_getter_phone.setText(matcher.replaceAll("").trim());
        }
    }

    // 隐藏键盘
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * A new popup is created on every call and shown at the bottom center of ll_con.
     */
    private void showSelectPopwindow() {
        //绑定popwindow布局
        selectPicPopWindow = new SelectPicPopWindow(this, itemsOnClick);
        //显示窗口
        selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            selectPicPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    //打开拍照
                    startCamera(null);
                    break;
                case R.id.btn_pick_photo:
                    startAlbum(null);
                    break;
                default:
                    break;
            }
        }
    };

    // 权限管理框架回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void start() {
        // 如果成功，初始化UI
        initView();
    }

    /**
     * Camera photos are stored in a "suYunCustomer" folder under external storage.
     */
    @Override
    protected String getCameraAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/suYunCustomer";
    }

    /**
     * Stores the path for the slot in tag and loads a thumbnail with add_pic as the placeholder.
     * It then makes the next slot visible, which is how slots open one at a time; slot 4 has no
     * next slot. An unknown tag does nothing.
     */
    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        //返回单张图片
        switch (tag) {
            case 1:
                path1 = photoPath;
                GlideLoader.getInstance().get(context, photoPath, img_pic1, R.mipmap.add_pic);
                img_pic2.setVisibility(View.VISIBLE);
                break;

            case 2:
                path2 = photoPath;
                GlideLoader.getInstance().get(context, photoPath, img_pic2, R.mipmap.add_pic);
                img_pic3.setVisibility(View.VISIBLE);
                break;

            case 3:
                path3 = photoPath;
                GlideLoader.getInstance().get(context, photoPath, img_pic3, R.mipmap.add_pic);
                img_pic4.setVisibility(View.VISIBLE);
                break;

            case 4:
                path4 = photoPath;
                GlideLoader.getInstance().get(context, photoPath, img_pic4, R.mipmap.add_pic);
                break;
        }
    }

    /**
     * Receives district and street picks as a display name plus an id. The onCreate implementation
     * resets the street and the freight on every district change.
     */
    public interface SetDropDown {
        void setSendDistrict(String districtName,String id);

        void setSendStreet(String streetName,String id);

        void setGetDistrict(String districtName,String id);

        void setGetStreet(String streetName,String id);

    }

    /**
     * Static, so code without a reference to this activity can reach the listener; the instance
     * created last replaces any earlier one.
     */
    public static SetDropDown setDropDown;

    /**
     * Lets other screens write back into this form; each method overwrites the fields it covers.
     */
    public class CallBack implements AppCallBack {
        public CallBack() {
        }

        /**
         * Fills both sides at once. On the receiver side the street id comes before the street
         * name, the reverse of the sender side, so callers must keep that order.
         */
        public void setSenderAndContact(String name, String phone, String districtName, String districtID, String streetName, String streetID, String address, String name2, String phone2, String districtName2, String districtID2, String streetID2, String streetName2, String address2) {
            Log.e("aaaaa", "aaa = " + name);
            et_senter_name.setText(name);
            et_senter_phone.setText(phone);
            tv_send_district.setText(districtName);
            sendAreaId = districtID;
            tv_send_street.setText(streetName);
            tv_send_district.setTextColor(getResources().getColor(R.color.textBlack33));
            tv_send_street.setTextColor(getResources().getColor(R.color.textBlack33));
            sentStreetId = streetID;
            et_senter_address_detail.setText(address);
            et_getter_name.setText(name2);
            et_getter_phone.setText(phone2);
            tv_get_district.setText(districtName2);
            receiveAreaId = districtID2;
            receiveStreetId = streetID2;
            tv_receive_street.setText(streetName2);
            tv_receive_street.setTextColor(getResources().getColor(R.color.textBlack33));
            tv_get_district.setTextColor(getResources().getColor(R.color.textBlack33));
            et_getter_address_detail.setText(address2);
            // The areas may have changed, so the freight is reset until it is calculated again.
            goods_price = 0.00;
            tv_money.setText("￥0.00");
        }

        /**
         * Fills the receiver name and phone only; the areas are untouched, so the freight is kept.
         */
        public void setGetContact(String name, String phone) {
            et_getter_name.setText(name);
            et_getter_phone.setText(phone);
            Log.e("aaaaa", "bbbbbbb = " + name);
        }

        /**
         * Takes the courier only when both name and id are non-empty; otherwise the label and id
         * are cleared, so no sender_id is submitted.
         */
        public void setCourier(String name, String id) {
            Log.e("aaaaa", "ccc = " + name);
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                tv_courier.setText(name);
                courierId = id;
            } else {
                tv_courier.setText("");
                courierId = "";
            }
        }
    }


}
