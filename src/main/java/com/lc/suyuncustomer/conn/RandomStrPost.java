/*
 * Fetches a random string. TOAST always takes the message, and the result is data as a string when
 * code reads as 200, otherwise null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//随机数获取
@HttpInlet("register/random_str")
public class RandomStrPost extends BaseAsyPost<String> {
    public RandomStrPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jsonObject) {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            // optString turns a non-string data value into its text form and a missing one into
            // "".
            return jsonObject.optString("data");
        }
        return null;
    }
}
