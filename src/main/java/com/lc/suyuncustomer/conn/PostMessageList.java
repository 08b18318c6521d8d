/*
 * Loads one page of the member's messages. The constructor records the requested page and callers
 * set user_id. On code 200, parser builds a MessageListInfo with the paging counters and one
 * MessageList for each entry of the nested data array; any other code gives null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Member_message/message_list")
public class PostMessageList extends BaseAsyPost{

    public String user_id;
    public int page;

    public PostMessageList(int page,AsyCallBack back){
        super(back);
        this.page = page;
    }

    @Override
    protected MessageListInfo parser(JSONObject jsonRoot) throws Exception {
        if(jsonRoot.optString("code").equals("200")){
            MessageListInfo info = new MessageListInfo();
            JSONObject data = jsonRoot.optJSONObject("data");
            // Paging counters fall back to 0 when a key is missing, because optInt returns its
            // default then.
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            info.last_page = data.optInt("last_page");
            // The list sits under a second data key inside the outer data object. A missing array
            // leaves messageList empty rather than null.
            JSONArray jsonArray = data.optJSONArray("data");
            if(jsonArray != null){
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    MessageList list = new MessageList();
                    list.message_id = jsonObject.optString("message_id");
                    list.message_type = jsonObject.optString("message_type");
                    list.type = jsonObject.optString("type");
                    list.member_id = jsonObject.optString("member_id");
                    list.title = jsonObject.optString("title");
                    list.describe = jsonObject.optString("describe");
                    list.create_time = jsonObject.optString("create_time");
                    list.content = jsonObject.optString("content");
                    list.message = jsonObject.optString("message");
                    list.order_id = jsonObject.optString("order_id");
                    list.url = jsonObject.optString("url");
                    info.messageList.add(list);
                }
            }
            return info;
        }
        // Non-200 replies leave TOAST untouched, so the caller only sees null.
        return null;
    }

    public static class MessageListInfo{
        /**
         * Starts empty, so callers can iterate it even when the page has no entries.
         */
        public List<MessageList> messageList = new ArrayList<>();
        public int total,per_page,current_page,last_page;
    }

    public static class MessageList{
        public String message_id,message_type,type,member_id,title,describe,
                create_time,content,message,order_id,url;
    }

}
