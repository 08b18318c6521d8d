/*
 * Sends a mobile and random value to the registration code endpoint and always returns a
 * RegisterGetCode carrying the reply's code and message, with TOAST set from the message on every
 * path. On 200 it also takes the mobile and the value of data's own code key.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 注册验证码
 */
@HttpInlet("Register/memberGetCode")
public class PostRegisterGetCode extends BaseAsyPost<PostRegisterGetCode.RegisterGetCode> {

    public String mobile;
    public String random;


    public PostRegisterGetCode(AsyCallBack<RegisterGetCode> back) {
        super(back);
    }

    @Override
    protected RegisterGetCode parser(JSONObject jsonObject) throws Exception {
        // On success a data object is required, since mobile and the data code are read from it
        // unchecked.
        if (jsonObject.optString("code").equals("200")) {
            JSONObject data = jsonObject.optJSONObject("data");
            RegisterGetCode registerGetCode = new RegisterGetCode();
            registerGetCode.code = jsonObject.optString("code");
            registerGetCode.message = jsonObject.optString("message");
            registerGetCode.mobile = data.optString("mobile");
            // This is data's "code" key, separate from the top-level status code stored in code
            // above, so the two fields hold different values.
            registerGetCode.mCode = data.optString("code");
            TOAST = jsonObject.optString("message");
            return registerGetCode;
        }
        // Failures still return an object rather than null, so callers must compare code to "200";
        // mobile and mCode stay null here.
        RegisterGetCode getCode = new RegisterGetCode();
        getCode.code = jsonObject.optString("code");
        getCode.message = jsonObject.optString("message");
        TOAST = jsonObject.optString("message");
        return getCode;
    }

    public static class RegisterGetCode {
        public String code;
        public String message;
        public String mobile;
        public String mCode;
    }
}
