/*
 * Binds an Alipay account for cash withdrawal, with type defaulting to "1". The reply becomes a
 * BindAliInfo whose code and message are set on every path and whose user_id is read from data
 * only when the code is "200". The message goes to TOAST either way.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("carry_cash/cashBindAli")
public class PostCashBindAli extends BaseAsyPost{
    public String user_id;
    public String type = "1";
    public String alipay_open_id;
    public String alipay_user_id;

    public PostCashBindAli(AsyCallBack back) {
        super(back);
    }


    @Override
    protected BindAliInfo parser(JSONObject jsonRoot) throws Exception {
        if (jsonRoot.optString("code").equals("200")) {
            final BindAliInfo info = new BindAliInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            final JSONObject dataObj = jsonRoot.optJSONObject("data");
            info.user_id = dataObj.optString("user_id");
            TOAST = jsonRoot.optString("message");
            return info;
        }else {
            // Any code other than "200", including an empty one from a missing key, ends here and
            // leaves user_id null.
            final BindAliInfo info = new BindAliInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            TOAST = jsonRoot.optString("message");
            return info;
        }

    }

    public static class BindAliInfo {
        public String code;
        public String message;
        public String user_id;
    }
}
