/*
 * Sends an order id and a type, and reads the reply into a BackCancelInfo holding code and
 * message. Only when the code is "400" does it also read service_tel, taken from the top level of
 * the reply rather than from a data object. TOAST gets the message whatever the code.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_orders/rollbackCancelled")
public class PostBackCancel extends BaseAsyPost{

    public String  order_id;
    public String type;

    public PostBackCancel(AsyCallBack back) {
        super(back);
    }

    @Override
    protected BackCancelInfo parser(JSONObject jsonRoot) throws Exception {
        final BackCancelInfo info = new BackCancelInfo();
        info.code = jsonRoot.optString("code");
        info.message = jsonRoot.optString("message");
        if (jsonRoot.optString("code").equals("400")){
            info.service_tel = jsonRoot.optString("service_tel");
        }
        TOAST = jsonRoot.optString("message");
        return info;
    }

    public static class BackCancelInfo {
        public String code;
        public String message;
        public String service_tel;

    }
}
