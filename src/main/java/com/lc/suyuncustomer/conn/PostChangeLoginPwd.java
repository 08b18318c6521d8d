/*
 * Sends the mobile number, user id, code, and the new password with its confirmation. It returns a
 * ChangeLoginPwdCodeInfo holding only the reply's code and message, whatever that code is, and
 * also puts the message in TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Password/senderEditPassword")
public class PostChangeLoginPwd extends BaseAsyPost{
    public String mobile;
    public String user_id;
    public String code;
    public String password;
    public String password_confirm;

    public PostChangeLoginPwd(AsyCallBack back) {
        super(back);
    }


    @Override
    protected ChangeLoginPwdCodeInfo parser(JSONObject jsonRoot) throws Exception {
        final ChangeLoginPwdCodeInfo info = new ChangeLoginPwdCodeInfo();
        info.code = jsonRoot.optString("code");
        info.message = jsonRoot.optString("message");
        TOAST = jsonRoot.optString("message");
        return info;
    }

    public static class ChangeLoginPwdCodeInfo {
        public String code;
        public String message;
    }
}
