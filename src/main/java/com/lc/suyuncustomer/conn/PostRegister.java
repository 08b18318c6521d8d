package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Register/memberRegister")
public class PostRegister extends BaseAsyPost {

    public String mobile;
    public String password;
    public String password_confirm;
    public String referee_phone;
    public String register_city_name;
    public String recode;


    public PostRegister(AsyCallBack back) {
        super(back);
    }

    /**
     * The server message is shown through TOAST whatever the code; only a 200 reply returns it as
     * the result, any other code returns null.
     */
    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")) {
            TOAST = jsonObject.optString("message");
            return TOAST;
        }
        TOAST = jsonObject.optString("message");
        return null;
    }
}
