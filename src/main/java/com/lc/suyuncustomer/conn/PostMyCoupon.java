/*
 * Loads one page of the member's coupons. The constructor stores page, and callers fill user_id
 * and status. On a 200 reply, whose paging block sits under a root-level ticket object, parser
 * builds a MyCouponInfo with code, message, counters and one MyCouponList per coupon. Other codes
 * return null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Member_mine/ticket")
public class PostMyCoupon extends BaseAsyPost {

    /**
     * Callers assign status; parser never reads it.
     */
    public String user_id,status;
    public int page;

    public PostMyCoupon(int page,AsyCallBack back){
        super(back);
        this.page = page;
    }

    @Override
    protected MyCouponInfo parser(JSONObject jsonRoot) throws Exception {
        if(jsonRoot.optString("code").equals("200")){
            MyCouponInfo info = new MyCouponInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            // The page data is read from ticket rather than data, and the counters and coupon rows
            // are all taken from that object.
            JSONObject ticket = jsonRoot.optJSONObject("ticket");
            info.last_page = ticket.optInt("last_page");
            info.total = ticket.optInt("total");
            info.per_page = ticket.optInt("per_page");
            info.current_page = ticket.optInt("current_page");
            JSONArray data = ticket.optJSONArray("data");
            if(data != null){
                for (int i=0;i<data.length();i++){
                    JSONObject jsonObject = data.optJSONObject(i);
                    MyCouponList list = new MyCouponList();
                    list.id = jsonObject.optString("id");
                    list.type = jsonObject.optString("type");
                    list.member_id = jsonObject.optString("member_id");
                    // full_money and reduce_money stay as the strings sent by the server; nothing
                    // is parsed as a number here, so callers do any conversion.
                    list.full_money = jsonObject.optString("full_money");
                    list.reduce_money = jsonObject.optString("reduce_money");
                    list.start_time = jsonObject.optString("start_time");
                    list.end_time = jsonObject.optString("end_time");
                    list.create_time = jsonObject.optString("create_time");
                    list.status = jsonObject.optString("status");
                    list.use_time = jsonObject.optString("use_time");
                    info.myCouponList.add(list);
                }
            }

            return info;
        }
        // Any code other than "200" returns null with no TOAST set.
        return null;
    }
    public static class MyCouponInfo{
        public List<MyCouponList> myCouponList = new ArrayList<>();
        public String code,message;
        public int last_page,total,per_page,current_page;
    }
    public static class MyCouponList{
        public String id,type,member_id,full_money,reduce_money,start_time,end_time,create_time,status,use_time;
    }
}
