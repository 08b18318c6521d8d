package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Driver_mine/ranking")
public class PostDriverMineRanking extends BaseAsyPost<PostDriverMineRanking.Info> {
    public String myrecode;

    public PostDriverMineRanking(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonRoot) throws Exception {
        if (jsonRoot.optInt("code") == 200) {
            Info info = new Info();
            JSONObject object = jsonRoot.optJSONObject("data");
            info.myprice=object.optString("myprice");
            info.ranking=object.optString("ranking");
            info.head_img=object.optString("head_img");
            JSONArray rankingList = object.optJSONArray("ranking_list");
            if (rankingList != null) {
                for (int i = 0; i < rankingList.length(); i++) {
                    JSONObject rankingListJSONObject = rankingList.optJSONObject(i);
                    RankingList rankingList1 = new RankingList();
                    rankingList1.dirver_recode = rankingListJSONObject.optString("dirver_recode");
                    rankingList1.member_recode = rankingListJSONObject.optString("member_recode");
                    rankingList1.name = rankingListJSONObject.optString("name");
                    rankingList1.price = rankingListJSONObject.optString("price");
                    rankingList1.recom_name = rankingListJSONObject.optString("recom_name");
                    rankingList1.head_img = rankingListJSONObject.optString("head_img");
                    rankingList1.mobile = rankingListJSONObject.optString("mobile");
                    rankingList1.tuijian_sum = rankingListJSONObject.optString("tuijian_sum");
                    info.list.add(rankingList1);
                }
            }
            return info;
        }
        return null;
    }


    public static class Info {
        public String myprice;
        public String ranking;
        public String head_img;
        public List<RankingList> list = new ArrayList<>();
    }

    public static class RankingList {
        public String dirver_recode;
        public String member_recode;
        public String name;
        public String price;
        public String recom_name;
        public String head_img;
        public String mobile;
        public String tuijian_sum;
    }
}
