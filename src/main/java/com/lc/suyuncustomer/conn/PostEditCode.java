/*
 * Builds an edit_code request whose user_id is read from saved preferences when the object is
 * created and whose type defaults to "1". The parser keeps only the reply code and puts the
 * message in TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.lc.suyuncustomer.BaseApplication;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Driver_mine/edit_code")
public class PostEditCode extends BaseAsyPost<PostEditCode.Info> {
    /**
     * Read once at construction, so a uid saved later is not picked up by this instance.
     */
    public String user_id = BaseApplication.BasePreferences.readUID();
    public String recode;
    public String type = "1";

    public PostEditCode(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonRoot) throws Exception {
        Info info = new Info();
        info.code = jsonRoot.optString("code");
        TOAST = jsonRoot.optString("message");
        return info;
    }


    public static class Info {
        public String code;
    }
}
