package com.lc.suyuncustomer.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.activity.BaseActivity;
import com.lc.suyuncustomer.activity.LoginActivity;
import com.lc.suyuncustomer.activity.MyProfileActivity;
import com.lc.suyuncustomer.activity.WithdrawlActivity;
import com.lc.suyuncustomer.util.WXPayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zcx.helper.util.UtilToast;

/**
 * Started by WeChat (found by name) with the answer to a SendAuth request. The auth code goes to
 * the screen that asked for it through its static refreshListener; this screen shows nothing and
 * closes at once.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayUtils.APP_ID, false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        try {
            // handleIntent calls onReq/onResp before it returns; false means no WeChat data.
            if (!api.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                sendCode(((SendAuth.Resp) baseResp).code);
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                UtilToast.show("已取消授权");
            } else {
                UtilToast.show("授权失败");
            }
        }
        finish();
    }

    /**
     * The three listeners are never cleared and all requests use the same state, so the asking
     * screen is told apart this way: logged out, only LoginActivity can ask; logged in, it is
     * MyProfileActivity while that screen is open (its CallBack is registered), else
     * WithdrawlActivity.
     */
    private void sendCode(String code) {
        if (!BaseApplication.BasePreferences.getIsLogin()) {
            if (LoginActivity.refreshListener != null) {
                LoginActivity.refreshListener.refresh(code);
            }
        } else if (getAppCallBack(MyProfileActivity.class) != null) {
            if (MyProfileActivity.refreshListener != null) {
                MyProfileActivity.refreshListener.refresh(code);
            }
        } else if (WithdrawlActivity.refreshListener != null) {
            WithdrawlActivity.refreshListener.refresh(code);
        }
    }
}
