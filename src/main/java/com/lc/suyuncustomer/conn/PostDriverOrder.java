/*
 * Turns a Driver_order reply into an Info that holds only the order_status integer, read straight
 * from the reply root; any code other than 200 yields null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("driver_index/Driver_order")
public class PostDriverOrder extends BaseAsyPost<PostDriverOrder.Info> {
    public String id;

    public PostDriverOrder(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonRoot) throws Exception {
        if (jsonRoot.optInt("code") == 200) {
            Info info = new Info();
            // order_status sits at the root, not inside data; optInt gives 0 when it is absent.
            info.order_status = jsonRoot.optInt("order_status");
            return info;
        }
        return null;
    }


    public static class Info {
        public int order_status;
    }
}
