package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//货运类-订单详情
@HttpInlet("Member_orders/transportation_complete")
public class PostFreightOrderDetail extends BaseAsyPost<PostFreightOrderDetail.OrderDetailInfo> {
    public PostFreightOrderDetail(AsyCallBack<OrderDetailInfo> callBack) {
        super(callBack);
    }

    public String type;
    public String order_id;

    @Override
    protected OrderDetailInfo parser(JSONObject jsonObject) throws Exception {
        // A code other than "200" returns null; a 200 response without "data" throws a
        // NullPointerException on the first read.
        if (jsonObject.optString("code").equals("200")) {
            OrderDetailInfo info = new OrderDetailInfo();
            JSONObject obj = jsonObject.optJSONObject("data");

            // Address entries keep server order; a missing "address" array leaves addressList
            // empty rather than null.
            JSONArray addressArray = obj.optJSONArray("address");
            if (addressArray != null) {
                for (int i = 0; i < addressArray.length(); i++) {
                    // A non-object element gives null here, and the optString calls below would
                    // throw.
                    JSONObject obj1 = addressArray.optJSONObject(i);
                    AddressList addressList = new AddressList();
                    addressList.address = obj1.optString("address");
                    addressList.longitude = obj1.optString("longitude");
                    addressList.latitude = obj1.optString("latitude");
                    info.addressList.add(addressList);
                }
            }
            info.order_id = obj.optString("order_id");
            info.car_type_id = obj.optString("car_type_id");
            info.order_number = obj.optString("order_number");
            info.appoint_time = obj.optString("appoint_time");

            info.user_name = obj.optString("user_name");
            info.phone = obj.optString("phone");
            info.pay_type = obj.optString("pay_type");
            info.if_hdfk = obj.optString("if_hdfk");
            info.hdfk_pay = obj.optString("hdfk_pay");
            info.if_add = obj.optString("if_add");
            info.pay_amount = obj.optString("pay_amount");
            info.multiple = obj.optString("multiple");
            info.jpay_amount = obj.optString("jpay_amount");
            info.order_status = obj.optString("order_status");
            info.extra_need = obj.optString("extra_need");
            info.content = obj.optString("content");
            info.carry_head_img = obj.optString("carry_head_img");
            info.driver_id = obj.optString("driver_id");
            info.car_type = obj.optString("car_type");
            info.service_tel = obj.optString("service_tel");
            info.oa_status = obj.optString("oa_status");
            info.carry_name = obj.optString("carry_name");
            info.mobile = obj.optString("mobile");
            info.kilometre = obj.optString("kilometre");
            info.order_type = obj.optString("order_type");
            info.manage_price = obj.optString("manage_price");
            info.ticket_id = obj.optString("ticket_id");
            info.ticket_money = obj.optString("ticket_money");
            info.price = obj.optString("price");
            info.fraction = obj.optString("fraction");
            info.fh_member_user_name = obj.optString("fh_member_user_name");
            info.fh_member_user_phone = obj.optString("fh_member_user_phone");
            info.good_value = obj.optString("good_value");
            info.freight = obj.optString("freight");
            info.value_service_price = obj.optString("value_service_price");
            info.car_number = obj.optString("car_number");
            info.level = obj.optString("level");
            // optDouble returns NaN for a missing or non-numeric key, so these boxed fields hold
            // NaN, never null, after parsing.
            info.carry_lat = obj.optDouble("carry_lat");
            info.carry_lon = obj.optDouble("carry_lon");

            // The three image arrays are copied via toString, so numeric or nested entries are
            // stored as their text form.
            JSONArray picArray = obj.optJSONArray("pic_arr");
            if (picArray != null){
                for (int i = 0; i < picArray.length(); i++) {
                    info.pic_arr.add(picArray.get(i).toString());
                }
            }
            JSONArray zhArray = obj.optJSONArray("load_pic_arr");
            if (zhArray != null){
                for (int i = 0; i < zhArray.length(); i++) {
                    info.load_pic_arr.add(zhArray.get(i).toString());
                }
            }
            JSONArray xiArray = obj.optJSONArray("arrive_pic_arr");
            if (xiArray != null){
                for (int i = 0; i < xiArray.length(); i++) {
                    info.arrive_pic_arr.add(xiArray.get(i).toString());
                }
            }

            return info;
        }
        return null;
    }

    /**
     * String fields come from optString and are "" when absent; the four lists start empty and are
     * only appended to.
     */
    public static class OrderDetailInfo {
        public String order_id;
        public String car_type_id;
        public String order_number;
        public String appoint_time;
        public String user_name;
        public String phone;
        public String pay_type;
        public String if_hdfk;
        public String hdfk_pay;
        public String if_add;
        public String pay_amount;
        public String multiple;
        public String jpay_amount;
        public String order_status;
        public String extra_need;
        public String content;
        public String carry_head_img;
        public String driver_id;
        public String car_type;
        public String service_tel;
        public String oa_status;
        public String carry_name;
        public String mobile;
        public String kilometre;
        public String order_type;
        public String manage_price;
        public String ticket_id;
        public String ticket_money;
        public String price;
        public String fraction;
        public String fh_member_user_name;
        public String fh_member_user_phone;
        public String good_value;
        public String freight;
        public String value_service_price;
        public String car_number;
        public String level;
        /**
         * Boxed Double, but the parser always sets a value, NaN when the key is missing; unboxing
         * is safe after parse.
         */
        public Double carry_lat;
        public Double carry_lon;
        public List<AddressList> addressList = new ArrayList<>();
        public List<String> pic_arr = new ArrayList<>();
        public List<String> load_pic_arr = new ArrayList<>();
        public List<String> arrive_pic_arr = new ArrayList<>();

    }

    /**
     * This nested AddressList is separate from PostFreightOrderList.AddressList despite identical
     * fields.
     */
    public static class AddressList {
        public String address;
        public String longitude;
        public String latitude;
    }
}
