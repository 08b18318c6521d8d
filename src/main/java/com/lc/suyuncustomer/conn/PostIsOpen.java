/*
 * Wraps the confirm/index reply without checking the code. Every response yields an IsOpenInfo
 * holding code and data as strings, and the message is copied into the inherited TOAST field.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("confirm/index")
public class PostIsOpen extends BaseAsyPost<PostIsOpen.IsOpenInfo>{
    public PostIsOpen(AsyCallBack<IsOpenInfo> callBack) {
        super(callBack);
    }

    public String id;

    @Override
    protected IsOpenInfo parser(JSONObject jsonObject) throws Exception {
            IsOpenInfo info = new IsOpenInfo();
            info.code = jsonObject.optString("code");
            // data is read as text, so a numeric or boolean value arrives as, for example, "1" or
            // "true".
            info.data = jsonObject.optString("data");
            TOAST = jsonObject.optString("message");
            return info;
    }

    public static class IsOpenInfo{
        public String code;
        public String data;

    }

}
