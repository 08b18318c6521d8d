/*
 * Sends re_type, the stored user id and a fixed type to the endpoint in the annotation, and
 * returns an Info holding only the code when the reply is 200, or null otherwise. TOAST always
 * takes the reply's message.
 */
package com.lc.suyuncustomer.conn;

import com.lc.suyuncustomer.BaseApplication;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Relieve/Relieve")
public class PostRelieve extends BaseAsyPost<PostRelieve.Info> {

    public PostRelieve(AsyCallBack<Info> back) {
        super(back);
    }

    public String re_type;
    /**
     * Read from preferences once, when the object is built, so a change of user afterwards is not
     * seen by an existing instance.
     */
    public String user_id = BaseApplication.BasePreferences.readUID();
    public String type = "1";

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        // Set before the code check, so the message is kept on both success and failure.
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            Info info = new Info();
            info.code = jsonObject.optString("code");
            return info;
        }
        return null;
    }

    public static class Info {
        public String code;
    }
}
