/*
 * Binds an Alipay account to a user. The constructor stores its ids and type in fields, and the
 * parser puts the message in TOAST and returns an Info holding only the code.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Binding/ali")
public class PostBindingAlipay extends BaseAsyPost<PostBindingAlipay.Info>{
    public String alipay_user_id;
    public String alipay_open_id;
    public String user_id;
    public String type;

    /**
     * The parameter order is open id, then Alipay user id, then user id, which differs from the
     * field order; positional callers must follow this list.
     */
    public PostBindingAlipay(String alipay_open_id, String alipay_user_id, String user_id, String type, AsyCallBack<Info> back) {
        super(back);
        this.alipay_open_id = alipay_open_id;
        this.alipay_user_id = alipay_user_id;
        this.user_id = user_id;
        this.type = type;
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
