/*
 * Parses the reply to a pay request into a GoToPayInfo. On code "200" it adds id, order_number,
 * total_price and driver_id from data. Otherwise it returns only code and message, and also copies
 * the message into the inherited TOAST field. The result is non-null in both branches, so callers
 * decide by code.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_home/GotoPay")
public class PostGoToPay extends BaseAsyPost<PostGoToPay.GoToPayInfo> {
    public PostGoToPay(AsyCallBack<GoToPayInfo> callBack) {
        super(callBack);
    }

    /**
     * These four request values are set by the caller; parser does not read them.
     */
    public String pay_type;
    public String order_id;
    public String ticket_id;
    public String payment_type;

    @Override
    protected GoToPayInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")) {
            GoToPayInfo info = new GoToPayInfo();
            info.code = jsonObject.optString("code");
            info.message = jsonObject.optString("message");

            // data is dereferenced without a check, so a "200" reply must carry a data object.
            JSONObject data = jsonObject.optJSONObject("data");
            info.id = data.optString("id");
            info.order_number = data.optString("order_number");
            info.total_price = data.optString("total_price");
            info.driver_id = data.optString("driver_id");

            return info;
        } else {
            GoToPayInfo info = new GoToPayInfo();
            info.code = jsonObject.optString("code");
            info.message = jsonObject.optString("message");
            TOAST = jsonObject.optString("message");
            return info;
        }
    }

    /**
     * id, order_number, total_price and driver_id stay null whenever code is not "200".
     */
    public static class GoToPayInfo {
        public String code;
        public String message;

        public String id;
        public String order_number;
        public String total_price;
        public String driver_id;
    }
}
