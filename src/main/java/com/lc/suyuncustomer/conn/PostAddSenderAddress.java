package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 添加/编辑寄件地址: an empty id creates a sender/receiver pair, any other id updates that pair.
 */
@HttpInlet("Member_address/sender_addAddress")
public class PostAddSenderAddress extends BaseAsyPost<PostAddSenderAddress.AddInfo> {
    public String id;
    public String member_id;
    public String send_name;
    public String send_phone;
    public String send_area_id;
    public String send_street_id;
    public String send_address;
    public String receive_name;
    public String receive_phone;
    public String receive_area_id;
    public String receive_street_text;
    public String receive_street_id;
    public String receive_address;

    public PostAddSenderAddress(AsyCallBack<AddInfo> callBack) {
        super(callBack);
    }

    /**
     * The parser does not branch on code and always sets TOAST; the caller decides success from
     * the returned code.
     */
    @Override
    protected AddInfo parser(JSONObject jsonObject) throws Exception {
        AddInfo info = new AddInfo();
        info.code = jsonObject.optString("code");
        info.message = jsonObject.optString("message");
        TOAST = jsonObject.optString("message");
        return info;
    }

    public static class AddInfo {
        public String code;
        public String message;
    }
}
