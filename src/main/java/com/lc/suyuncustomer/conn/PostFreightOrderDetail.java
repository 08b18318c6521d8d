/*
 * Parses the completed-order detail reply into an OrderDetailInfo with route stops, order and
 * payment fields, driver details, driver coordinates and three photo URL lists. parser reads
 * everything from the data object, but only when code equals "200"; any other code returns null.
 * Each list field starts empty and is only appended to, so a missing array leaves it empty rather
 * than null.
 */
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
        if (jsonObject.optString("code").equals("200")) {
            OrderDetailInfo info = new OrderDetailInfo();
            JSONObject data = jsonObject.optJSONObject("data");

            // Stops keep the server's order. Each element must be an object, because optJSONObject
            // gives null for anything else and the reads that follow depend on it.
            JSONArray addressArray = data.optJSONArray("address");
            if (addressArray != null) {
                for (int i = 0; i < addressArray.length(); i++) {
                    JSONObject addressObj = addressArray.optJSONObject(i);
                    AddressList addressList = new AddressList();
                    addressList.address = addressObj.optString("address");
                    addressList.longitude = addressObj.optString("longitude");
                    addressList.latitude = addressObj.optString("latitude");
                    info.addressList.add(addressList);
                }
            }
            // Plain fields use optString, so absent keys become "" and numbers become their text;
            // for example, price 12.5 arrives as "12.5".
            info.order_id = data.optString("order_id");
            info.car_type_id = data.optString("car_type_id");
            info.order_number = data.optString("order_number");
            info.appoint_time = data.optString("appoint_time");

            info.user_name = data.optString("user_name");
            info.phone = data.optString("phone");
            info.pay_type = data.optString("pay_type");
            info.if_hdfk = data.optString("if_hdfk");
            info.hdfk_pay = data.optString("hdfk_pay");
            info.if_add = data.optString("if_add");
            info.pay_amount = data.optString("pay_amount");
            info.multiple = data.optString("multiple");
            info.jpay_amount = data.optString("jpay_amount");
            info.order_status = data.optString("order_status");
            info.extra_need = data.optString("extra_need");
            info.content = data.optString("content");
            info.carry_head_img = data.optString("carry_head_img");
            info.driver_id = data.optString("driver_id");
            info.car_type = data.optString("car_type");
            info.service_tel = data.optString("service_tel");
            info.oa_status = data.optString("oa_status");
            info.carry_name = data.optString("carry_name");
            info.mobile = data.optString("mobile");
            info.kilometre = data.optString("kilometre");
            info.order_type = data.optString("order_type");
            info.manage_price = data.optString("manage_price");
            info.ticket_id = data.optString("ticket_id");
            info.ticket_money = data.optString("ticket_money");
            info.price = data.optString("price");
            info.fraction = data.optString("fraction");
            info.fh_member_user_name = data.optString("fh_member_user_name");
            info.fh_member_user_phone = data.optString("fh_member_user_phone");
            info.good_value = data.optString("good_value");
            info.freight = data.optString("freight");
            info.value_service_price = data.optString("value_service_price");
            info.car_number = data.optString("car_number");
            info.level = data.optString("level");
            // optDouble gives NaN, not null, when carry_lat is absent or not numeric. The boxed
            // value is therefore never null after parsing, so callers must test Double.isNaN
            // before using these coordinates.
            info.carry_lat = data.optDouble("carry_lat");
            info.carry_lon = data.optDouble("carry_lon");

            // Each photo entry is stored through toString. A string URL is kept as is, while a
            // JSON null element becomes the text "null".
            JSONArray picArray = data.optJSONArray("pic_arr");
            if (picArray != null){
                for (int i = 0; i < picArray.length(); i++) {
                    info.pic_arr.add(picArray.get(i).toString());
                }
            }
            // The load photos are copied the same way and keep the server's order; an absent
            // load_pic_arr leaves the list empty.
            JSONArray zhArray = data.optJSONArray("load_pic_arr");
            if (zhArray != null){
                for (int i = 0; i < zhArray.length(); i++) {
                    info.load_pic_arr.add(zhArray.get(i).toString());
                }
            }
            // The arrival photos follow the same rule, filling arrive_pic_arr independently of the
            // other two lists.
            JSONArray xiArray = data.optJSONArray("arrive_pic_arr");
            if (xiArray != null){
                for (int i = 0; i < xiArray.length(); i++) {
                    info.arrive_pic_arr.add(xiArray.get(i).toString());
                }
            }

            return info;
        }
        return null;
    }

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
         * Boxed Double fields that parser always fills, with NaN standing for a missing value as
         * described above.
         */
        public Double carry_lat;
        public Double carry_lon;
        public List<AddressList> addressList = new ArrayList<>();
        public List<String> pic_arr = new ArrayList<>();
        public List<String> load_pic_arr = new ArrayList<>();
        public List<String> arrive_pic_arr = new ArrayList<>();

    }

    /**
     * A route stop whose coordinates stay as the text the server sent. PostFreightOrderList
     * declares its own nested class with the same fields, and the two are distinct types.
     */
    public static class AddressList {
        public String address;
        public String longitude;
        public String latitude;
    }
}
