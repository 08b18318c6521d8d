/*
 * Shows the user's withdrawal history as a paged list with pull-to-refresh and load-more. A single
 * PostCashDetail request serves the first load, refresh and load-more. The `what` code passed to
 * execute tells the callback whether to replace or append. Results go into the shared list that
 * backs the adapter. The last response is kept in `info` so onLoadMore can decide whether another
 * page exists. An empty-state layout replaces the list whenever it holds no records.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.WithdrawRecordAdapter;
import com.lc.suyuncustomer.conn.PostCashDetail;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordActivity extends BaseActivity{
    @BoundView(R.id.xrv_record)
    private XRecyclerView xrv_record;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;

    private WithdrawRecordAdapter withdrawRecordAdapter;
    /**
     * The same list object is handed to the adapter in onCreate, and the callback only clears and
     * appends to it, so the adapter always sees the current records.
     */
    private List<PostCashDetail.CashDetail> list = new ArrayList<>();
    private int page = 1;
    /**
     * Last page response. It is null until the first success, and onLoadMore reads its total and
     * current_page to decide on the next request.
     */
    private PostCashDetail.CashDetailInfo info;
    private PostCashDetail postCashDetail = new PostCashDetail(page, new AsyCallBack<PostCashDetail.CashDetailInfo>() {

        @Override
        public void onSuccess(String toast, int what, Object data, PostCashDetail.CashDetailInfo cashDetailInfo) throws Exception {
            // `what` is the code given to execute: 0 for first load and refresh, so old rows are
            // dropped, and 1 for load-more, so the new page is appended.
            if (what == 0) {
                list.clear();
            }
            WithdrawRecordActivity.this.info = cashDetailInfo;
            list.addAll(cashDetailInfo.cashDetail);
            withdrawRecordAdapter.notifyDataSetChanged();
            // Toggles the empty-state view against the list, so a refresh that returns no records
            // also shows the empty view.
            if (list.size() == 0) {
                ll_none.setVisibility(View.VISIBLE);
                xrv_record.setVisibility(View.GONE);
            } else {
                ll_none.setVisibility(View.GONE);
                xrv_record.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are ended whichever gesture started the request, and also on
            // failure, since onEnd has no success check.
            xrv_record.refreshComplete();
            xrv_record.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        setBackTrue();
        setTitleName("提现明细");
        postCashDetail.page = 1;
        postCashDetail.user_id = BaseApplication.BasePreferences.readUID();
        // Code 0 makes the callback clear the list before adding the first page.
        postCashDetail.execute(0);

        xrv_record.setRefreshProgressStyle(22);
        //设置XRecycleView上拉动画
        xrv_record.setLoadingMoreProgressStyle(5);

        xrv_record.setLayoutManager(new LinearLayoutManager(context));
        withdrawRecordAdapter = new WithdrawRecordAdapter(context, list);
        xrv_record.setAdapter(withdrawRecordAdapter);
        xrv_record.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postCashDetail.page = 1;
                postCashDetail.user_id = BaseApplication.BasePreferences.readUID();
                postCashDetail.execute(0);
            }

            @Override
            public void onLoadMore() {
                // No request is sent before any response or once every record is loaded. For
                // example, with total 12 and 12 rows held, loading just stops; with current_page 2
                // and fewer rows, page 3 is requested with code 1.
                if (info == null || info.total == list.size()) {
                    xrv_record.refreshComplete();
                    xrv_record.loadMoreComplete();
                } else {
                    postCashDetail.page = info.current_page + 1;
                    postCashDetail.execute(context, false, 1);
                }
            }
        });
    }
}
