/*
 * Fetches the list of truck types. A reply with code "200" becomes a CarTypeInfo holding one
 * FreightTruckBean per entry of the data array, with ten string fields copied through the bean's
 * setters. Any other code returns null, while a missing data array gives an empty list. No request
 * fields are declared, so the constructor only passes on the callback.
 */
package com.lc.suyuncustomer.conn;

import com.lc.suyuncustomer.bean.FreightTruckBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Member_home/carLength")
public class PostCarType extends BaseAsyPost {

    public PostCarType(AsyCallBack back) {
        super(back);
    }

    @Override
    protected CarTypeInfo parser(JSONObject jsonRoot) throws Exception {
        if (jsonRoot.optString("code").equals("200")) {
            final CarTypeInfo info = new CarTypeInfo();
            final JSONArray data = jsonRoot.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    // Each entry is read with optString, so a key missing from an entry becomes an
                    // empty string instead of ending the loop.
                    final JSONObject dataObj = data.optJSONObject(i);
                    final FreightTruckBean truckBean = new FreightTruckBean();
                    truckBean.setCar_type_id(dataObj.optString("car_type_id"));
                    truckBean.setCar_type(dataObj.optString("car_type"));
                    truckBean.setPicturl(dataObj.optString("picturl"));
                    truckBean.setDead_weight(dataObj.optString("dead_weight"));
                    truckBean.setIntroduce(dataObj.optString("introduce"));
                    truckBean.setEnd_length(dataObj.optString("end_length"));
                    truckBean.setCar_width(dataObj.optString("car_width"));
                    truckBean.setCar_height(dataObj.optString("car_height"));
                    truckBean.setCarry_cargo(dataObj.optString("carry_cargo"));
                    truckBean.setCar_length_id(dataObj.optString("car_length_id"));
                    info.truckBeanList.add(truckBean);
                }
            }

            return info;
        }

        return null;
    }

    public static class CarTypeInfo {
        public List<FreightTruckBean> truckBeanList = new ArrayList<>();
    }
}
