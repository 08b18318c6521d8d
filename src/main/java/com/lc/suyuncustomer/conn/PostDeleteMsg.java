/*
 * Deletes the message given by message_id for member_id. parser returns the reply's code and
 * message and copies message into TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 消息删除
 */
@HttpInlet("member_message/delMessage")
public class PostDeleteMsg extends BaseAsyPost<PostDeleteMsg.DeleteMsgInfo> {

    public String message_id;
    public String member_id;

    public PostDeleteMsg(AsyCallBack<DeleteMsgInfo> callBack) {
        super(callBack);
    }

    /**
     * Every reply, success or failure, produces a DeleteMsgInfo, so the outcome is known only from
     * code.
     */
    @Override
    protected DeleteMsgInfo parser(JSONObject jsonObject) throws Exception {

        DeleteMsgInfo deleteMsgInfo=new DeleteMsgInfo();
        deleteMsgInfo.code=jsonObject.optString("code");
        deleteMsgInfo.message=jsonObject.optString("message");

        TOAST = jsonObject.optString("message");
        return deleteMsgInfo;
    }

    public static class DeleteMsgInfo{
        public String message;
        public String code;
    }

}
