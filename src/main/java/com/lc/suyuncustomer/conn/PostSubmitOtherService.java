/*
 * Submits a service request with user, contact and content fields and returns the reply's code and
 * message for every reply, with TOAST set from the message.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 其他服务提交
 */
@HttpInlet("Member_home/otherServices")
public class PostSubmitOtherService extends BaseAsyPost<PostSubmitOtherService.OtherServiceInfo> {
    public PostSubmitOtherService(AsyCallBack<OtherServiceInfo> back) {
        super(back);
    }

    public String user_id;
    public String service_name;
    public String content;
    public String user_name;
    public String phone;
    public String address;

    @Override
    protected OtherServiceInfo parser(JSONObject jsonObject) throws Exception {

        // No branch on code: a rejected submission still returns a non-null object, so the caller
        // checks code to know whether it was accepted.
        OtherServiceInfo otherServiceInfo = new OtherServiceInfo();
        otherServiceInfo.code = jsonObject.optString("code");
        otherServiceInfo.message = jsonObject.optString("message");
        TOAST = jsonObject.optString("message");

        return otherServiceInfo;
    }

    public static class OtherServiceInfo {
        public String code;
        public String message;
    }
}
