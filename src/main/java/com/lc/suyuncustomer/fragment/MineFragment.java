/*
 * Builds the account tab: it binds its views, asks for phone-state, camera and call permissions,
 * and, when the stored login flag is set, sends a member request. That request's success callback
 * fills in the avatar, nickname, phone, referee, customer-service number and the avatar list for
 * the picture viewer. Logged out, the profile and customer-service rows are hidden and a login
 * prompt shows. initView is the one refresh path, run at creation, after the permission grant, and
 * through the static refreshListener and CallBack.refreshMine. A scan result is parsed as JSON and
 * opens payment only for the expected region.
 */
package com.lc.suyuncustomer.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.activity.AddressManagerActivity;
import com.lc.suyuncustomer.activity.ChooseOrderTypeActivity;
import com.lc.suyuncustomer.activity.LoginActivity;
import com.lc.suyuncustomer.activity.MyCouponActivity;
import com.lc.suyuncustomer.activity.MyDriverActivity;
import com.lc.suyuncustomer.activity.MyProfileActivity;
import com.lc.suyuncustomer.activity.MyWalletActivity;
import com.lc.suyuncustomer.activity.NoticeActivity;
import com.lc.suyuncustomer.activity.OrderPayActivity;
import com.lc.suyuncustomer.activity.SettingActivity;
import com.lc.suyuncustomer.activity.SettingAddActivity;
import com.lc.suyuncustomer.activity.ShowPictureActivity;
import com.lc.suyuncustomer.conn.PostMemberMine;
import com.lc.suyuncustomer.dialog.CallDialog;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.CropCircleTransformation;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its rows; six of the eleven handled ids check the login flag
 * first and otherwise open login with isMine set to 1.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {


    @BoundView(R.id.img_message)
    private ImageView img_message;

    @BoundView(isClick = true, value = R.id.ll_customer_centre)
    private LinearLayout ll_customer_centre;

    @BoundView(isClick = true, value = R.id.tv_no_login)
    private TextView tv_no_login;

    @BoundView(isClick = true, value = R.id.ll_have_login)
    private LinearLayout ll_have_login;

    @BoundView(isClick = true, value = R.id.img_avatar)
    private ImageView img_avatar;
    @BoundView(R.id.tv_nick)
    private TextView tv_nick;

    @BoundView(R.id.tv_tel)
    private TextView tv_tel;

    @BoundView(R.id.tv_referee)
    private TextView tv_referee;


    @BoundView(isClick = true, value = R.id.ll_address)
    private LinearLayout ll_address;

    @BoundView(isClick = true, value = R.id.ll_wallet)
    private LinearLayout ll_wallet;

    @BoundView(isClick = true, value = R.id.ll_order_record)
    private LinearLayout ll_order_record;

    @BoundView(isClick = true, value = R.id.ll_coupon)
    private LinearLayout ll_coupon;

    @BoundView(isClick = true, value = R.id.ll_driver)
    private LinearLayout ll_driver;

    @BoundView(isClick = true, value = R.id.ll_more_setting)
    private LinearLayout ll_more_setting;

    @BoundView(isClick = true, value = R.id.ll_setting)
    private LinearLayout ll_setting;


    /**
     * Stays null until the first successful member request; the customer-service row that passes
     * it to CallDialog is only made visible by that same success.
     */
    public String service_tel;

    /**
     * Static and reassigned on every onCreateView, so it always points at the newest fragment
     * instance; calling refresh() re-runs that instance's initView.
     */
    public static RefreshListener refreshListener;

    /**
     * Compared with the requestCode in onActivityResult so that only results under this code are
     * treated as scan data.
     */
    private int  REQUEST_CODE_SCAN = 111;
    /**
     * Holds the avatar URL from the last successful request, at most one entry; before any success
     * it is empty, so the picture viewer gets an empty list.
     */
    private List<String> img_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binding has to happen before initView, which dereferences the bound fields; inflating
        // with a null parent ignores the root's layout parameters.
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_mine, null));
        initView();
        // Request code 100 ties this request to the start() method annotated below, which reloads
        // the view after the grant.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.CALL_PHONE
                ).request();
        // Registers the inner CallBack so that code holding the app callback can call refreshMine
        // and reload this screen.
        setAppCallBack(new CallBack());


        refreshListener = new RefreshListener() {
            @Override
            public void refresh() {
                initView();
            }
        };
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Hands the system's answer to PermissionGen, which dispatches it to the annotated success
        // method for code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs when PermissionGen reports success for request 100 and repeats initView, so a second
     * member request may go out.
     */
    @PermissionSuccess(requestCode = 100)
    public void start() {
        initView();
    }



    @Override
    protected int layoutId() {
        // Returns no layout id because onCreateView inflates fragment_mine itself.
        return 0;
    }

    private void initView() {

        img_message.setOnClickListener(this);
        if (BaseApplication.BasePreferences.getIsLogin()){
            // The shared request object is reused, so the user id is overwritten before each
            // execute; the views only change when the asynchronous success callback runs, and
            // until then the previous state stays on screen.
            postMemberMine.user_id = BaseApplication.BasePreferences.readUID();
            postMemberMine.execute();
        }else {

            // Logged-out state; the logged-in state is restored only by the member request's
            // success callback, never here.
            ll_have_login.setVisibility(View.GONE);
            ll_customer_centre.setVisibility(View.GONE);
            tv_no_login.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.ll_customer_centre:
                // service_tel is set by the same response that makes this row visible, so it is
                // filled by the time the row can be tapped.
                new CallDialog(getContext(), service_tel).show();
                break;
            case R.id.tv_no_login:
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isMine","1"));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(getContext(), SettingAddActivity.class));
                break;
            case R.id.img_message:
                if (BaseApplication.BasePreferences.getIsLogin()){
                    startVerifyActivity(NoticeActivity.class);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isMine","1"));
                }
                break;
            case R.id.img_avatar:
                // Opens the viewer at index 0 of img_list; the cast works because the field is
                // created as an ArrayList.
                startActivity(new Intent(getActivity(), ShowPictureActivity.class).putExtra("position",0).putStringArrayListExtra("list", (ArrayList<String>)img_list));
                break;
            case R.id.ll_address:
                if (BaseApplication.BasePreferences.getIsLogin()){
                    startActivity(new Intent(getActivity(), AddressManagerActivity.class).putExtra("isMine","1"));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isMine","1"));
                }
                break;
            case R.id.ll_wallet:
                if (BaseApplication.BasePreferences.getIsLogin()){
                    startVerifyActivity(MyWalletActivity.class);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isMine","1"));
                }
                break;
            case R.id.ll_order_record:
                if (BaseApplication.BasePreferences.getIsLogin()){
                    startActivity(new Intent(getActivity(), ChooseOrderTypeActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isMine","1"));
                }
                break;
            case R.id.ll_driver:
                if (BaseApplication.BasePreferences.getIsLogin()){
                    startActivity(new Intent(getActivity(), MyDriverActivity.class).putExtra("type","2"));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isMine","1"));
                }
                break;
            case R.id.ll_coupon:
                if (BaseApplication.BasePreferences.getIsLogin()){
                    startVerifyActivity(MyCouponActivity.class);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isMine","1"));
                }
                break;
            case R.id.ll_more_setting:
                // Unlike the other account rows, this one has no login check here and goes
                // straight to startVerifyActivity.
                startVerifyActivity(SettingActivity.class);
                break;
            case R.id.ll_have_login:
                startActivity(new Intent(getContext(), MyProfileActivity.class).putExtra("isMine","1"));
                break;
        }
    }

    /**
     * Gives the app-level callback mechanism a hook into this fragment; refreshMine simply re-runs
     * initView.
     */
    public class CallBack implements AppCallBack {
        public void refreshMine() {
            initView();
        }
    }

    /**
     * Inner and non-static, so every implementation holds a reference to the fragment that created
     * it.
     */
    public abstract class RefreshListener {
        public abstract void refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three conditions must hold; a cancelled scan or a result without data is ignored
        // without any message.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null){
            String result = data.getStringExtra("barCode");
            Log.e("dr","扫描结果为：" + data.getExtras());
            String region_name = "";
            String type = "";
            String order_id = "";
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optString returns an empty string for a missing key, so region_name is never
                // null in the comparison below.
                region_name = jsonObject.optString("region");
                String message = jsonObject.optString("message");
                type = jsonObject.optString("type");
                order_id = jsonObject.optString("order_id");
                String order_number = jsonObject.optString("order_number");
                String total_price = jsonObject.optString("total_price");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only QR codes issued for this service are accepted; unparsable ones fall through to the error toast
            if (region_name.equals("daqingsuyun")){

                // The scanned type is sent under both the type and flag keys; isScan 1 and
                // isSubmit 0 tell the payment screen the order came from a scan.
                startActivity(new Intent(getActivity(), OrderPayActivity.class).putExtra("orderId",order_id)
                .putExtra("isSubmit","0").putExtra("type",type).putExtra("ifAdd","0").putExtra("isScan","1").putExtra("flag", type));
            }else{
                UtilToast.show("二维码错误");
            }
        }
    }

    /**
     * Built once per fragment instance; its success callback is the only place that switches the
     * view into the logged-in state.
     */
    public PostMemberMine postMemberMine = new PostMemberMine(new AsyCallBack<PostMemberMine.MemberMineInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object object, PostMemberMine.MemberMineInfo memberMineInfo) throws Exception {

            // The default mine image shows while loading or when the URL fails, and the avatar is
            // cropped into a circle.
            GlideLoader.getInstance().get(getContext(),memberMineInfo.head_img,img_avatar,R.mipmap
                    .wode_moren,new CropCircleTransformation(getContext()));
            tv_nick.setText(memberMineInfo.user_name);
            tv_tel.setText("Tel:" + memberMineInfo.mobile);
            // The referee line is hidden only when both fields are empty; otherwise they are
            // joined with no separator, so recom A and recom_number 123 give the label followed by
            // A123.
            if (TextUtils.isEmpty(memberMineInfo.recom) && TextUtils.isEmpty(memberMineInfo.recom_number)){
                tv_referee.setVisibility(View.GONE);
            }else{
                tv_referee.setVisibility(View.VISIBLE);
                tv_referee.setText("推荐人：" + memberMineInfo.recom + memberMineInfo.recom_number);
            }
            ll_have_login.setVisibility(View.VISIBLE);
            ll_customer_centre.setVisibility(View.VISIBLE);
            tv_no_login.setVisibility(View.GONE);
            service_tel = memberMineInfo.service_tel;
            // Clearing first keeps the list at exactly one entry however many times the request
            // succeeds.
            img_list.clear();
            img_list.add(memberMineInfo.head_img);

        }

    });


}
