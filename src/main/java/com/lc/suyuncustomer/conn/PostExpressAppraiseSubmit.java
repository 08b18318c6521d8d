/*
 * Submits an express appraisal made of label_id, order_id and star, all set by the caller. It
 * returns the reply's code and message whatever the outcome and also copies the message into
 * TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_orders/express_appraise")
public class PostExpressAppraiseSubmit extends BaseAsyPost {

    public String label_id;
    public String order_id;
    public String star;

    public PostExpressAppraiseSubmit(AsyCallBack back) {
        super(back);
    }

    /**
     * Never returns null, so callers tell success from failure only by comparing code.
     */
    @Override
    protected AppraiseSubmitInfo parser(JSONObject jsonRoot) throws Exception {
        AppraiseSubmitInfo info = new AppraiseSubmitInfo();
        info.code = jsonRoot.optString("code");
        info.message = jsonRoot.optString("message");
        TOAST = jsonRoot.optString("message");
        return info;
    }


    public static class AppraiseSubmitInfo {
        public String code;
        public String message;
    }
}
