/*
 * Shows a paged list of the people this user has referred, with pull-to-refresh and load-more. One
 * request object is reused: its page and type fields are set before each execute. Its callback
 * either replaces the rows or appends to them, and its onEnd stops both spinners. Tapping an
 * item's detail link opens ShouYiMingXiActivity for that person.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.RecommentPersonAdapter;
import com.lc.suyuncustomer.conn.PostMineRecom;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class RecommentPersonActivity extends BaseActivity {
    @BoundView(R.id.xrecyclerView)
    private XRecyclerView xRecyclerView;
    private RecommentPersonAdapter recommentPersonAdapter;

    /**
     * The list is shared with the adapter, so it is changed in place and the adapter is notified,
     * never replaced.
     */
    private List<PostMineRecom.MineRecom> list = new ArrayList<>();

    private int page = 1;//页数
    private String type = "1";

    /**
     * Holds the latest reply. onLoadMore uses its total and current_page to decide whether to load
     * another page and which page to ask for.
     */
    private PostMineRecom.Info mInfo;
    private String myrecode="";

    private PostMineRecom postMineRecom = new PostMineRecom(new AsyCallBack<PostMineRecom.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMineRecom.Info info) throws Exception {

            mInfo = info;
            // Here type is the value passed as the third argument of execute. Refresh passes 0,
            // which clears the old rows first, and load more passes 1, which appends.
            if (type == 0) {
                list.clear();
            }

            list.addAll(info.list);
            recommentPersonAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }
    });


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_recomment_person);
        setBackTrue();
        setTitleName("推荐人明细");

        myrecode=getIntent().getStringExtra("myrecode");

        xRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        recommentPersonAdapter = new RecommentPersonAdapter(context, list);
        xRecyclerView.setAdapter(recommentPersonAdapter);

        postMineRecom.page = page;
        postMineRecom.type = type;
        postMineRecom.execute(context);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postMineRecom.page = 1;
                postMineRecom.type = type;
                postMineRecom.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // Loads more only while the loaded row count differs from the server total. For
                // example, with total 25, 20 rows loaded and current_page 2, it asks for page 3.
                if (mInfo != null && mInfo.total != list.size()) {
                    postMineRecom.user_id = BaseApplication.BasePreferences.readUID();
                    postMineRecom.type = type;
                    postMineRecom.page = mInfo.current_page + 1;
                    postMineRecom.execute(context, false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    // No request is sent in this branch, so onEnd never runs here, and the
                    // spinners must be stopped by hand.
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();
                }
            }
        });


        recommentPersonAdapter.setOnItemClickListener(new RecommentPersonAdapter.OnItemClickListener() {
            @Override
            public void onMingXi(int pos) {
                // Passes the tapped row's own myrecode, together with this screen's myrecode extra
                // as "zijirecode".
                startActivity(new Intent(context, ShouYiMingXiActivity.class)
                        .putExtra("myrecode",list.get(pos).myrecode).
                                putExtra("zijirecode",myrecode));

            }
        });

    }
}
