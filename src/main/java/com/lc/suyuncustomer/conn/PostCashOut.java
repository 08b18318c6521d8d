/*
 * Requests a cash withdrawal of order_money by pay_type with a bank number. Codes "200", "401",
 * "402" and "403" are read as carrying a data object that holds user_id, while any other code
 * fills only code and message. TOAST gets the message on both branches.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Carry_Cash/member")
public class PostCashOut extends BaseAsyPost{
    public String user_id;
    public String order_money;
    public String pay_type;
    public String bank_number;

    public PostCashOut(AsyCallBack back) {
        super(back);
    }


    @Override
    protected CashOutInfo parser(JSONObject jsonRoot) throws Exception {
        final CashOutInfo info = new CashOutInfo();
        // Each comparison reads the code again; because the four listed codes share one branch, a
        // reply with "402" fills user_id just as "200" does.
        if (jsonRoot.optString("code").equals("200") ||
                jsonRoot.optString("code").equals("401") ||
                jsonRoot.optString("code").equals("402") ||
                jsonRoot.optString("code").equals("403")) {
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            final JSONObject data = jsonRoot.optJSONObject("data");
            info.user_id = data.optString("user_id");
            TOAST = jsonRoot.optString("message");
            return info;
        } else {
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            TOAST = jsonRoot.optString("message");
            return info;
        }

    }

    public static class CashOutInfo {
        public String code;
        public String message;
        public String user_id;
    }
}
