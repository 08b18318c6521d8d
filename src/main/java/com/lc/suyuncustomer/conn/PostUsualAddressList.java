/*
 * Fetches one page of the member's saved addresses and turns it into a UsualAddressInfo. The page
 * comes through the constructor, while user_id is left for the caller to fill. On code "200"
 * parser copies the paging counters from data, then walks data.data. It builds a CommonAddressBean
 * for each row and a CommonAddressChildBean for each entry in that row's address array. Any other
 * code returns null without setting TOAST.
 */
package com.lc.suyuncustomer.conn;

import com.lc.suyuncustomer.bean.CommonAddressBean;
import com.lc.suyuncustomer.bean.CommonAddressChildBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Member_address/addressList")
public class PostUsualAddressList extends BaseAsyPost {
    public String user_id;//token
    public int page;//分页
    public PostUsualAddressList(int page, AsyCallBack back){
        super(back);
        this.page = page;
    }


    @Override
    protected UsualAddressInfo parser(JSONObject jsonObject) throws Exception {
        //判断是否错误
        String code = jsonObject.optString("code");

        // optString returns "" when code is missing, so the equals call cannot hit null, and such
        // a reply takes the null branch.
        if (code.equals("200")) {
            UsualAddressInfo info = new UsualAddressInfo();

            // A "200" reply must carry a data object; optJSONObject gives null otherwise, and the
            // reads below would throw.
            JSONObject rData = jsonObject.optJSONObject("data");

            //信息
            info.total =  rData.optInt("total");
            // optInt yields 0 for a missing counter, so a reply without paging data looks like
            // page 0 of 0.
            info.per_page =  rData.optInt("per_page");
            info.current_page =  rData.optInt("current_page");
            info.last_page =  rData.optInt("last_page");

            JSONArray dataArray=rData.optJSONArray("data");
            if(null != dataArray){
                for (int i = 0; i <dataArray.length(); i++) {
                    // optJSONObject gives null for an element that is not an object, and the reads
                    // on row would then throw.
                    JSONObject row = dataArray.optJSONObject(i);
                    CommonAddressBean commonAddressBean = new CommonAddressBean();
                    commonAddressBean.id = row.optString("id");
                    commonAddressBean.type = row.optString("type");
                    commonAddressBean.member_id = row.optString("member_id");
                    commonAddressBean.order_id = row.optString("order_id");

                    // Example: a row whose address array holds 3 objects adds 3 child beans to
                    // that row's address list, in array order, while a row without the array adds
                    // none.
                    JSONArray addressArray=row.optJSONArray("address");
                    if(null != addressArray){
                        for (int j = 0; j < addressArray.length(); j++) {
                            JSONObject addressObj = addressArray.optJSONObject(j);
                            CommonAddressChildBean commonAddressChildBean = new CommonAddressChildBean();
                            commonAddressChildBean.setAddress(addressObj.optString("address"));
                            commonAddressChildBean.setLongitude(addressObj.optString("longitude"));
                            commonAddressChildBean.setLatitude(addressObj.optString("latitude"));

                            commonAddressBean.address.add(commonAddressChildBean);
                        }
                    }
                    // Rows are appended in the order the server sends them, so a list index
                    // matches the row's position in data.data.
                    info.usualAddressList.add(commonAddressBean);
                }
            }

            return info;
        } else {
            return null;
        }
    }

    public static class UsualAddressInfo {
        public int total;
        public int per_page;//每页条数
        public int current_page;//当前页
        public int last_page;//最后一页

        public List<CommonAddressBean> usualAddressList = new ArrayList<>();
    }
}
