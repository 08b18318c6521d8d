package com.lc.suyuncustomer.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.activity.BaseActivity;
import com.lc.suyuncustomer.activity.ChargeActivity;
import com.lc.suyuncustomer.activity.ChargeSuccessActivity;
import com.lc.suyuncustomer.activity.MyWalletActivity;
import com.lc.suyuncustomer.activity.OrderPayActivity;
import com.lc.suyuncustomer.activity.OrderPayJiaJiaActivity;
import com.lc.suyuncustomer.util.WXPayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zcx.helper.util.UtilToast;

/**
 * Started by WeChat (found by name) with the result of a WeChat payment sent through
 * WXPayUtils.toWXPayNotSign. A successful payment is handed to the open pay screen; this screen
 * shows nothing and closes at once.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WXPayUtils.APP_ID holds the appId the payment was sent with.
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
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                paySuccess();
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                UtilToast.show("已取消支付");
            } else {
                UtilToast.show("支付失败");
            }
        }
        finish();
    }

    /**
     * Order payments go to the open pay screen's CallBack.paySuccess (the markup screen first, as
     * it is opened later than the order pay screen); with neither open the payment was a wallet
     * charge, which ends as ChargeActivity's own success path does.
     */
    private void paySuccess() {
        OrderPayJiaJiaActivity.CallBack jiaJiaCallBack = getAppCallBack(OrderPayJiaJiaActivity.class);
        if (jiaJiaCallBack != null) {
            jiaJiaCallBack.paySuccess();
            return;
        }
        OrderPayActivity.CallBack orderPayCallBack = getAppCallBack(OrderPayActivity.class);
        if (orderPayCallBack != null) {
            orderPayCallBack.paySuccess();
            return;
        }
        try {
            ((MyWalletActivity.CallBack) getAppCallBack(MyWalletActivity.class)).onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        startVerifyActivity(ChargeSuccessActivity.class);
        BaseApplication.INSTANCE.finishActivity(ChargeActivity.class);
    }
}
