/*
 * Submits a same-city or small-parcel express order, built on BaseAsyPostUnencrypt rather than
 * BaseAsyPost. parser reads code, message and order_id from the top level of the reply and sets
 * TOAST on every path.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 同城、小件提交
 */
@HttpInlet("Member_home/cityExpress")
public class PostCityExpressSubmit extends BaseAsyPostUnencrypt<PostCityExpressSubmit.ExpressSubmitInfo> {

    public String member_id;
    public String receive_name;
    public String receive_phone;
    public String receive_address;
    public String receive_street_id;
    public String receive_area_id;
    public String send_name;
    public String send_address;
    public String send_phone;
    public String send_street_id;
    public String send_area_id;
    public String remark;
    public List<File> pic_arr;

    public String appoint_time;
    public String is_four;
    public String order_money;
    public String pay_amount;

    public String sender_id;
    public String baojia;
    public String baojia_money;
    public String good_length;
    public String good_width;
    public String good_height;
    public String good_weight;


    public PostCityExpressSubmit(AsyCallBack<ExpressSubmitInfo> callBack) {
        super(callBack);
    }

    /**
     * No status check is made, so the caller must look at code. order_id is read from the root of
     * the reply, not from a data object, and is an empty string when absent.
     */
    @Override
    protected ExpressSubmitInfo parser(JSONObject jsonObject) throws Exception {

        ExpressSubmitInfo expressSubmitInfo = new ExpressSubmitInfo();
        expressSubmitInfo.code = jsonObject.optString("code");
        expressSubmitInfo.message = jsonObject.optString("message");
        expressSubmitInfo.order_id = jsonObject.optString("order_id");


        TOAST = jsonObject.optString("message");
        return expressSubmitInfo;
    }


    /**
     * Appends the index directly to the key with no separator. A key "pic" with index 0 gives
     * "pic0", and with index 2 gives "pic2".
     */
    @Override
    protected String fieldKey(String key, int index) {
        // 为了保证名列的唯一必需保证这个
        return key + index;
    }

    public static class ExpressSubmitInfo {
        public String code;
        public String order_id;
        public String message;
    }

}
