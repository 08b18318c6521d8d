/*
 * Updates the user's birthday. The reply becomes a ChangeBirthdayInfo for code "200" (with user_id
 * and birthday) or "400" (code and message only), and both put the message in TOAST. Any other
 * code returns null and leaves TOAST untouched.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_mine/birthday_update")
public class PostChangeBirthday extends BaseAsyPost {
    public String user_id;
    public String birthday;

    public PostChangeBirthday(AsyCallBack back) {
        super(back);
    }


    @Override
    protected ChangeBirthdayInfo parser(JSONObject jsonRoot) throws Exception {
        if (jsonRoot.optString("code").equals("200")) {
            final ChangeBirthdayInfo info = new ChangeBirthdayInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            // user_id and birthday come from the top level of the reply rather than from a data
            // object, so a reply that nests them gives empty strings.
            info.user_id = jsonRoot.optString("user_id");
            info.birthday = jsonRoot.optString("birthday");
            TOAST = jsonRoot.optString("message");
            return info;
        } else if (jsonRoot.optString("code").equals("400")) {
            final ChangeBirthdayInfo info = new ChangeBirthdayInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            TOAST = jsonRoot.optString("message");
            return info;
        }

        return null;
    }

    public static class ChangeBirthdayInfo {
        public String code;
        public String message;
        public String user_id;
        public String birthday;
    }
}
