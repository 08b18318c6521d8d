/*
 * Turns the reply to adding a bank card into an Info that keeps only the status code; the message
 * is put in TOAST first.
 */
package com.lc.suyuncustomer.conn;

import com.lc.suyuncustomer.BaseApplication;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("bank/add")
public class PostBankAdd extends BaseAsyPost<PostBankAdd.Info>{
    /**
     * This initializer runs once, when the object is constructed, so a later change to the stored
     * UID does not reach an existing instance.
     */
    public String carry_id = BaseApplication.BasePreferences.readUID();
    public String name;
    public String phone;
    public String code;
    public String bank_number;
    public String id_card;
    /**
     * Defaults to "1" unless the caller overwrites it before the request.
     */
    public String type = "1";

    public PostBankAdd(AsyCallBack<Info> back) {
        super(back);
    }


    @Override
    protected Info parser(JSONObject jsonRoot) throws Exception {
        TOAST = jsonRoot.optString("message");
        final Info info = new Info();
        info.code = jsonRoot.optString("code");
        return info;
    }

    public static class Info {
        public String code;
    }
}
