/*
 * Deletes the address given by address_id for user_id, and returns the reply's code and message
 * with message copied into TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除地址
 */
@HttpInlet("Member_address/delAddress")
public class PostDelAddress extends BaseAsyPost<PostDelAddress.DelAddressInfo> {

    public String user_id;
    public String address_id;

    public PostDelAddress(AsyCallBack<DelAddressInfo> callBack) {
        super(callBack);
    }

    /**
     * There is no branch on the status, so every reply becomes a DelAddressInfo and success must
     * be read from code.
     */
    @Override
    protected DelAddressInfo parser(JSONObject jsonObject) throws Exception {

        DelAddressInfo delAddressInfo=new DelAddressInfo();
        delAddressInfo.code=jsonObject.optString("code");
        delAddressInfo.message=jsonObject.optString("message");

        TOAST = jsonObject.optString("message");
        return delAddressInfo;
    }

    public static class DelAddressInfo{
        public String code;
        public String message;
    }

}
