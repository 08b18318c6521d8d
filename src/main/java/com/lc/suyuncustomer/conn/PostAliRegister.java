/*
 * Turns the reply to a registration request into an AliRegisterInfo. The request carries the
 * mobile number, Alipay ids, password pair, referee phone, city name and recode.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Third_ali_login/memberRegister")
public class PostAliRegister extends BaseAsyPost{
    public String mobile;
    public String alipay_user_id;
    public String alipay_open_id;
    public String password;
    public String password_confirm;
    public String referee_phone;
    public String register_city_name;
    public String recode;


    public PostAliRegister(AsyCallBack back) {
        super(back);
    }


    @Override
    protected AliRegisterInfo parser(JSONObject jsonRoot) throws Exception {
        // Only code "200" reads user_id and mobile from data. Any other code, including a missing
        // one, fills just code and message and puts the message in TOAST; this parser never sets
        // TOAST on success.
        if (jsonRoot.optString("code").equals("200")) {
            final AliRegisterInfo info = new AliRegisterInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            final JSONObject dataObj = jsonRoot.optJSONObject("data");
            info.user_id = dataObj.optString("user_id");
            info.mobile = dataObj.optString("mobile");
            return info;
        } else {
            final AliRegisterInfo info = new AliRegisterInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            TOAST = jsonRoot.optString("message");
            return info;
        }

    }

    /**
     * Both branches return this shape; user_id and mobile stay null unless the code was "200".
     */
    public static class AliRegisterInfo {
        public String code;
        public String message;
        public String user_id;
        public String mobile;
    }
}
