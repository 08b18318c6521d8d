/*
 * Binds a WeChat account for cash withdrawal using user_id, openid and unionid. The reply becomes
 * a BindWechatInfo whose code and message are always set and whose user_id comes from data only
 * for code "200". TOAST gets the message on both branches.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("carry_cash/cashBindWeiXin")
public class PostCashBindWechat extends BaseAsyPost {
    public String user_id;
    public String openid;
    public String unionid;

    public PostCashBindWechat(AsyCallBack back) {
        super(back);
    }


    @Override
    protected BindWechatInfo parser(JSONObject jsonRoot) throws Exception {
        if (jsonRoot.optString("code").equals("200")) {
            final BindWechatInfo info = new BindWechatInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            final JSONObject dataObj = jsonRoot.optJSONObject("data");
            info.user_id = dataObj.optString("user_id");
            TOAST = jsonRoot.optString("message");
            return info;
        } else {
            // Every non-"200" code, including an empty one from a missing key, ends here with
            // user_id left null.
            final BindWechatInfo info = new BindWechatInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            TOAST = jsonRoot.optString("message");
            return info;
        }
    }

    public static class BindWechatInfo {
        public String code;
        public String message;
        public String user_id;
    }
}
