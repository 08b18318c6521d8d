/*
 * Cancels the order given by order_id. parser returns an OrderCancelInfo with the reply's code and
 * message whatever the outcome, and also sets TOAST to that message.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_orders/otherCancel")
public class PostOtherOrderCancel extends BaseAsyPost{

    public String order_id;

    public PostOtherOrderCancel(AsyCallBack back){
        super(back);
    }

    @Override
    protected OrderCancelInfo parser(JSONObject jsonRoot) throws Exception {
            // There is no code check, so a failed cancel still returns a non-null object and code
            // decides success.
            OrderCancelInfo info = new OrderCancelInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            TOAST = jsonRoot.optString("message");
            return info;
    }

    public static class OrderCancelInfo{
        public String code,message;
    }
}
