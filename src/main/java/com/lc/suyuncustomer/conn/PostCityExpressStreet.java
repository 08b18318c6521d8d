/*
 * Looks up city express streets, with street_id and search_name as inputs. The returned rows
 * become StreetBean entries holding id and zone_street_name.
 */
package com.lc.suyuncustomer.conn;

import com.lc.suyuncustomer.bean.StreetBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取同城快递街道
 */
@HttpInlet("Member_home/cityExpressStreet")
public class PostCityExpressStreet extends BaseAsyPost<PostCityExpressStreet.CityExpressStreetInfo> {

    public String street_id;
    public String search_name;

    public PostCityExpressStreet(AsyCallBack<CityExpressStreetInfo> callBack) {
        super(callBack);
    }

    /**
     * Never returns null. A "200" reply fills streetBeen from the data array, and any other code
     * returns only code and message with an empty streetBeen.
     */
    @Override
    protected CityExpressStreetInfo parser(JSONObject jsonObject) throws Exception {

        if (jsonObject.optString("code").equals("200")) {
            CityExpressStreetInfo cityExpressStreetInfo = new CityExpressStreetInfo();


            cityExpressStreetInfo.code = jsonObject.optString("code");
            cityExpressStreetInfo.message = jsonObject.optString("message");
            // On success TOAST is left unset; only the failure branch copies message into it.
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject row = dataArray.optJSONObject(i);
                    StreetBean streetBean = new StreetBean();
                    streetBean.setId(row.optString("id"));
                    streetBean.setZone_street_name(row.optString("zone_street_name"));
                    cityExpressStreetInfo.streetBeen.add(streetBean);
                }
            }

            return cityExpressStreetInfo;
        } else {
            CityExpressStreetInfo cityExpressStreetInfo = new CityExpressStreetInfo();
            cityExpressStreetInfo.code = jsonObject.optString("code");
            cityExpressStreetInfo.message = jsonObject.optString("message");
            TOAST = jsonObject.optString("message");
            return cityExpressStreetInfo;

        }

    }

    /**
     * streetBeen is created empty with each object, so it can be iterated without a null check
     * even after a failure.
     */
    public static class CityExpressStreetInfo {
        public List<StreetBean> streetBeen = new ArrayList<>();
        public String code;
        public String message;
    }

}
