/*
 * Fetches a formula description and four distance and money values from
 * Member_home/valuablesFormula. On code "200" parser copies them from data as strings. On any
 * other code it puts the message into TOAST and returns null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**请求值钱公式和远途信息
 */
@HttpInlet("Member_home/valuablesFormula")
public class PostValuablesFormula extends BaseAsyPost {

    public PostValuablesFormula(AsyCallBack back) {
        super(back);
    }

    @Override
    protected ValuablesFormulaInfo parser(JSONObject jsonObject) throws Exception {
        //判断是否错误
        String code = jsonObject.optString("code");

        if (code.equals("200")) {
            ValuablesFormulaInfo info = new ValuablesFormulaInfo();

            JSONObject data = jsonObject.optJSONObject("data");

            //信息
            info.id =  data.optString("id");
            info.title =  data.optString("title");
            info.describe =  data.optString("describe");

            // The four figures stay strings, so a caller must parse them before any arithmetic,
            // and an absent key arrives as "".
            info.start_money =  data.optString("start_money");
            info.start_kilometre =  data.optString("start_kilometre");
            info.over_kilometre =  data.optString("over_kilometre");
            info.over_money =  data.optString("over_money");

            return info;
        } else {
            TOAST =  jsonObject.optString("message");
            return null;
        }
    }

    public static class ValuablesFormulaInfo {
        /**
         * parser never fills code or message, so both stay null in every object it returns.
         */
        public String code;
        public String message;

        public String id;
        public String title;
        public String describe;
        public String start_money;
        public String start_kilometre;
        public String over_kilometre;
        public String over_money;

    }
}
