/*
 * Fetches a vehicle's location by carry_id. parser returns a DownLocationInfo whose code and
 * message are always set, while the location details are filled only on code "200".
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取车辆位置
 */
@HttpInlet("carry_location/downLocation")
public class PostDownLocation extends BaseAsyPost<PostDownLocation.DownLocationInfo> {

    public String carry_id;

    public PostDownLocation(AsyCallBack<DownLocationInfo> callBack) {
        super(callBack);
    }

    @Override
    protected DownLocationInfo parser(JSONObject jsonObject) throws Exception {

        DownLocationInfo downLocationInfo = new DownLocationInfo();

        downLocationInfo.code = jsonObject.optString("code");

        downLocationInfo.message = jsonObject.optString("message");

        // TOAST is set only on failure, so a successful location fetch shows no message.
        if (downLocationInfo.code.equals("200")) {
            JSONObject data = jsonObject.optJSONObject("data");
            downLocationInfo.location_id = data.optString("location_id");
            downLocationInfo.carry_id = data.optString("carry_id");
            // optDouble gives NaN for a missing or non-numeric coordinate. On any code other than
            // "200", longitude and latitude keep their default 0.0, so read code before using
            // them.
            downLocationInfo.longitude = data.optDouble("longitude");
            downLocationInfo.latitude = data.optDouble("latitude");
         } else {
            TOAST = jsonObject.optString("message");
        }

        return downLocationInfo;
    }

    public static class DownLocationInfo {
        public String code;
        public String message;
        public String location_id;
        public String carry_id;
        public double longitude;
        public double latitude;
    }

}
