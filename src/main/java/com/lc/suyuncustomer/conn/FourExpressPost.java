package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 四小时快递运费 (freight of the "is_four" express). Same reply as PostExpressFormulaNew, so the
 * result is its ExpressFormulaInfo.
 */
@HttpInlet("Member_home/fourExpressFormula")
public class FourExpressPost extends BaseAsyPost<PostExpressFormulaNew.ExpressFormulaInfo> {
    public String send_area_id;
    public String receive_area_id;
    public String weight;

    public FourExpressPost(AsyCallBack<PostExpressFormulaNew.ExpressFormulaInfo> callBack) {
        super(callBack);
    }

    /**
     * Never returns null. On "200" the formula is read from "data"; any other code gives an info
     * with code and message only, and TOAST is set on that path.
     */
    @Override
    protected PostExpressFormulaNew.ExpressFormulaInfo parser(JSONObject jsonRoot) throws Exception {
        PostExpressFormulaNew.ExpressFormulaInfo info = new PostExpressFormulaNew.ExpressFormulaInfo();
        info.code = jsonRoot.optString("code");
        info.message = jsonRoot.optString("message");
        if (jsonRoot.optString("code").equals("200")) {
            JSONObject jsonObject = jsonRoot.optJSONObject("data");
            info.id = jsonObject.optString("id");
            info.type = jsonObject.optString("type");
            info.describe = jsonObject.optString("describe");
            info.start_money = jsonObject.optDouble("start_money");
            info.start_weight = jsonObject.optDouble("start_weight");
            info.over_weight = jsonObject.optDouble("over_weight");
            info.over_money = jsonObject.optDouble("over_money");
            info.money = jsonObject.optDouble("money");
        } else {
            TOAST = jsonRoot.optString("message");
        }
        return info;
    }
}
