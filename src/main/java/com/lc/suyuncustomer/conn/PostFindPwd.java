/*
 * Carries mobile, code, password and password_confirm for the senderFindPassword call. It returns
 * code and message for every reply and copies the message into TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Password/senderFindPassword")
public class PostFindPwd extends BaseAsyPost {
    public String mobile;
    public String code;
    public String password;
    public String password_confirm;

    public PostFindPwd(AsyCallBack back) {
        super(back);
    }

    /**
     * There is no success branch, so callers decide by the returned code. Nothing here compares
     * password with password_confirm.
     */
    @Override
    protected FindPwdInfo parser(JSONObject jsonRoot) throws Exception {
        FindPwdInfo info = new FindPwdInfo();
        info.code = jsonRoot.optString("code");
        info.message = jsonRoot.optString("message");
        TOAST = jsonRoot.optString("message");
        return info;
    }


    public static class FindPwdInfo {
        public String code;
        public String message;
    }
}
