/*
 * Loads one page of the user's cash withdrawal records; the page number is given to the
 * constructor and user_id is set by the caller. A reply with code "200" is read as a paged object
 * under data. Its total, per_page, current_page and last_page are copied, and its inner data array
 * becomes CashDetail items. Any other code returns null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("carry_cash/member_cashDetail")
public class PostCashDetail extends BaseAsyPost{
    public String user_id;
    public int page;
    public PostCashDetail(int page,AsyCallBack back) {
        super(back);
        this.page = page;
    }

    @Override
    protected CashDetailInfo parser(JSONObject jsonRoot) throws Exception {
        if (jsonRoot.optString("code").equals("200")) {
            final CashDetailInfo info = new CashDetailInfo();
            final JSONObject dataobj = jsonRoot.optJSONObject("data");
            // optInt gives 0 for a missing paging field, so a reply without these fields reports
            // total and last_page as 0.
            info.total = dataobj.optInt("total");
            info.per_page = dataobj.optInt("per_page");
            info.current_page = dataobj.optInt("current_page");
            info.last_page = dataobj.optInt("last_page");
            // The records sit in a second "data" array nested inside the outer data object, e.g.
            // {"code":"200","data":{"total":3,"last_page":1,"data":[...]}}; if that array is
            // missing, the list stays empty.
            final JSONArray data = dataobj.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    final CashDetail cashDetail = new CashDetail();
                    final JSONObject child = data.optJSONObject(i);
                    cashDetail.id = child.optString("id");
                    cashDetail.carry_id = child.optString("carry_id");
                    cashDetail.pay_type = child.optString("pay_type");
                    cashDetail.order_money = child.optString("order_money");
                    cashDetail.agree_time = child.optString("agree_time");
                    info.cashDetail.add(cashDetail);
                }
            }

            return info;
        }

        return null;
    }

    public static class CashDetailInfo {
        public List<CashDetail> cashDetail = new ArrayList<>();
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
    }

    public static class CashDetail {
        public String id;
        public String carry_id;
        public String pay_type;
        public String order_money;
        public String agree_time;
    }
}
