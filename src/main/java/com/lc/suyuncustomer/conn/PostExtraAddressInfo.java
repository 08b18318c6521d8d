/*
 * On code "200", reads the info and memory strings from the root of the index/info reply; any
 * other code returns null. The constructor does not set user_id or type, so the caller must.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index/info")
public class PostExtraAddressInfo extends BaseAsyPost {
    public String user_id;
    public String type;

    public PostExtraAddressInfo(AsyCallBack back) {
        super(back);
    }

    @Override
    protected ExtraAddressInfo parser(JSONObject jsonRoot) throws Exception {
        if (jsonRoot.optString("code").equals("200")) {
            ExtraAddressInfo info = new ExtraAddressInfo();
            // Both values come from the root rather than from a data object; optString gives ""
            // when either is absent.
            info.info = jsonRoot.optString("info");
            info.memory = jsonRoot.optString("memory");
            return info;
        }
        return null;
    }


    public static class ExtraAddressInfo {
        public String info;
        public String memory;
    }
}
