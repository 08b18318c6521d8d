/*
 * Fetches one saved sender/receiver address pair for the edit form. The caller sets address_id and
 * executes; BaseAsyPost posts it to Member_address/sender_addressPage under the current base URL.
 * parser turns the JSON reply into an AddressInfo, or null with TOAST set when the code is not
 * "200".
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 寄件地址详情: one sender/receiver pair, loaded to fill the edit form.
 */
@HttpInlet("Member_address/sender_addressPage")
public class PostAddressPage extends BaseAsyPost<PostAddressPage.AddressInfo> {
    /**
     * Must be set before execute, because it is the only field sent and names the pair to load.
     */
    public String address_id;

    public PostAddressPage(AsyCallBack<AddressInfo> callBack) {
        super(callBack);
    }

    /**
     * "200" gives the pair from "data"; any other code sets TOAST and returns null.
     */
    @Override
    protected AddressInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")) {
            AddressInfo info = new AddressInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            // optString gives an empty string for a missing key, so an absent field leaves that
            // part of the form blank rather than failing the parse.
            info.send_area_id = data.optString("send_area_id");
            info.receive_area_id = data.optString("receive_area_id");
            info.send_street_id = data.optString("send_street_id");
            info.receive_street_id = data.optString("receive_street_id");
            info.send_name = data.optString("send_name");
            info.send_phone = data.optString("send_phone");
            info.send_area = data.optString("send_area");
            info.send_street = data.optString("send_street");
            info.send_address = data.optString("send_address");
            info.receive_name = data.optString("receive_name");
            info.receive_phone = data.optString("receive_phone");
            info.receive_area = data.optString("receive_area");
            info.receive_street_text = data.optString("receive_street_text");
            info.receive_address = data.optString("receive_address");
            return info;
        }
        // TOAST is set only on this path, so a successful load shows no message.
        TOAST = jsonObject.optString("message");
        return null;
    }

    /**
     * Holds the ids that PostAddSenderAddress sends back on save (area and street ids,
     * receive_street_text) together with the display names send_area, send_street and
     * receive_area. A maintainer who adds a field here should also read it in parser.
     */
    public static class AddressInfo {
        public String send_area_id;
        public String receive_area_id;
        public String send_street_id;
        public String receive_street_id;
        public String send_name;
        public String send_phone;
        public String send_area;
        public String send_street;
        public String send_address;
        public String receive_name;
        public String receive_phone;
        public String receive_area;
        public String receive_street_text;
        public String receive_address;
    }
}
