package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 加价: raises the price of an order still waiting for a driver. On success the reply is the
 * markup order to pay.
 */
@HttpInlet("Member_home/addMoney")
public class PostAddMoney extends BaseAsyPost<PostAddMoney.AddMoneyInfo> {
    public String order_id;
    public String type;
    public String multiple;

    public PostAddMoney(AsyCallBack<AddMoneyInfo> callBack) {
        super(callBack);
    }

    /**
     * Never returns null and always sets TOAST. The markup order fields are read from "data"
     * only on "200".
     */
    @Override
    protected AddMoneyInfo parser(JSONObject jsonObject) throws Exception {
        AddMoneyInfo info = new AddMoneyInfo();
        info.code = jsonObject.optString("code");
        info.message = jsonObject.optString("message");
        if (jsonObject.optString("code").equals("200")) {
            JSONObject data = jsonObject.optJSONObject("data");
            info.id = data.optString("id");
            info.order_num = data.optString("order_num");
            info.pay_amount = data.optString("pay_amount");
            info.type = data.optString("type");
        }
        TOAST = jsonObject.optString("message");
        return info;
    }

    public static class AddMoneyInfo {
        public String code;
        public String message;
        public String id;
        public String order_num;
        public String pay_amount;
        public String type;
    }
}
