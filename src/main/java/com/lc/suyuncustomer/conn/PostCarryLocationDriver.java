/*
 * Fetches a driver's current location for an order. When the code is "200", it reads the location
 * id, carry id and coordinates from data.list and the order status from data itself; otherwise it
 * puts the message in TOAST. code and message are always filled.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Carry_location/driverLocation")
public class PostCarryLocationDriver extends BaseAsyPost{
    public String order_id;
    public String carry_id;
    public String type;

    public PostCarryLocationDriver(AsyCallBack back) {
        super(back);
    }

    @Override
    protected DownLocationInfo parser(JSONObject jsonRoot) throws Exception {
        final DownLocationInfo info = new DownLocationInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            if (info.code.equals("200")) {
                final JSONObject dataObj = jsonRoot.optJSONObject("data");
                final JSONObject listObj = dataObj.optJSONObject("list");
                info.location_id = listObj.optString("location_id");
                info.carry_id = listObj.optString("carry_id");
                // optDouble gives NaN, not 0, when a coordinate is missing or not numeric.
                info.longitude = listObj.optDouble("longitude");
                info.latitude = listObj.optDouble("latitude");
                // order_status sits one level above the location fields, in data rather than in
                // data.list.
                info.order_status = dataObj.optString("order_status");
            } else {
                TOAST = jsonRoot.optString("message");
            }


        return info;
    }

    public static class DownLocationInfo {
        public String code;
        public String message;
        public String location_id;
        public String carry_id;
        public double longitude;
        public double latitude;
        public String order_status;
    }
}
