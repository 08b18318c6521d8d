/*
 * Sends a new registration city name for the current user to Member_mine/update_city. parser
 * always returns an Info holding the reply's code as a string, and it copies the message into
 * TOAST whatever the outcome.
 */
package com.lc.suyuncustomer.conn;

import com.lc.suyuncustomer.BaseApplication;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//修改用户城市
@HttpInlet("Member_mine/update_city")
public class PostUpdateCity extends BaseAsyPost<PostUpdateCity.Info> {

    /**
     * The initializer reads the stored user id once, when the request object is built, so a later
     * change of user is not seen by this instance.
     */
    public String user_id = BaseApplication.BasePreferences.readUID();
    public String register_city_name;
    public PostUpdateCity(AsyCallBack<Info> back) {
        super(back);
    }
    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {

        TOAST =  jsonObject.optString("message");
        //信息
        PostUpdateCity.Info info = new PostUpdateCity.Info();
        info.code = jsonObject.optString("code");

        return  info;

    }
    public static class Info {
        public String code;


    }
}
