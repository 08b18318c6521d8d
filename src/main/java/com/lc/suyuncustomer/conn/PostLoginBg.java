/*
 * Reads the login screen's loginimg value from data into a LoginBgInfo when code is "200";
 * otherwise returns null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("App_login/member")
public class PostLoginBg extends BaseAsyPost<PostLoginBg.LoginBgInfo> {
    public PostLoginBg(AsyCallBack<LoginBgInfo> callBack) {
        super(callBack);
    }

    public String id;

    @Override
    protected LoginBgInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")) {
            LoginBgInfo info = new LoginBgInfo();

            // The chained call needs a data object on a "200" reply; a missing loginimg inside it
            // gives "".
            info.loginimg = jsonObject.optJSONObject("data").optString("loginimg");
            return info;
        }
        return null;
    }

    public static class LoginBgInfo {
        public String loginimg;
    }
}
