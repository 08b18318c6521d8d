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

    @Override
    protected FindPwdInfo parser(JSONObject data) throws Exception {
        FindPwdInfo info = new FindPwdInfo();
        info.code = data.optString("code");
        info.message = data.optString("message");
        TOAST = data.optString("message");
        return info;
    }


    public static class FindPwdInfo {
        public String code;
        public String message;
    }
}
