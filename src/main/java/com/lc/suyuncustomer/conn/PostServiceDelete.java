/*
 * Sends member_id and order_id to the service-order delete endpoint and returns the reply's code
 * and message, setting TOAST from the message.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_orders/ServiceDelete")
public class PostServiceDelete extends BaseAsyPost<PostServiceDelete.DriverDeleteInfo> {

    public PostServiceDelete(AsyCallBack<DriverDeleteInfo> back) {
        super(back);
    }

    public String member_id;
    public String order_id;

    @Override
    protected DriverDeleteInfo parser(JSONObject jsonObject) throws Exception {
            // Every reply yields an object whatever its code, so success has to be judged from
            // code by the caller. This DriverDeleteInfo is its own nested type, distinct from the
            // one in PostSenderDelete.
            DriverDeleteInfo driverDeleteInfo = new DriverDeleteInfo();
            driverDeleteInfo.code = jsonObject.optString("code");
            driverDeleteInfo.message = jsonObject.optString("message");
            TOAST = jsonObject.optString("message");
            return driverDeleteInfo;
    }

    public static class DriverDeleteInfo{
        public String code;
        public String message;
    }
}
