/*
 * Holds the mobile and password fields for the member login endpoint named in the annotation and
 * turns its JSON reply into a LoginInfo. The parser branches on the reply's code: 200 fills the
 * user fields from the nested data object, 400 keeps only code and message, and anything else
 * yields null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 手机号快速登录
 */
@HttpInlet("Login/memberLogin")
public class PostPhoneLogin extends BaseAsyPost<PostPhoneLogin.LoginInfo> {


    public String mobile;
    public String password;

    public PostPhoneLogin(AsyCallBack<LoginInfo> back) {
        super(back);
    }

    @Override
    protected LoginInfo parser(JSONObject jsonObject) throws Exception {
        // The code is compared as text, so a numeric 200 in the JSON still matches, because
        // optString turns a number into its string form. A 200 reply must carry a data object,
        // since it is read without a null check.
        if (jsonObject.optString("code").equals("200")) {
            JSONObject data = jsonObject.optJSONObject("data");
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.code = jsonObject.optString("code");
            loginInfo.message = jsonObject.optString("message");
            loginInfo.user_id = data.optString("user_id");
            loginInfo.mobile = data.optString("mobile");
            TOAST = jsonObject.optString("message");
            return loginInfo;
        }
        // A 400 reply gives a LoginInfo whose user_id and mobile stay null, so callers have to
        // check code before using them.
        if (jsonObject.optString("code").equals("400")) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.code = jsonObject.optString("code");
            loginInfo.message = jsonObject.optString("message");
            TOAST = loginInfo.message;
            return loginInfo;
        }
        // Any other code returns null. A missing code also lands here, because optString returns
        // an empty string for it.
        return null;
    }

    public static class LoginInfo {
        public String code;
        public String message;
        public String user_id;
        public String mobile;
    }
}
