/*
 * Pages through the member's service orders. The constructor fixes the page, and callers set
 * order_status and member_id. On a 200 reply, parser builds an OtherServiceInfo with paging
 * counters and one OtherServiceList per row of data.data; any other code returns null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Member_orders/otherlist")
public class PostOtherServiceList extends BaseAsyPost{

    /**
     * order_status here is a caller-set field on the request, separate from the order_status read
     * back into each row.
     */
    public String order_status,member_id;
    public int page;

    public PostOtherServiceList(int page,AsyCallBack back){
        super(back);
        this.page = page;
    }

    @Override
    protected OtherServiceInfo parser(JSONObject jsonRoot) throws Exception {
        if(jsonRoot.optString("code").equals("200")){
            OtherServiceInfo info = new OtherServiceInfo();
            JSONObject data = jsonRoot.optJSONObject("data");
            // Counters default to 0 via optInt when absent, so a reply with no paging keys looks
            // like page 0 of 0.
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            info.last_page = data.optInt("last_page");
            // Rows live in the nested data array; if it is missing, the list stays empty.
            JSONArray jsonArray = data.optJSONArray("data");
            if(jsonArray != null){
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    OtherServiceList list = new OtherServiceList();
                    list.id = jsonObject.optString("id");
                    list.member_id = jsonObject.optString("member_id");
                    list.service_name = jsonObject.optString("service_name");
                    list.user_name = jsonObject.optString("user_name");
                    list.phone = jsonObject.optString("phone");
                    list.address = jsonObject.optString("address");
                    list.content = jsonObject.optString("content");
                    // Every field, including pay_amount, is stored as the string that optString
                    // returns.
                    list.order_number = jsonObject.optString("order_number");
                    list.order_status = jsonObject.optString("order_status");
                    list.pay_amount = jsonObject.optString("pay_amount");
                    list.check_status = jsonObject.optString("check_status");
                    info.otherServiceList.add(list);
                }
            }
            return info;
        }
        return null;
    }

    public static class OtherServiceInfo{
        /**
         * Created empty, so it is never null even when no rows were parsed.
         */
        public List<OtherServiceList> otherServiceList = new ArrayList<>();
        public int total,per_page,current_page,last_page;
    }

    public static class OtherServiceList{
        public String id,member_id,service_name,user_name,phone,address,
                content,order_number,order_status,pay_amount,check_status;
    }
}
