/*
 * Loads the waiting state of one order, chosen by order_id, from Member_home/waitReceipt. On code
 * "200" parser copies the scalar fields of data as strings and turns each entry of data.address
 * into an AddressList, keeping server order. Any other code returns null and leaves TOAST
 * untouched.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Member_home/waitReceipt")
public class PostWaitReceipt extends BaseAsyPost {
    public String order_id;

    public PostWaitReceipt(AsyCallBack back) {
        super(back);
    }

    @Override
    protected WaitReceiptInfo parser(JSONObject jsonObject) throws Exception {
        //判断是否错误
        String code = jsonObject.optString("code");

        if (code.equals("200")) {
            WaitReceiptInfo info = new WaitReceiptInfo();

            // A "200" reply must carry data; without it rData is null and the reads below throw.
            JSONObject rData = jsonObject.optJSONObject("data");

            //信息
            info.id = rData.optString("id");
            info.create_time = rData.optString("create_time");
            info.pay_time = rData.optString("pay_time");
            info.if_add = rData.optString("if_add");
            info.pay_amount = rData.optString("pay_amount");
            info.service_tel = rData.optString("service_tel");
            // second stays a string, so a caller that needs a number must parse it, and a missing
            // key gives "" rather than 0.
            info.second = rData.optString("second");

            // Without an address array the loop is skipped, and addressList stays the empty list
            // made by its field initializer. Example: an array of 2 objects gives a list of size
            // 2.
            JSONArray addressArray=rData.optJSONArray("address");
            if(null != addressArray){
                for (int i = 0; i <addressArray.length(); i++) {
                    JSONObject addressObj = addressArray.optJSONObject(i);
                    AddressList list = new AddressList();

                    list.address = addressObj.optString("address");
                    list.longitude = addressObj.optString("longitude");
                    list.latitude = addressObj.optString("latitude");
                    info.addressList.add(list);
                }
            }
            return info;
        } else {
            return null;
        }
    }

    public static class WaitReceiptInfo{
        public String id;
        public String create_time;
        public String pay_time;
        public String if_add;
        public String pay_amount;
        public String service_tel;
        public String second;
        /**
         * Because it is initialized here, callers can iterate it even when the reply had no
         * address array.
         */
        public List<AddressList> addressList = new ArrayList<>();
    }

    public static class AddressList{
        public String address;
        public String longitude;
        public String latitude;
    }
}
