// Plain stand-in for the Chinaums UnifyPay SDK (com.chinaums.pppay.unify), a payment service that
// cannot run here, written from the app's calls: a payment
// request: the channel ("01" WeChat, "02" Alipay) and the server-built pay data.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {

    public static final String CHANNEL_WEIXIN = "01";
    public static final String CHANNEL_ALIPAY = "02";

    public String payChannel;
    public String payData;
}
