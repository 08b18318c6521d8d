/*
 * Requests one page of referral detail rows and, on a 200 reply, copies the paging counters and
 * each row's time, price and type into an Info. Any other code returns null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐明细分页
 */
@HttpInlet("Driver_mine/recom_detail")
public class PostRecoDetail extends BaseAsyPost<PostRecoDetail.Info> {

    public PostRecoDetail(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * page is set by the caller before each request; this class never moves it to the next page.
     */
    public int page;
    public String myrecode;
    /**
     * Defaults to "1" unless the caller overwrites it before sending.
     */
    public String type = "1";
    public String recode;

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        // optInt accepts both 200 and "200". A missing or non-numeric code gives 0, which falls
        // through to null.
        if (jsonObject.optInt("code") == 200) {
            Info info = new Info();
            JSONObject data = jsonObject.optJSONObject("data");
            info.current_page = data.optInt("current_page");
            info.last_page = data.optInt("last_page");
            info.per_page = data.optInt("per_page");
            info.total = data.optInt("total");


            // A missing inner array leaves info.list empty rather than null, because the list is
            // created together with Info.
            JSONArray dataArray = data.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject row = dataArray.optJSONObject(i);
                    MingXi mingXi = new MingXi();
                    mingXi.create_time = row.optString("create_time");
                    mingXi.price = row.optString("price");
                    mingXi.type = row.optString("type");
                    info.list.add(mingXi);
                }
            }
            return info;
        }
        return null;
    }

    public static class Info {
        public int current_page;
        public int last_page;
        public int per_page;
        public int total;
        /**
         * Starts empty and is only appended to by the parser, so a page with no rows yields an
         * empty list.
         */
        public List<MingXi> list = new ArrayList<>();
    }

    public static class MingXi {
        public String create_time;
        public String price;
        public String type;
    }

}
