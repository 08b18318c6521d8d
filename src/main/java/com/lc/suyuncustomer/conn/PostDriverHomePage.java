/*
 * Reads one page of a driver's profile and appraisals and turns a success reply into a
 * DriverHomeInfo. The caller gives the page number in the constructor. parser reads the profile
 * from the data object and the paging counters from the root-level appraise object, then appends
 * each appraisal row to the info's list. Any reply whose code is not "200" yields null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Member_mine/driver_home_page")
public class PostDriverHomePage extends BaseAsyPost {
    /**
     * The constructor never sets this field, so it stays null unless a caller assigns it.
     */
    public String carry_id;
    public int page;

    /**
     * Stores the requested page and hands back to the base constructor.
     */
    public PostDriverHomePage(int page,AsyCallBack back) {
        super(back);
        this.page = page;
    }

    @Override
    protected DriverHomeInfo parser(JSONObject jsonRoot) throws Exception {
        // optString turns a numeric 200 into "200" as well, so either JSON form passes this check;
        // every other code falls through to return null.
        if (jsonRoot.optString("code").equals("200")) {
            DriverHomeInfo info = new DriverHomeInfo();
            JSONObject jsonObject = jsonRoot.optJSONObject("data");
            info.id = jsonObject.optString("id");
            info.user_name = jsonObject.optString("user_name");
            info.level = jsonObject.optString("level");
            info.level_img = jsonObject.optString("level_img");
            info.head_img = jsonObject.optString("head_img");
            info.car_number = jsonObject.optString("car_number");
            info.car_type = jsonObject.optString("car_type");
            info.end_length = jsonObject.optString("end_length");
            info.car_width = jsonObject.optString("car_width");
            info.car_height = jsonObject.optString("car_height");
            info.num = jsonObject.optString("num");
            info.fraction = jsonObject.optString("fraction");
            info.good_rate = jsonObject.optString("good_rate");
            info.all_order= jsonObject.optString("all_order");
            // appraise is read from the root, not from data, so the paging totals and appraisal
            // rows sit beside data in the reply.
            JSONObject appraise = jsonRoot.optJSONObject("appraise");
            // optInt gives 0 for a missing key, so an absent counter reads as 0 instead of
            // failing.
            info.total = appraise.optInt("total");
            info.per_page = appraise.optInt("per_page");
            info.current_page = appraise.optInt("current_page");
            info.last_page = appraise.optInt("last_page");
            JSONArray appraiseArray =appraise.optJSONArray("data");
            // Without an appraisal data array the list stays empty, but the info is still
            // returned.
            if (appraiseArray != null) {
                for (int i = 0; i < appraiseArray.length(); i++) {
                    JSONObject dataJSONObject = appraiseArray.optJSONObject(i);
                    DriverAppraiseList driverAppraiseList = new DriverAppraiseList();
                    driverAppraiseList.star = dataJSONObject.optString("star");
                    driverAppraiseList.content = dataJSONObject.optString("content");
                    info.driverAppraiseList.add(driverAppraiseList);
                }
            }
            return info;
        }
        return null;
    }


    public static class DriverHomeInfo {
        public String id;
        public String user_name;
        public String level;
        public String level_img;
        public String head_img;
        public String car_number;
        public String car_type;
        public String end_length;
        public String car_width;
        public String car_height;
        public String num;
        public String fraction;
        public String good_rate;
        public String all_order;
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        /**
         * Starts empty, so callers can iterate it even when no appraisals came back.
         */
        public List<DriverAppraiseList> driverAppraiseList = new ArrayList<>();
    }

    public static class DriverAppraiseList {
        public String star;
        public String content;
    }

}
