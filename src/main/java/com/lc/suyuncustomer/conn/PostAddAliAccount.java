package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 保存提现支付宝账号
 */
@HttpInlet("carry_cash/addAliAccount")
public class PostAddAliAccount extends BaseAsyPost<PostAddAliAccount.AliAccountInfo> {

    public String user_id;
    public String ali_account;

    public PostAddAliAccount(AsyCallBack<AliAccountInfo> callBack) {
        super(callBack);
    }

    /**
     * Only "200" returns an info, so the caller's retry of the withdrawal runs only after the
     * account was saved. TOAST is set on both paths.
     */
    @Override
    protected AliAccountInfo parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optString("code").equals("200")) {
            AliAccountInfo info = new AliAccountInfo();
            info.code = jsonObject.optString("code");
            info.message = jsonObject.optString("message");
            return info;
        }
        return null;
    }

    public static class AliAccountInfo {
        public String code;
        public String message;
    }
}
