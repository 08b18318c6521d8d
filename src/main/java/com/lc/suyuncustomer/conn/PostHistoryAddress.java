/*
 * Parses one page of previously used addresses into a HistoryAddressInfo: paging counters plus one
 * CommonAddressBean per entry, each holding CommonAddressChildBean stops. The page passed to the
 * constructor is kept in a public field next to user_id, and parser reads neither. Any code other
 * than "200" returns null.
 */
package com.lc.suyuncustomer.conn;

import com.lc.suyuncustomer.bean.CommonAddressBean;
import com.lc.suyuncustomer.bean.CommonAddressChildBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Member_address/historicalAddress")
public class PostHistoryAddress extends BaseAsyPost<PostHistoryAddress.HistoryAddressInfo> {
    public PostHistoryAddress(int page, AsyCallBack<HistoryAddressInfo> callBack) {
        super(callBack);
        this.page = page;
    }

    public String user_id;
    public int page;


    @Override
    protected HistoryAddressInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")) {
            HistoryAddressInfo info = new HistoryAddressInfo();
            JSONObject result = jsonObject.optJSONObject("data");
            // The counters default to 0 through optInt when a key is missing.
            info.total = result.optInt("total");
            info.per_page = result.optInt("per_page");
            info.current_page = result.optInt("current_page");
            info.last_page = result.optInt("last_page");

            // The entries sit in an inner array that is also named data, inside the outer data
            // object.
            JSONArray array = result.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject row = array.optJSONObject(i);
                    CommonAddressBean commonAddressBean = new CommonAddressBean();
                    commonAddressBean.setId(row.optString("id"));
                    // Stops are appended straight to the bean's public address list, which this
                    // file adds to but never creates. Stops keep the order in which the server
                    // listed them.
                    JSONArray addressArray = row.optJSONArray("address");
                    if (addressArray != null) {
                        for (int j = 0; j < addressArray.length(); j++) {
                            JSONObject addressObj = addressArray.optJSONObject(j);
                            CommonAddressChildBean commonAddressChildBean = new CommonAddressChildBean();
                            commonAddressChildBean.setAddress(addressObj.optString("address"));
                            commonAddressChildBean.setLongitude(addressObj.optString("longitude"));
                            commonAddressChildBean.setLatitude(addressObj.optString("latitude"));
                            commonAddressBean.address.add(commonAddressChildBean);
                        }
                    }
                    // Entries are appended in the order sent, so list positions match the server's
                    // order for this page.
                    info.list.add(commonAddressBean);
                }
            }
            return info;
        }
        return null;
    }

    public static class HistoryAddressInfo {
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        /**
         * Holds only this page's entries; an absent or empty inner array leaves it empty.
         */
        public List<CommonAddressBean> list = new ArrayList<>();
    }
}
