/*
 * Sends a good_value field to the premium endpoint and wraps the reply's code, message and premium
 * in a PremiumInfo, whatever the code is.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 会员 货物阶梯保费
 */
@HttpInlet("Member_home/premium")
public class PostPremiumValue extends BaseAsyPost<PostPremiumValue.PremiumInfo> {
    public PostPremiumValue(AsyCallBack<PremiumInfo> back) {
        super(back);
    }

    public String good_value;

    @Override
    protected PremiumInfo parser(JSONObject jsonObject) throws Exception {

        // There is no code check, so every reply gives a result. premium is read from the top
        // level rather than from a data object, and a missing key becomes an empty string.
        PremiumInfo premiumInfo = new PremiumInfo();
        premiumInfo.code = jsonObject.optString("code");
        premiumInfo.message = jsonObject.optString("message");
        premiumInfo.premium = jsonObject.optString("premium");

        // TOAST is set from the message on every reply, success or not.
        TOAST = jsonObject.optString("message");

        return premiumInfo;
    }

    public static class PremiumInfo {
        public String code;
        public String message;
        public String premium;

    }

}
