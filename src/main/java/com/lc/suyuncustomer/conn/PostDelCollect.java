/*
 * Removes a collected driver, given by carry_id, for member_id. The reply's code and message come
 * back and message goes to TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除收藏司机
 */
@HttpInlet("Member_mine/delCollect")
public class PostDelCollect extends BaseAsyPost<PostDelCollect.DelCollectInfo> {

    public String member_id;
    public String carry_id;

    public PostDelCollect(AsyCallBack<DelCollectInfo> callBack) {
        super(callBack);
    }

    /**
     * The result never depends on the status code, so a failed removal returns the same type of
     * object and code must be checked.
     */
    @Override
    protected DelCollectInfo parser(JSONObject jsonObject) throws Exception {

        DelCollectInfo delCollectInfo=new DelCollectInfo();
        delCollectInfo.code=jsonObject.optString("code");
        delCollectInfo.message=jsonObject.optString("message");

        TOAST = jsonObject.optString("message");
        return delCollectInfo;
    }

    public static class DelCollectInfo{
        public String code;
        public String message;
    }

}
