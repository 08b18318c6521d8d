/*
 * Updates the user's name and reads the reply into a ChangeNickInfo. Code "200" fills code,
 * message, user_id and user_name, "400" fills only code and message, and any other code returns
 * null. No branch sets TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_mine/username_update")
public class PostChangNick extends BaseAsyPost{
    public String user_name;
    public String user_id;

    public PostChangNick(AsyCallBack back) {
        super(back);
    }


    @Override
    protected ChangeNickInfo parser(JSONObject jsonRoot) throws Exception {
        if (jsonRoot.optString("code").equals("200")) {
            final ChangeNickInfo info = new ChangeNickInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            // user_id and user_name are read from the top level of the reply, not from a data
            // object.
            info.user_id = jsonRoot.optString("user_id");
            info.user_name = jsonRoot.optString("user_name");
            return info;
        } else if (jsonRoot.optString("code").equals("400")) {
            final ChangeNickInfo info = new ChangeNickInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            return info;
        }

        return null;
    }

    public static class ChangeNickInfo {
        public String code;
        public String message;
        public String user_id;
        public String user_name;
    }
}
