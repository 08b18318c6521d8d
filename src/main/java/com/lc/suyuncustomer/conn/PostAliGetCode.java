/*
 * Turns the reply to a request carrying an Alipay user id, open id and mobile number into an
 * AliGetCodeInfo. The top-level code and message are always copied, the data fields are copied
 * only when data is present, and TOAST gets the message on both paths.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * Reads the "data" object without checking the status code; a reply without "data" gives only the
 * code and the message.
 */
@HttpInlet("Third_ali_login/senderAlipayCode")
public class PostAliGetCode extends BaseAsyPost{
    public String alipay_user_id;
    public String alipay_open_id;
    public String mobile;

    public PostAliGetCode(AsyCallBack back) {
        super(back);
    }


    @Override
    protected AliGetCodeInfo parser(JSONObject jsonRoot) throws Exception {
        final AliGetCodeInfo info = new AliGetCodeInfo();
        info.code = jsonRoot.optString("code");
        info.message = jsonRoot.optString("message");
        final JSONObject dataObj = jsonRoot.optJSONObject("data");
        if (dataObj == null) {
            TOAST = jsonRoot.optString("message");
            return info;
        }
        info.alipay_user_id = dataObj.optString("alipay_user_id");
        info.alipay_open_id = dataObj.optString("alipay_open_id");
        info.mobile = dataObj.optString("mobile");
        // The data object's own "code" goes to mCode so it does not overwrite the top-level status
        // kept in code. For example, {"code":"200","data":{"code":"1234"}} gives code "200" and
        // mCode "1234".
        info.mCode = dataObj.optString("code");
        TOAST = jsonRoot.optString("message");
        return info;
    }

    public static class AliGetCodeInfo {
        public String code;
        public String message;
        public String alipay_user_id;
        public String alipay_open_id;
        public String mobile;
        public String mCode;
    }
}
