/*
 * Submits the WeChat openid and unionid with a mobile number to Third_we_login/senderWeChatCode.
 * parser always returns a WechatCodeInfo with code and message. When data is present it also
 * copies openid, unionid and mobile, and puts data's own code into mCode. TOAST gets the message
 * on both paths.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Third_we_login/senderWeChatCode")
public class PostWechatCode extends BaseAsyPost {

    public String unionid;//用户id
    public String openid;//微信唯一标识
    public String mobile;//手机号
    public PostWechatCode(AsyCallBack back) {
        super(back);
    }
    @Override
    protected WechatCodeInfo parser(JSONObject jsonObject) throws Exception {
        //信息
        WechatCodeInfo info = new WechatCodeInfo();
        info.code = jsonObject.optString("code");
        info.message = jsonObject.optString("message");

        JSONObject rData = jsonObject.optJSONObject("data");
        // Returning early keeps a reply without data from throwing; openid, unionid, mobile and
        // mCode then stay null.
        if (rData == null) {
            TOAST = jsonObject.optString("message");
            return info;
        }

        info.openid = rData.optString("openid");
        info.unionid = rData.optString("unionid");
        info.mobile = rData.optString("mobile");
        // mCode holds data.code, which is separate from the top-level code stored in info.code.
        info.mCode = rData.optString("code");
        TOAST = jsonObject.optString("message");

        return info;
    }
    public static class WechatCodeInfo {

        public String code;
        public String message;
        public String openid;
        public String unionid;
        public String mobile;
        public String mCode;

    }

}
