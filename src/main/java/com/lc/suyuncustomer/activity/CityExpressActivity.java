/*
 * Collects a same-city parcel order (sender and receiver details, districts and streets, parcel
 * size and weight, an optional courier and up to four photos), prices it and submits it. onCreate
 * fills the form from the user's last address, loads the district list and installs two callback
 * objects: the static SetDropDown for district and street picks, and CallBack for contact, address
 * and courier results. The area, street and courier id fields, the four photo paths and the text
 * of tv_money are the shared state that onClick reads at submit time. Changing the weight or a
 * district resets the price to ￥0.00, and submit refuses while that price is shown, so the price
 * must be calculated after the last such change.
 */
package com.lc.suyuncustomer.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.lc.suyuncustomer.conn.PostCityExpressArea;
import com.lc.suyuncustomer.conn.PostCityExpressSubmit;
import com.lc.suyuncustomer.conn.PostExpressFormulaNew;
import com.lc.suyuncustomer.conn.PostLastAddress;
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
 * 同城快递
 * 发起邮寄
 */
public class CityExpressActivity extends AppV4PictureActivity implements View.OnClickListener {

    /**
     * Fields marked isClick are the views whose taps reach onClick below. The others are read or
     * written directly.
     */
    @BoundView(isClick = true, value = R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(isClick = true, value = R.id.rl_title_right)
    private RelativeLayout rl_title_right;
    @BoundView(R.id.iv_right)
    private ImageView iv_right;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;
    @BoundView(R.id.et_senter_name)
    private EditText et_senter_name;
    @BoundView(R.id.et_senter_phone)
    private EditText et_senter_phone;
    @BoundView(R.id.et_senter_address_detail)
    private EditText et_senter_address_detail;
    @BoundView(R.id.et_getter_name)
    private EditText et_getter_name;
    @BoundView(R.id.et_getter_phone)
    private EditText et_getter_phone;
    @BoundView(R.id.et_getter_address_detail)
    private EditText et_getter_address_detail;
    @BoundView(isClick = true, value = R.id.ll_get_district)
    private LinearLayout ll_get_district;
    @BoundView(R.id.tv_get_district)
    private TextView tv_get_district;
    @BoundView(isClick = true, value = R.id.ll_sent_district)
    private LinearLayout ll_sent_district;
    @BoundView(R.id.tv_send_district)
    private TextView tv_send_district;
    @BoundView(isClick = true, value = R.id.ll_sent_street)
    private LinearLayout ll_sent_street;
    @BoundView(R.id.tv_send_street)
    private TextView tv_send_street;
    @BoundView(isClick = true, value = R.id.ll_receive_street)
    private LinearLayout ll_receive_street;
    @BoundView(R.id.tv_receive_street)
    private TextView tv_receive_street;
    @BoundView(R.id.et_length)
    private EditText et_length;
    @BoundView(R.id.et_width)
    private EditText et_width;
    @BoundView(R.id.et_height)
    private EditText et_height;
    /**
     * et_weight is marked clickable, but onClick has no case for it. Its price request runs from
     * the keyboard Done action set up in initView.
     */
    @BoundView(isClick = true, value = R.id.et_weight)
    private EditText et_weight;
    @BoundView(isClick = true, value = R.id.ll_courier)
    private LinearLayout ll_courier;
    @BoundView(R.id.tv_courier)
    private TextView tv_courier;
    @BoundView(R.id.tv_money)
    private TextView tv_money;
    @BoundView(isClick = true, value = R.id.tv_calculate_price)
    private TextView tv_calculate_price;
    @BoundView(isClick = true, value = R.id.tv_agreement)
    private TextView tv_agreement;
    @BoundView(R.id.cv_agreement)
    private AgreementCheckView cv_agreement;
    @BoundView(isClick = true, value = R.id.tv_add_usual_address)
    private TextView tv_add_usual_address;
    @BoundView(isClick = true, value = R.id.tv_open_contacts)
    private TextView tv_open_contacts;
    @BoundView(isClick = true, value = R.id.img_pic1)
    private ImageView img_pic1;
    @BoundView(isClick = true, value = R.id.img_pic2)
    private ImageView img_pic2;
    @BoundView(isClick = true, value = R.id.img_pic3)
    private ImageView img_pic3;
    @BoundView(isClick = true, value = R.id.img_pic4)
    private ImageView img_pic4;
    @BoundView(isClick = true, value = R.id.tv_bespeak)
    private TextView tv_bespeak;

    //选择图片
    private SelectPicPopWindow selectPicPopWindow;
    /**
     * Picture slot (1 to 4) that the next chosen photo goes to. Each img_pic tap sets it before
     * the picker popup opens, and resultPhotoPath reads it to decide which path field and
     * thumbnail to fill.
     */
    public int tag;
    //区域列表
    private List<DistrictBean> listDistrict = new ArrayList<>();
    /**
     * Kept alongside listDistrict. It is filled nowhere in this class.
     */
    private List<StreetBean> listStreet = new ArrayList<>();
    //发件人街道drop
    private SendStreetDropDownPopupWindow sendStreetDropDownPopupWindow;
    //收件人街道drop
    private GetStreetDropDownPopupWindow getStreetDropDownPopupWindow;
    private SendDistrictDropDownPopupWindow sendDistrictDropDownPopupWindow;
    private GetDistrictDropDownPopupWindow getDistrictDropDownPopupWindow;
    /**
     * Static, so it can be reached through the class without an instance of the activity. onCreate
     * replaces it on every creation with callbacks bound to that instance's views and id fields.
     */
    public static SetDropDown setDropDown;
    public String sendAreaId;//发件人区域ID
    public String sentStreetId;//发件人街道ID
    public String receiveAreaId;//收件人区域ID
    /**
     * Starts as "" while the other ids start as null. The checks here use TextUtils.isEmpty, which
     * treats both the same.
     */
    public String receiveStreetId = "";//收件人街道ID
    public String courierId;//快递员ID
    /**
     * Slots fill from path1 upward, because each photo result makes the next slot visible. At
     * submit, the set paths are replaced by the converted temporary copies.
     */
    public String path1, path2, path3, path4;//快递照片路径
    private Double totalMoney;
    /**
     * Rebuilt at each submit from tempImgList, one File per converted path, in the same order.
     */
    private List<File> fileList = new ArrayList<>();
    //提交时生成的临时图片路径集合
    private List<String> tempImgList = new ArrayList<>();
    //提交结果dialog
    private SubscribeDialog subscribeDialog;

    //上一次的地址信息
    private PostLastAddress postLastAddress = new PostLastAddress(new AsyCallBack<PostLastAddress.LastAddressInfo>() {
        // Fills the sender half of the form from the user's previous order. An empty area or
        // street shows the placeholder and blanks its id. The exact text "请选择区" matters, because
        // the submit check compares the district label with it. The courier from the last order is
        // also restored. The setSelection calls place each cursor after the restored text.
        @Override
        public void onSuccess(String toast, int what, Object rawData, PostLastAddress.LastAddressInfo info) throws Exception {
            et_senter_name.setText(info.send_name);
            et_senter_phone.setText(info.send_phone);
            et_senter_address_detail.setText(info.send_address);
            if (TextUtils.isEmpty(info.send_area)) {
                tv_send_district.setText("请选择区");
                sendAreaId = "";
            } else {
                tv_send_district.setText(info.send_area);
                tv_send_district.setTextColor(getResources().getColor(R.color.textBlack33));
                sendAreaId = info.send_area_id;
            }
            if (TextUtils.isEmpty(info.send_street)) {
                tv_send_street.setText("请选择街道");
                sentStreetId = "";
            } else {
                tv_send_street.setText(info.send_street);
                sentStreetId = info.send_street_id;
                tv_send_street.setTextColor(getResources().getColor(R.color.textBlack33));
            }
            courierId = info.sender_id;
            tv_courier.setText(info.sender_user_name);

            et_senter_name.setSelection(info.send_name.length());
            et_senter_phone.setSelection(info.send_phone.length());
            et_senter_address_detail.setSelection(info.send_address.length());
        }
    });


    //各区域列表数据获取
    private PostCityExpressArea postCityExpressArea = new PostCityExpressArea(new AsyCallBack<PostCityExpressArea.AreaInfo>() {
        // what == 0 clears the list before appending. The same list object is handed to both
        // district popups in initView, so it is filled in place rather than replaced, and the
        // popups share one copy.
        @Override
        public void onSuccess(String toast, int what, Object rawData, PostCityExpressArea.AreaInfo info) throws Exception {
            if (what == 0) {
                listDistrict.clear();
            }
            listDistrict.addAll(info.areaList);
        }

    });


    //提交数据
    private PostCityExpressSubmit postCityExpressSubmit = new PostCityExpressSubmit(new AsyCallBack<PostCityExpressSubmit.ExpressSubmitInfo>() {
        // Only the codes "200" and "400" show a dialog. Any other code returns silently. On "200"
        // the temporary upload copies are deleted first. Confirming the success dialog closes this
        // screen and opens the order detail for the returned order_id. Confirming the "400" dialog
        // only dismisses it, leaving the form as filled.
        @Override
        public void onSuccess(String toast, int what, Object rawData, final PostCityExpressSubmit.ExpressSubmitInfo expressSubmitInfo) throws Exception {

            if (expressSubmitInfo.code.equals("200")) {
                PictureUtil.deleteImgTmp(tempImgList);
                subscribeDialog = new SubscribeDialog(context, toast, R.mipmap.gy_wancheng) {
                    @Override
                    protected void onSure() {
                        dismiss();
                        CityExpressActivity.this.finish();
                        CityExpressActivity.this.startActivity(new Intent(CityExpressActivity.this, CityExpressOrderDetailActivity.class).putExtra("orderId", expressSubmitInfo.order_id));
                    }
                };
                subscribeDialog.show();
            } else if (expressSubmitInfo.code.equals("400")) {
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
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    //获取运费
    private PostExpressFormulaNew postExpressFormula = new PostExpressFormulaNew(new AsyCallBack<PostExpressFormulaNew.ExpressFormulaInfo>() {
        // On code "200" the price is shown with a leading "￥", for example money "12.50" becomes
        // "￥12.50". The submit check and pay_amount both strip that first character, so the prefix
        // must stay exactly one character long.
        @Override
        public void onSuccess(String toast, int what, Object rawData, PostExpressFormulaNew.ExpressFormulaInfo info) throws Exception {
            if (info.code.equals("200")) {
                tv_money.setText("￥" + info.money);
            } else {
                UtilToast.show(toast);
            }
        }
    });


    /**
     * initData must run after setContentView, because its callbacks write into the bound views.
     * The SetDropDown assigned here is the only path by which district and street choices reach
     * sendAreaId, sentStreetId, receiveAreaId and receiveStreetId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_express);
        initData();
        initView();
        setDropDown = new SetDropDown() {
            @Override
            public void setSendDistrict(String areaName, String areaId) {
                sendAreaId = areaId;
                tv_send_district.setText(areaName);
                tv_send_district.setTextColor(getResources().getColor(R.color.textBlack33));
                // Picking a new district resets the street label and id until a street of the new
                // district is picked, and the price until it is calculated again.
                tv_send_street.setText("请选择街道");
                sentStreetId = "";
                tv_money.setText("￥0.00");
            }

            @Override
            public void setSendStreet(String streetName, String streetId) {
                sentStreetId = streetId;
                tv_send_street.setText(streetName);
                tv_send_street.setTextColor(getResources().getColor(R.color.textBlack33));
            }

            @Override
            public void setGetDistrict(String areaName, String areaId) {
                receiveAreaId = areaId;
                tv_get_district.setText(areaName);
                tv_get_district.setTextColor(getResources().getColor(R.color.textBlack33));
                // As with the sender side, the street and the price are reset when the district
                // changes.
                tv_receive_street.setText("请选择街道");
                receiveStreetId = "";
                tv_money.setText("￥0.00");
            }

            @Override
            public void setGetStreet(String streetName, String streetId) {
                receiveStreetId = streetId;
                tv_receive_street.setText(streetName);
                tv_receive_street.setTextColor(getResources().getColor(R.color.textBlack33));
            }
        };
        // The result of this request is routed through onRequestPermissionsResult. Request code
        // 100 matches the @PermissionSuccess handler start(), which runs initView again once the
        // permissions are granted.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();

        // Registers the inner CallBack, whose methods write contact, address and courier results
        // into this form.
        setAppCallBack(new CallBack());
    }

    /**
     * Fires two requests: the last used address for the stored user id, and the district list with
     * an empty str parameter. Their results land in the callbacks declared above.
     */
    private void initData() {
        postLastAddress.user_id = BaseApplication.BasePreferences.readUID();
        postLastAddress.execute();
        postCityExpressArea.str = "";
        postCityExpressArea.execute();
    }

    /**
     * Called from onCreate and again from start() after permissions are granted. Each run rebuilds
     * both district popups over the same listDistrict, resets the price to ￥0.00 and checks the
     * agreement box again.
     */
    private void initView() {
        tv_title_name.setText(getString(R.string.cityExpress));
        rl_title_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.gy_nav_wode);

        // One CashierInputFilter instance is shared by the weight and the three dimension fields,
        // so all four accept the same input format.
        InputFilter[] filters = {new CashierInputFilter()};
        et_weight.setFilters(filters);
        // A changed weight needs a new price, so the old one is reset until it is calculated again.
        et_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_money.setText("￥0.00");
            }
        });
        et_length.setFilters(filters);
        et_width.setFilters(filters);
        et_height.setFilters(filters);
        // Returning true only for IME_ACTION_DONE consumes that action. Other actions return false
        // and keep their default handling.
        et_weight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = true;

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // A weight of "0" or "0.0" passes the empty check but fails the > 0 test. No
                    // request is sent, yet the keyboard still closes.
                    if (!TextUtils.isEmpty(et_weight.getText().toString()) && Double.parseDouble(et_weight.getText().toString()) > 0) {
                        // Unlike the calculate-price button, this path does not check that both
                        // area ids are set first, so a null or empty id may be sent.
                        postExpressFormula.send_area_id = sendAreaId;
                        postExpressFormula.receive_area_id = receiveAreaId;
                        // Weight is trimmed here but not in the calculate-price button path.
                        postExpressFormula.weight = et_weight.getText().toString().trim();
                        postExpressFormula.execute();
                    }
                    UtilKeyBoard.closeKeybord(et_weight);
                } else {
                    flag = false;
                }
                return flag;
            }
        });

        //发件人区域popwindow
        sendDistrictDropDownPopupWindow = new SendDistrictDropDownPopupWindow(context, listDistrict);
        //收件人区域popwindow
        getDistrictDropDownPopupWindow = new GetDistrictDropDownPopupWindow(context, listDistrict);
        cv_agreement.setCheck(true);
        tv_money.setText("￥0.00");

        // The span 7 to 15 covers the last eight characters, 《快递服务协议》. The full string has 15
        // characters, so the span runs to its end, and the string and the indices must change
        // together.
        SpannableStringBuilder builder = new SpannableStringBuilder("我已同意并阅读《快递服务协议》");
        ForegroundColorSpan cSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_f16623));
        builder.setSpan(cSpan, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(builder);

        // The check view is toggled by hand: each tap flips isCheck, which the submit step reads.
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

    /**
     * Each case handles one view marked isClick. Cases that return early after a toast skip the
     * rest of the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.rl_title_right:
                // Opens the main navigation screen with isJPush "0". NEW_TASK together with
                // CLEAR_TOP clears the screens above it, and this one finishes as well.
                Intent intent = new Intent(this, NavigationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("isJPush", "0");
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                finish();
                break;
            // Both district cases toggle their popup: a second tap on an open popup closes it. The
            // keyboard is hidden first so it does not cover the list.
            case R.id.ll_get_district:
                hideKeyboard();
                if (getDistrictDropDownPopupWindow.isShowing()) {
                    getDistrictDropDownPopupWindow.dismiss();
                } else {
                    getDistrictDropDownPopupWindow.showAsDropDown(ll_get_district);
                }
                break;
            case R.id.ll_sent_district:
                hideKeyboard();
                if (sendDistrictDropDownPopupWindow.isShowing()) {
                    sendDistrictDropDownPopupWindow.dismiss();
                } else {
                    sendDistrictDropDownPopupWindow.showAsDropDown(ll_sent_district);
                }
                break;
            // A street can only be picked inside a chosen district. isSent "1" marks the sender
            // side and "2" the receiver side for the street screen.
            case R.id.ll_sent_street:
                hideKeyboard();
                if (TextUtils.isEmpty(sendAreaId)) {
                    UtilToast.show("请先选择发件人地区");
                    return;
                }
                startActivity(new Intent(this, ChooseStreetActivity.class).putExtra("areaId", sendAreaId).putExtra("isSent", "1"));
                break;
            case R.id.ll_receive_street:
                hideKeyboard();
                if (TextUtils.isEmpty(receiveAreaId)) {
                    UtilToast.show("请先选择收件人地区");
                    return;
                }
                startActivity(new Intent(this, ChooseStreetActivity.class).putExtra("areaId", receiveAreaId).putExtra("isSent", "2"));
                break;
            // The courier list is filtered by the sender's district, so sendAreaId must be set
            // first.
            case R.id.ll_courier://快递员选择
                if (TextUtils.isEmpty(sendAreaId)) {
                    UtilToast.show("请选择发件人区");
                    return;
                }
                startActivity(new Intent(this, MyCourierActivity.class).putExtra("areaId", sendAreaId).putExtra("isNew", "0"));
                break;//快递员地区为发件人地区
            case R.id.img_pic1:
                this.tag = 1;
                showSelectPopwindow();
                break;
            case R.id.img_pic2:
                this.tag = 2;
                showSelectPopwindow();
                break;
            case R.id.img_pic3:
                this.tag = 3;
                showSelectPopwindow();
                break;
            case R.id.img_pic4:
                this.tag = 4;
                showSelectPopwindow();
                break;
            case R.id.tv_agreement://快递服务协议
                startActivity(new Intent(this, WebActivity.class).putExtra("url", "http://203.0.113.10/api/Member_mine/expressAgreement").putExtra("title", "快递服务协议"));
                break;
            case R.id.tv_add_usual_address://添加常用收件地址
                startActivity(new Intent(this, AddressManagerActivity.class).putExtra("isMine", "0").putExtra("isNew", "0"));
                break;
            case R.id.tv_open_contacts://开启通讯录
                startActivity(new Intent(this, ContactsActivity.class).putExtra("isNew", "0"));
                break;
            // The checks run in order: missing weight, then a missing area on either side. A
            // weight of 0 passes both, then fails the > 0 test and sends nothing, with no message.
            case R.id.tv_calculate_price:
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
            // Validation stops at the first failing check and shows its toast. Districts are
            // checked by their label text, not by their ids, and streets are not required.
            case R.id.tv_bespeak:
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
                } else if (tv_money.getText().toString().substring(1, tv_money.getText().toString().trim().length()).equals("0.00")) {
                    UtilToast.show("请点击计算价格");
                } else if (!cv_agreement.isCheck()) {
                    UtilToast.show("请先同意相关协议");
                } else {
                    //生成bitmap的path并添加到集合
                    tempImgList.clear();
                    fileList.clear();
                    // If a conversion throws, the adds in that branch are skipped. tempImgList
                    // stays empty, no files are built, and the order is still sent, without
                    // pictures.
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
                        for (int i = 0; i < tempImgList.size(); i++) {
                            fileList.add(i, new File(tempImgList.get(i)));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The request is built only after the user picks a time in the dialog. Every
                    // field is read at that moment, so edits made while the dialog is open are
                    // included.
                    new ExpressTimeSelectUtils(context, null, new ExpressTimeSelectUtils.GetSubmitTime() {
                        @Override
                        public void selectTime(String selectString, String isFour) {
                            postCityExpressSubmit.member_id = BaseApplication.BasePreferences.readUID();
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
                            postCityExpressSubmit.baojia = "";
                            postCityExpressSubmit.baojia_money = "";
                            postCityExpressSubmit.order_money = "";
                            postCityExpressSubmit.is_four = "0";
                            postCityExpressSubmit.remark = "";
                            // Blank dimensions are sent as "0" rather than empty.
                            if (TextUtils.isEmpty(et_length.getText().toString().trim())) {
                                postCityExpressSubmit.good_length = "0";
                            } else {
                                postCityExpressSubmit.good_length = et_length.getText().toString().trim();
                            }
                            if (TextUtils.isEmpty(et_width.getText().toString().trim())) {
                                postCityExpressSubmit.good_width = "0";
                            } else {
                                postCityExpressSubmit.good_width = et_width.getText().toString().trim();
                            }
                            if (TextUtils.isEmpty(et_height.getText().toString().trim())) {
                                postCityExpressSubmit.good_height = "0";
                            } else {
                                postCityExpressSubmit.good_height = et_height.getText().toString().trim();
                            }
                            // The picked text must match the pattern "yyyy年MM月dd日 HH:mm" to
                            // convert to a timestamp.
                            postCityExpressSubmit.appoint_time = TimeUtils.date2TimeStamp2(selectString, "yyyy年MM月dd日 HH:mm");
                            // The courier id is sent only while the courier label shows a name.
                            // setCourier clears both the label and the id together.
                            if (!TextUtils.isEmpty(tv_courier.getText().toString())) {
                                postCityExpressSubmit.sender_id = courierId;
                            } else {
                                postCityExpressSubmit.sender_id = "";
                            }
                            // pay_amount is the displayed price minus its leading "￥", so "￥12.50"
                            // is sent as "12.50". A changed weight or area resets it to "￥0.00",
                            // so it is the price of the weight and areas sent.
                            postCityExpressSubmit.pay_amount = tv_money.getText().toString().substring(1, tv_money.getText().toString().length());
                            // pic_arr is assigned only when photos were converted. With no photos
                            // the request keeps whatever value it already held.
                            if (fileList.size() != 0) {
                                postCityExpressSubmit.pic_arr = fileList;
                            }
                            postCityExpressSubmit.execute();
                        }
                    }).dateTimePicKDialog();
                }

                break;
        }
    }

    /**
     * Handles request code 1000 when a contact is returned. It reads the display name and _ID from
     * the picked row, then queries phone rows with that _ID. The last matching number is kept, and
     * its non-digits are stripped, so "(010) 1234-5678" becomes "01012345678". The results go into
     * the receiver fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            ContentResolver cr = getContentResolver();
            Uri uri = data.getData();
            Cursor contactCursor = getContentResolver().query(uri, null, null, null, null);
            contactCursor.moveToFirst();
            //获取联系人姓名
            String name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            //获取联系人ID
            String contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            contactCursor.close();
            //获取联系人的电话号码
            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone._ID + " = " + contactId, null, null, null);
            String phoneNumber = "";
            while (cursor.moveToNext()) {
                phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            cursor.close();
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(phoneNumber);
            et_getter_name.setText(name);
            et_getter_phone.setText(m.replaceAll("").trim());
        }
    }


    /**
     * Hides the keyboard of the view that currently has focus. It only does so when the input
     * method manager reports itself active.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * drop回传值，设置值
     */
    public interface SetDropDown {
        /**
         * Each district setter also clears the street on its side and resets the price. The street
         * setters change only the street.
         */
        void setSendDistrict(String areaName, String areaId);

        void setSendStreet(String streetName, String streetId);

        void setGetDistrict(String areaName, String areaId);

        void setGetStreet(String streetName, String streetId);
    }

    /**
     * Registered through setAppCallBack in onCreate. Its methods write the values passed in
     * straight into the form views and the id fields that submit reads.
     */
    public class CallBack implements AppCallBack {
        //返回联系人数据
        public void setGetContact(String name, String phone) {
            // Fills only the receiver name and phone, leaving districts and the price as they are.
            et_getter_name.setText(name);
            et_getter_phone.setText(phone);
        }

        //返回发货人收货人数据
        public void setSenderAndContact(String senderName, String senderPhone, String sendAreaName, String sendAreaId,
                                        String sendStreetName, String sendStreetId, String sendAddress,
                                        String receivePName, String receivePPhone, String receiveAreaName, String receiveAreaId,
                                        String receiveStreetId, String receiveStreetName, String receiveAddress) {
            // Overwrites both halves of the form, ids included. Note the parameter order: the
            // receiver street id comes before the receiver street name, while the sender half has
            // name then id.
            et_senter_name.setText(senderName);
            et_senter_phone.setText(senderPhone);
            tv_send_district.setText(sendAreaName);
            CityExpressActivity.this.sendAreaId = sendAreaId;
            tv_send_street.setText(sendStreetName);
            tv_send_district.setTextColor(getResources().getColor(R.color.textBlack33));
            tv_send_street.setTextColor(getResources().getColor(R.color.textBlack33));
            CityExpressActivity.this.sentStreetId = sendStreetId;
            et_senter_address_detail.setText(sendAddress);
            et_getter_name.setText(receivePName);
            et_getter_phone.setText(receivePPhone);
            tv_get_district.setText(receiveAreaName);
            CityExpressActivity.this.receiveAreaId = receiveAreaId;
            CityExpressActivity.this.receiveStreetId = receiveStreetId;
            tv_receive_street.setText(receiveStreetName);
            tv_receive_street.setTextColor(getResources().getColor(R.color.textBlack33));
            tv_get_district.setTextColor(getResources().getColor(R.color.textBlack33));
            et_getter_address_detail.setText(receiveAddress);
            // The areas may have changed, so the price is reset until it is calculated again.
            tv_money.setText("￥0.00");
        }


        //返回快递员数据
        public void setCourier(String name, String courierId) {
            // An empty name or an empty id clears both the label and the id, so submit then sends
            // an empty sender_id.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(courierId)) {
                tv_courier.setText("");
                CityExpressActivity.this.courierId = "";
            } else {
                tv_courier.setText(name);
                CityExpressActivity.this.courierId = courierId;
            }
        }
    }

    /**
     * A new popup is created on each tap, and the field holds the latest one so itemsOnClick can
     * dismiss it.
     */
    private void showSelectPopwindow() {
        selectPicPopWindow = new SelectPicPopWindow(this, itemsOnClick);
        //显示窗口
        //设置layout在PopupWindow中显示的位置
        selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The popup is dismissed before the album or camera starts. The picture result comes back
     * through resultPhotoPath, keyed by the tag set before the popup opened.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs for request code 100 once its permissions are granted, and repeats the view setup.
     */
    @PermissionSuccess(requestCode = 100)
    public void start() {
        initView();
    }

    /**
     * Camera pictures are kept in a folder at the root of external storage.
     */
    @Override
    protected String getCameraAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/suYunCustomer";
    }

    /**
     * Stores the path for the current tag and loads its thumbnail, with add_pic as the
     * placeholder. It then reveals the next slot, so photos are added in order. Slot 4 reveals
     * nothing. A tag outside 1 to 4 changes nothing.
     */
    @Override
    protected void resultPhotoPath(ImageView imageView, String imagePath) {
        switch (tag) {
            case 1:
                this.path1 = imagePath;
                GlideLoader.getInstance().get(context, imagePath, img_pic1, R.mipmap.add_pic);
                img_pic2.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.path2 = imagePath;
                GlideLoader.getInstance().get(context, imagePath, img_pic2, R.mipmap.add_pic);
                img_pic3.setVisibility(View.VISIBLE);
                break;
            case 3:

                this.path3 = imagePath;
                GlideLoader.getInstance().get(context, imagePath, img_pic3, R.mipmap.add_pic);
                img_pic4.setVisibility(View.VISIBLE);
                break;
            case 4:
                this.path4 = imagePath;
                GlideLoader.getInstance().get(context, imagePath, img_pic4, R.mipmap.add_pic);
                break;
        }
    }


}
