package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 微信授权码换取 openid / unionid. The code comes from the WeChat auth reply; the exchange is
 * done by the app's own server.
 */
@HttpInlet("Third_we_login/accessToken")
public class PostAccessToken extends BaseAsyPost<PostAccessToken.Info> {

    public String code;

    public PostAccessToken(AsyCallBack<Info> callBack) {
        super(callBack);
    }

    /**
     * "200" gives openid and unionid from "data"; any other code sets TOAST and returns null.
     */
    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")) {
            Info info = new Info();
            JSONObject data = jsonObject.optJSONObject("data");
            info.openid = data.optString("openid");
            info.unionid = data.optString("unionid");
            return info;
        }
        TOAST = jsonObject.optString("message");
        return null;
    }

    public static class Info {
        public String openid;
        public String unionid;
    }
}
