/*
 * Fetches one page of drivers linked to the member. The constructor keeps the page number and
 * callers set user_id. On a 200 reply, parser builds a MyDriverInfo with total, per_page,
 * current_page and last_page, plus one MyDriverList for each element of the inner data array. Any
 * other code yields null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Member_mine/my_driver")
public class PostMyDriverList extends BaseAsyPost {

    public String user_id;
    public int page;

    public PostMyDriverList(int page,AsyCallBack back){
        super(back);
        this.page = page;
    }

    @Override
    protected MyDriverInfo parser(JSONObject jsonRoot) throws Exception {
        if(jsonRoot.optString("code").equals("200")){
            JSONObject data = jsonRoot.optJSONObject("data");
            MyDriverInfo info = new MyDriverInfo();
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            info.last_page = data.optInt("last_page");
            // A missing inner array leaves myDriverList empty while the counters are still filled.
            // For example, when those keys are absent the counters come back as total 0 and
            // last_page 0.
            JSONArray jsonArray = data.optJSONArray("data");
            if(jsonArray != null){
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    MyDriverList list = new MyDriverList();
                    // Each row becomes one MyDriverList. Every field is read with optString, so a
                    // missing key gives an empty string rather than null.
                    list.member_id = jsonObject.optString("member_id");
                    list.type = jsonObject.optString("type");
                    list.carry_id = jsonObject.optString("carry_id");
                    list.user_name = jsonObject.optString("user_name");
                    list.mobile = jsonObject.optString("mobile");
                    list.car_type = jsonObject.optString("car_type");
                    // The JSON key and the field both use cteate_time, so they must change
                    // together.
                    list.cteate_time = jsonObject.optString("cteate_time");
                    list.head_img = jsonObject.optString("head_img");
                    list.level = jsonObject.optString("level");
                    list.car_type_id = jsonObject.optString("car_type_id");
                    list.if_open = jsonObject.optString("if_open");
                    list.level_img = jsonObject.optString("level_img");
                    info.myDriverList.add(list);
                }
            }
            return info;
        }
        // Failures set no TOAST; callers receive null.
        return null;
    }

    public static class MyDriverInfo{
        public List<MyDriverList> myDriverList = new ArrayList<>();
        public int total,per_page,current_page,last_page;
    }

    public static class MyDriverList{
        public String member_id,id,type,carry_id,user_name,mobile,car_type,
                cteate_time,head_img,level,car_type_id,if_open,level_img;
    }
}
