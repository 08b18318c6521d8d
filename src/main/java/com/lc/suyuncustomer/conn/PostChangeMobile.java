/*
 * Changes the account's phone number, taking old_mobile, mobile, code and user_id as inputs.
 * parser maps the reply into a ChangeMobileInfo and puts its message in TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 修改手机号
 */
@HttpInlet("Member_change/memberChangeMobile")
public class PostChangeMobile extends BaseAsyPost<PostChangeMobile.ChangeMobileInfo> {

    public String old_mobile;
    public String code;
    public String user_id;
    public String mobile;

    public PostChangeMobile(AsyCallBack<ChangeMobileInfo> callBack) {
        super(callBack);
    }

    /**
     * A filled object comes back only for code "200" or "400", and every other code yields null.
     * Only the "200" branch reads data for user_id and mobile, so a 400 result leaves those two
     * fields null.
     */
    @Override
    protected ChangeMobileInfo parser(JSONObject jsonObject) throws Exception {

        if (jsonObject.optString("code").equals("200")) {
            JSONObject data = jsonObject.optJSONObject("data");

            ChangeMobileInfo changeMobileInfo = new ChangeMobileInfo();
            changeMobileInfo.code = jsonObject.optString("code");
            changeMobileInfo.message = jsonObject.optString("message");

            changeMobileInfo.user_id = data.optString("user_id");
            changeMobileInfo.mobile = data.optString("mobile");

            TOAST = jsonObject.optString("message");
            return changeMobileInfo;
        } else if (jsonObject.optString("code").equals("400")) {
            ChangeMobileInfo changeMobileInfo = new ChangeMobileInfo();
            changeMobileInfo.code = jsonObject.optString("code");
            changeMobileInfo.message = jsonObject.optString("message");
            TOAST = jsonObject.optString("message");
            return changeMobileInfo;
        }

        return null;
    }

    public static class ChangeMobileInfo {
        public String message;
        public String code;
        public String user_id;
        public String mobile;
    }

}
