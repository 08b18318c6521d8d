/*
 * Checks the member app version through Version_up/memberVersion. parser never inspects the code:
 * every reply becomes an UpdateInfo with code and message as strings, and TOAST gets the message
 * too.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Version_up/memberVersion")
public class PostUpdate extends BaseAsyPost {

    public String version;

    public PostUpdate(AsyCallBack back) {
        super(back);
    }

    @Override
    protected UpdateInfo parser(JSONObject jsonObject) throws Exception {
        //信息
        UpdateInfo info = new UpdateInfo();
        // optString gives "" for a missing key, so callers compare code as text, for example
        // against "200".
        info.code = jsonObject.optString("code");
        info.message = jsonObject.optString("message");
        TOAST = jsonObject.optString("message");

        return info;
    }

    public static class UpdateInfo {

        public String code;
        public String message;

    }

}
