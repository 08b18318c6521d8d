// Small replacement of the unavailable open-source library AndroidPicker (cn.qqtheme.framework),
// written from the app's calls: common part of Province/City/County as fastjson fills them from
// assets/city.json (keys "areaId", "areaName").
package cn.qqtheme.framework.entity;

public abstract class Area {

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
