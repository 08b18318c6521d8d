/*
 * Sends a user_id and an image File to the avatar update endpoint through BaseAsyPostUnencrypt and
 * parses the reply into a SetAvatarInfo. A 200 reply carries the user_id and head_img, a 400 reply
 * only code and message, and any other code gives null. TOAST is set on both the 200 and 400
 * paths.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

/**
 * 设置头像
 */
@HttpInlet("Member_mine/headimg_update")
public class PostSetAvatar extends BaseAsyPostUnencrypt<PostSetAvatar.SetAvatarInfo> {

    public PostSetAvatar(AsyCallBack<SetAvatarInfo> back) {
        super(back);
    }

    public String user_id;
    /**
     * Unlike the string fields in the other requests, this is a File.
     */
    public File head_img;

    @Override
    protected SetAvatarInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")) {
            SetAvatarInfo setAvatarInfo = new SetAvatarInfo();
            setAvatarInfo.code = jsonObject.optString("code");
            setAvatarInfo.message = jsonObject.optString("message");
            // user_id and head_img are read from the top level of the reply, not from a data
            // object; missing keys become empty strings.
            setAvatarInfo.user_id = jsonObject.optString("user_id");
            setAvatarInfo.head_img = jsonObject.optString("head_img");
            TOAST = jsonObject.optString("message");
            return setAvatarInfo;
        }
        // A 400 reply returns an object with user_id and head_img left null.
        if (jsonObject.optString("code").equals("400")) {
            SetAvatarInfo avatarInfo = new SetAvatarInfo();
            avatarInfo.code = jsonObject.optString("code");
            avatarInfo.message = jsonObject.optString("message");
            TOAST = jsonObject.optString("message");
            return avatarInfo;
        }
        // Codes other than 200 and 400 return null and leave TOAST unchanged.
        return null;
    }

    public static class SetAvatarInfo {
        public String code;
        public String message;
        public String user_id;
        public String head_img;

    }
}
