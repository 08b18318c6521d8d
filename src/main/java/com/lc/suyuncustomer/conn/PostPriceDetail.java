/*
 * Sends type, car_type_id and price to the price-detail endpoint and copies the data object of a
 * 200 reply into a PriceDetailInfo. Weights, distances and money amounts are kept as strings,
 * while the two_/three_ tier values are parsed as doubles. Any other code gives null, and TOAST is
 * never set here.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 附加价格详情
 */
@HttpInlet("Member_home/priceDetail")
public class PostPriceDetail extends BaseAsyPost<PostPriceDetail.PriceDetailInfo> {

    public String type;
    public String car_type_id;
    public String price;


    public PostPriceDetail(AsyCallBack<PostPriceDetail.PriceDetailInfo> back) {
        super(back);
    }

    @Override
    protected PriceDetailInfo parser(JSONObject jsonObject) throws Exception {

        // Only a string "200" (or a numeric 200, through optString) is treated as success. The
        // data object is read without a null check, so a 200 reply must include it.
        if (jsonObject.optString("code").equals("200")) {
            PriceDetailInfo priceDetailInfo = new PriceDetailInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            priceDetailInfo.type = data.optString("type");
            priceDetailInfo.car_type_id = data.optString("car_type_id");
            priceDetailInfo.start_weight = data.optString("start_weight");
            priceDetailInfo.over_weight = data.optString("over_weight");
            priceDetailInfo.title = data.optString("title");
            priceDetailInfo.describe = data.optString("describe");
            priceDetailInfo.start_money = data.optString("start_money");
            priceDetailInfo.start_kilometre = data.optString("start_kilometre");
            priceDetailInfo.over_kilometre = data.optString("over_kilometre");
            priceDetailInfo.over_money = data.optString("over_money");
            priceDetailInfo.price = data.optString("price");

            // optDouble returns NaN for a missing or non-numeric key and parses numeric strings,
            // so for example "12.5" becomes 12.5. Callers should use Double.isNaN rather than a
            // null check.
            priceDetailInfo.two_end = data.optDouble("two_end");
            priceDetailInfo.two_price = data.optDouble("two_price");
            priceDetailInfo.two_star = data.optDouble("two_star");
            priceDetailInfo.three_price = data.optDouble("three_price");
            priceDetailInfo.three_star = data.optDouble("three_star");
            return priceDetailInfo;
        }
        // A non-200 reply returns null with no message kept, so the caller cannot tell why the
        // request failed.
        return null;
    }

    public static class PriceDetailInfo {
        public String type;
        public String car_type_id;
        public String start_weight;
        public String over_weight;
        public String title;
        public String describe;
        public String start_money;
        public String start_kilometre;
        public String over_kilometre;
        public String over_money;
        public String price;

        /**
         * These are boxed, but they are never null after parsing: they hold either a number or
         * NaN.
         */
        public Double two_end;
        public Double two_price;
        public Double two_star;
        public Double three_price;
        public Double three_star;
    }
}
