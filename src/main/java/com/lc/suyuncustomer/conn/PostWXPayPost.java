/*
 * Asks the server to prepare a WeChat Pay order and returns the values from data, such as prepayid
 * and sign. The caller fills type, total_fee, order_number and attach. On code 200 parser maps the
 * lowercase keys of data onto the camel-case Info fields, and any other code gives null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//微信支付
@HttpInlet("Wxpay/wxpaypost")
public class PostWXPayPost extends BaseAsyPost<PostWXPayPost.Info> {
    public String type;//支付方式
    public String total_fee;//支付总金额 例：0.01
    public String order_number;//订单号 例：134353
    public String attach;//支付类型 例：moneyrecharge

    public PostWXPayPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        int code = jsonObject.optInt("code");

        if (code == 200) {
            //信息
            Info info = new Info();
            JSONObject rData = jsonObject.optJSONObject("data");
            // Key names differ from field names: appid goes to appId, noncestr to nonceStr,
            // partnerid to partnerId and so on, so a renamed server key would quietly yield "".
            info.appId = rData.optString("appid");
            info.nonceStr = rData.optString("noncestr");
            info.partnerId = rData.optString("partnerid");
            info.prepayId = rData.optString("prepayid");
            info.timeStamp = rData.optString("timestamp");
            info.sign = rData.optString("sign");
            return info;
        }
        return  null;
    }

    public static class Info {
        public String appId;//appid
        public String nonceStr;//随机字符串
        public String partnerId;//商户号
        public String prepayId;//预支付id
        public String sign;//签名
        public String timeStamp;//时间戳
    }

}
