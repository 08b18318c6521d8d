/*
 * Looks up a courier by area_id and mobile and returns a SearchCourierInfo for every reply. On 200
 * it adds the courier's id, mobile, name, phone and job number from data. On other codes it keeps
 * code and message and sets TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 查快递员
 */
@HttpInlet("Member_home/searchCourier")
public class PostSearchCourier extends BaseAsyPost<PostSearchCourier.SearchCourierInfo> {
    public PostSearchCourier(AsyCallBack<SearchCourierInfo> back) {
        super(back);
    }

    public String area_id;
    public String mobile;

    @Override
    protected SearchCourierInfo parser(JSONObject jsonObject) throws Exception {

        // Success requires the code to read as "200"; data must then be present, since it is read
        // without a null check.
        if (jsonObject.optString("code").equals("200")) {

            SearchCourierInfo searchCourierInfo = new SearchCourierInfo();
            searchCourierInfo.code = jsonObject.optString("code");
            searchCourierInfo.message = jsonObject.optString("message");
            // data is read after code and message are set, so those two are filled even if no
            // courier fields follow.
            JSONObject data = jsonObject.optJSONObject("data");

            searchCourierInfo.id = data.optString("id");
            searchCourierInfo.mobile = data.optString("mobile");
            searchCourierInfo.user_name = data.optString("user_name");
            searchCourierInfo.phone = data.optString("phone");
            searchCourierInfo.job_number = data.optString("job_number");
            return searchCourierInfo;
        }
        // A failed lookup never returns null. The courier fields stay null, so callers should
        // branch on code before showing them.
        SearchCourierInfo info = new SearchCourierInfo();
        info.code = jsonObject.optString("code");
        info.message = jsonObject.optString("message");
        // TOAST is assigned only on this path; a successful lookup leaves it unchanged.
        TOAST = jsonObject.optString("message");
        return info;
    }

    public static class SearchCourierInfo {
        public String code;
        public String message;
        public String id;
        public String mobile;
        public String user_name;
        public String phone;
        public String job_number;
    }
}
