/*
 * Deletes an order for member_id, with order_id and type as inputs. The reply's code and message
 * are returned and message goes to TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * @功能: 删除订单
 */
@HttpInlet("Member_orders/DriverDelete")
public class PostDriverDelete extends BaseAsyPost<PostDriverDelete.DriverDeleteInfo> {

    public String member_id;
    public String order_id;
    public String type;

    public PostDriverDelete(AsyCallBack<DriverDeleteInfo> callBack) {
        super(callBack);
    }

    /**
     * There is no branch on the code: every reply becomes a DriverDeleteInfo, so the deletion's
     * success is known only from code.
     */
    @Override
    protected DriverDeleteInfo parser(JSONObject jsonObject) throws Exception {

        DriverDeleteInfo driverDeleteInfo=new DriverDeleteInfo();
        driverDeleteInfo.code=jsonObject.optString("code");
        driverDeleteInfo.message=jsonObject.optString("message");

        TOAST = jsonObject.optString("message");
        return driverDeleteInfo;
    }

    public static class DriverDeleteInfo {
        public String code;
        public String message;
    }

}
