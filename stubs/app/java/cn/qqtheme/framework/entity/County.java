// Small replacement of the unavailable open-source library AndroidPicker (cn.qqtheme.framework),
// written from the app's calls: a county/district of assets/city.json, {"areaId","areaName"}.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
