/*
 * Turns the reply to deleting the bank cards listed in ids into an Info carrying only the status
 * code. Unlike the add request, it sets no TOAST, so this parser never reads the message.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("bank/del")
public class PostBankDel extends BaseAsyPost<PostBankDel.Info>{
    public String ids;

    public PostBankDel(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonRoot) throws Exception {
        final Info info = new Info();
        info.code = jsonRoot.optString("code");
        return info;
    }

    public static class Info {
        public String code;
    }
}
