/*
 * Plain holder of user profile fields: ids, nickname, sex, region, avatar URL and language.
 */
package com.lc.suyuncustomer.model;

public class WeiXinBean {

    public String unionid;
    public String openid;
    public String nickname;
    public String sex;
    public String province;
    public String city;
    public String headimgurl;
    public String language;
}
