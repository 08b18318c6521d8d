/*
 * Fetches the signed-in member's own summary. On code "200", parser builds a MemberMineInfo from
 * the data object plus the root-level service_tel. For any other code it stores the server message
 * in TOAST and yields null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_mine/my")
public class PostMemberMine extends BaseAsyPost{

    public String user_id;

    public PostMemberMine(AsyCallBack back){
        super(back);
    }

    @Override
    protected MemberMineInfo parser(JSONObject jsonRoot) throws Exception {
        if(jsonRoot.optString("code").equals("200")){
            JSONObject data = jsonRoot.optJSONObject("data");
            MemberMineInfo info = new MemberMineInfo();
            // service_tel comes from the root object, not from data, unlike every other field
            // here.
            info.service_tel = jsonRoot.optString("service_tel");
            info.user_id = data.optString("user_id");
            info.mobile = data.optString("mobile");
            info.head_img = data.optString("head_img");
            info.user_name = data.optString("user_name");
            info.recom = data.optString("recom");
            info.recom_number = data.optString("recom_number");
            return info;
        }else{
            TOAST = jsonRoot.optString("message");
        }
        return null;
    }

    public static class MemberMineInfo{
        public String service_tel,user_id,mobile,head_img,user_name,recom,recom_number;

    }
}
