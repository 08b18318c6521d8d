package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * Wallet summary request.
 */
@HttpInlet("Member_mine/my_wallet")
public class PostMyWallet extends BaseAsyPost {

    public String user_id;

    public PostMyWallet(AsyCallBack back){
        super(back);
    }

    @Override
    protected MyWalletInfo parser(JSONObject o) throws Exception {
        if(o.optString("code").equals("200")){
            MyWalletInfo info = new MyWalletInfo();
            info.code = o.optString("code");
            // On success, myrecode and wallet are read from the top level, since this reply has no
            // "data" wrapper.
            info.myrecode = o.optString("myrecode");
            info.message = o.optString("message");
            info.wallet = o.optString("wallet");
            return info;
        }else if(o.optString("code").equals("400")){
            MyWalletInfo info = new MyWalletInfo();

            info.code = o.optString("code");
            info.message = o.optString("message");
            TOAST = o.optString("message");
            return info;
        }
       return null;
    }

    public static class MyWalletInfo{
        public String code,myrecode,message,wallet;
    }
}
