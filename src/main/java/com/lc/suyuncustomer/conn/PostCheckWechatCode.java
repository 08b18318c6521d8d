/*
 * Verifies a phone code for binding a third-party login identified by openid and unionid. parser
 * always returns a CheckWechatCodeInfo with code and message, and adds the account and binding
 * fields when the reply holds a data object.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 校验微信登录绑定手机验证码
 */
@HttpInlet("Third_we_login/checkSendWeChatMobileCode")
public class PostCheckWechatCode extends BaseAsyPost<PostCheckWechatCode.CheckWechatCodeInfo> {


    public String code;
    public String openid;
    public String unionid;
    public String mobile;


    public PostCheckWechatCode(AsyCallBack<CheckWechatCodeInfo> postCheckWechatCodeAsyCallBack) {
        super(postCheckWechatCodeAsyCallBack);
    }

    /**
     * Reads data without checking the status code, so if_bind, type and status are filled on every
     * response that carries data. A key absent from data comes back from optString as an empty string.
     */
    @Override
    protected CheckWechatCodeInfo parser(JSONObject jsonObject) throws Exception {

        CheckWechatCodeInfo codeInfo = new CheckWechatCodeInfo();
        codeInfo.code = jsonObject.optString("code");
        codeInfo.message = jsonObject.optString("message");

        JSONObject data = jsonObject.optJSONObject("data");
        // When data is absent or not a JSON object, the early return leaves every data field null.
        // This differs from the empty strings optString gives for missing keys once data exists.
        if (data == null) {
            TOAST = jsonObject.optString("message");
            return codeInfo;
        }
        codeInfo.openid = data.optString("openid");
        codeInfo.unionid = data.optString("unionid");
        codeInfo.mobile = data.optString("mobile");
        codeInfo.user_id = data.optString("user_id");
        // mMobile repeats mobile, because both come from data.mobile.
        codeInfo.mMobile = data.optString("mobile");
        codeInfo.if_bind = data.optString("if_bind");
        codeInfo.type = data.optString("type");
        codeInfo.status = data.optString("status");

        TOAST = jsonObject.optString("message");
        return codeInfo;
    }

    /**
     * if_bind, type and status are kept as the raw strings from the reply; nothing here reads
     * meaning into their values.
     */
    public static class CheckWechatCodeInfo {

        public String openid;
        public String unionid;
        public String mMobile;
        public String mobile;
        public String user_id;
        public String code;
        public String message;
        public String if_bind;
        public String type;
        public String status;
    }

}
