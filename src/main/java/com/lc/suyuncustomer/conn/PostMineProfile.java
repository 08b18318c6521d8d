/*
 * Requests the member's profile, and parser tells three outcomes apart by the string code. On 200
 * it fills every profile field from data. On 400 it returns an info carrying only code and message
 * and also puts the message in TOAST. Any other code returns null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_mine/index")
public class PostMineProfile extends BaseAsyPost {

    public String user_id;

    public PostMineProfile(AsyCallBack back){
        super(back);
    }

    @Override
    protected MineProfileInfo parser(JSONObject jsonRoot) throws Exception {
        if(jsonRoot.optString("code").equals("200")){
            MineProfileInfo info = new MineProfileInfo();
            JSONObject data = jsonRoot.optJSONObject("data");
            // code and message are copied so the caller can tell a full profile (code "200") from
            // the 400 shell, whose profile fields stay null.
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            info.user_id = data.optString("user_id");
            info.mobile = data.optString("mobile");
            info.head_img = data.optString("head_img");
            info.user_name = data.optString("user_name");
            info.birthday = data.optString("birthday");
            info.register_city_name = data.optString("register_city_name");
            info.sex = data.optString("sex");
            info.myrecode = data.optString("myrecode");
            info.recode = data.optString("recode");
            info.wechat = data.optString("wechat");
            info.alipay = data.optString("alipay");
            return info;
        }else if(jsonRoot.optString("code").equals("400")){
            MineProfileInfo info = new MineProfileInfo();

            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            TOAST = jsonRoot.optString("message");
            return info;

        }
       // Codes other than 200 and 400, such as 500, reach here and produce null without a TOAST.
       return null;
    }

    public static class MineProfileInfo{
        public String code,message,user_id,mobile,head_img,user_name,
                birthday,register_city_name,sex,myrecode,recode,wechat,alipay;
    }
}
