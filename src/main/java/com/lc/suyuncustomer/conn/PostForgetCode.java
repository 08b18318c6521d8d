/*
 * Requests a code for mobile from senderForgetCode. It always stores the message in TOAST. On code
 * "200" it returns the mobile and code found in data; any other code gives null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Password/senderForgetCode")
public class PostForgetCode extends BaseAsyPost {
    public String mobile;

    public PostForgetCode(AsyCallBack back) {
        super(back);
    }

    @Override
    protected ForgetCodeInfo parser(JSONObject jsonRoot) throws Exception {
        ForgetCodeInfo info = new ForgetCodeInfo();
        info.code = jsonRoot.optString("code");
        info.message = jsonRoot.optString("message");
        // Placed before the code check, so the message is kept even when the method then returns
        // null.
        TOAST=jsonRoot.optString("message");
        if (jsonRoot.optString("code").equals("200")){
            JSONObject jsonObject = jsonRoot.optJSONObject("data");
            info.mobile = jsonObject.optString("mobile");
            // The code inside data goes to mCode so it does not overwrite the reply status already
            // held in code.
            info.mCode = jsonObject.optString("code");
            return info;
        }
        // On failure the info built above, with its code and message, is dropped; only TOAST keeps
        // the message.
        return null;
    }

    public static class ForgetCodeInfo {
        public String code;
        public String message;
        public String mobile;
        public String mCode;
    }
}
