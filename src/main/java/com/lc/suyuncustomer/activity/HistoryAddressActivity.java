/*
 * Lists the user's past addresses in a pull-to-refresh, paged list, with an empty-state panel when
 * there are none. The list is filled from PostHistoryAddress replies, which either replace the
 * list (type 0) or append to it. Tapping an item sends PostSetUsual, which on success refreshes
 * CommonAddressActivity and closes this screen. Tapping delete shows a confirm dialog and sends
 * PostDeleteHistoryAddress. The index saved in pos when the user confirms is the item removed
 * locally on success. All three requests are fields that are reused, with their parameters set
 * just before each execute call.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.HistoryAddressParentAdapter;
import com.lc.suyuncustomer.bean.CommonAddressBean;
import com.lc.suyuncustomer.conn.PostDeleteHistoryAddress;
import com.lc.suyuncustomer.conn.PostHistoryAddress;
import com.lc.suyuncustomer.conn.PostSetUsual;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class HistoryAddressActivity extends BaseActivity {
    @BoundView(R.id.xrv_common_address)
    private XRecyclerView xrv_common_address;
    @BoundView(R.id.tv_notes)
    private TextView tv_notes;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    /**
     * Backing data shared with the adapter. Every change here is followed by notifyDataSetChanged
     * so the rows match.
     */
    private List<CommonAddressBean> list = new ArrayList<>();
    private HistoryAddressParentAdapter historyAddressParentAdapter;
    /**
     * Field initializers run in source order, so this is already 1 when it is handed to the
     * PostHistoryAddress constructor further down.
     */
    private int page = 1;
    /**
     * Last page reply. onLoadMore reads its total and current_page to decide whether to fetch
     * another page.
     */
    private PostHistoryAddress.HistoryAddressInfo info;
    private BalancePayDialog dialog = null;
    /**
     * Index into list of the item being deleted. It is set when the user confirms and read when
     * the delete reply arrives.
     */
    private int pos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_common_address);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setBackTrue();
        setTitleName(getString(R.string.historyAddress));
        tv_notes.setText("亲  暂时没有历史地址呦~");
        // First page load on screen setup. Each item keeps its own position from this first load
        // onward.
        postHistoryAddress.user_id = BaseApplication.BasePreferences.readUID();
        postHistoryAddress.page = 1;
        postHistoryAddress.execute();

        xrv_common_address.setRefreshProgressStyle(22); //设置下拉刷新样式
        xrv_common_address.setLoadingMoreProgressStyle(5);
        xrv_common_address.setPullRefreshEnabled(true);
        xrv_common_address.setLoadingMoreEnabled(true);
        xrv_common_address.setLayoutManager(new LinearLayoutManager(context));

        // The adapter holds the same list object, so later changes to list show up after a notify
        // call with no need to set a new adapter.
        historyAddressParentAdapter = new HistoryAddressParentAdapter(context,list);
        xrv_common_address.setAdapter(historyAddressParentAdapter);

        historyAddressParentAdapter.notifyDataSetChanged();

        historyAddressParentAdapter.setOnItemClickListener(new HistoryAddressParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                postSetUsual.member_id = BaseApplication.BasePreferences.readUID();
                // The adapter's positions run one ahead of list, so position 1 maps to list index
                // 0. The same offset is applied in the delete handler.
                postSetUsual.order_id = list.get(position -1).getId();
                postSetUsual.execute();

            }

            @Override
            public void onItemDeleteClick(View v, final int position) {

                dialog = new BalancePayDialog(context,"确认删除？") {
                    @Override
                    protected void onSure() {
                        // The index is stored instead of read back from the reply, because the
                        // delete callback gets no position of its own.
                        pos = position-1;
                        postDeleteHistoryAddress.user_id = BaseApplication.BasePreferences.readUID();
                        postDeleteHistoryAddress.id = list.get(position-1).getId();
                        postDeleteHistoryAddress.execute();

                    }

                    @Override
                    protected void onCancel() {

                    }
                };

                dialog.show();

            }
        });

        xrv_common_address.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postHistoryAddress.user_id = BaseApplication.BasePreferences.readUID();
                postHistoryAddress.page = 1;
                // Type 0 makes onSuccess clear the list before adding page 1, so a refresh
                // replaces the rows instead of duplicating them.
                postHistoryAddress.execute(0);
            }

            @Override
            public void onLoadMore() {
                // More pages are fetched only while fewer items are loaded than the server's
                // total. For example, with total 25 and 20 loaded after page 2, page 3 is
                // requested. With no reply yet, or with the counts equal, the spinners are stopped
                // and a "no more data" toast is shown.
                if (info != null && info.total != list.size()) {
                    postHistoryAddress.page = info.current_page + 1;
                    // Type 1 tells onSuccess to append the new page to the rows already shown.
                    postHistoryAddress.execute(false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    xrv_common_address.refreshComplete();
                    xrv_common_address.loadMoreComplete();
                }

            }
        });

    }


    private PostHistoryAddress postHistoryAddress = new PostHistoryAddress(page, new AsyCallBack<PostHistoryAddress.HistoryAddressInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostHistoryAddress.HistoryAddressInfo info) throws Exception {
            // Only a refresh (type 0) clears the list. Other types add the page's items after the
            // existing ones.
            if (type == 0)
                list.clear();
            HistoryAddressActivity.this.info = info;
            list.addAll(info.list);

            historyAddressParentAdapter.notifyDataSetChanged();

            // Switches between the empty panel and the list after each page, based on the total
            // count loaded so far.
            if (list.size() == 0) {
                ll_none.setVisibility(View.VISIBLE);
                xrv_common_address.setVisibility(View.GONE);
            } else {
                ll_none.setVisibility(View.GONE);
                xrv_common_address.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops both the pull-down and load-more spinners whether the request succeeded or
            // failed.
            xrv_common_address.refreshComplete();
            xrv_common_address.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private PostSetUsual postSetUsual = new PostSetUsual(new AsyCallBack<PostSetUsual.SetUsualInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostSetUsual.SetUsualInfo info) throws Exception {
            // On code "200", asks the callback registered for CommonAddressActivity to reload its
            // page, then closes this screen. The server's toast is shown in every case.
            if (info.code.equals("200")) {
                CommonAddressActivity.CallBack callBack = (CommonAddressActivity.CallBack) getAppCallBack(CommonAddressActivity.class);
                callBack.refreshPage();

                finish();
            }
            UtilToast.show(toast);

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private PostDeleteHistoryAddress postDeleteHistoryAddress = new PostDeleteHistoryAddress(new AsyCallBack<PostDeleteHistoryAddress.DelAddressInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostDeleteHistoryAddress.DelAddressInfo info) throws Exception {
            // The dialog stays open and the row stays in the list unless the reply code is "200".
            // The empty-state check is repeated because the deleted row may have been the last
            // one.
            if (info.code.equals("200")) {
                dialog.dismiss();
                list.remove(pos);
                historyAddressParentAdapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    ll_none.setVisibility(View.VISIBLE);
                    xrv_common_address.setVisibility(View.GONE);
                } else {
                    ll_none.setVisibility(View.GONE);
                    xrv_common_address.setVisibility(View.VISIBLE);
                }
            }
            UtilToast.show(toast);

        }
    });
}
