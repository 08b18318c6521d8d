/*
 * Requests one page of selectable coupons for an order and, on a 200 reply, copies the paging
 * counters and every coupon row into a SelectCouponInfo. The page number is fixed when the object
 * is built, while order_id and type are set afterwards as public fields. Any other code returns
 * null without touching TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券选择
 */
@HttpInlet("Member_home/selectCoupons")
public class PostSelectCoupon extends BaseAsyPost<PostSelectCoupon.SelectCouponInfo> {
    public String order_id;
    public String type;
    public int page;

    /**
     * page must be given here; to load another page, the caller either builds a new request or
     * assigns page again.
     */
    public PostSelectCoupon(int page, AsyCallBack<SelectCouponInfo> back) {
        super(back);
        this.page = page;
    }

    @Override
    protected SelectCouponInfo parser(JSONObject jsonObject) throws Exception {
        // Only a code that reads as "200" counts as success. data is then dereferenced directly,
        // so it must exist.
        if (jsonObject.optString("code").equals("200")) {
            SelectCouponInfo selectCouponInfo = new SelectCouponInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            selectCouponInfo.total = data.optInt("total");
            selectCouponInfo.per_page = data.optInt("per_page");
            selectCouponInfo.current_page = data.optInt("current_page");
            selectCouponInfo.last_page = data.optInt("last_page");
            // If the inner data array is absent, no rows are added and couponList stays empty.
            JSONArray dataJSONArray = data.optJSONArray("data");
            if (dataJSONArray != null) {
                for (int i = 0; i < dataJSONArray.length(); i++) {
                    JSONObject row = dataJSONArray.optJSONObject(i);

                    CouponList couponList = new CouponList();
                    couponList.id = row.optString("id");
                    couponList.type = row.optString("type");
                    couponList.member_id = row.optString("member_id");
                    couponList.full_money = row.optString("full_money");
                    couponList.reduce_money = row.optString("reduce_money");
                    couponList.start_time = row.optString("start_time");
                    couponList.end_time = row.optString("end_time");
                    couponList.overtime = row.optString("overtime");
                    couponList.full = row.optString("full");
                    // Rows are appended in array order, so the list keeps the server's ordering;
                    // each coupon field missing in a row becomes an empty string.
                    selectCouponInfo.couponList.add(couponList);
                }
            }
            return selectCouponInfo;
        }

        // Failure returns null, so callers cannot tell a server error from an empty page except by
        // checking for null.
        return null;
    }


    public static class SelectCouponInfo {

        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        /**
         * Created together with the info object, so it is never null, even with zero rows.
         */
        public List<CouponList> couponList = new ArrayList<>();
    }

    public static class CouponList {

        public String id;
        public String type;
        public String member_id;
        public String full_money;
        public String reduce_money;
        public String start_time;
        public String end_time;
        public String overtime;
        public String full;
    }
}
