/*
 * Fetches the working hours for one city, chosen by city_code. On code "200" parser reads
 * data.work_time and copies title, start_time, end_time and describe as strings. Any other code
 * yields null without touching TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**请求城市工作时间
 */
@HttpInlet("Work_time/works")
public class PostWorkTime extends BaseAsyPost {
    public String city_code;//城市编号

    public PostWorkTime(AsyCallBack back) {
        super(back);
    }

    @Override
    protected WorkTimeInfo parser(JSONObject jsonObject) throws Exception {
        //判断是否错误
        String code = jsonObject.optString("code");

        if (code.equals("200")) {
            WorkTimeInfo info = new WorkTimeInfo();

            JSONObject rData = jsonObject.optJSONObject("data");
            // Both levels must exist: if data or its work_time object is missing, the following
            // reads throw instead of returning null.
            JSONObject workTime = rData.optJSONObject("work_time");

            //信息
            info.title =  workTime.optString("title");
            // Times stay strings in whatever form the server sends, and a missing key gives "".
            info.start_time =  workTime.optString("start_time");
            info.end_time =  workTime.optString("end_time");

            info.describe =  workTime.optString("describe");

            return info;
        } else {
            return null;
        }
    }

    public static class WorkTimeInfo {
        public String describe;
        public String start_time;
        public String end_time;
        public String title;

    }
}
