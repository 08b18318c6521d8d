/*
 * Registers a member tied to WeChat ids, using the mobile, SMS code, passwords, referee phone and
 * city set by the caller. On "200" parser returns code and message, plus user_id and mobile from
 * data. On any other code it returns code and message and copies the message into TOAST. A
 * non-null result comes back in both cases, so callers must check info.code.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Third_we_login/memberRegister")
public class PostWechatRegister extends BaseAsyPost {
    public String unionid;//用户id
    public String openid;//微信唯一标识
    public String mobile;//手机号
    public String password;//密码
    public String recode;//短信验证码
    public String password_confirm;//确认密码
    public String referee_phone;//推荐人手机号
    public String register_city_name;

    public PostWechatRegister(AsyCallBack back) {
        super(back);
    }

    @Override
    protected WechatRegisterInfo parser(JSONObject jsonObject) throws Exception {
        //判断是否错误
        String code = jsonObject.optString("code");

        // The success branch leaves TOAST as it was; only the failure branch sets it.
        if (code.equals("200")) {
            WechatRegisterInfo info = new WechatRegisterInfo();
            info.code = jsonObject.optString("code");
            info.message = jsonObject.optString("message");

            // A "200" reply needs data; otherwise the reads below throw.
            JSONObject rData = jsonObject.optJSONObject("data");

            info.user_id = rData.optString("user_id");
            info.mobile = rData.optString("mobile");

            return info;
        } else {
            WechatRegisterInfo info = new WechatRegisterInfo();
            info.code = jsonObject.optString("code");
            info.message = jsonObject.optString("message");

            TOAST = jsonObject.optString("message");

            return info;
        }
    }

    public static class WechatRegisterInfo {

        public String code;
        public String message;
        public String user_id;
        public String mobile;

    }
}
