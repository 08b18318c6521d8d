/*
 * Parses the reply of the last-driver-address call. On code "200" it copies six name and phone
 * fields from data into a LastAddressInfo; any other code yields null. The constructor does not
 * set user_id or type, so the caller fills them.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index/lastDriverAddress")
public class PostDriverLastAddress extends BaseAsyPost {
    public String user_id;
    public String type;

    public PostDriverLastAddress(AsyCallBack back) {
        super(back);
    }

    @Override
    protected LastAddressInfo parser(JSONObject jsonRoot) throws Exception {
        if (jsonRoot.optString("code").equals("200")) {
            LastAddressInfo info = new LastAddressInfo();
            // Every field goes through optString, so a missing key becomes an empty string rather
            // than null.
            JSONObject jsonObject = jsonRoot.optJSONObject("data");
            info.driver_id = jsonObject.optString("driver_id");
            info.member_user_name = jsonObject.optString("member_user_name");
            info.member_user_phone = jsonObject.optString("member_user_phone");
            info.user_name = jsonObject.optString("user_name");
            info.phone = jsonObject.optString("phone");
            info.driver_user_name = jsonObject.optString("driver_user_name");
            return info;
        }
        return null;
    }


    public static class LastAddressInfo {
        public String driver_id;
        public String member_user_name;
        public String member_user_phone;
        public String driver_user_name;
        public String user_name;
        public String phone;
    }

}
