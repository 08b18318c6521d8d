/*
 * Turns the reply to a request carrying a user id and mobile number into a BindPhoneGetCodeInfo,
 * with three outcomes by the string code. "200" fills code, message and the data fields, "400"
 * fills only code and message, and any other code returns null. No branch sets TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Third_way/memberGetCode")
public class PostBindPhoneGetCode extends BaseAsyPost{
    public String user_id;
    public String mobile;

    public PostBindPhoneGetCode(AsyCallBack back) {
        super(back);
    }

    @Override
    protected BindPhoneGetCodeInfo parser(JSONObject jsonRoot) throws Exception {
        if (jsonRoot.optString("code").equals("200")) {
            final JSONObject dataObj = jsonRoot.optJSONObject("data");
            final BindPhoneGetCodeInfo info = new BindPhoneGetCodeInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            info.user_id = dataObj.optString("user_id");
            info.mobile = dataObj.optString("mobile");
            // The data object's "code" is stored as msgcode so it stays apart from the top-level
            // status kept in code.
            info.msgcode = dataObj.optString("code");
            return info;
        } else if (jsonRoot.optString("code").equals("400")) {
            final BindPhoneGetCodeInfo info = new BindPhoneGetCodeInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            return info;
        }
       return null;
    }

    public static class BindPhoneGetCodeInfo {
        public String code;
        public String message;
        public String user_id;
        public String mobile;
        public String msgcode;
    }
}
