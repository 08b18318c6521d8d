/*
 * Parses the express appraisal page reply. On code "200" it copies the counts and profile from
 * data, then turns each entry of the root-level label array into a LabelsBean through its setters.
 * Any other code yields null. labelList starts empty and stays empty when no label array is sent.
 */
package com.lc.suyuncustomer.conn;

import com.lc.suyuncustomer.bean.LabelsBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Member_orders/express_appraise_page")
public class PostExpressAppraise extends BaseAsyPost {
    public String order_id;

    public PostExpressAppraise(AsyCallBack back) {
        super(back);
    }

    @Override
    protected ExpressAppraiseInfo parser(JSONObject jsonRoot) throws Exception {
        if (jsonRoot.optString("code").equals("200")) {
            ExpressAppraiseInfo info = new ExpressAppraiseInfo();
            JSONObject jsonObject = jsonRoot.optJSONObject("data");
            info.num = jsonObject.optString("num");
            info.fraction = jsonObject.optString("fraction");
            info.id = jsonObject.optString("id");
            info.user_name = jsonObject.optString("user_name");
            info.head_img = jsonObject.optString("head_img");
            // label is taken from the root, beside data, not from inside it.
            JSONArray label = jsonRoot.optJSONArray("label");
            if (label != null) {
                for (int i = 0; i < label.length(); i++) {
                    // Each element becomes a new bean appended in array order. id, type,
                    // label_name and orders are all kept as strings, so a numeric id arrives as
                    // its text form.
                    LabelsBean labelsBean = new LabelsBean();
                    JSONObject labelJSONObject = label.optJSONObject(i);
                    labelsBean.setId(labelJSONObject.optString("id"));
                    labelsBean.setType(labelJSONObject.optString("type"));
                    labelsBean.setLabel_name(labelJSONObject.optString("label_name"));
                    labelsBean.setOrders(labelJSONObject.optString("orders"));
                    info.labelList.add(labelsBean);
                }
            }
            return info;
        }
        return null;
    }


    public static class ExpressAppraiseInfo {
        public String num;
        public String fraction;
        public String id;
        public String user_name;
        public String head_img;
        public List<LabelsBean> labelList = new ArrayList<>();
    }
}
