/*
 * Fetches one page of city express orders, with user_id, status and page as inputs. On "200",
 * parser builds an ExpressOrderInfo holding the paging counts and one ExpressList per order row.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @功能: 同城快递订单列表
 */
@HttpInlet("Member_orders/expresslist")
public class PostCityExpressOrder extends BaseAsyPost<PostCityExpressOrder.ExpressOrderInfo> {

    public String user_id;
    public String status;
    public int page;

    /**
     * page is taken when the object is built. Another page needs a new request object or a change
     * to the public field.
     */
    public PostCityExpressOrder(int page, AsyCallBack<ExpressOrderInfo> callBack) {
        super(callBack);
        this.page=page;
    }

    /**
     * Any code other than "200" returns null without setting TOAST.
     */
    @Override
    protected ExpressOrderInfo parser(JSONObject jsonObject) throws Exception {

        if (jsonObject.optString("code").equals("200")) {
            ExpressOrderInfo expressOrderInfo = new ExpressOrderInfo();
            JSONObject data = jsonObject.optJSONObject("data");

            // The paging counts use optInt, so a missing or non-numeric value becomes 0.
            expressOrderInfo.total = data.optInt("total");
            expressOrderInfo.per_page = data.optInt("per_page");
            expressOrderInfo.current_page = data.optInt("current_page");
            expressOrderInfo.last_page = data.optInt("last_page");

            // The order rows sit in a second array named data inside the data object, so the reply
            // nests them as data.data.
            JSONArray senderArray = data.optJSONArray("data");

            // A missing row array leaves expressList empty, but the object still returns with its
            // paging counts.
            if (senderArray != null) {
                for (int i = 0; i < senderArray.length(); i++) {
                    JSONObject expressInfo = senderArray.optJSONObject(i);
                    ExpressList expressList = new ExpressList();
                    expressList.id = expressInfo.optString("id");
                    expressList.member_id = expressInfo.optString("member_id");
                    expressList.order_number = expressInfo.optString("order_number");
                    expressList.send_address = expressInfo.optString("send_address");
                    expressList.receive_address = expressInfo.optString("receive_address");
                    expressList.appoint_time = expressInfo.optString("appoint_time");
                    expressList.total_price = expressInfo.optString("total_price");
                    expressList.order_status = expressInfo.optString("order_status");
                    expressList.status = expressInfo.optString("status");
                    expressList.if_express = expressInfo.optString("if_express");
                    expressList.is_four = expressInfo.optString("is_four");

                    expressOrderInfo.expressList.add(expressList);
                }
            }

            return expressOrderInfo;
        }

        return null;
    }

    /**
     * expressList starts as an empty list, so it is never null on a returned object.
     */
    public static class ExpressOrderInfo {
        public List<ExpressList> expressList = new ArrayList<>();
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
    }

    /**
     * Every order field is kept as the string in the reply, prices and flags included, and a
     * missing key becomes an empty string.
     */
    public static class ExpressList {
        public String id;
        public String member_id;
        public String order_number;
        public String send_address;
        public String receive_address;
        public String appoint_time;
        public String total_price;
        public String order_status;
        public String status;
        public String if_express;
        public String is_four;
    }

}
