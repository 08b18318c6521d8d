/*
 * Checks a registration verification code against a mobile number, and on code "200" returns the
 * mobile taken from data.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 注册校验验证码
 */
@HttpInlet("Register/checkMemberGetCode")
public class PostCheckGetCode extends BaseAsyPost<PostCheckGetCode.CheckGetCode> {

    public String code;
    public String mobile;

    public PostCheckGetCode(AsyCallBack<CheckGetCode> callBack) {
        super(callBack);
    }

    /**
     * Every reply sets TOAST from message, but any code other than "200" returns null. A null
     * result is the only sign of failure, since CheckGetCode carries no status or message fields.
     */
    @Override
    protected CheckGetCode parser(JSONObject jsonObject) throws Exception {

        if (jsonObject.optString("code").equals("200")) {
            CheckGetCode checkGetCode = new CheckGetCode();
            JSONObject data=jsonObject.optJSONObject("data");
            checkGetCode.mobile=data.optString("mobile");
            TOAST=jsonObject.optString("message");
            return checkGetCode;
        }else {
            TOAST=jsonObject.optString("message");
        }

        return null;
    }

    public static class CheckGetCode {
        public String mobile;
    }

}
