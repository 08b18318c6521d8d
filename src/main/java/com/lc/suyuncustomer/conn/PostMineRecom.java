/*
 * Fetches one page of referral records. user_id is read from the stored preferences when the
 * request object is created, and callers set page and type. On code 200, parser builds an Info
 * with paging counters and one MineRecom per row; other codes give null.
 */
package com.lc.suyuncustomer.conn;

import com.lc.suyuncustomer.BaseApplication;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Driver_mine/recom")
public class PostMineRecom extends BaseAsyPost<PostMineRecom.Info> {

    /**
     * Set when the object is constructed, so a UID saved afterwards is not picked up by a request
     * that was already built.
     */
    public String user_id = BaseApplication.BasePreferences.readUID();
    public int page;
    public String type;

    public PostMineRecom(AsyCallBack<PostMineRecom.Info> back){
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonRoot) throws Exception {
        // Compares numerically via optInt, so both 200 and "200" in the JSON pass.
        if(jsonRoot.optInt("code") ==200){
            Info info = new Info();
            JSONObject data = jsonRoot.optJSONObject("data");
            info.current_page = data.optInt("current_page");
            info.last_page = data.optInt("last_page");
            info.per_page = data.optInt("per_page");
            info.total = data.optInt("total");
            JSONArray dataArray = data.optJSONArray("data");
            if(dataArray !=null){
                for (int i=0;i<dataArray.length();i++){
                    JSONObject row = dataArray.optJSONObject(i);
                    MineRecom recom = new MineRecom();
                    recom.create_time = row.optString("create_time");
                    recom.mobile = row.optString("mobile");
                    recom.user_name = row.optString("user_name");
                    recom.type = row.optString("type");
                    recom.myrecode = row.optString("myrecode");
                    info.list.add(recom);
                }
            }
            return info;
        }
        return null;
    }

    /**
     * These are non-static inner classes, so each Info and MineRecom holds a reference to an
     * enclosing PostMineRecom and can only be created through one.
     */
    public class Info{
        public List<MineRecom> list = new ArrayList<>();
        public int current_page,last_page,per_page,total;
    }
    public class MineRecom{
        public String create_time,mobile,user_name,type,myrecode;
    }
}
