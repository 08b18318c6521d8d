/*
 * Submits an offline payment for the order in order_id. parser ignores the status and always
 * returns an OffLinePayInfo with code and message, always copying the message into TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Pay_out_line/outLine")
public class PostOffLinePay extends BaseAsyPost{

    public String order_id;

    public PostOffLinePay(AsyCallBack back){
        super(back);
    }

    @Override
    protected OffLinePayInfo parser(JSONObject jsonRoot) throws Exception {
            // Built for every reply, so callers must inspect code to tell success from failure.
            OffLinePayInfo info = new OffLinePayInfo();
            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            TOAST = jsonRoot.optString("message");
            return info;
    }

    public static class OffLinePayInfo{
        public String code,message;
    }

}
