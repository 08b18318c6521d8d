/*
 * Collects an other-service request: the user types a contact name, phone, address and description
 * and picks a service type from a list fetched from the server, then submits. Each tap on
 * ll_service fetches the service names and opens a new picker, and a pick fills both tv_service
 * and service. Submit checks the fields in screen order and sends them on the shared
 * postSubmitOtherService request; the screen closes when the server answers with code "200". The
 * title back button and the system back key finish at once when all four text fields are blank,
 * and otherwise ask for confirmation first.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostOtherServices;
import com.lc.suyuncustomer.conn.PostSubmitOtherService;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class OtherServiceActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(isClick = true, value = R.id.ll_service)
    private LinearLayout ll_service;
    @BoundView(R.id.tv_service)
    private TextView tv_service;
    @BoundView(R.id.et_contacts)
    private EditText et_contacts;
    @BoundView(R.id.et_tel)
    private EditText et_tel;
    @BoundView(R.id.et_address)
    private EditText et_address;
    @BoundView(R.id.et_describe)
    private EditText et_describe;
    @BoundView(isClick = true, value = R.id.tv_commit)
    private TextView tv_commit;

    /**
     * Raw service items from the fetches; list holds just their service_name values in the same
     * order, and those names are what the picker shows.
     */
    private List<PostOtherServices.OtherServiceList> serviceList = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    /**
     * Stays null until the user picks an item from the picker. Submit asks for it while it is empty.
     */
    private String service;

    private OptionPicker servicePicker;
    /**
     * Reused for whichever back confirmation was shown last.
     */
    private BalancePayDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_service);
        setTitleName(getString(R.string.otherService));
        // Navigation icon: opens NavigationActivity with isJPush "0" and NEW_TASK | CLEAR_TOP,
        // then finishes this screen without asking, even when fields hold typed text.
        setRightImg(R.mipmap.gy_nav_wode, 44, 44, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OtherServiceActivity.this, NavigationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("isJPush", "0");
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                // Same check as onBackPressed. Text made only of spaces counts as blank, so a lone
                // space in the phone field still lets the screen close without asking.
                if (TextUtils.isEmpty(et_contacts.getText().toString().trim()) &&
                        TextUtils.isEmpty(et_tel.getText().toString().trim()) &&
                        TextUtils.isEmpty(et_address.getText().toString().trim()) &&
                        TextUtils.isEmpty(et_describe.getText().toString().trim())) {
                    finish();
                } else {
                    dialog = new BalancePayDialog(context, "您确定要取消此次订单吗？") {
                        @Override
                        protected void onSure() {
                            // Confirming closes the dialog and then the screen, dropping whatever
                            // was typed; cancelling leaves both open.
                            dismiss();
                            finish();
                        }

                        @Override
                        protected void onCancel() {

                        }
                    };
                    dialog.show();
                }
                break;
            case R.id.ll_service:
                // The list is fetched again on every tap with an empty id, and the picker appears
                // only once the reply arrives.
                postOtherServices.id = "";
                postOtherServices.execute();
                break;
            case R.id.tv_commit:
                // Text fields are checked in the order they appear on screen, then the picked
                // service, and only the first missing one is reported.
                if (TextUtils.isEmpty(et_contacts.getText().toString().trim())) {
                    UtilToast.show("请输入联系人");
                } else if (TextUtils.isEmpty(et_tel.getText().toString().trim())) {
                    UtilToast.show("请输入电话");
                } else if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    UtilToast.show("请输入服务地址");
                } else if (TextUtils.isEmpty(et_describe.getText().toString().trim())) {
                    UtilToast.show("请简单描述内容");
                } else if (TextUtils.isEmpty(service)) {
                    UtilToast.show("请选择服务类型");
                } else {
                    // Every text value is trimmed before sending, matching the trimmed checks
                    // above.
                    postSubmitOtherService.user_id = BaseApplication.BasePreferences.readUID();
                    postSubmitOtherService.user_name = et_contacts.getText().toString().trim();
                    postSubmitOtherService.phone = et_tel.getText().toString().trim();
                    postSubmitOtherService.address = et_address.getText().toString().trim();
                    postSubmitOtherService.content = et_describe.getText().toString().trim();
                    postSubmitOtherService.service_name = service;
                    postSubmitOtherService.execute();
                }
                break;
        }
    }

    private PostOtherServices postOtherServices = new PostOtherServices(new AsyCallBack<PostOtherServices.OtherServiceInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostOtherServices.OtherServiceInfo otherServiceInfo) throws Exception {
            // serviceList is cleared only for type 0, while list is rebuilt from scratch on every
            // reply from the current serviceList.
            if (type == 0) {
                serviceList.clear();
            }
            serviceList.addAll(otherServiceInfo.otherServiceList);
            list.clear();
            for (int i = 0; i < serviceList.size(); i++) {
                list.add(serviceList.get(i).service_name);
            }
            // A new picker is built and shown for each reply instead of reusing servicePicker.
            initServicePicker();
        }
    });

    private PostSubmitOtherService postSubmitOtherService = new PostSubmitOtherService(new AsyCallBack<PostSubmitOtherService.OtherServiceInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostSubmitOtherService.OtherServiceInfo otherServiceInfo) throws Exception {
            // Only code "200" closes the screen. The server message is shown either way, so on any
            // other code the user keeps the typed data.
            if (otherServiceInfo.code.equals("200")) {
                finish();
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Builds the bottom option picker from list with cycling off; a pick shows the item in
     * tv_service and stores it in service for the submit check.
     */
    private void initServicePicker() {
        servicePicker = new OptionPicker(this, list);
        servicePicker.setCancelText("取消");
        servicePicker.setCancelTextColor(getResources().getColor(R.color.text_f16623));
        servicePicker.setCancelTextSize(17);
        servicePicker.setGravity(Gravity.BOTTOM);
        servicePicker.setSubmitText("确定");
        servicePicker.setSubmitTextColor(getResources().getColor(R.color.text_f16623));
        servicePicker.setSubmitTextSize(17);
        servicePicker.setTextSize(20);
        servicePicker.setTopHeight(60);
        servicePicker.setDividerRatio(1.0F);
        servicePicker.setTextColor(getResources().getColor(R.color.textBlack33));
        servicePicker.setLineColor(getResources().getColor(R.color.textGray_eeeeee));
        servicePicker.setTopBackgroundColor(getResources().getColor(R.color.colorWhite));
        servicePicker.setTopLineHeight(1);
        servicePicker.setTopLineVisible(false);
        servicePicker.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        servicePicker.setCycleDisable(true);
        servicePicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tv_service.setText(item);
                service = item;
            }
        });
        servicePicker.show();
    }

    @Override
    public void onBackPressed() {
        // Repeats the title back button's logic, so the system back key also asks before it
        // discards typed fields.
        if (TextUtils.isEmpty(et_contacts.getText().toString().trim()) &&
                TextUtils.isEmpty(et_tel.getText().toString().trim()) &&
                TextUtils.isEmpty(et_address.getText().toString().trim()) &&
                TextUtils.isEmpty(et_describe.getText().toString().trim())) {
            finish();
        } else {
            dialog = new BalancePayDialog(context, "您确定要取消此次订单吗？") {
                @Override
                protected void onSure() {
                    dismiss();
                    finish();
                }

                @Override
                protected void onCancel() {

                }
            };
            dialog.show();
        }
    }
}
