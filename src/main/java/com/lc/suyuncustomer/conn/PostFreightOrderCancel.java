/*
 * Parses the reply to an order cancel request into an OrderCancelInfo for both outcomes. On code
 * "200" it copies code, message and the refund breakdown from the refund object. For any other
 * code it returns code, message and service_tel, and also puts the message in the inherited TOAST
 * field. Callers get a non-null result either way and must branch on code.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//货运类-取消
@HttpInlet("Member_orders/transportCancel")
public class PostFreightOrderCancel extends BaseAsyPost<PostFreightOrderCancel.OrderCancelInfo> {
    public PostFreightOrderCancel(AsyCallBack<OrderCancelInfo> callBack) {
        super(callBack);
    }

    public String type;
    public String order_id;

    @Override
    protected OrderCancelInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")) {
            OrderCancelInfo info = new OrderCancelInfo();
            info.code = jsonObject.optString("code");
            info.message = jsonObject.optString("message");

            // The refund fields sit in a "refund" object; if it is missing on a 200 response,
            // refund is null and the reads below throw.
            JSONObject refund = jsonObject.optJSONObject("refund");
            info.refund = refund.optString("refund");
            info.order_number = refund.optString("order_number");
            info.oa_number = refund.optString("oa_number");
            info.total_price = refund.optString("total_price");
            info.refund_addprice = refund.optString("refund_addprice");
            info.refund_price = refund.optString("refund_price");


            return info;
        }else {
            OrderCancelInfo info = new OrderCancelInfo();
            info.code = jsonObject.optString("code");
            info.message = jsonObject.optString("message");
            info.service_tel = jsonObject.optString("service_tel");
            TOAST = jsonObject.optString("message");
            return info;
        }
    }

    /**
     * One shape serves both outcomes: code and message are set in both branches, service_tel only
     * on failure, and the refund fields only on success.
     */
    public static class OrderCancelInfo {
        public String code;
        public String message;
        public String service_tel;

        public String refund;
        public String order_number;
        public String oa_number;
        public String total_price;
        public String refund_addprice;
        public String refund_price;
    }

}
