/*
 * Runs the settings screen: one onClick switch routes each row to a web page, an update check, a
 * WeChat share dialog or a logout. Rows for sharing, feedback, profile and password change first
 * read the saved login flag, and a logged-out user is sent to LoginActivity with isMine "1".
 * Sharing goes through ShareSDK: the dialog calls share, which builds web-page share parameters
 * for the WeChat friend or moments platform. Results come back through the platformActionListener
 * field. Logout unbinds the push account, clears the saved login state, refreshes the Mine screen
 * and reopens LoginActivity with isMine "0".
 */
package com.lc.suyuncustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostUpdate;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.lc.suyuncustomer.dialog.ShareDialog;
import com.lc.suyuncustomer.fragment.MineFragment;
import com.mob.tools.utils.UIHandler;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    @BoundView(isClick = true, value = R.id.ll_yinsi)
    private LinearLayout ll_yinsi;
    @BoundView(isClick = true, value = R.id.ll_update)
    private LinearLayout ll_update;
    @BoundView(isClick = true, value = R.id.ll_share)
    private LinearLayout ll_share;
    @BoundView(isClick = true, value = R.id.ll_regulation)
    private LinearLayout ll_regulation;
    @BoundView(isClick = true, value = R.id.ll_league)
    private LinearLayout ll_league;
    @BoundView(isClick = true, value = R.id.ll_feedback)
    private LinearLayout ll_feedback;
    @BoundView(isClick = true, value = R.id.ll_basic)
    private LinearLayout ll_basic;
    @BoundView(isClick = true, value = R.id.ll_about)
    private LinearLayout ll_about;
    @BoundView(isClick = true, value = R.id.tv_exit)
    private TextView tv_exit;
    @BoundView(value = R.id.tv_version_code)
    private TextView tv_version_code;
    @BoundView(isClick = true, value = R.id.ll_problem)
    private LinearLayout ll_problem;
    @BoundView(isClick = true, value = R.id.ll_standard)
    private LinearLayout ll_standard;

    @BoundView(isClick = true, value = R.id.ll_change_password)
    private LinearLayout ll_change_password;


    /**
     * title, text and share_web fill the share parameters built by both weixin and wechatmoments;
     * the image itself is decoded from the logo_yh mipmap resource.
     */
    private String title = "闪货极速达";
    private String text = "闪货极速达用户端";
    private String share_web = "http://share-site.example/api/load_app/index";
    private String share_logo = "http://share-site.example/uploads/applogo/logo_yh.png";

    Set<String> tags = null;
    String alias = null;
    int action = -1;
    boolean isAliasAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        setBackTrue();
        setTitleName("设置");
        tv_version_code.setText(UtilApp.versionName());
        // The exit button shows only when the saved login flag is set. INVISIBLE still reserves
        // its space in the layout, unlike GONE.
        if (BaseApplication.BasePreferences.getIsLogin()){
            tv_exit.setVisibility(View.VISIBLE);
        }else {
            tv_exit.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every clickable row reaches this single handler because its BoundView has isClick set.
        // Ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.ll_yinsi:

                // Web pages open in WebActivity, which receives the heading in the title extra and
                // the address in the url extra.
                startActivity(new Intent(SettingActivity.this, WebActivity.class).putExtra("title","隐私政策").putExtra("url","http://203.0.113.10/api/Driver_Mine/privacy"));

                break;
            case R.id.ll_update:

                // Each tap builds a new request and callback and sends the installed versionCode
                // as a string. A response code of "200" is read as a newer version being
                // available, and any other code only shows the server message.
                PostUpdate postUpdate = new PostUpdate(new AsyCallBack<PostUpdate.UpdateInfo>() {
                    @Override
                    public void onSuccess(String toast, int code, Object retinfo, PostUpdate.UpdateInfo info) throws Exception {
                        if (info.code.equals("200")) {

                            new BalancePayDialog(context,"检测到新版本，是否更新？") {
                                @Override
                                protected void onSure() {
                                    dismiss();

                                    // Opens the store page through a generic VIEW intent, so
                                    // whichever installed app handles that address displays it.
                                    Intent intent= new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url= Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.lc.suyuncustomer");
                                    intent.setData(content_url);
                                    startActivity(intent);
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
                    public void onFail(String toast, int code) throws Exception {
                        UtilToast.show(toast);
                    }
                });

                postUpdate.version = UtilApp.versionCode() + "";
                postUpdate.execute();
                break;
            case R.id.ll_share:
                // Sharing needs a logged-in user. Each dialog button first checks that the WeChat
                // client is installed and only then shares and dismisses; otherwise it shows a
                // toast and the dialog stays open.
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    ShareDialog shareDialog = new ShareDialog(context) {
                        @Override
                        protected void onWeChat() {
                            if (isWeixinAvilible(context)) {
                                // share(2) runs weixin (a friend) and share(1) runs wechatmoments.
                                share(2);
                                dismiss();
                            } else {
                                UtilToast.show("没有检测到微信客户端");
                            }
                        }

                        @Override
                        protected void onWeChatFriends() {
                            if (isWeixinAvilible(context)) {
                                share(1);
                                dismiss();
                            } else {
                                UtilToast.show("没有检测到微信客户端");
                            }
                        }
                    };
                    shareDialog.show();
                } else {
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class).putExtra("isMine","1"));
                }
                break;
            case R.id.ll_regulation:

                startActivity(new Intent(SettingActivity.this, WebActivity.class).putExtra("title","用户守则").putExtra("url","http://203.0.113.10/api/Member_mine/usercode"));

                break;
            case R.id.ll_league:

                startActivity(new Intent(SettingActivity.this, WebActivity.class).putExtra("title","加盟合作").putExtra("url","http://203.0.113.10/api/Join_us/memberJoin"));

                break;
            case R.id.ll_feedback:
                // Feedback, profile and password change all use the same gate: with the login flag
                // unset, LoginActivity opens with isMine "1" instead of the requested page.
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                } else {
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class).putExtra("isMine","1"));
                }
                break;
            case R.id.ll_basic:
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    startVerifyActivity(MyProfileActivity.class);
                } else {
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class).putExtra("isMine","1"));
                }
                break;
            case R.id.ll_change_password:
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    startVerifyActivity(ChangeLoginPwdActivity.class);
                } else {
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class).putExtra("isMine","1"));
                }
                break;
            case R.id.ll_about:

                startActivity(new Intent(SettingActivity.this, WebActivity.class).putExtra("title","关于我们").putExtra("url","http://203.0.113.10/api/Member_mine/about"));

                break;
            case R.id.tv_exit:

                // Confirming logout runs its steps in order. Push unbinding starts and reports
                // only to the log, then the login flag is cleared and the UID set to an empty
                // string. Only after that does the Mine screen refresh, so the refresh sees the
                // logged-out state.
                new BalancePayDialog(context,"退出当前账号吗？") {
                    @Override
                    protected void onSure() {

                        //云推送解绑账号
                        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {
                                Log.e("dr","解绑成功");
                            }

                            @Override
                            public void onFailed(String s, String s1) {
                                Log.e("dr","解绑失败");
                            }
                        });

                        BaseApplication.BasePreferences.setIsLogin(false);
                        BaseApplication.BasePreferences.saveUID("");
                        try {
                            ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).refreshMine();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This screen finishes and LoginActivity starts with isMine "0"; the
                        // dialog is dismissed last.
                        SettingActivity.this.finish();
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class).putExtra("isMine","0"));
                        dismiss();
                    }

                    @Override
                    protected void onCancel() {

                    }
                }.show();

                break;
            case R.id.ll_standard:

                startActivity(new Intent(SettingActivity.this, WebActivity.class).putExtra("title","收费标准").putExtra("url","http://203.0.113.10/api/Member_mine/chargestandard"));

                break;
            case R.id.ll_problem:

                startActivity(new Intent(SettingActivity.this, WebActivity.class).putExtra("title","常见问题").putExtra("url","http://203.0.113.10/api/Problem/memberProblem"));

                break;
            default:
                break;
        }
    }

    /**
     * Walks the whole list of installed packages and returns true on the first exact match of
     * com.tencent.mm. A null list or no match returns false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Results are handed to UIHandler with this activity as the callback, so they arrive in
        // handleMessage.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Message msg = new Message();
        msg.what = 1;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }


    /**
     * Listener for the shares started by weixin and wechatmoments; each outcome maps to one toast
     * for success, failure or cancellation.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            UtilToast.show("分享成功");

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

            UtilToast.show("分享失败");

        }

        @Override
        public void onCancel(Platform platform, int i) {

            UtilToast.show("分享取消");

        }
    };

    /**
     * Builds a web-page share from title, text, link and a bitmap decoded from the logo resource,
     * and sends it to the WeChat friend platform. wechatmoments builds identical parameters for
     * the moments platform.
     */
    private void weixin() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setText(text);
        shareParams.setUrl(share_web);
        shareParams.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_yh));
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // The listener is set before share so the outcome reaches platformActionListener.
        wechat.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行分享
        wechat.share(shareParams);
    }

    private void wechatmoments() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setText(text);
        shareParams.setUrl(share_web);
        shareParams.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_yh));
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        moments.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行分享
        moments.share(shareParams);
    }

    /**
     * The share dialog passes only 1 (moments) and 2 (a friend). Any other value only looks up the
     * platform named by getPlatform and attaches this activity as its listener.
     */
    private void share(int type) {

        if (type == 1) {

            wechatmoments();

        } else if (type == 2) {

            weixin();
        } else {

            Platform platform = ShareSDK.getPlatform(getPlatform(type));
            Log.e("dr", "plat = "+getPlatform(type));
            platform.setPlatformActionListener(this);

        }
    }

    /**
     * Maps 1 to Wechat.NAME and 2 to WechatMoments.NAME; any other type gives an empty name.
     */
    private String getPlatform(int type) {
        String name = "";
        switch (type) {
            case 1:
                name = Wechat.NAME;
                break;
            case 2:
                name = WechatMoments.NAME;
                break;
        }
        return name;
    }
}
