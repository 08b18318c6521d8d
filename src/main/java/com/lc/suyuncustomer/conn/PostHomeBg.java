/*
 * Parses the member home screen reply into a HomeBgInfo with eight strings read from data: driver,
 * sender, other and expensive, each paired with a matching _gif value. Codes other than "200"
 * return null. The id field is public, but parser never reads it.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("app_login/memberindex")
public class PostHomeBg extends BaseAsyPost<PostHomeBg.HomeBgInfo>{
    public PostHomeBg(AsyCallBack<HomeBgInfo> callBack) {
        super(callBack);
    }

    public String id;

    @Override
    protected HomeBgInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")){
            HomeBgInfo info = new HomeBgInfo();
            // Every value goes through optString, so a missing expensive_gif becomes "" rather
            // than null.
            JSONObject data = jsonObject.optJSONObject("data");
            info.driver = data.optString("driver");
            info.sender = data.optString("sender");
            info.other = data.optString("other");
            info.expensive = data.optString("expensive");
            info.driver_gif = data.optString("driver_gif");
            info.sender_gif = data.optString("sender_gif");
            info.other_gif = data.optString("other_gif");
            info.expensive_gif = data.optString("expensive_gif");
            return info;
        }
        return null;
    }

    public static class HomeBgInfo {
        public String driver;
        public String sender;
        public String other;
        public String expensive;
        public String driver_gif;
        public String sender_gif;
        public String other_gif;
        public String expensive_gif;
    }
}
