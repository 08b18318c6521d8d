package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_orders/ServiceDelete")
public class PostServiceDelete extends BaseAsyPost<PostServiceDelete.DriverDeleteInfo> {

    public PostServiceDelete(AsyCallBack<DriverDeleteInfo> back) {
        super(back);
    }

    public String member_id;
    public String order_id;

    /**
     * Always returns an object. The code field must be checked to know whether the service order
     * was deleted.
     */
    @Override
    protected DriverDeleteInfo parser(JSONObject jsonObject) throws Exception {
            // The local variable shares its name with its class, so inside this method that name
            // refers to the variable.
            DriverDeleteInfo DriverDeleteInfo = new DriverDeleteInfo();
            DriverDeleteInfo.code = jsonObject.optString("code");
            DriverDeleteInfo.message = jsonObject.optString("message");
            TOAST = jsonObject.optString("message");
            return DriverDeleteInfo;
    }

    public static class DriverDeleteInfo{
        public String code;
        public String message;
    }
}
