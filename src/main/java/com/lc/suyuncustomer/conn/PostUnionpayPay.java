/*
 * Requests a UnionPay payment for an order and hands back the raw data object of a successful
 * reply. The caller fills order_num, payway, price and memo, while qrtype starts as "app". parser
 * accepts only a reply whose code reads as 200 and wraps its data object in an Info; any other
 * code yields null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//银联支付
@HttpInlet("Unionpay/pay")
public class PostUnionpayPay extends BaseAsyPost<PostUnionpayPay.Info> {

    public String order_num;//订单id 例：134363
    public String payway;//支付方式 例：unionpay
    public String price;//支付总金额 例：0.01
    public String qrtype = "app";//支付类型 例：app
    public String memo;

    public PostUnionpayPay(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        // optInt also turns a numeric string such as "200" into 200; a missing or non-numeric code
        // becomes 0 and falls through to the null return.
        int code = jsonObject.optInt("code");

        if (code == 200) {
            JSONObject rData = jsonObject.optJSONObject("data");
            //信息
            Info info = new Info();
            // Only data is set here; every other Info field stays null in the object this parser
            // builds.
            info.data = rData;
            return info;
        }
        return null;
    }

    public static class Info {
        public JSONObject appPayRequest;
        public String mac;
        public String msg;
        public String status;
        public String errCode;
        public String errMsg;

        public JSONObject data;

        public String appid;
        public String timestamp;
        public String noncestr;
        public String sign;
        public String seqId;
        public String queryId;
        public String totalAmount;
        public String partnerid;//商户号
        public String prepayId;//预支付id
        public String prepayid;
        public String merOrderId;
    }

}
