/*
 * Shows the user's wallet transactions in a paged list with pull-to-refresh and load-more. One
 * reusable request object fetches pages for the saved user id. Its success callback either
 * replaces or extends the shared list, depending on the request type, and then switches between
 * the list and an empty placeholder. The load-more handler uses the total and current page from
 * the last response to decide whether another page exists.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.AccountDetailAdapter;
import com.lc.suyuncustomer.conn.PostMyWalletList;
import com.lc.suyuncustomer.conn.PostMyWalletList.MyWalletList;
import com.lc.suyuncustomer.conn.PostMyWalletList.MyWalletListInfo;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailActivity extends BaseActivity {
    @BoundView(R.id.recyclerView)
    private XRecyclerView recyclerView;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    private AccountDetailAdapter accountDetailAdapter;
    /**
     * Backing list owned by the activity and shared with the adapter; the callback changes it in
     * place and then notifies the adapter.
     */
    private List<MyWalletList> list = new ArrayList<>();
    private int page = 1;
    /**
     * Last page response; it stays null until the first success, and load-more reads total and
     * current_page from it.
     */
    private MyWalletListInfo info;

    /**
     * The request object is built with page 1 and reused; refresh and load-more change its page
     * field before each execute.
     */
    private PostMyWalletList postMyWalletList = new PostMyWalletList(page, new AsyCallBack<MyWalletListInfo>(){
        @Override
        public void onSuccess(String toast, int type, Object o, MyWalletListInfo info) throws Exception {
            // Type 0 replaces the list with the new page; load-more runs with type 1, so its page
            // is appended instead.
            if(type == 0){
                list.clear();
            }
            AccountDetailActivity.this.info = info;
            list.addAll(info.myWalletList);
            accountDetailAdapter.notifyDataSetChanged();
            // The empty placeholder shows only when nothing is loaded at all, not when a later
            // page comes back empty.
            if(list.size()==0){
                ll_none.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else{
                ll_none.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops both spinners after every request, success or failure, so neither indicator
            // stays stuck.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        setBackTrue();
        setTitleName(getString(R.string.account_detail));
        initData();
        // member_id must be set before the first execute.
        postMyWalletList.member_id = BaseApplication.BasePreferences.readUID();
        postMyWalletList.execute();
    }

    private void initData() {
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(5);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        accountDetailAdapter = new AccountDetailAdapter(context,list);
        recyclerView.setAdapter(accountDetailAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postMyWalletList.page = 1;
                postMyWalletList.member_id = BaseApplication.BasePreferences.readUID();
                postMyWalletList.execute();
            }

            @Override
            public void onLoadMore() {
                // No request is sent before a first response arrives or once the list holds the
                // reported total, so the spinners are stopped by hand here.
                if(info==null||info.total == list.size()){
                    UtilToast.show("暂无更多数据");
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }else{
                    // The next page follows from the response; for example, a current_page of 2
                    // requests page 3.
                    postMyWalletList.page = info.current_page + 1;
                    postMyWalletList.execute(context,false,1);
                }

            }
        });
    }
}
