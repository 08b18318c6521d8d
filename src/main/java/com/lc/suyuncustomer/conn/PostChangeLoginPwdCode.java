/*
 * Asks for a verification code before a login-password change, with mobile and user_id as inputs.
 * parser turns the JSON reply into a ChangePwdCodeInfo and copies the reply's message into TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 修改登录密码获取验证码
 */
@HttpInlet("Password/senderEditPasswordCode")
public class PostChangeLoginPwdCode extends BaseAsyPost<PostChangeLoginPwdCode.ChangePwdCodeInfo> {

    public String mobile;
    public String user_id;

    public PostChangeLoginPwdCode(AsyCallBack<ChangePwdCodeInfo> callBack) {
        super(callBack);
    }

    /**
     * Only a code string of exactly "200" or "400" gives a result. Any other code returns null,
     * including a missing one, which optString reads as an empty string. Only the 200 branch reads
     * data, so mobile and mCode stay null on a 400 reply.
     */
    @Override
    protected ChangePwdCodeInfo parser(JSONObject jsonObject) throws Exception {

        if (jsonObject.optString("code").equals("200")) {
            ChangePwdCodeInfo changePwdCodeInfo = new ChangePwdCodeInfo();
            changePwdCodeInfo.code = jsonObject.optString("code");
            changePwdCodeInfo.message = jsonObject.optString("message");

            JSONObject data = jsonObject.optJSONObject("data");
            changePwdCodeInfo.mobile = data.optString("mobile");
            // The code found inside data goes into mCode so it does not overwrite the top-level
            // status code held in code.
            changePwdCodeInfo.mCode = data.optString("code");

            TOAST = jsonObject.optString("message");
            return changePwdCodeInfo;
        } else if (jsonObject.optString("code").equals("400")) {
            ChangePwdCodeInfo changePwdCodeInfo = new ChangePwdCodeInfo();
            changePwdCodeInfo.code = jsonObject.optString("code");
            changePwdCodeInfo.message = jsonObject.optString("message");
            TOAST = jsonObject.optString("message");
            return changePwdCodeInfo;
        }

        return null;
    }

    public static class ChangePwdCodeInfo {
        public String code;
        public String mobile;
        public String mCode;
        public String message;
    }

}
