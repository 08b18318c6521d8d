/*
 * Verifies a phone code for binding a third-party login, using the account ids, code and mobile.
 * parser returns a CheckAliCodeInfo that always has code and message. It also carries the returned
 * ids when the reply has a data object.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 校验支付宝登录绑定手机验证码
 */
@HttpInlet("Third_ali_login/checkSendAliMobileCode")
public class PostCheckAliCode extends BaseAsyPost<PostCheckAliCode.CheckAliCodeInfo> {


    public String alipay_user_id;
    public String alipay_open_id;
    public String code;
    public String mobile;

    public PostCheckAliCode(AsyCallBack<CheckAliCodeInfo> callBack) {
        super(callBack);
    }

    /**
     * There is no status check. data is read for every response that carries it, and TOAST takes the
     * message whatever the code.
     */
    @Override
    protected CheckAliCodeInfo parser(JSONObject jsonObject) throws Exception {

        CheckAliCodeInfo checkAliCodeInfo = new CheckAliCodeInfo();
        checkAliCodeInfo.code = jsonObject.optString("code");
        checkAliCodeInfo.message = jsonObject.optString("message");

        JSONObject data = jsonObject.optJSONObject("data");
        // optJSONObject yields null when data is absent or not an object. The early return then
        // leaves every data-derived field null rather than an empty string.
        if (data == null) {
            TOAST = jsonObject.optString("message");
            return checkAliCodeInfo;
        }
        checkAliCodeInfo.alipay_user_id = data.optString("alipay_user_id");
        checkAliCodeInfo.alipay_open_id = data.optString("alipay_open_id");
        checkAliCodeInfo.mobile = data.optString("mobile");
        checkAliCodeInfo.user_id = data.optString("user_id");
        // mMobile and mobile both read the same data.mobile key, so after a reply with data they
        // always hold equal values.
        checkAliCodeInfo.mMobile = data.optString("mobile");

        TOAST = jsonObject.optString("message");
        return checkAliCodeInfo;

    }

    public static class CheckAliCodeInfo {

        public String alipay_user_id;
        public String alipay_open_id;
        public String mMobile;
        public String mobile;
        public String user_id;
        public String code;
        public String message;
    }

}
