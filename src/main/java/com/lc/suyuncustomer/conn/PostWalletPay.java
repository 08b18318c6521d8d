/*
 * Pays an order from the wallet, with order_id, ticket_id, type and price set by the caller.
 * parser never checks the code: each reply becomes a WalletPayInfo of code, message and driver_id,
 * and the message also goes to TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//钱包支付接口
@HttpInlet("Member_home/walletPayment")
public class PostWalletPay extends BaseAsyPost {
    public String order_id;
    public String ticket_id;
    public String type;
    public String price;

    public PostWalletPay(AsyCallBack back) {
        super(back);
    }

    @Override
    protected WalletPayInfo parser(JSONObject jsonObject) throws Exception {
        WalletPayInfo info = new WalletPayInfo();

        info.code =  jsonObject.optString("code");
        info.message =  jsonObject.optString("message");//返回信息
        // driver_id is read from the top level of the reply, not from a data object.
        info.driver_id =  jsonObject.optString("driver_id");
        TOAST =  jsonObject.optString("message");//TOAST = 返回的信息

        return info;
    }

    public static class WalletPayInfo {

        public String code;
        public String message;
        public String driver_id;


    }
}
