/*
 * Fetches a service list for the id set by the caller. On code 200, parser reads the root-level
 * service array into an OtherServiceInfo, with one OtherServiceList holding id, service_name and
 * status per entry. It then logs the count and returns the info; other codes return null.
 */
package com.lc.suyuncustomer.conn;

import android.util.Log;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Member_home/services_page")
public class PostOtherServices extends BaseAsyPost {

    public String id;

    public PostOtherServices(AsyCallBack back){
        super(back);
    }

    @Override
    protected OtherServiceInfo parser(JSONObject jsonRoot) throws Exception {
        if(jsonRoot.optString("code").equals("200")){
            OtherServiceInfo info = new OtherServiceInfo();
            // The array is read from the root key service, not from a data wrapper, and the reply
            // carries no paging counters.
            JSONArray service = jsonRoot.optJSONArray("service");
            if(service !=null){
                for (int i=0;i<service.length();i++){
                    JSONObject jsonObject = service.optJSONObject(i);
                    OtherServiceList list = new OtherServiceList();
                    list.id = jsonObject.optString("id");
                    list.service_name = jsonObject.optString("service_name");
                    list.status = jsonObject.optString("status");
                    info.otherServiceList.add(list);
                }
                // Writes the number of parsed services to the Android error log under tag dr; for
                // example, three entries log "aaa = 3".
                Log.e("dr","aaa = "+info.otherServiceList.size());
            }
            return info;
        }
        return null;
    }


    public static class OtherServiceInfo{
        public List<OtherServiceList> otherServiceList = new ArrayList<>();
    }

    public static class OtherServiceList{
        public String id,service_name,status;
    }
}
