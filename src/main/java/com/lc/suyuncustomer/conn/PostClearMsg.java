/*
 * Clears the messages for member_id. parser returns the reply's code and message and copies
 * message into TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 消息清空
 */
@HttpInlet("del_order/emptyMemberMessage")
public class PostClearMsg extends BaseAsyPost<PostClearMsg.ClearMsgInfo> {

    public String member_id;

    public PostClearMsg(AsyCallBack<ClearMsgInfo> callBack) {
        super(callBack);
    }

    /**
     * No status check is made and null is never returned, so success must be read from code.
     */
    @Override
    protected ClearMsgInfo parser(JSONObject jsonObject) throws Exception {

        ClearMsgInfo clearMsgInfo=new ClearMsgInfo();
        clearMsgInfo.code=jsonObject.optString("code");
        clearMsgInfo.message=jsonObject.optString("message");

        TOAST = jsonObject.optString("message");
        return clearMsgInfo;
    }

    public static class ClearMsgInfo {
        public String code;
        public String message;
    }

}
