/*
 * Works like the express formula request but also carries a weight and the stored user id, and its
 * reply adds a money value read from data. A success fills every field. Any other code returns
 * only code and message and stores the message in TOAST, so a non-null info always comes back.
 */
package com.lc.suyuncustomer.conn;

import com.lc.suyuncustomer.BaseApplication;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_home/expressFormulaNew")
public class PostExpressFormulaNew extends BaseAsyPost {
    public String send_area_id;
    public String receive_area_id;
    /**
     * Kept as a String; no numeric conversion happens on this side.
     */
    public String weight;
    /**
     * Read from preferences when the object is created, not when the request is sent.
     */
    public String user_id = BaseApplication.BasePreferences.readUID();

    public PostExpressFormulaNew(AsyCallBack back) {
        super(back);
    }

    @Override
    protected ExpressFormulaInfo parser(JSONObject jsonRoot) throws Exception {
        if (jsonRoot.optString("code").equals("200")) {
            ExpressFormulaInfo info = new ExpressFormulaInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            JSONObject jsonObject = jsonRoot.optJSONObject("data");
            info.id = jsonObject.optString("id");
            info.type = jsonObject.optString("type");
            info.describe = jsonObject.optString("describe");
            info.start_money = jsonObject.optDouble("start_money");
            info.start_weight = jsonObject.optDouble("start_weight");
            info.over_weight = jsonObject.optDouble("over_weight");
            info.over_money = jsonObject.optDouble("over_money");
            // money is the one term the older formula reply lacks; a missing key gives NaN, not
            // null.
            info.money = jsonObject.optDouble("money");
            return info;
        } else {
            // On failure all five Double fields, money included, remain null.
            ExpressFormulaInfo info = new ExpressFormulaInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            TOAST = jsonRoot.optString("message");
            return info;
        }
    }


    public static class ExpressFormulaInfo {
        public String code;
        public String message;
        public String id;
        public String type;
        public String describe;
        public Double start_money;
        public Double start_weight;
        public Double over_weight;
        public Double over_money;
        /**
         * A boxed Double: null on the failure path, and NaN on success when the key is absent.
         */
        public Double money;
    }
}
