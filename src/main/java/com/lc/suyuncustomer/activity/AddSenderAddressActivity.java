/*
 * Runs a form screen for creating or editing a saved pair of sender and receiver addresses. On
 * creation it reads the "id" extra: any value other than "-1" loads that address through
 * postAddressPage and fills the fields, and in every case postCityExpressArea loads the district
 * list into listDistrict, which both district popups receive. District and street picks come back
 * through the static setDropDown hook, which stores each id in the public id fields and shows each
 * name. The save button checks the fields in a fixed order and then sends everything through
 * postAddSenderAddress; a "200" reply closes the screen and asks the address manager callback to
 * refresh.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.bean.DistrictBean;
import com.lc.suyuncustomer.conn.PostAddSenderAddress;
import com.lc.suyuncustomer.conn.PostAddressPage;
import com.lc.suyuncustomer.conn.PostCityExpressArea;
import com.lc.suyuncustomer.view.GetDistrictDropDownPopupWindow;
import com.lc.suyuncustomer.view.SendDistrictDropDownPopupWindow;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 发件人信息填写
 */
public class AddSenderAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * isClick is set so taps on this row reach onClick below, which toggles the sender district
     * popup; the other three row fields follow the same pattern.
     */
    @BoundView(isClick = true, value = R.id.ll_sent_district)
    //寄件人地区
    private LinearLayout ll_sent_district;
    @BoundView(isClick = true, value = R.id.ll_sent_street)
    //寄件人街道
    private LinearLayout ll_sent_street;
    @BoundView(isClick = true, value = R.id.ll_get_district)
    //收件人地区
    private LinearLayout ll_get_district;
    @BoundView(isClick = true, value = R.id.ll_receive_street)
    //收件人街道
    private LinearLayout ll_receive_street;
    /**
     * The label also acts as state: save validation compares its text with the placeholder "请选择区"
     * rather than checking sendAreaId.
     */
    @BoundView(R.id.tv_send_district)
    //寄件人地区
    private TextView tv_send_district;
    /**
     * setSendDistrict puts the placeholder "请选择街道" back here, and save validation looks for that
     * exact text.
     */
    @BoundView(R.id.tv_send_street)
    //寄件人街道
    private TextView tv_send_street;
    @BoundView(R.id.tv_get_district)
    //收件人地区
    private TextView tv_get_district;
    @BoundView(R.id.tv_receive_street)
    //收件人街道
    private TextView tv_receive_street;
    @BoundView(R.id.et_senter_name)
    //寄件人姓名
    private EditText et_senter_name;
    @BoundView(R.id.et_senter_phone)
    //寄件人电话
    private EditText et_senter_phone;
    @BoundView(R.id.et_senter_address_detail)
    //寄件人地址
    private EditText et_senter_address_detail;
    @BoundView(R.id.et_getter_name)
    //收件人姓名
    private EditText et_getter_name;
    @BoundView(R.id.et_getter_phone)
    //收件人电话
    private EditText et_getter_phone;
    @BoundView(R.id.et_getter_address_detail)
    //收件人地址
    private EditText et_getter_address_detail;
    //寄件人popWindow
    private SendDistrictDropDownPopupWindow sendDistrictDropDownPopupWindow;
    //收件人popWindow
    private GetDistrictDropDownPopupWindow getDistrictDropDownPopupWindow;
    //地区list
    private List<DistrictBean> listDistrict = new ArrayList<>();
    /**
     * Set from the "id" intent extra in onCreate; "-1" means a new address, and any other value is
     * the id of the address to load and update.
     */
    private String addressId;
    //发件人地区ID
    public String sendAreaId;
    //收件人地区ID
    public String receiveAreaId;
    //发件人街道ID
    public String sentStreetId;
    //收件人街道ID
    public String receiveStreetId;

    /**
     * Fills the form from an existing address; ids are always copied, but text is set only when
     * non-empty so the layout's placeholders stay visible for missing parts.
     */
    private PostAddressPage postAddressPage = new PostAddressPage(new AsyCallBack<PostAddressPage.AddressInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostAddressPage.AddressInfo info) throws Exception {
            // Copying the ids here lets onClick open the street picker at once for a loaded
            // address, because its check only looks at whether the area id is empty.
            sendAreaId = info.send_area_id;
            receiveAreaId = info.receive_area_id;
            sentStreetId = info.send_street_id;
            receiveStreetId = info.receive_street_id;
            if (!TextUtils.isEmpty(info.send_name)) {
                et_senter_name.setText(info.send_name);
            }
            if (!TextUtils.isEmpty(info.send_phone)) {
                et_senter_phone.setText(info.send_phone);
            }
            if (!TextUtils.isEmpty(info.send_area)) {
                tv_send_district.setText(info.send_area);
            }
            if (!TextUtils.isEmpty(info.send_street)) {
                tv_send_street.setText(info.send_street);
            }
            if (!TextUtils.isEmpty(info.send_address)) {
                et_senter_address_detail.setText(info.send_address);
            }
            if (!TextUtils.isEmpty(info.receive_name)) {
                et_getter_name.setText(info.receive_name);
            }
            if (!TextUtils.isEmpty(info.receive_phone)) {
                et_getter_phone.setText(info.receive_phone);
            }
            if (!TextUtils.isEmpty(info.receive_area)) {
                tv_get_district.setText(info.receive_area);
            }
            // The receiver street label comes from receive_street_text, the same field the save
            // request sends back.
            if (!TextUtils.isEmpty(info.receive_street_text)) {
                tv_receive_street.setText(info.receive_street_text);
            }
            if (!TextUtils.isEmpty(info.receive_address)) {
                et_getter_address_detail.setText(info.receive_address);
            }
        }
    });

    /**
     * Handles the save reply; the server's toast is shown whatever the code is.
     */
    private PostAddSenderAddress postAddSenderAddress = new PostAddSenderAddress(new AsyCallBack<PostAddSenderAddress.AddInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostAddSenderAddress.AddInfo info) throws Exception {
            // Only the string code "200" counts as success; any other code leaves the form open so
            // the user can correct it.
            if (info.code.equals("200")) {
                // After finish, the callback registered for AddressManagerActivity is fetched and
                // told to refresh its list.
                finish();
                ((AddressManagerActivity.CallBack) getAppCallBack(AddressManagerActivity.class)).OnRefresh();
            }
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sender_address);
        // Must run before the save listener or the load check use addressId, since both compare it
        // with "-1".
        addressId = getIntent().getStringExtra("id");
        setBackTrue();
        setTitleName(getString(R.string.addUsualAddress));
        setRightName(getString(R.string.save), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run sender first, then receiver, and stop at the first failure with
                // one toast; for example an empty sender phone is reported even if every receiver
                // field is also empty.
                if (TextUtils.isEmpty(et_senter_name.getText().toString().trim())) {
                    UtilToast.show("请输入发件人姓名");
                } else if (et_senter_name.getText().toString().trim().length() < 2 || et_senter_name.getText().toString().trim().length() > 5) {
                    UtilToast.show("请输入长度为2-5位的姓名");
                } else if (TextUtils.isEmpty(et_senter_phone.getText().toString().trim())) {
                    UtilToast.show("请输入发件人电话");
                } else if (tv_send_district.getText().toString().equals("请选择区")) {
                    UtilToast.show("请选择发件人地区");
                } else if (tv_send_street.getText().toString().equals("请选择街道")) {
                    UtilToast.show("请选择发件人街道");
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
                } else if (tv_receive_street.getText().toString().equals("请选择街道")) {
                    UtilToast.show("请选择收件人街道");
                } else if (TextUtils.isEmpty(et_getter_address_detail.getText().toString().trim())) {
                    UtilToast.show("请输入收件人详细地址");
                } else {
                    // A new address sends an empty id; an edit sends the id it was opened with.
                    if (!addressId.equals("-1")) {
                        postAddSenderAddress.id = addressId;
                    } else {
                        postAddSenderAddress.id = "";
                    }
                    postAddSenderAddress.member_id = BaseApplication.BasePreferences.readUID();
                    postAddSenderAddress.send_name = et_senter_name.getText().toString().trim();
                    postAddSenderAddress.send_phone = et_senter_phone.getText().toString().trim();
                    postAddSenderAddress.send_area_id = sendAreaId;
                    postAddSenderAddress.send_street_id = sentStreetId;
                    postAddSenderAddress.send_address = et_senter_address_detail.getText().toString().trim();
                    postAddSenderAddress.receive_name = et_getter_name.getText().toString().trim();
                    postAddSenderAddress.receive_phone = et_getter_phone.getText().toString().trim();
                    postAddSenderAddress.receive_area_id = receiveAreaId;
                    // The receiver street is sent both as its shown text and as its id, while the
                    // sender street is sent only as an id.
                    postAddSenderAddress.receive_street_text = tv_receive_street.getText().toString().trim();
                    postAddSenderAddress.receive_street_id = receiveStreetId;
                    postAddSenderAddress.receive_address = et_getter_address_detail.getText().toString().trim();
                    postAddSenderAddress.execute();
                }

            }
        });
        // Only an edit loads existing data; a new address starts from the layout's placeholders.
        if (!addressId.equals("-1")) {
            postAddressPage.address_id = addressId;
            postAddressPage.execute();
        }
        // The district list is requested on every open, for new and edited addresses alike, so
        // both popups have entries to show.
        postCityExpressArea.str = "";
        postCityExpressArea.execute();

        // Both popups get the same listDistrict instance, which postCityExpressArea's callback
        // fills.
        sendDistrictDropDownPopupWindow = new SendDistrictDropDownPopupWindow(context, listDistrict);
        getDistrictDropDownPopupWindow = new GetDistrictDropDownPopupWindow(context, listDistrict);
        // Publishes the hook through the static field so other screens and popups can report a
        // chosen district or street back to this form.
        setDropDown = new SetDropDown() {
            @Override
            public void setSendDistrict(String name, String id) {
                sendAreaId = id;
                tv_send_district.setText(name);
                // Switches the label from placeholder colour to normal text colour once a real
                // value is shown.
                tv_send_district.setTextColor(getResources().getColor(R.color.textBlack33));
                // A new district invalidates the old street, so the label goes back to the
                // placeholder and save refuses until a street is chosen again.
                tv_send_street.setText("请选择街道");
            }

            @Override
            public void setSendStreet(String name, String id) {
                sentStreetId = id;
                tv_send_street.setText(name);
                tv_send_street.setTextColor(getResources().getColor(R.color.textBlack33));
            }

            @Override
            public void setGetDistrict(String name, String id) {
                receiveAreaId = id;
                tv_get_district.setText(name);
                tv_get_district.setTextColor(getResources().getColor(R.color.textBlack33));
                // Same reset as the sender side: choosing a receiver district forces a fresh
                // receiver street choice.
                tv_receive_street.setText("请选择街道");
            }

            @Override
            public void setGetStreet(String name, String id) {
                receiveStreetId = id;
                tv_receive_street.setText(name);
                tv_receive_street.setTextColor(getResources().getColor(R.color.textBlack33));
            }
        };
    }

    //设置地区和街道的接口
    public interface SetDropDown {
        /**
         * Each method receives the name to display and the id to store for the matching side of
         * the form.
         */
        void setSendDistrict(String name, String id);

        void setSendStreet(String name, String id);

        void setGetDistrict(String name, String id);

        void setGetStreet(String name, String id);
    }

    //区和街道的选择的接口
    public static SetDropDown setDropDown;

    /**
     * Fills the shared district list; a reply of type 0 clears it first, so a type 0 result of 5
     * areas leaves exactly 5, while any other type appends to what is there.
     */
    private PostCityExpressArea postCityExpressArea = new PostCityExpressArea(new AsyCallBack<PostCityExpressArea.AreaInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostCityExpressArea.AreaInfo info) throws Exception {
            if (type == 0) {
                listDistrict.clear();
            }
            listDistrict.addAll(info.areaList);
        }
    });

    /**
     * District rows toggle their popup under the row; street rows need that side's area id first
     * and then open ChooseStreetActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sent_district:
                // Every branch closes the soft keyboard first, so it is not left open over the
                // popup or the next screen.
                hideKeyboard();
                if (sendDistrictDropDownPopupWindow.isShowing()) {
                    sendDistrictDropDownPopupWindow.dismiss();
                } else {
                    sendDistrictDropDownPopupWindow.showAsDropDown(ll_sent_district);
                }
                break;
            case R.id.ll_sent_street:
                hideKeyboard();
                // sendAreaId is set by setSendDistrict or by loading an existing address; until
                // then a street cannot be chosen.
                if (TextUtils.isEmpty(sendAreaId)) {
                    UtilToast.show("请先选择发件人地区");
                } else {
                    // isSent "1" marks a sender street request; the receiver case below passes "2"
                    // with the receiver's area id.
                    startActivity(new Intent(this, ChooseStreetActivity.class).putExtra("areaId", sendAreaId).putExtra("isSent", "1"));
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
                // Mirrors the sender check: the receiver area id must be set before its streets
                // can be listed.
                if (TextUtils.isEmpty(receiveAreaId)) {
                    UtilToast.show("请先选择收件人地区");
                } else {
                    startActivity(new Intent(this, ChooseStreetActivity.class).putExtra("areaId", receiveAreaId).putExtra("isSent", "2"));
                }
                break;
            default:
                break;
        }
    }

    //关闭软键盘
    private void hideKeyboard() {
        // Hides the keyboard using the window token of whichever view currently has focus, and
        // only when the input method reports itself active.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
