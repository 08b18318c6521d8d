/*
 * Sends an order id and a ticket id to the cash-on-delivery endpoint, with connect, read and write
 * timeouts each set to 60 through @HttpTimeout. The reply becomes a DeliveryInfo with code,
 * message and driver_id, and the message goes to TOAST whatever the code.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpTimeout;

import org.json.JSONObject;

@HttpInlet("Member_home/cashOnDelivery")
@HttpTimeout(connect = 60,read = 60,write = 60)
public class PostCashOnDelivery extends BaseAsyPost{
    public String ticket_id;
    public String order_id;

    public PostCashOnDelivery(AsyCallBack back) {
        super(back);
    }


    @Override
    protected DeliveryInfo parser(JSONObject jsonRoot) throws Exception {
        final DeliveryInfo info = new DeliveryInfo();
        info.code = jsonRoot.optString("code");
        info.message = jsonRoot.optString("message");
        // "data" is read whatever the code is; a reply without it (a refusal) leaves driver_id empty.
        final JSONObject dataObj = jsonRoot.optJSONObject("data");
        info.driver_id = dataObj == null ? "" : dataObj.optString("driver_id");
        TOAST = jsonRoot.optString("message");
        return info;
    }

    public static class DeliveryInfo {
        public String code;
        public String message;
        public String driver_id;
    }

}
