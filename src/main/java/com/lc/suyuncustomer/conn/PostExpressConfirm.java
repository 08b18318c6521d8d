/*
 * Sends the caller's order_id and returns the reply's code and message in a ConfirmInfo on every
 * outcome, with the message also stored in TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

// 快递确认收货
@HttpInlet("Member_orders/confirm")
public class PostExpressConfirm extends BaseAsyPost {

    public String order_id;
    public PostExpressConfirm(AsyCallBack back) {
        super(back);
    }

    /**
     * There is no branch on code: a non-null ConfirmInfo always comes back, so the caller must
     * compare code itself.
     */
    @Override
    protected ConfirmInfo parser(JSONObject jsonRoot) throws Exception {
        ConfirmInfo info = new ConfirmInfo();
        info.code = jsonRoot.optString("code");
        info.message = jsonRoot.optString("message");
        TOAST = jsonRoot.optString("message");
        return info;
    }

    public static class ConfirmInfo {
        public String code;
        public String message;
    }
}
