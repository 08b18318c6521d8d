/*
 * Starts payment of an order under a chosen pay_type, both set by the caller, and parser never
 * returns null. A 200 reply adds id, order_number and pay_amount from data. Every other code
 * yields an info with just code and message, and TOAST takes the message.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_home/otherGotoPay")
public class PostOtherGoToPay extends BaseAsyPost{

    public String order_id,pay_type;

    public PostOtherGoToPay(AsyCallBack back){
        super(back);
    }

    @Override
    protected OtherGoToPayInfo parser(JSONObject jsonRoot) throws Exception {
        if(jsonRoot.optString("code").equals("200")){
            OtherGoToPayInfo info = new OtherGoToPayInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            JSONObject data = jsonRoot.optJSONObject("data");
            info.id = data.optString("id");
            info.order_number = data.optString("order_number");
            info.pay_amount = data.optString("pay_amount");
            return info;
        }else{
            OtherGoToPayInfo info = new OtherGoToPayInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            TOAST = jsonRoot.optString("message");
            return info;
        }
    }

    public static class OtherGoToPayInfo{
        public String code,message,id,order_number,pay_amount;
    }
}
