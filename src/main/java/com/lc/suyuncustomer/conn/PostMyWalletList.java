/*
 * Lists one page of wallet transactions. The constructor keeps page and callers assign member_id.
 * On a 200 reply, parser builds a MyWalletListInfo with paging counters and one MyWalletList per
 * row of the nested data array, holding member_id, price_type, order_money and create_time. Other
 * codes give null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Member_withdraw/withdraw_list")
public class PostMyWalletList extends BaseAsyPost {

    /**
     * This request is keyed by member_id, not user_id as in the other member requests.
     */
    public String member_id;
    public int page;

    public PostMyWalletList(int page,AsyCallBack back){
        super(back);
        this.page = page;
    }

    @Override
    protected MyWalletListInfo parser(JSONObject jsonRoot) throws Exception {
        if(jsonRoot.optString("code").equals("200")){
            MyWalletListInfo info = new MyWalletListInfo();
            JSONObject data = jsonRoot.optJSONObject("data");
            info.last_page = data.optInt("last_page");
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            // Rows come from data.data; when that array is absent the list stays empty.
            JSONArray jsonArray = data.optJSONArray("data");
            if(jsonArray != null){
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    MyWalletList list = new MyWalletList();
                    list.member_id = jsonObject.optString("member_id");
                    list.price_type = jsonObject.optString("price_type");
                    // order_money is kept as the raw string from the reply.
                    list.order_money = jsonObject.optString("order_money");
                    list.create_time = jsonObject.optString("create_time");
                    info.myWalletList.add(list);
                }
            }
            return info;
        }
        // Non-200 replies return null without setting TOAST.
        return null;
    }

    public static class MyWalletListInfo{
        public List<MyWalletList> myWalletList = new ArrayList<>();
        public int last_page,total,per_page,current_page;
    }

    public static class MyWalletList{
        public String member_id,price_type,order_money,create_time;
    }
}
