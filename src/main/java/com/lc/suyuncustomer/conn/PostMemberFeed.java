/*
 * Posts member feedback and returns the server's message text as the result for any code, also
 * storing it in the inherited TOAST field. Because the callback is typed Object, callers must cast
 * the result to String.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Feed_back/memberFeed")
public class PostMemberFeed extends BaseAsyPost<Object> {
    public PostMemberFeed(AsyCallBack<Object> callBack) {
        super(callBack);
    }


    public String user_id;
    public String content;

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {

        TOAST = jsonObject.optString("message");

        return TOAST;
    }
}
