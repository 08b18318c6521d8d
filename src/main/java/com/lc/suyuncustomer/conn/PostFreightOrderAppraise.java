/*
 * Parses the order review page reply into an OrderAppraiseInfo with a rating summary, driver and
 * vehicle details, and the review labels the user can pick. The inherited post flow calls parser
 * with the reply JSON. A result is built only when code is "200"; any other code returns null. The
 * type and order_id fields are public, but parser never reads them.
 */
package com.lc.suyuncustomer.conn;

import com.lc.suyuncustomer.bean.LabelsBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//订单点评页面
@HttpInlet("Member_orders/transport_appraise_page")
public class PostFreightOrderAppraise extends BaseAsyPost<PostFreightOrderAppraise.OrderAppraiseInfo> {
    public PostFreightOrderAppraise(AsyCallBack<PostFreightOrderAppraise.OrderAppraiseInfo> callBack) {
        super(callBack);
    }

    public String type;
    public String order_id;

    /**
     * Scalar fields come from the nested data object, but labels come from the top-level label
     * array, beside data rather than inside it. Missing keys become empty strings through
     * optString, so a reply without car_width gives car_width "" rather than null.
     */
    @Override
    protected OrderAppraiseInfo parser(JSONObject jsonObject) throws Exception {
        // optString also turns a numeric code into text, so both 200 and "200" in the JSON pass
        // this check.
        if (jsonObject.optString("code").equals("200")) {
            OrderAppraiseInfo info = new OrderAppraiseInfo();

            JSONObject data = jsonObject.optJSONObject("data");
            info.num = data.optString("num");
            info.fraction = data.optString("fraction");
            info.user_name = data.optString("user_name");
            info.head_img = data.optString("head_img");
            info.car_number = data.optString("car_number");
            info.car_type = data.optString("car_type");
            info.end_length = data.optString("end_length");
            info.car_width = data.optString("car_width");
            info.car_height = data.optString("car_height");


            JSONArray array = jsonObject.optJSONArray("label");
            if (array != null) {
                // Labels are added in the order the server sent them, and each element must be an
                // object for the reads below to work.
                for (int j = 0; j < array.length(); j++) {
                    LabelsBean labelsBean = new LabelsBean();
                    JSONObject labelObj = array.optJSONObject(j);
                    labelsBean.setId(labelObj.optString("id"));
                    labelsBean.setType(labelObj.optString("type"));
                    labelsBean.setLabel_name(labelObj.optString("label_name"));
                    labelsBean.setOrders(labelObj.optString("orders"));
                    info.labelList.add(labelsBean);
                }
            }
            return info;
        }
        return null;
    }

    public static class OrderAppraiseInfo {
        public String num;
        public String fraction;
        public String user_name;
        public String head_img;
        public String car_type;
        public String car_number;
        public String end_length;
        public String car_width ;
        public String car_height;
        /**
         * Created empty and never reassigned, so callers get an empty list, not null, when the
         * label array is absent.
         */
        public List<LabelsBean> labelList = new ArrayList<>();
    }

}
