/*
 * Sends id, payway and price to the endpoint in the annotation and, on a 200 reply, passes the
 * whole data object back unparsed in an Info.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取预交款单号
 */
@HttpInlet("Unionpay/jia_pay")
public class PostUnionpayJiaPay extends BaseAsyPost<PostUnionpayJiaPay.Info> {
    public String id;
    public String payway;
    public String price;

    public PostUnionpayJiaPay(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optInt("code") == 200) {
            Info info = new Info();
            // data is kept as a raw JSONObject and is null if the key is absent. The caller parses
            // its fields.
            info.data = jsonObject.optJSONObject("data");
            return info;
        }
        // Any other code gives null, and TOAST is not set here.
        return null;
    }

    public static class Info {
        public JSONObject data;
    }
}
