/*
 * Parses the logistics reply for one order into a LogisticsInfo: sender and receiver contact
 * details and a coordinate pair from data, plus a timeline of LogisticsSchedule entries. Any code
 * other than "200" returns null. The order_id field is public, but parser does not read it.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Member_orders/logisticsMessage")
public class PostLogisticsMessage extends BaseAsyPost<PostLogisticsMessage.LogisticsInfo> {
    public PostLogisticsMessage(AsyCallBack<LogisticsInfo> callBack) {
        super(callBack);
    }

    public String order_id;

    @Override
    protected LogisticsInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")){
            LogisticsInfo info = new LogisticsInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            info.id = data.optString("id");
            info.send_name = data.optString("send_name");
            info.send_phone = data.optString("send_phone");
            info.send_address = data.optString("send_address");

            info.receive_name = data.optString("receive_name");
            info.receive_phone = data.optString("receive_phone");
            info.receive_address = data.optString("receive_address");
            // The coordinates stay as strings, unlike the Double coordinates in
            // PostFreightOrderDetail, so callers must parse them before any numeric use.
            info.longitude = data.optString("longitude");
            info.latitude = data.optString("latitude");


            // The timeline array is read from the top level, beside data rather than inside it.
            // Entries are appended in the order sent, and an absent array leaves the list empty.
            JSONArray array = jsonObject.optJSONArray("logistic");
            if (array != null){
                for (int i = 0; i < array.length(); i++) {
                    LogisticsSchedule schedule = new LogisticsSchedule();
                    JSONObject row = array.optJSONObject(i);
                    schedule.id = row.optString("id");
                    schedule.sender_status_name = row.optString("sender_status_name");
                    schedule.create_time = row.optString("create_time");
                    schedule.content = row.optString("content");

                    // Besides create_time, each entry carries a contact user_name and phone plus a
                    // separate date and time. All of them default to "" when missing.
                    schedule.user_name = row.optString("user_name");
                    schedule.phone = row.optString("phone");
                    schedule.date = row.optString("date");
                    schedule.time = row.optString("time");

                    info.logisticsSchedule.add(schedule);
                }
            }

            return info;
        }
        return null;
    }

    public static class LogisticsInfo {
        public String id;
        public String send_name;
        public String send_phone;
        public String send_address;

        public String receive_name;
        public String receive_phone;
        public String receive_address;

        public String longitude;
        public String latitude;

        public List<LogisticsSchedule> logisticsSchedule = new ArrayList<>();
    }

    /**
     * One step of the timeline. create_time and the separate date and time fields are stored
     * independently, exactly as sent.
     */
    public static class LogisticsSchedule {
        public String id;
        public String sender_status_name;
        public String create_time;
        public String content;
        public String user_name;
        public String phone;
        public String date;
        public String time;
    }


}
