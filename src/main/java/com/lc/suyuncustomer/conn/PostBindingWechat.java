/*
 * Binds a WeChat account to a user. The constructor stores openid, unionid, user_id and type from
 * its arguments in that order, and the parser sets TOAST to the reply's message and returns an
 * Info holding only the code.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Binding/wechat")
public class PostBindingWechat extends BaseAsyPost<PostBindingWechat.Info>{
    public String openid;
    public String unionid;
    public String user_id;
    public String type;

    public PostBindingWechat(String openid, String unionid, String user_id, String type, AsyCallBack<Info> back) {
        super(back);
        this.openid = openid;
        this.unionid = unionid;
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
