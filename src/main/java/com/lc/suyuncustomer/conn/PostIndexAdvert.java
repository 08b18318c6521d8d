/*
 * Parses the home advert reply into an IndexAdInfo, taking advert, title and url from data. Any
 * code other than "200" returns null.
 */
package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpTimeout;

import org.json.JSONObject;

@HttpInlet("advert/indexadvert")
@HttpTimeout(connect = 60, read = 60, write = 60)
public class PostIndexAdvert extends BaseAsyPost<PostIndexAdvert.IndexAdInfo>{
    public PostIndexAdvert(AsyCallBack<IndexAdInfo> callBack) {
        super(callBack);
    }

    public String id;

    @Override
    protected IndexAdInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")){

            IndexAdInfo info = new IndexAdInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            info.advert = data.optString("advert");
            info.title = data.optString("title");
            // A missing url arrives as "", so callers can test for emptiness instead of null.
            info.url = data.optString("url");

            return info;
        }
        return null;
    }

    public static class IndexAdInfo {
        public String advert;
        public String title;
        public String url;
    }
}
