/*
 * Loads payment details for the order given by order_id and type, and parser never returns null. A
 * 200 reply fills an info with code, message and nine fields from data, such as pay_amount,
 * freight, wallet and order_number. Any other code yields an info with only code and message and
 * puts the message in TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_home/payment_page")
public class PostPaymentPage extends BaseAsyPost {

    public String order_id,type;

    public PostPaymentPage(AsyCallBack back){
        super(back);
    }

    @Override
    protected PaymentPageInfo parser(JSONObject jsonRoot) throws Exception {
        if(jsonRoot.optString("code").equals("200")){
            PaymentPageInfo info = new PaymentPageInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            JSONObject data = jsonRoot.optJSONObject("data");
            info.id = data.optString("id");
            info.member_id = data.optString("member_id");
            info.pay_amount = data.optString("pay_amount");
            // Amounts such as freight, value_service_price and wallet stay as strings; no
            // arithmetic is done here.
            info.freight = data.optString("freight");
            info.value_service_price = data.optString("value_service_price");
            info.wallet = data.optString("wallet");
            info.o_status = data.optString("o_status");
            info.kilometre = data.optString("kilometre");
            info.order_number = data.optString("order_number");
            return info;
        }else{
            PaymentPageInfo info = new PaymentPageInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            TOAST = jsonRoot.optString("message");
            return info;
        }
    }

    public static class PaymentPageInfo{
        public String code,message,id,member_id,pay_amount,freight,
                value_service_price,wallet,o_status,kilometre,order_number;
    }
}
