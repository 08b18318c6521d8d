/*
 * Sends an Alipay user id and open id and turns the reply into an AliLoginInfo whose filled fields
 * depend on the status code. Code 200 fills user_id and mobile from data, 201 fills the Alipay ids
 * from data, and any other code only sets TOAST to the message.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Third_ali_login/memberAliLogin")
public class PostAliLogin extends BaseAsyPost {
    public String alipay_user_id;
    public String alipay_open_id;

    public PostAliLogin(AsyCallBack back) {
        super(back);
    }


    @Override
    protected AliLoginInfo parser(JSONObject jsonRoot) throws Exception {
        final AliLoginInfo info = new AliLoginInfo();
        info.code = jsonRoot.optString("code");
        info.message = jsonRoot.optString("message");
        // code and message are set before this branch on every path, so callers can branch on
        // code; fields that no branch fills stay null.
        if (jsonRoot.optString("code").equals("200")) {
            final JSONObject dataObj = jsonRoot.optJSONObject("data");
            info.user_id = dataObj.optString("user_id");
            info.mobile = dataObj.optString("mobile");
        } else if (jsonRoot.optString("code").equals("201")) {
            final JSONObject dataObj = jsonRoot.optJSONObject("data");
            info.alipay_user_id = dataObj.optString("alipay_user_id");
            info.alipay_open_id = dataObj.optString("alipay_open_id");
        }else {
            TOAST = jsonRoot.optString("message");
        }

        return info;
    }

    public static class AliLoginInfo {
        public String code;
        public String message;
        public String user_id;
        public String mobile;
        public String alipay_user_id;
        public String alipay_open_id;
    }
}
