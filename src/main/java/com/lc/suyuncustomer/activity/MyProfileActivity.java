/*
 * Shows the signed-in user's profile and lets them edit it. postMineProfile loads the profile on
 * create, fills every label and caches the response in info. Sex, birthday, city and avatar
 * changes each go out through their own request, and the label is updated either at once or only
 * after a "200" reply. The WeChat and Alipay bind rows use info to choose between unbinding
 * through postRelieve and starting an authorization. A successful authorization ends in either a
 * full login and a jump to NavigationActivity, or a binding call followed by a profile reload.
 * Platform SDK callbacks are funnelled through UIHandler into handleMessage, and the static
 * refreshListener feeds an auth code into postAccessToken.
 */
package com.lc.suyuncustomer.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ConvertUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.alipay.PayAction;
import com.lc.suyuncustomer.conn.PostAccessToken;
import com.lc.suyuncustomer.conn.PostAliLogin;
import com.lc.suyuncustomer.conn.PostBindingAlipay;
import com.lc.suyuncustomer.conn.PostBindingWechat;
import com.lc.suyuncustomer.conn.PostChangeBirthday;
import com.lc.suyuncustomer.conn.PostMineProfile;
import com.lc.suyuncustomer.conn.PostRelieve;
import com.lc.suyuncustomer.conn.PostSetAvatar;
import com.lc.suyuncustomer.conn.PostSetSex;
import com.lc.suyuncustomer.conn.PostUpdateCity;
import com.lc.suyuncustomer.conn.PostWechatLogin;
import com.lc.suyuncustomer.fragment.MineFragment;
import com.lc.suyuncustomer.util.DateListener;
import com.lc.suyuncustomer.util.PickerUtil;
import com.lc.suyuncustomer.util.WXPayUtils;
import com.lc.suyuncustomer.view.SelectPicPopWindow;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.CropCircleTransformation;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Handler.Callback lets UIHandler deliver Platform results to handleMessage.
 * PlatformActionListener receives onComplete, onError and onCancel once authorize registers this
 * activity on a Platform.
 */
public class MyProfileActivity extends AppV4PictureActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    /**
     * Message codes shared by the Platform callbacks, authorize, login and handleMessage. They
     * need only be distinct, because handleMessage picks its case by equality on msg.what.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    private static final int MSG_LOGIN = 1;
    private static final int MSG_USERID_FOUND = 5;
    /**
     * Every field marked isClick = true has a matching case in onClick, so a new clickable field
     * needs a case there or taps on it do nothing.
     */
    @BoundView(isClick = true, value = R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(isClick = true, value = R.id.ll_avatar)
    private LinearLayout ll_avatar;
    @BoundView(R.id.iv_avatar)
    private ImageView iv_avatar;
    @BoundView(isClick = true, value = R.id.ll_nick)
    private LinearLayout ll_nick;
    @BoundView(R.id.tv_nick)
    private TextView tv_nick;
    @BoundView(isClick = true, value = R.id.ll_phone)
    private LinearLayout ll_phone;
    @BoundView(R.id.tv_phone)
    private TextView tv_phone;
    /**
     * Rebuilt on every tap of ll_sex. sexList is filled only once and reused.
     */
    private OptionPicker sexPicker;
    private List<String> sexList = new ArrayList<>();
    @BoundView(isClick = true, value = R.id.ll_sex)
    private LinearLayout ll_sex;
    @BoundView(R.id.tv_sex)
    private TextView tv_sex;
    @BoundView(isClick = true, value = R.id.ll_born)
    private LinearLayout ll_born;
    @BoundView(R.id.tv_born)
    private TextView tv_born;
    @BoundView(isClick = true, value = R.id.tv_copy)
    private TextView tv_copy;
    @BoundView(R.id.tv_recode)
    private TextView tv_recode;
    @BoundView(isClick = true, value = R.id.ll_bei_recode)
    private LinearLayout ll_bei_recode;
    @BoundView(R.id.tv_bei_recode)
    private TextView tv_bei_recode;
    @BoundView(isClick = true, value = R.id.ll_city)
    private LinearLayout ll_city;
    @BoundView(R.id.tv_city)
    private TextView tv_city;
    @BoundView(isClick = true, value = R.id.tv_weixin_bind)
    private TextView tv_weixin_bind;   //微信绑定
    @BoundView(isClick = true, value = R.id.tv_alipay_bind)
    private TextView tv_alipay_bind;   //支付宝绑定
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;

    /**
     * Null until the first profile response arrives. It is then replaced by every reload,
     * including one whose code is "400".
     */
    private PostMineProfile.MineProfileInfo info;
    private AddressPicker addressPicker;
    /**
     * Static and reassigned in each onCreate, so it always points at the postAccessToken of the
     * most recently created instance.
     */
    public static RefreshListener refreshListener;
    /**
     * Read from the "isMine" extra, and null when the extra is absent. It is only compared through
     * "1".equals(isMine), so null is handled, and only "1" makes a login refresh the Mine screen.
     */
    private String isMine="";
    /**
     * Holds the picked city name between showAreaPicker and the postUpdateCity reply, which copies
     * it to the label.
     */
    private String register_city_name="";
    private PostUpdateCity postUpdateCity = new PostUpdateCity(new AsyCallBack<PostUpdateCity.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostUpdateCity.Info info) throws Exception {
            // Only code "200" changes the label. Any other code leaves the old city on screen and
            // shows no toast.
            if(info.code.equals("200")){
                tv_city.setText(register_city_name);
            }
        }
    });

    /**
     * Unbinds WeChat (re_type "1") or Alipay (re_type "2"), as set in onClick just before execute.
     */
    private PostRelieve postRelieve = new PostRelieve(new AsyCallBack<PostRelieve.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostRelieve.Info info) throws Exception {
            UtilToast.show(toast);
            // A successful unbind reloads the profile, so info.wechat or info.alipay and the bind
            // labels flip back to the unbound state.
            if(info.code.equals("200")){
                postMineProfile.user_id = BaseApplication.BasePreferences.readUID();
                postMineProfile.execute(context);
            }

        }
    });

    /**
     * Created anew each time an unbound WeChat row is tapped.
     */
    private IWXAPI api;

    /**
     * Fills the screen from the profile response and caches it in info. The click handlers for the
     * referral code and the bind buttons read info.recode, info.wechat and info.alipay, so they
     * do nothing until this has answered.
     */
    private PostMineProfile postMineProfile = new PostMineProfile(new AsyCallBack<PostMineProfile.MineProfileInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object object, PostMineProfile.MineProfileInfo info) throws Exception {
            // Stored before the code check, so the click handlers also see a "400" response as
            // loaded data.
            MyProfileActivity.this.info = info;
            if(info.code.equals("400")){
                UtilToast.show(toast);
            }else{
                // Uses wode_moren as the placeholder and crops the image into a circle.
                GlideLoader.getInstance().get(context, "" + info.head_img, iv_avatar, R.mipmap.wode_moren, new CropCircleTransformation(context));
                tv_phone.setText(info.mobile);
                if(TextUtils.isEmpty(info.user_name)){
                    tv_nick.setText("请设置1~8个字符");
                }else{
                    tv_nick.setText(info.user_name);
                }
                if(TextUtils.isEmpty(info.sex)){
                    tv_sex.setText("请选择");
                }else{
                    // Only "1" and "2" are mapped. Any other non-empty value leaves whatever text
                    // tv_sex already had.
                    if(info.sex.equals("1")){
                        tv_sex.setText("男");
                    }else if(info.sex.equals("2")){
                        tv_sex.setText("女");
                    }
                }
                if(TextUtils.isEmpty(info.birthday)){
                    tv_born.setText("请选择");
                }else{
                    tv_born.setText(info.birthday);
                }
                // myrecode is the user's own code, which tv_copy puts on the clipboard. recode is
                // the code entered for them, and ll_bei_recode opens ChangeRecodeActivity only
                // while it is empty.
                tv_recode.setText(info.myrecode);
                tv_bei_recode.setText(info.recode);
                tv_city.setText(info.register_city_name);

                // "1" means bound: the label offers to unbind, and the next tap sends postRelieve.
                // Any other value starts a new authorization. Both branches leave the row
                // clickable.
                if(MyProfileActivity.this.info.wechat.equals("1")){
                    tv_weixin_bind.setText("解除绑定");
                    tv_weixin_bind.setClickable(true);
                }else{
                    tv_weixin_bind.setText("未绑定");
                    tv_weixin_bind.setClickable(true);
                }

                if(MyProfileActivity.this.info.alipay.equals("1")){
                    tv_alipay_bind.setText("解除绑定");
                    tv_alipay_bind.setClickable(true);
                }else{
                    tv_alipay_bind.setText("未绑定");
                    tv_alipay_bind.setClickable(true);
                }
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_my_profile);
        // Read before the profile request so the value is in place when an authorization later
        // finishes.
        isMine = getIntent().getStringExtra("isMine");
        // The UID is read from preferences on every request because a login through Alipay or
        // WeChat can replace it.
        postMineProfile.user_id = BaseApplication.BasePreferences.readUID();
        postMineProfile.execute();
        // Registers CallBack, through which setNick and setMobile update their labels without a
        // request, and setRecode also reloads the profile.
        setAppCallBack(new CallBack());

        // refresh(code) hands an auth code to postAccessToken, which exchanges it and then checks
        // the WeChat login.
        refreshListener = new RefreshListener() {
            @Override
            public void refresh(String code) {
                postAccessToken.code = code;
                postAccessToken.execute();
            }
        };
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        tv_title_name.setText(getText(R.string.myProfile));

        //权限申请
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.READ_PHONE_STATE, Manifest .permission.READ_EXTERNAL_STORAGE, Manifest .permission.CAMERA,Manifest .permission.WRITE_EXTERNAL_STORAGE).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to PermissionGen, which calls the method annotated with the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void start() {

    }

    @Override
    protected AppCrop getCrop() {
        // Turns on cropping for the photos returned to resultPhotoPath.
        return new AppCrop().setCrop(true);
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera output goes to a "suYunCustomer" folder at the root of external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/suYunCustomer";
    }

    private String path;
    public PostSetAvatar postSetAvatar = new PostSetAvatar(new AsyCallBack<PostSetAvatar.SetAvatarInfo>() {

        @Override
        public void onSuccess(String toast, int type, Object object, PostSetAvatar.SetAvatarInfo setAvatarInfo) throws Exception {
            // On success it shows the toast and asks the callback registered for MineFragment to
            // refresh, so the new avatar appears there as well.
            UtilToast.show(toast);
            ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).refreshMine();
        }
    });

    @Override
    protected void resultPhotoPath(ImageView iv, String path) {
        // The local image is shown at once, before the upload answers. A failed upload does not
        // restore the previous avatar.
        this.path = path;
        // The iv argument is ignored and iv_avatar is always the target, which is why itemsOnClick
        // can pass null to startCamera and startAlbum.
        GlideLoader.getInstance().get(context, path, iv_avatar, R.mipmap.wode_moren, new CropCircleTransformation(context));
        postSetAvatar.user_id = BaseApplication.BasePreferences.readUID();
        // The cropped file at path is sent as head_img together with the current UID.
        postSetAvatar.head_img = new File(this.path);
        postSetAvatar.execute();
    }

    private SelectPicPopWindow selectPicPopWindow;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.ll_avatar:    //修改头像
                // A new popup is built on each tap and shown at the bottom of ll_con. itemsOnClick
                // dismisses it before acting.
                selectPicPopWindow = new SelectPicPopWindow(MyProfileActivity.this, itemsOnClick);
                selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_nick:    //修改昵称
                // The label's current text is passed as "nick". When no name is set, this is the
                // placeholder "请设置1~8个字符".
                startActivity(new Intent(MyProfileActivity.this, ChangeNickActivity.class).putExtra("nick",tv_nick.getText().toString()));
                break;
            case R.id.ll_phone:    //修改手机号
                startActivity(new Intent(MyProfileActivity.this, ChangePhoneActivity.class));
                break;
            case R.id.ll_sex:    //请选择性别
                initsexPicker();
                break;
            case R.id.ll_born:    //修改生日
                PickerUtil.setYearDate(MyProfileActivity.this, new DateListener() {
                    @Override
                    public void setYearDate(String year, String month, String day) {
                        // Joined as the picker gives the parts, for example "1990", "05", "03" →
                        // "1990-05-03". It is kept in the birthday field because
                        // postChangeBirthday shows it only after a "200" reply.
                        birthday = year + "-" + month + "-" + day;
                        postChangeBirthday.user_id = BaseApplication.BasePreferences.readUID();
                        postChangeBirthday.birthday = birthday;
                        postChangeBirthday.execute();
                    }
                });
                break;
            case R.id.tv_copy:   //复制我的推荐码
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                clipboard.setText(tv_recode.getText());
                UtilToast.show("复制成功");
                break;
            case R.id.ll_bei_recode:
                // The referrer code can be entered only once. When info is missing or recode is
                // non-empty, the tap does nothing.
                if(info != null && info.recode.equals("")){
                    startActivity(new Intent(context, ChangeRecodeActivity.class));
                }
                break;
            case R.id.ll_city:    //城市选择
                showAreaPicker();
                break;
            case R.id.tv_weixin_bind:     //微信绑定
                // Without a loaded profile there is no way to tell bind from unbind, so the tap is
                // ignored.
                if(info == null){
                    break;
                }
                if(info.wechat.equals("1")){
                    postRelieve.re_type="1";
                    postRelieve.execute(context);
                }else{
                    // Starts a WeChat authorization with scope snsapi_userinfo. The reply does not
                    // return to this method. A code reaching refreshListener.refresh continues the
                    // flow through postAccessToken.
                    api = WXAPIFactory.createWXAPI(this, WXPayUtils.APP_ID, false);
                    api.registerApp(WXPayUtils.APP_ID);
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo";
                    api.sendReq(req);
                }

                break;
            case R.id.tv_alipay_bind:     //支付宝绑定
                if(info == null){
                    break;
                }
                // Mirrors the WeChat row: "1" unbinds through postRelieve with re_type "2", and
                // otherwise an Alipay authorization starts.
                if(info.alipay.equals("1")){
                    postRelieve.re_type="2";
                    postRelieve.execute(context);
                }else{
                    // onSuccess and onEnd are empty. The useful result arrives through the
                    // OnALiAuthLoginCallBack set below, with the Alipay open id and user id.
                    PayAction payAction = new PayAction(this) {
                        @Override
                        protected void onSuccess() {

                        }
                        @Override
                        protected void onEnd() {

                        }
                    };
                    payAction.authV2();
                    payAction.setOnALiAuthLoginCallBack(new PayAction.OnALiAuthLoginCallBack() {
                        @Override
                        public void onAliCallBack(String openid, String userid) {
                            // Asks the server whether these Alipay ids already belong to an
                            // account. "200" logs in as that account, "201" binds them to the
                            // current user, and any other code only shows the toast.
                            PostAliLogin aliLogin = new PostAliLogin(new AsyCallBack<PostAliLogin.AliLoginInfo>() {
                                @Override
                                public void onSuccess(String toast, int type, PostAliLogin.AliLoginInfo info) throws Exception {
                                    if(info.code.equals("200")){
                                        // The UID, login flag and phone are replaced by the
                                        // account returned for the Alipay identity before the push
                                        // service is bound to that user id.
                                        BaseApplication.BasePreferences.saveUID(info.user_id);
                                        BaseApplication.BasePreferences.setIsLogin(true);
                                        BaseApplication.BasePreferences.savePhone(info.mobile);
                                        PushServiceFactory.getCloudPushService().bindAccount(info.user_id, new CommonCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                Log.e("dr","绑定用户id成功");
                                            }

                                            @Override
                                            public void onFailed(String errorCode, String errorMessage) {
                                                Log.e("dr","绑定用户id失败");
                                            }
                                        });

                                        // The Mine screen is refreshed only when this activity was
                                        // opened with isMine "1".
                                        if("1".equals(isMine)){
                                            ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).refreshMine();
                                        }

                                        // After the login the app restarts at NavigationActivity
                                        // with "isJPush" "1", and this screen closes.
                                        startActivity(new Intent(MyProfileActivity.this, NavigationActivity.class).putExtra("isJPush","1"));
                                        finish();
                                    }else if(info.code.equals("201")){
                                        String alipay_user_id = info.alipay_user_id;
                                        String alipay_open_id = info.alipay_open_id;
                                        // Binds the returned Alipay ids to the UID now in
                                        // preferences. The argument order is open id, user id,
                                        // UID, then "1". A successful bind reloads the profile so
                                        // the Alipay row shows as bound.
                                        PostBindingAlipay postBindingAlipay = new PostBindingAlipay(alipay_open_id, alipay_user_id, BaseApplication.BasePreferences.readUID(), "1", new AsyCallBack<PostBindingAlipay.Info>() {
                                            @Override
                                            public void onSuccess(String toast, int type, PostBindingAlipay.Info info) throws Exception {
                                                postMineProfile.execute(context,false);
                                            }
                                        });
                                        postBindingAlipay.execute(context, false);
                                    }else{
                                        UtilToast.show(toast);
                                    }
                                }

                                @Override
                                public void onFail(String toast, int type) throws Exception {
                                    UtilToast.show(toast);
                                }
                            });
                            aliLogin.alipay_open_id = openid;
                            aliLogin.alipay_user_id = userid;
                            aliLogin.execute();
                        }
                    });
                }
                break;
        }
    }


    //性别选择
    private void initsexPicker() {
        // The guard keeps repeated taps from adding "男" and "女" twice.
        if (sexList.size() == 0) {
            sexList.add("男");
            sexList.add("女");
        }
        sexPicker = new OptionPicker(MyProfileActivity.this, sexList);

        sexPicker.setCancelText("取消");
        sexPicker.setCancelTextColor(getResources().getColor(R.color.text_f16623));
        sexPicker.setCancelTextSize(17);
        sexPicker.setGravity(Gravity.BOTTOM);
        sexPicker.setSubmitText("确定");
        sexPicker.setSubmitTextColor(getResources().getColor(R.color.text_f16623));
        sexPicker.setSubmitTextSize(17);
        sexPicker.setTextSize(20);
        sexPicker.setTopHeight(60);
        sexPicker.setDividerRatio(1);
        sexPicker.setTextColor(getResources().getColor(R.color.textBlack33));
        sexPicker.setLineColor(getResources().getColor(R.color.textGray_eeeeee));
        sexPicker.setTopBackgroundColor(getResources().getColor(R.color.colorWhite));
        sexPicker.setTopLineHeight(1);
        sexPicker.setTopLineVisible(false);
        sexPicker.setBackgroundColor(getResources().getColor(R.color.colorWhite));


        // 设置选择器不循环滚动
        sexPicker.setCycleDisable(true);
        // The label changes at once, before the server answers. "男" is sent as "1" and "女" as "2",
        // matching the mapping used when the profile loads.
        sexPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tv_sex.setText(item);
                postSetSex.user_id = BaseApplication.BasePreferences.readUID();
                if(item.equals("男")){
                    postSetSex.sex = "1";
                }else if(item.equals("女")){
                    postSetSex.sex = "2";
                }
                postSetSex.execute();
            }
        });
        sexPicker.show();
    }

    /**
     * Only shows the server's toast. The label set in onOptionPicked stays as it is even on
     * failure.
     */
    public PostSetSex postSetSex = new PostSetSex(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object object, Object o1) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private String birthday;
    public PostChangeBirthday postChangeBirthday = new PostChangeBirthday(new AsyCallBack<PostChangeBirthday.ChangeBirthdayInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object object, PostChangeBirthday.ChangeBirthdayInfo changeBirthdayInfo) throws Exception {
            // The label takes the new date only on "200". The toast is shown in every case.
            if(changeBirthdayInfo.code.equals("200")){
                tv_born.setText(birthday);
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Registered in onCreate through setAppCallBack, so code holding this callback can push a new
     * nick, mobile or referrer code into the labels.
     */
    public class CallBack implements AppCallBack {
        public void setNick(String nick) {
            tv_nick.setText(nick);
        }
        public void setMobile(String mobile) {
            tv_phone.setText(mobile);
        }
        public void setRecode(String recode) {
            tv_bei_recode.setText(recode);
            // The reload refreshes info.recode, so later taps on ll_bei_recode stop opening
            // ChangeRecodeActivity once a code is set.
            postMineProfile.user_id = BaseApplication.BasePreferences.readUID();
            postMineProfile.execute();
        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is dismissed first, so it closes even when the tap lands on neither photo
            // button.
            selectPicPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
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

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                //取消授权
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                tv_weixin_bind.setEnabled(true);
            }
            break;
            case MSG_AUTH_ERROR: {
                //授权失败
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                tv_weixin_bind.setEnabled(true);
            }
            break;
            case MSG_AUTH_COMPLETE: {
                //授权成功
                Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                // msg.obj is the Platform placed there by onComplete. The openid and unionid
                // stored in its database are what the login check uses.
                Log.e("授权成功",msg.obj.toString());
                tv_weixin_bind.setEnabled(true);
                final Platform platform = (Platform) msg.obj;
                final PostWechatLogin postWechatLogin = new PostWechatLogin(platform.getDb().get("openid"),platform.getDb().get("unionid"),new AsyCallBack<PostWechatLogin.WechatLoginInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, Object object, PostWechatLogin.WechatLoginInfo wechatLoginInfo) throws Exception {
                        // Same three-way result as the Alipay path: "200" switches to the returned
                        // account and restarts at NavigationActivity, "201" binds the WeChat ids
                        // to the current UID and reloads the profile, and anything else shows the
                        // toast.
                        if(wechatLoginInfo.code.equals("200")){
                            BaseApplication.BasePreferences.saveUID(wechatLoginInfo.user_id);
                            BaseApplication.BasePreferences.setIsLogin(true);
                            BaseApplication.BasePreferences.savePhone(wechatLoginInfo.mobile);
                            PushServiceFactory.getCloudPushService().bindAccount(wechatLoginInfo.user_id, new CommonCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    Log.e("dr","绑定用户id成功"+wechatLoginInfo.user_id);
                                }
                                @Override
                                public void onFailed(String errorCode, String errorMessage) {
                                    Log.e("dr","绑定用户id失败");

                                }
                            });

                            if("1".equals(isMine)){
                                ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).refreshMine();
                            }

                            startActivity(new Intent(MyProfileActivity.this,NavigationActivity.class).putExtra("isJPush","1"));
                            finish();
                        }else if(wechatLoginInfo.code.equals("201")){
                            String openid = platform.getDb().get("openid");
                            String unionid = platform.getDb().get("unionid");
                            PostBindingWechat postBindingWechat = new PostBindingWechat(openid, unionid, BaseApplication.BasePreferences.readUID(), "1", new AsyCallBack<PostBindingWechat.Info>() {
                                @Override
                                public void onSuccess(String toast, int type, PostBindingWechat.Info info) throws Exception {
                                    postMineProfile.execute(context,false);
                                }
                            });
                            postBindingWechat.execute(context,false);
                        }else{
                            UtilToast.show(toast);
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                       UtilToast.show(toast);
                    }
                });
                postWechatLogin.execute(this);
            }
            break;
            case MSG_LOGIN: {
                tv_weixin_bind.setEnabled(true);
            }
            break;
            case MSG_USERID_FOUND: {
                tv_weixin_bind.setEnabled(true);
            }
            break;
        }
        // Returning false reports the message as not consumed, so any further handling of the
        // Message is not suppressed.
        return false;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only a user-info result is forwarded. It queues MSG_AUTH_COMPLETE and then, through
        // login, MSG_LOGIN, so the login check is posted before the button is re-enabled a second
        // time.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
            login(platform.getName(), platform.getDb().getUserId(), res);
        }
        // The result and the stored user name and id are printed for every action, not only
        // user-info.
        System.out.println(res);
        System.out.println("------User Name ---------" + platform.getDb().getUserName());
        System.out.println("------User ID ---------" + platform.getDb().getUserId());
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Only a failed user-info request is reported to the UI. The stack trace is printed for
        // every action.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    private void showAreaPicker() {
        // city.json is read from assets and parsed into a new Province list on every tap. Any
        // exception, such as a missing asset or bad JSON, is shown as a toast and no picker
        // appears.
        try {
            ArrayList<Province> provinces = new ArrayList<>();
            provinces.addAll(JSON.parseArray(ConvertUtils.toString(context.getAssets().open("city.json")), Province.class));
            addressPicker = new AddressPicker(this, provinces);
            addressPicker.setSubmitText("确定");
            addressPicker.setCancelText("取消");
            addressPicker.setTitleText("");
            addressPicker.setCancelTextSize(16);
            addressPicker.setSubmitTextSize(16);
            addressPicker.setTextSize(18);
            addressPicker.setGravity(Gravity.BOTTOM);
            addressPicker.setTextColor(getResources().getColor(R.color.textBlack33), getResources().getColor(R.color.textBlack99));
            addressPicker.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            addressPicker.setTopBackgroundColor(getResources().getColor(R.color.bgGray_f4));
            addressPicker.setCancelTextColor(getResources().getColor(R.color.textBlack66));
            addressPicker.setSubmitTextColor(getResources().getColor(R.color.text_f16623));
            addressPicker.setCycleDisable(true);
            addressPicker.setLineColor(getResources().getColor(R.color.textGray_dedede));
            // With the county column hidden, only a province and a city are chosen, and only the
            // city's name is sent.
            addressPicker.setHideCounty(true);
            addressPicker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // Stored before the request because postUpdateCity's callback copies
                    // register_city_name to the label on "200".
                    register_city_name =  city.getAreaName();
                    postUpdateCity.register_city_name = register_city_name;
                    postUpdateCity.execute(context);
                    addressPicker.dismiss();
                }
            });
            addressPicker.show();
        } catch (Exception e) {
            UtilToast.show(e.toString());
        }

    }

    private void authorize(Platform plat) {
        if (plat.isAuthValid()) {
            // The account is removed before getUserId is read. If an id is still returned, the
            // button is re-enabled and login is queued without asking the platform again.
            plat.removeAccount(true);
            String userId = plat.getDb().getUserId();
            if (userId != null) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat.getName(), userId, null);
                return;
            }
        }
        // The listener must be set before showUser so that onComplete, onError and onCancel reach
        // this activity.
        plat.setPlatformActionListener(this);
        //true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(true);
        //获取用户资料
        plat.showUser(null);
    }

    /**
     * Only the platform name travels in the message. userId and userInfo are accepted but not
     * used, and handleMessage's MSG_LOGIN case just re-enables the bind row.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * An inner, non-static class, so every instance holds the activity that created it. onCreate
     * builds one as an anonymous subclass.
     */
    public abstract class RefreshListener {
        public abstract void refresh(String code);
    }

    /**
     * Turns the WeChat auth code into openid/unionid, then checks the login. As in handleMessage,
     * "201" (no account has this WeChat identity) binds it to the current user; "200" opens
     * registration with the WeChat identity.
     */
    PostAccessToken postAccessToken = new PostAccessToken(new AsyCallBack<PostAccessToken.Info>() {
        @Override
        public void onSuccess(final String toast, int type, final PostAccessToken.Info info) throws Exception {
            // info is the token reply, and its openid and unionid are captured for both the login
            // check and the bind call below.
            PostWechatLogin postWechatLogin = new PostWechatLogin(info.openid,info.unionid,new AsyCallBack<PostWechatLogin.WechatLoginInfo>() {
                @Override
                public void onSuccess(String toast, int type, Object object, PostWechatLogin.WechatLoginInfo wechatLoginInfo) throws Exception {
                    // "201" binds the ids to the UID read at this moment and then reloads the
                    // profile so the WeChat row shows as bound.
                    if(wechatLoginInfo.code.equals("201")){
                        PostBindingWechat postBindingWechat = new PostBindingWechat(info.openid, info.unionid, BaseApplication.BasePreferences.readUID(), "1", new AsyCallBack<PostBindingWechat.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostBindingWechat.Info info) throws Exception {
                                // Inside this callback the parameter info is the bind reply, not
                                // the token reply used when the request was built.
                                postMineProfile.execute(context, false);
                            }
                        });
                        postBindingWechat.execute(context, false);
                    }else if(wechatLoginInfo.code.equals("200")){
                        // A "200" reply does not log in here. It opens RegisterActivity with
                        // registerWay "weChat" and the same openid and unionid.
                        startActivity(new Intent(MyProfileActivity.this, RegisterActivity.class).putExtra("registerWay", "weChat").putExtra("openid", info.openid).putExtra("unionid", info.unionid));
                    }else{
                        UtilToast.show(toast);
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    UtilToast.show(toast);
                }
            });
            postWechatLogin.execute(this);
        }
    });

}
