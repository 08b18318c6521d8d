/*
 * Shows a paged list of earnings. The two intent extras set the request fields once, and every
 * page request reuses the same PostRecoDetail object with only its page field changed. The first
 * load and pull-to-refresh ask for page 1 with type 0, which replaces the list. Load-more asks for
 * the page after mInfo.current_page with type 1, which appends. mInfo holds the latest response,
 * so its total and current page decide whether more pages exist. onEnd stops both spinners after
 * each request, whatever its outcome.
 */
package com.lc.suyuncustomer.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostRecoDetail;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益明细: the earnings this user got from one referee, paged. Extras: "myrecode" (the referee's
 * code) and "zijirecode" (this user's own code).
 */
public class ShouYiMingXiActivity extends BaseActivity {
    @BoundView(R.id.xrecyclerView)
    private XRecyclerView xRecyclerView;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    private MingXiAdapter mingXiAdapter;

    /**
     * The adapter holds this same list object, so changing it here and calling notify updates the
     * rows.
     */
    private List<PostRecoDetail.MingXi> list = new ArrayList<>();

    /**
     * Null until the first successful response, and load-more checks for that.
     */
    private PostRecoDetail.Info mInfo;

    private PostRecoDetail postRecoDetail = new PostRecoDetail(new AsyCallBack<PostRecoDetail.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostRecoDetail.Info info) throws Exception {
            mInfo = info;
            // Type 0 (first load and refresh) replaces the list, type 1 (load more) appends.
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.list);
            mingXiAdapter.notifyDataSetChanged();
            // The empty view follows the list after each response, so a refresh that returns
            // nothing shows it again.
            ll_none.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both spinners are stopped because one callback serves refresh and load-more alike.
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_shouyi_mingxi);
        setBackTrue();
        setTitleName("收益明细");

        // Both codes are set once here and reused by every later page request.
        postRecoDetail.myrecode = getIntent().getStringExtra("myrecode");
        postRecoDetail.recode = getIntent().getStringExtra("zijirecode");

        xRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        mingXiAdapter = new MingXiAdapter(context, list);
        xRecyclerView.setAdapter(mingXiAdapter);

        postRecoDetail.page = 1;
        // Type 0, so this response replaces the list.
        postRecoDetail.execute(context, true, 0);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postRecoDetail.page = 1;
                postRecoDetail.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // More pages are requested only while the loaded count differs from the server
                // total.
                if (mInfo != null && mInfo.total != list.size()) {
                    postRecoDetail.page = mInfo.current_page + 1;
                    postRecoDetail.execute(context, false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    // No request runs in this branch, so onEnd will not fire, and the spinners are
                    // stopped here.
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * One row per earning: time and amount.
     */
    private static class MingXiAdapter extends RecyclerView.Adapter<MingXiAdapter.ViewHolder> {
        private Context context;
        private List<PostRecoDetail.MingXi> list;

        MingXiAdapter(Context context, List<PostRecoDetail.MingXi> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_shouyi_mingxi, parent, false);
            // Applies the library's screen scaling to the inflated row.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tv_time.setText(list.get(position).create_time);
            // The amount is shown after a yuan sign, as the server sent it.
            holder.tv_price.setText("￥" + list.get(position).price);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_time;
            TextView tv_price;

            ViewHolder(View itemView) {
                super(itemView);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_price = itemView.findViewById(R.id.tv_price);
            }
        }
    }
}
