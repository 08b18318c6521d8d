/*
 * Sends member_id and order_id to the sender-order delete endpoint and returns the reply's code
 * and message in a DriverDeleteInfo, setting TOAST from the message.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除取件订单
 */
@HttpInlet("Member_orders/SenderDelete")
public class PostSenderDelete extends BaseAsyPost<PostSenderDelete.DriverDeleteInfo> {

    public PostSenderDelete(AsyCallBack<DriverDeleteInfo> back) {
        super(back);
    }

    public String member_id;
    public String order_id;

    @Override
    protected DriverDeleteInfo parser(JSONObject jsonObject) throws Exception {
            // There is no code check: every reply, success or failure, returns a non-null result,
            // so callers must compare code themselves. Missing keys become empty strings.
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
