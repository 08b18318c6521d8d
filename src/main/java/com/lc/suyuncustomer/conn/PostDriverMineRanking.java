/*
 * Parses a ranking reply into an Info. The Info holds the caller's own figures (myprice, ranking,
 * head_img) and a list with one RankingList per entry of data.ranking_list. Only code 200 counts
 * as success; anything else yields null. Unlike the raw-typed requests nearby, the class fixes its
 * result type as Info through the generic base, so the callback is typed AsyCallBack<Info>.
 */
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
        // optInt also parses the string "200" to 200, so the code may arrive as a number or as
        // text.
        if (jsonRoot.optInt("code") == 200) {
            Info info = new Info();
            JSONObject data = jsonRoot.optJSONObject("data");
            info.myprice=data.optString("myprice");
            info.ranking=data.optString("ranking");
            info.head_img=data.optString("head_img");
            JSONArray rankingList = data.optJSONArray("ranking_list");
            // A missing ranking_list leaves list empty rather than null.
            if (rankingList != null) {
                for (int i = 0; i < rankingList.length(); i++) {
                    JSONObject rankingListJSONObject = rankingList.optJSONObject(i);
                    RankingList entry = new RankingList();
                    // Keys are read exactly as spelled in the reply, dirver_recode included.
                    // Renaming one here loses its value silently, because optString returns "" for
                    // an unknown key.
                    entry.dirver_recode = rankingListJSONObject.optString("dirver_recode");
                    entry.member_recode = rankingListJSONObject.optString("member_recode");
                    entry.name = rankingListJSONObject.optString("name");
                    entry.price = rankingListJSONObject.optString("price");
                    entry.recom_name = rankingListJSONObject.optString("recom_name");
                    entry.head_img = rankingListJSONObject.optString("head_img");
                    entry.mobile = rankingListJSONObject.optString("mobile");
                    entry.tuijian_sum = rankingListJSONObject.optString("tuijian_sum");
                    // Entries are appended in array order, so list keeps the order the server
                    // sent.
                    info.list.add(entry);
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
        /**
         * Never null; parser only appends to it.
         */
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
