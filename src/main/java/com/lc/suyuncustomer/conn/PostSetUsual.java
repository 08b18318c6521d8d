/*
 * Sends member_id and order_id to the endpoint in the annotation and returns the reply's code and
 * message for every reply, setting TOAST from the message.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 设为常用地址
 */
@HttpInlet("Member_address/addAddress")
public class PostSetUsual extends BaseAsyPost<PostSetUsual.SetUsualInfo> {

    public PostSetUsual(AsyCallBack<SetUsualInfo> back) {
        super(back);
    }

    public String member_id;
    public String order_id;

    @Override
    protected SetUsualInfo parser(JSONObject jsonObject) throws Exception {

        // Every reply produces a result; callers distinguish success only by comparing code, and
        // missing keys read as empty strings.
        SetUsualInfo setUsualInfo = new SetUsualInfo();
        setUsualInfo.code = jsonObject.optString("code");
        setUsualInfo.message = jsonObject.optString("message");
        TOAST = jsonObject.optString("message");
        return setUsualInfo;
    }

    public static class SetUsualInfo {
        public String code;
        public String message;
    }

}
