/*
 * Deletes a sender address given by address_id for user_id. parser keeps the reply's code and
 * message and sets TOAST from message.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除寄件地址
 */
@HttpInlet("Member_address/sender_delAddress")
public class PostDelSenderAddress extends BaseAsyPost<PostDelSenderAddress.DeleteInfo> {

    public String user_id;
    public String address_id;

    public PostDelSenderAddress(AsyCallBack<DeleteInfo> callBack) {
        super(callBack);
    }

    /**
     * No status check is made here: a DeleteInfo is built for every reply, so callers tell failure
     * only by code.
     */
    @Override
    protected DeleteInfo parser(JSONObject jsonObject) throws Exception {

        DeleteInfo deleteInfo=new DeleteInfo();
        deleteInfo.code=jsonObject.optString("code");
        deleteInfo.message=jsonObject.optString("message");

        TOAST=jsonObject.optString("message");

        return deleteInfo;
    }

    public static class DeleteInfo{
        public String code;
        public String message;
    }

}
