/*
 * Handles the express cancel call for order_id. It returns the reply's code and message in an
 * OrderCancelInfo on every outcome and copies the message into TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_orders/expressCancel")
public class PostExpressOrderCancel extends BaseAsyPost {
    public String order_id;

    public PostExpressOrderCancel(AsyCallBack back) {
        super(back);
    }

    /**
     * There is no code check, so the result is never null; compare code to tell success from
     * failure.
     */
    @Override
    protected OrderCancelInfo parser(JSONObject jsonRoot) throws Exception {
        OrderCancelInfo info = new OrderCancelInfo();
        info.code = jsonRoot.optString("code");
        info.message = jsonRoot.optString("message");
        TOAST = jsonRoot.optString("message");
        return info;
    }


    public static class OrderCancelInfo {
        public String code;
        public String message;
    }
}
