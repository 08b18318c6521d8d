/*
 * Parses the editAddMoney reply into an EditAddMoneyInfo. The info always carries code and
 * message, and carries pay_amount only on success. The message is copied into the inherited TOAST
 * field whatever the outcome.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_home/editAddMoney")
public class PostEditAddMoney extends BaseAsyPost {
    public String order_id;
    public String type;
    public String multiple;

    public PostEditAddMoney(AsyCallBack back) {
        super(back);
    }

    @Override
    protected EditAddMoneyInfo parser(JSONObject jsonRoot) throws Exception {
        EditAddMoneyInfo info = new EditAddMoneyInfo();
        info.code = jsonRoot.optString("code");
        info.message = jsonRoot.optString("message");
        // On any other code pay_amount stays null, so callers must check code before reading it.
        if (jsonRoot.optString("code").equals("200")) {
            info.pay_amount=jsonRoot.optString("pay_amount");
        }
        // Set on every path, so TOAST holds the server message after both success and failure.
        TOAST = jsonRoot.optString("message");
        return info;
    }


    public static class EditAddMoneyInfo {
        public String code;
        public String message;
        public String pay_amount;
    }
}
