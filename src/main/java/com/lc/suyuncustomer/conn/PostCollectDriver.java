/*
 * Adds a driver to the user's collection, with user_id and mobile as inputs. The reply is reduced
 * to code and message.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 收藏司机
 */
@HttpInlet("Member_mine/collect")
public class PostCollectDriver extends BaseAsyPost<PostCollectDriver.CollectDriverInfo> {

    public String user_id;
    public String mobile;

    public PostCollectDriver(AsyCallBack<CollectDriverInfo> callBack) {
        super(callBack);
    }

    /**
     * Every reply yields a CollectDriverInfo and sets TOAST whatever its code, so only code tells
     * success from failure.
     */
    @Override
    protected CollectDriverInfo parser(JSONObject jsonObject) throws Exception {

        CollectDriverInfo collectDriverInfo=new CollectDriverInfo();
        collectDriverInfo.code=jsonObject.optString("code");
        collectDriverInfo.message=jsonObject.optString("message");


        TOAST = jsonObject.optString("message");
        return collectDriverInfo;
    }

    public static class CollectDriverInfo{
        public String code;
        public String message;
    }

}
