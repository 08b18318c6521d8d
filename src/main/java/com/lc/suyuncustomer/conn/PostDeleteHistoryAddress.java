/*
 * Deletes one history address, given by id, for user_id, and returns the reply's code and message
 * with message shown through TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除历史地址
 */
@HttpInlet("Member_address/delHistoricalAddress")
public class PostDeleteHistoryAddress extends BaseAsyPost<PostDeleteHistoryAddress.DelAddressInfo> {

    public String user_id;
    public String id;

    public PostDeleteHistoryAddress(AsyCallBack<DelAddressInfo> callBack) {
        super(callBack);
    }

    /**
     * No branch on the code and no null return, so a failed delete looks the same as a successful
     * one except for code.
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
