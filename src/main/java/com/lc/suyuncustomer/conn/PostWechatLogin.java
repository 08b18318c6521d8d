/*
 * Logs in with WeChat identifiers and sorts the reply by its code. "200" yields user_id and mobile
 * from data, "201" yields openid and unionid from data, and any other code yields only code and
 * message. All three branches return a WechatLoginInfo and copy the message into TOAST, so a
 * caller tells the outcome by info.code. type, if_bind and status are never filled here.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Third_we_login/memberWeChatLogin")
public class PostWechatLogin extends BaseAsyPost {
    public String unionid;//用户id
    public String openid;//微信唯一标识

    /**
     * The argument order is openid then unionid, the reverse of the field order, so swapped
     * arguments would store each id in the other's field.
     */
    public PostWechatLogin(String openid, String unionid, AsyCallBack back) {
        super(back);
        this.openid = openid;
        this.unionid = unionid;
    }

    @Override
    protected WechatLoginInfo parser(JSONObject jsonObject) throws Exception {
        //判断是否错误
        String code = jsonObject.optString("code");

        if (code.equals("200")) {
            WechatLoginInfo info = new WechatLoginInfo();
            info.code = jsonObject.optString("code");
            info.message = jsonObject.optString("message");

            // A "200" reply needs a data object, or rData is null and the reads throw; the same
            // holds in the "201" branch.
            JSONObject rData = jsonObject.optJSONObject("data");

            info.user_id = rData.optString("user_id");
            info.mobile = rData.optString("mobile");

            TOAST = jsonObject.optString("message");
            return info;

        } else if (code.equals("201")) {
            WechatLoginInfo info = new WechatLoginInfo();
            info.code = jsonObject.optString("code");
            info.message = jsonObject.optString("message");

            JSONObject rData = jsonObject.optJSONObject("data");

            // In the "201" case user_id and mobile stay null, and only the WeChat ids are filled.
            info.openid = rData.optString("openid");
            info.unionid = rData.optString("unionid");

            TOAST = jsonObject.optString("message");

            return info;
        } else {
            WechatLoginInfo info = new WechatLoginInfo();
            info.code = jsonObject.optString("code");
            info.message = jsonObject.optString("message");

            TOAST = jsonObject.optString("message");

            return info;
        }
    }

    public static class WechatLoginInfo {

        public String code;
        public String message;
        public String user_id;
        public String mobile;
        public String type;
        public String openid;
        public String unionid;
        public String if_bind;
        public String status;

    }
}
