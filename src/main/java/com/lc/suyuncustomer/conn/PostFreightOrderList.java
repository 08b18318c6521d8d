/*
 * Parses one page of the freight order list into a FreightOrderInfo with paging counters and one
 * OrderList per row, each row holding its own route stops. The page number comes in through the
 * constructor and is held in the public page field, next to order_status, type and user_id. parser
 * reads none of these fields. A result is built only for code "200"; other codes return null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//货运类-订单列表
@HttpInlet("Member_orders/transportation_orderList")
public class PostFreightOrderList extends BaseAsyPost<PostFreightOrderList.FreightOrderInfo> {
    /**
     * page is the only field set at construction; the caller assigns the other public fields
     * afterwards.
     */
    public PostFreightOrderList(int page, AsyCallBack<FreightOrderInfo> callBack) {
        super(callBack);
        this.page = page;
    }

    public String order_status;
    public String type;
    public String user_id;
    public int page;

    @Override
    protected FreightOrderInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")) {
            FreightOrderInfo info = new FreightOrderInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            // The paging counters use optInt, which gives 0 when a key is absent. A reply without
            // them therefore reports current_page 0 and last_page 0.
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            info.last_page = data.optInt("last_page");

            // The rows sit in an array that is also named data, nested inside the outer data
            // object.
            JSONArray array = data.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject row = array.optJSONObject(i);
                    OrderList orderList = new OrderList();
                    // Each row's stops go into that row's own list, in reply order. A row without
                    // an address array keeps an empty list.
                    JSONArray addressArray = row.optJSONArray("address");
                    if (addressArray != null) {
                        for (int j = 0; j < addressArray.length(); j++) {
                            JSONObject addressObj = addressArray.optJSONObject(j);
                            AddressList addressList = new AddressList();
                            addressList.address = addressObj.optString("address");
                            addressList.longitude = addressObj.optString("longitude");
                            addressList.latitude = addressObj.optString("latitude");
                            orderList.addressList.add(addressList);
                        }
                    }
                    // Every row field is read as text, so a numeric order_status such as 3 becomes
                    // "3", and a missing key becomes "".
                    orderList.member_id = row.optString("member_id");
                    orderList.order_id = row.optString("order_id");
                    orderList.pay_type = row.optString("pay_type");
                    orderList.order_number = row.optString("order_number");
                    orderList.order_status = row.optString("order_status");
                    orderList.if_hdfk = row.optString("if_hdfk");
                    orderList.hdfk_pay = row.optString("hdfk_pay");
                    orderList.if_add = row.optString("if_add");
                    orderList.create_time = row.optString("create_time");
                    orderList.car_type = row.optString("car_type");
                    orderList.multiple = row.optString("multiple");
                    orderList.pay_amount = row.optString("pay_amount");
                    orderList.jpay_amount = row.optString("jpay_amount");
                    orderList.oa_status = row.optString("oa_status");
                    orderList.price = row.optString("price");
                    orderList.driver_id = row.optString("driver_id");
                    orderList.appoint_time = row.optString("appoint_time");
                    orderList.total_price = row.optString("total_price");
                    orderList.order_type = row.optString("order_type");
                    orderList.ticket_id = row.optString("ticket_id");
                    orderList.value_service_price = row.optString("value_service_price");
                    orderList.freight = row.optString("freight");
                    orderList.manage_price = row.optString("manage_price");
                    // Rows are appended in the order sent, so orderList matches the server's
                    // sorting for this page.
                    info.orderList.add(orderList);
                }
            }
            return info;
        }
        return null;
    }

    /**
     * The four counters mirror the server's paging block. orderList holds only this page's rows,
     * not rows from earlier pages.
     */
    public static class FreightOrderInfo {
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        public List<OrderList> orderList = new ArrayList<>();
    }

    public static class OrderList {
        public String member_id;
        public String order_id;
        public String pay_type;
        public String order_number;
        public String order_status;
        public String if_hdfk;
        public String hdfk_pay;
        public String if_add;
        public String create_time;
        public String car_type;
        public String multiple;
        public String pay_amount;
        public String jpay_amount;
        public String oa_status;
        public String price;
        public String driver_id;
        public String appoint_time;
        public String total_price;
        public String order_type;
        public String ticket_id;
        public String value_service_price;
        public String freight;
        public String manage_price;
        public List<AddressList> addressList = new ArrayList<>();
    }

    /**
     * This is a separate type from PostFreightOrderDetail.AddressList even though the fields are
     * the same, so an instance of one cannot be used where the other is expected.
     */
    public static class AddressList {
        public String address;
        public String longitude;
        public String latitude;
    }
}
