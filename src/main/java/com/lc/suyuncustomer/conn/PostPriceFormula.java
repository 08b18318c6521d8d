/*
 * Sends a car_type_id to the price-formula endpoint and copies the data object of a 200 reply into
 * a PriceFormulaInfo. Base fare, distances and over-distance money are kept as strings, and the
 * two_/three_ tier values as doubles. Any other code gives null, and TOAST is not touched.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取货物信息价钱公式
 * car_type_id	  车型id
 **/
@HttpInlet("Member_home/priceFormula")
public class PostPriceFormula extends BaseAsyPost<PostPriceFormula.PriceFormulaInfo> {

    public String car_type_id;

    public PostPriceFormula(AsyCallBack<PriceFormulaInfo> back) {
        super(back);
    }

    @Override
    protected PriceFormulaInfo parser(JSONObject jsonObject) throws Exception {
        // Success depends only on the code being 200. A 200 reply must include data, since data is
        // dereferenced directly.
        if (jsonObject.optString("code").equals("200")) {
            PriceFormulaInfo priceFormulaInfo = new PriceFormulaInfo();
            JSONObject data = jsonObject.optJSONObject("data");

            priceFormulaInfo.id = data.optString("id");
            priceFormulaInfo.title = data.optString("title");
            priceFormulaInfo.car_type_id = data.optString("car_type_id");
            priceFormulaInfo.describe = data.optString("describe");
            priceFormulaInfo.start_money = data.optString("start_money");
            priceFormulaInfo.start_kilometre = data.optString("start_kilometre");
            priceFormulaInfo.over_kilometre = data.optString("over_kilometre");
            priceFormulaInfo.over_money = data.optString("over_money");
            // A missing or non-numeric tier key becomes NaN through optDouble, not zero, so
            // arithmetic on an absent tier propagates NaN.
            priceFormulaInfo.two_end = data.optDouble("two_end");
            priceFormulaInfo.two_price = data.optDouble("two_price");
            priceFormulaInfo.two_star = data.optDouble("two_star");
            priceFormulaInfo.three_price = data.optDouble("three_price");
            priceFormulaInfo.three_star = data.optDouble("three_star");
            return priceFormulaInfo;
        }
        // Failure returns null without keeping the server's message.
        return null;
    }

    public static class PriceFormulaInfo {
        public String id;
        public String title;
        public String car_type_id;
        public String describe;
        public String start_money;
        public String start_kilometre;
        public String over_kilometre;
        public String over_money;
        /**
         * These boxed doubles are never null once parsed; test for NaN instead.
         */
        public Double two_end;
        public Double two_price;
        public Double two_star;
        public Double three_price;
        public Double three_star;
    }
}
