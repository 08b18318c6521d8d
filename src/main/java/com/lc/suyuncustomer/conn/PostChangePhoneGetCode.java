/*
 * Requests a verification code for a phone-number change, with user_id, mobile and old_mobile as
 * inputs. parser never returns null: a "200" reply also carries the data values, and every other
 * reply becomes the same object holding only status and message.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 修改手机号获取验证码
 */
@HttpInlet("Member_change/memberChangeCode")
public class PostChangePhoneGetCode extends BaseAsyPost<PostChangePhoneGetCode.ChangePhoneGetCodeInfo> {

    public String user_id;
    public String mobile;
    public String old_mobile;

    public PostChangePhoneGetCode(AsyCallBack<ChangePhoneGetCodeInfo> callBack) {
        super(callBack);
    }

    /**
     * Any code other than "200", an empty one included, takes the else branch. There mobile and
     * mCode stay null, so callers must check code before reading them.
     */
    @Override
    protected ChangePhoneGetCodeInfo parser(JSONObject jsonObject) throws Exception {

        if (jsonObject.optString("code").equals("200")) {
            JSONObject data = jsonObject.optJSONObject("data");
            ChangePhoneGetCodeInfo changePhoneGetCodeInfo = new ChangePhoneGetCodeInfo();
            changePhoneGetCodeInfo.code = jsonObject.optString("code");
            changePhoneGetCodeInfo.message = jsonObject.optString("message");
            changePhoneGetCodeInfo.mobile = data.optString("mobile");
            // mCode holds data.code, which keeps it apart from the top-level code field.
            changePhoneGetCodeInfo.mCode = data.optString("code");

            TOAST = jsonObject.optString("message");
            return changePhoneGetCodeInfo;
        } else {
            ChangePhoneGetCodeInfo changePhoneGetCodeInfo = new ChangePhoneGetCodeInfo();
            changePhoneGetCodeInfo.code = jsonObject.optString("code");
            changePhoneGetCodeInfo.message = jsonObject.optString("message");
            TOAST = jsonObject.optString("message");
            return changePhoneGetCodeInfo;
        }
    }

    public static class ChangePhoneGetCodeInfo {
        public String code;
        public String mobile;
        public String mCode;
        public String message;
    }

}
