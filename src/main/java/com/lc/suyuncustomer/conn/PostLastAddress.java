/*
 * Parses the user's most recent sender address into a LastAddressInfo: name, phone, area and
 * street with their ids, the full address, and the sender's user name and id, all taken from data.
 * A code other than "200" returns null. The user_id field is public, but parser does not read it.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index/lastSendAddress")
public class PostLastAddress extends BaseAsyPost<PostLastAddress.LastAddressInfo> {
    public PostLastAddress(AsyCallBack<LastAddressInfo> callBack) {
        super(callBack);
    }

    public String user_id;

    @Override
    protected LastAddressInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")) {
            LastAddressInfo info = new LastAddressInfo();
            // data is dereferenced directly, so a "200" reply must include it.
            JSONObject data = jsonObject.optJSONObject("data");
            // Every field is read as text, so a numeric id such as send_area_id 12 becomes "12",
            // and a missing key becomes "" rather than null.
            info.send_name = data.optString("send_name");
            info.send_phone = data.optString("send_phone");
            info.send_area_id = data.optString("send_area_id");
            info.send_street_id = data.optString("send_street_id");
            info.send_address = data.optString("send_address");
            info.send_area = data.optString("send_area");
            info.send_street = data.optString("send_street");
            info.sender_user_name = data.optString("sender_user_name");
            info.sender_id = data.optString("sender_id");

            return info;
        }
        return null;
    }


    public static class LastAddressInfo {
        public String send_name;
        public String send_phone;
        public String send_area_id;
        public String send_street_id;
        public String send_address;
        public String send_area;
        public String send_street;
        public String sender_user_name;
        public String sender_id;
    }
}
