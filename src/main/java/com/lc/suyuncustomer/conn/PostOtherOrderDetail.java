/*
 * Loads the details of one order chosen by order_id. On code 200, parser copies ten string fields
 * from the data object into an OtherOrderDetailInfo. On any other code it returns null without
 * touching TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_orders/otherdetails")
public class PostOtherOrderDetail extends BaseAsyPost {

    public String order_id;

    public PostOtherOrderDetail(AsyCallBack back){
        super(back);
    }

    @Override
    protected OtherOrderDetailInfo parser(JSONObject jsonRoot) throws Exception {
        if(jsonRoot.optString("code").equals("200")){
            OtherOrderDetailInfo info = new OtherOrderDetailInfo();
            JSONObject data = jsonRoot.optJSONObject("data");
            // Each value comes through optString, so absent keys read as empty strings and numeric
            // values such as pay_amount arrive in their text form.
            info.id = data.optString("id");
            info.member_id = data.optString("member_id");
            info.service_name = data.optString("service_name");
            info.user_name = data.optString("user_name");
            info.phone = data.optString("phone");
            info.address = data.optString("address");
            info.content = data.optString("content");
            // order_status and check_status are kept as raw strings for the caller to interpret.
            info.order_status = data.optString("order_status");
            info.pay_amount = data.optString("pay_amount");
            info.check_status = data.optString("check_status");
            return info;
        }

        return null;
    }

    public static class OtherOrderDetailInfo{
        public String id,member_id,service_name,user_name,phone,
                address,content,order_status,pay_amount,check_status;
    }
}
