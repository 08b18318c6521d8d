package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 加价范围: the lowest and highest price multiple an order can be raised to.
 */
@HttpInlet("Member_home/addMoneyPage")
public class PostAddMoneyPage extends BaseAsyPost<PostAddMoneyPage.AddMoneyInfo> {
    public String id;

    public PostAddMoneyPage(AsyCallBack<AddMoneyInfo> callBack) {
        super(callBack);
    }

    /**
     * "200" gives min and max from "data"; any other code sets TOAST and returns null.
     */
    @Override
    protected AddMoneyInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")) {
            AddMoneyInfo info = new AddMoneyInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            info.min = data.optDouble("min");
            info.max = data.optDouble("max");
            return info;
        }
        TOAST = jsonObject.optString("message");
        return null;
    }

    public static class AddMoneyInfo {
        public double min;
        public double max;
    }
}
