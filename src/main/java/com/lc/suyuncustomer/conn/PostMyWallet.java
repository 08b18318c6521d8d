/*
 * Fetches the wallet balance. On 200, parser returns a MyWalletInfo filled with code, message,
 * wallet and myrecode. On 400 it returns an info with only code and message and copies the message
 * to TOAST. Anything else gives null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_mine/my_wallet")
public class PostMyWallet extends BaseAsyPost {

    public String user_id;

    public PostMyWallet(AsyCallBack back){
        super(back);
    }

    @Override
    protected MyWalletInfo parser(JSONObject jsonRoot) throws Exception {
        if(jsonRoot.optString("code").equals("200")){
            MyWalletInfo info = new MyWalletInfo();
            info.code = jsonRoot.optString("code");
            // wallet and myrecode are read straight from the root object; this reply has no data
            // wrapper.
            info.myrecode = jsonRoot.optString("myrecode");
            info.message = jsonRoot.optString("message");
            info.wallet = jsonRoot.optString("wallet");
            return info;
        }else if(jsonRoot.optString("code").equals("400")){
            MyWalletInfo info = new MyWalletInfo();

            info.code = jsonRoot.optString("code");
            info.message = jsonRoot.optString("message");
            TOAST = jsonRoot.optString("message");
            return info;
        }
       // Other codes fall through to null.
       return null;
    }

    public static class MyWalletInfo{
        public String code,myrecode,message,wallet;
    }
}
