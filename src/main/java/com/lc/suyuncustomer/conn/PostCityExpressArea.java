/*
 * Loads the areas for city express. On code "200" each element of the data array becomes a
 * DistrictBean holding area_id and area_name, collected into AreaInfo.areaList.
 */
package com.lc.suyuncustomer.conn;

import com.lc.suyuncustomer.bean.DistrictBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取同城快递区域
 */
@HttpInlet("Member_home/cityExpressArea")
public class PostCityExpressArea extends BaseAsyPost<PostCityExpressArea.AreaInfo> {

    public String str;

    public PostCityExpressArea(AsyCallBack<AreaInfo> callBack) {
        super(callBack);
    }

    /**
     * Non-200 replies return null, and this parser sets TOAST on no path. A 200 reply with no data
     * array still returns an AreaInfo, and its areaList is empty because the list is built with
     * the object.
     */
    @Override
    protected AreaInfo parser(JSONObject jsonObject) throws Exception {

        if (jsonObject.optString("code").equals("200")) {
            AreaInfo areaInfo = new AreaInfo();
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject row = dataArray.optJSONObject(i);
                    DistrictBean areaBean = new DistrictBean();
                    areaBean.setArea_id(row.optString("area_id"));
                    areaBean.setArea_name(row.optString("area_name"));
                    areaInfo.areaList.add(areaBean);
                }
            }

        return areaInfo;

        }

        return null;

    }

    public static class AreaInfo {
        public List<DistrictBean> areaList = new ArrayList<>();
    }

}
