/*
 * Submits a transport appraisal built from order_id, label_id, star and type. It returns the
 * reply's code and message whatever the outcome and also stores the message in TOAST. Unlike the
 * express appraisal submit, it carries a type field.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_orders/transport_appraise")
public class PostFreightAppraiseSubmit extends BaseAsyPost {

    public String order_id;
    public String label_id;
    public String star;
    public String type;

    public PostFreightAppraiseSubmit(AsyCallBack back) {
        super(back);
    }

    /**
     * Always returns a non-null info, so success is known only by comparing code.
     */
    @Override
    protected AppraiseSubmitInfo parser(JSONObject jsonRoot) throws Exception {
        AppraiseSubmitInfo info = new AppraiseSubmitInfo();
        info.code = jsonRoot.optString("code");
        info.message = jsonRoot.optString("message");
        TOAST = jsonRoot.optString("message");
        return info;
    }


    /**
     * This nested class is separate from the same-named one in the express submit request, so the
     * two types are not interchangeable.
     */
    public static class AppraiseSubmitInfo {
        public String code;
        public String message;
    }
}
