/*
 * Parses an express order detail reply into an ExpressDetailInfo. On code "200" it copies 31
 * sender, receiver, parcel size, status and courier fields from data as strings. It then adds each
 * entry of data.pic_arr to a string list. Any other code yields null. The constructor does not set
 * order_id, so the caller must.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 快递订单详情
@HttpInlet("Member_orders/expressdetails")
public class PostExpressDetail extends BaseAsyPost {

    public String order_id;

    public PostExpressDetail(AsyCallBack back) {
        super(back);
    }

    @Override
    protected ExpressDetailInfo parser(JSONObject jsonRoot) throws Exception {
        if (jsonRoot.optString("code").equals("200")) {
            ExpressDetailInfo info = new ExpressDetailInfo();
            JSONObject jsonObject = jsonRoot.optJSONObject("data");
            // Every value goes through optString, so numbers such as pay_amount or good_weight
            // come back as text (12.5 becomes "12.5") and missing keys as empty strings. Parse
            // them before doing arithmetic.
            info.id = jsonObject.optString("id");
            info.send_name = jsonObject.optString("send_name");
            info.send_phone = jsonObject.optString("send_phone");
            // Both the area and street ids and their display names (send_area and send_street,
            // further down) are kept. They come from separate keys and are not checked against
            // each other.
            info.send_area_id = jsonObject.optString("send_area_id");
            info.send_street_id = jsonObject.optString("send_street_id");
            info.send_address = jsonObject.optString("send_address");
            info.receive_name = jsonObject.optString("receive_name");
            info.receive_area_id = jsonObject.optString("receive_area_id");
            info.receive_street_id = jsonObject.optString("receive_street_id");
            // receive_street_text has no send-side counterpart in this reply.
            info.receive_street_text = jsonObject.optString("receive_street_text");
            info.receive_phone = jsonObject.optString("receive_phone");
            info.receive_address = jsonObject.optString("receive_address");
            info.pay_amount = jsonObject.optString("pay_amount");
            info.express_number = jsonObject.optString("express_number");
            info.appoint_time = jsonObject.optString("appoint_time");
            info.good_length = jsonObject.optString("good_length");
            info.good_width = jsonObject.optString("good_width");
            info.good_height = jsonObject.optString("good_height");
            info.order_status = jsonObject.optString("order_status");
            info.status = jsonObject.optString("status");
            info.good_weight = jsonObject.optString("good_weight");
            info.sender_id = jsonObject.optString("sender_id");
            info.if_express = jsonObject.optString("if_express");
            info.sender_name = jsonObject.optString("sender_name");
            info.sender_mobile = jsonObject.optString("sender_mobile");
            info.level = jsonObject.optString("level");
            info.fraction = jsonObject.optString("fraction");
            info.send_area = jsonObject.optString("send_area");
            info.send_street = jsonObject.optString("send_street");
            info.receive_area = jsonObject.optString("receive_area");
            info.receive_street = jsonObject.optString("receive_street");
            // pic_arr is read from inside data, unlike the arrays in the sibling parsers, which
            // sit at the root.
            JSONArray pic_arr=jsonObject.optJSONArray("pic_arr");
            if (pic_arr!=null){
               for (int i=0;i<pic_arr.length();i++){
                   // get(i).toString() turns each element into text whatever its JSON type, so a
                   // string element stays as it is and a JSON null becomes the string "null".
                   info.pic_arr.add(pic_arr.get(i).toString());
               }
            }
            return info;
        }
        return null;
    }


    public static class ExpressDetailInfo {
        public String id;
        public String send_name;
        public String send_phone;
        public String send_area_id;
        public String send_street_id;
        public String send_address;
        public String receive_name;
        public String receive_area_id;
        public String receive_street_id;
        public String receive_street_text;
        public String receive_phone;
        public String receive_address;
        public String pay_amount;
        public String express_number;
        public String appoint_time;
        public String good_length;
        public String good_width;
        public String good_height;
        public String order_status;
        public String status;
        public String good_weight;
        public String sender_id;
        public String if_express;
        public String sender_name;
        public String sender_mobile;
        public String level;
        public String fraction;
        public String send_area;
        public String send_street;
        public String receive_area;
        public String receive_street;
        /**
         * Starts empty and stays empty when data has no pic_arr.
         */
        public List<String> pic_arr = new ArrayList<>();
    }
}
