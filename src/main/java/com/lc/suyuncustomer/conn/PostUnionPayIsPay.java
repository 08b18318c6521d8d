/*
 * Queries the payment status of an order number, returning an Info with code and status on a 200
 * reply and null otherwise. TOAST always takes the reply's message.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 根据订单号获取订单状态
 */
@HttpInlet("Unionpay/is_pay")
public class PostUnionPayIsPay extends BaseAsyPost<PostUnionPayIsPay.Info> {
    public String order_num;
    public String type;

    public PostUnionPayIsPay(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        // Assigned before the code check, so failures keep the server's message too.
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            Info info = new Info();
            info.code = jsonObject.optString("code");
            JSONObject data = jsonObject.optJSONObject("data");
            // The data object must exist on a 200 reply; status is copied as a string, and a
            // missing key gives an empty string.
            info.status = data.optString("status");
            return info;
        }
        return null;
    }

    public static class Info {
        public String code;
        public String status;
    }
}
