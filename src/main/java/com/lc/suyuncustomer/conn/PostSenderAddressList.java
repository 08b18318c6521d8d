/*
 * Fetches one page of the user's saved sender and receiver address pairs and maps a 200 reply into
 * an AddressInfo. That object holds the paging counters and one AddressList per row. Each row
 * carries both ends of a shipment: a name, phone, area and street ids, a detail address, the
 * matching area and street names, and a send_new or receive_new value. The caller sets user_id and
 * page before the request is sent. Any reply whose code is not 200 gives null, and TOAST is not
 * set.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Member_address/sender_addressList")
public class PostSenderAddressList extends BaseAsyPost<PostSenderAddressList.AddressInfo> {


    public PostSenderAddressList(AsyCallBack<AddressInfo> back) {
        super(back);
    }

    /**
     * Set by the caller; the parser neither reads nor changes it.
     */
    public String user_id;
    /**
     * Defaults to 0 as an int field until the caller assigns a page. The reply's current_page is
     * stored separately in AddressInfo.
     */
    public int page;

    @Override
    protected AddressInfo parser(JSONObject jsonObject) throws Exception {
        // The code is compared as a string, so both "200" and 200 pass through optString. data
        // must then be present, because it is read without a null check.
        if (jsonObject.optString("code").equals("200")) {
            AddressInfo addressInfo = new AddressInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            // The four counters come straight from the server through optInt; a missing key
            // becomes 0. Nothing here checks that current_page is no more than last_page.
            addressInfo.total = data.optInt("total");
            addressInfo.per_page = data.optInt("per_page");
            addressInfo.current_page = data.optInt("current_page");
            addressInfo.last_page = data.optInt("last_page");
            // When the array is missing, the loop is skipped and the result carries only the
            // counters with an empty address list.
            JSONArray dataJSONArray = data.optJSONArray("data");
            if (dataJSONArray != null) {
                for (int i = 0; i < dataJSONArray.length(); i++) {
                    JSONObject row = dataJSONArray.optJSONObject(i);

                    // Each row is copied field by field; any key a row lacks becomes an empty
                    // string, never null.
                    AddressList addressList = new AddressList();
                    addressList.id = row.optString("id");
                    addressList.send_name = row.optString("send_name");
                    addressList.send_phone = row.optString("send_phone");
                    addressList.send_area_id = row.optString("send_area_id");
                    addressList.send_street_id = row.optString("send_street_id");
                    addressList.send_address = row.optString("send_address");
                    addressList.receive_name = row.optString("receive_name");
                    addressList.receive_phone = row.optString("receive_phone");
                    addressList.receive_area_id = row.optString("receive_area_id");
                    addressList.receive_street_id = row.optString("receive_street_id");
                    addressList.receive_address = row.optString("receive_address");
                    // send_new and receive_new are copied as strings exactly as sent; this parser
                    // gives them no meaning.
                    addressList.send_new = row.optString("send_new");
                    addressList.receive_new = row.optString("receive_new");
                    // The readable area and street names are read next to their ids, so a row can
                    // be shown without a separate lookup.
                    addressList.send_area_name = row.optString("send_area_name");
                    addressList.send_street_name = row.optString("send_street_name");
                    addressList.receive_area_name = row.optString("receive_area_name");
                    addressList.receive_street_name = row.optString("receive_street_name");
                    // Rows are appended in reply order, so the list mirrors the server's ordering
                    // on this page.
                    addressInfo.addressList.add(addressList);
                }
            }
            return addressInfo;
        }

        // Returns null on failure, which callers must handle apart from an empty page.
        return null;
    }


    public static class AddressInfo {

        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        /**
         * Initialised here, so it is empty rather than null when the reply has no rows.
         */
        public List<AddressList> addressList = new ArrayList<>();
    }

    /**
     * Ids and names are kept as strings for both the sending and the receiving side.
     */
    public static class AddressList {

        public String id;
        public String send_name;
        public String send_phone;
        public String send_area_id;
        public String send_street_id;
        public String send_address;
        public String receive_name;
        public String receive_phone;
        public String receive_area_id;
        public String receive_street_id;
        public String receive_address;
        public String send_new;
        public String receive_new;
        public String send_area_name;
        public String send_street_name;
        public String receive_area_name;
        public String receive_street_name;
    }
}
