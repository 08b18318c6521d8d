/*
 * Lists the bank cards for the stored user: carry_id is read from preferences at construction and
 * type defaults to "1". A reply with code 200 becomes an Info whose list holds one BankList per
 * array entry.
 */
package com.lc.suyuncustomer.conn;

import com.lc.suyuncustomer.BaseApplication;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("bank/index")
public class PostBankIndex extends BaseAsyPost<PostBankIndex.Info>{
    public String type = "1";
    public String carry_id = BaseApplication.BasePreferences.readUID();

    public PostBankIndex(AsyCallBack<Info> back) {
        super(back);
    }


    @Override
    protected Info parser(JSONObject jsonRoot) throws Exception {
        // The code is compared with optInt, so both 200 and "200" pass. Any other code, or a
        // missing one (read as 0), returns null rather than an empty Info.
        if (jsonRoot.optInt("code") == 200) {
            final Info info = new Info();
            // A missing or null "data" gives an empty card list.
            final JSONArray data = jsonRoot.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    final JSONObject child = data.optJSONObject(i);
                    final BankList list = new BankList();
                    list.bank_number = child.optString("bank_number");
                    list.id = child.optString("id");
                    // isSelect is never read from the reply; every entry starts unselected.
                    list.isSelect = false;

                    info.list.add(list);
                }
            }

            return info;
        } else {
            return null;
        }
    }

    public static class BankList {
        public String bank_number;
        public String id;
        public boolean isSelect;
    }

    public static class Info {
        public List<BankList> list = new ArrayList<>();
    }
}
