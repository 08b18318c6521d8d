/*
 * Submits a same-city freight order with route, vehicle, cargo, contact details and optional photo
 * files, built on BaseAsyPostUnencrypt. The reply's code, message and order_id come back whatever
 * the status.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同城货运
 */
@HttpInlet("Member_home/cityFreight")
public class PostCityFreightSubmit extends BaseAsyPostUnencrypt<PostCityFreightSubmit.FreightSubmitInfo> {

    public String member_id;
    public String start_longitude;
    public String start_latitude;
    public String kilometre;
    public String freight;
    public String driver_id;
    public String member_user_name;
    public String member_user_phone;
    public String pay_amount;
    public String type;
    public String appoint_time;

    public String user_name;
    public String phone;
    public String content;

    public String car_type_id;
    public String car_length_id;  //同城货运车长id
    public String good_value; //货物价值
    public String if_protect;  //是否需要保价
    public String extra_need;  //备注
    public List<File> pic_arr;

    public String order_type;

    public PostCityFreightSubmit(AsyCallBack<FreightSubmitInfo> callBack) {
        super(callBack);
    }

    /**
     * Every reply becomes a FreightSubmitInfo and sets TOAST, so failure shows only through code.
     * order_id comes from the root object and is an empty string when missing.
     */
    @Override
    protected FreightSubmitInfo parser(JSONObject jsonObject) throws Exception {

        FreightSubmitInfo freightSubmitInfo = new FreightSubmitInfo();
        freightSubmitInfo.code = jsonObject.optString("code");
        freightSubmitInfo.message = jsonObject.optString("message");
        freightSubmitInfo.order_id = jsonObject.optString("order_id");

        TOAST = jsonObject.optString("message");
        return freightSubmitInfo;
    }

    /**
     * address is held as a JSONArray, the only field of that type in this request.
     */
    public JSONArray address;

    /**
     * Returns the key followed by the index, so the key "pic" with index 1 gives "pic1".
     */
    @Override
    protected String fieldKey(String key, int index) {
        // 为了保证名列的唯一必需保证这个
        return key + index;
    }

    public static class FreightSubmitInfo {
        public String code;
        public String order_id;
        public String message;
    }

}
