/*
 * Sends member_id, pay_type and order_money to the recharge endpoint and returns a RechargeInfo
 * for every reply. On 200 it adds the order fields from data, including the server-assigned
 * order_number. On other codes it keeps only code and message.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 账户充值
 */
@HttpInlet("Member_home/recharge")
public class PostRecharge extends BaseAsyPost<PostRecharge.RechargeInfo> {

    public String member_id;
    public String pay_type;
    public String order_money;


    public PostRecharge(AsyCallBack<RechargeInfo> back) {
        super(back);
    }

    @Override
    protected RechargeInfo parser(JSONObject jsonObject) throws Exception {
        // On success TOAST is left untouched; only the failure path below assigns it.
        if (jsonObject.optString("code").equals("200")) {
            RechargeInfo rechargeInfo = new RechargeInfo();
            rechargeInfo.code = jsonObject.optString("code");
            rechargeInfo.message = jsonObject.optString("message");
            // data must be present on a 200 reply; its member_id, pay_type and order_money echo
            // the request, and order_number is new.
            JSONObject data = jsonObject.optJSONObject("data");
            rechargeInfo.member_id = data.optString("member_id");
            rechargeInfo.pay_type = data.optString("pay_type");
            rechargeInfo.order_number = data.optString("order_number");
            rechargeInfo.order_money = data.optString("order_money");
            return rechargeInfo;
        }
        // A non-200 reply never returns null. Callers must check code, because order_number and
        // the other data fields stay null here.
        RechargeInfo info = new RechargeInfo();
        info.code = jsonObject.optString("code");
        info.message = jsonObject.optString("message");
        TOAST = jsonObject.optString("message");
        return info;
    }

    public static class RechargeInfo {

        public String code;
        public String message;
        public String member_id;
        public String pay_type;
        public String order_number;
        public String order_money;

    }
}
