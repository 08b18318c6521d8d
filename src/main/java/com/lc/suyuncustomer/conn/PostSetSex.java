/*
 * Sends user_id and sex to the sex update endpoint and hands back the reply's message string as
 * the result, whatever the code.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 设置性别
 */
@HttpInlet("Member_mine/sex_update")
public class PostSetSex extends BaseAsyPost {
    public String user_id;
    public String sex;

    public PostSetSex(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {

        // With no code check, a failure still returns a non-null string, possibly empty.
        TOAST = jsonObject.optString("message");
        return TOAST;
    }
}
