/*
 * Lists the user's other-service orders under three tabs (in progress, done, canceled) in a
 * pull-to-refresh list, and lets the user open, pay for, cancel or delete an order. Tab clicks,
 * pull-to-refresh, the static onRefresh hook and CallBack.setOnRefreshList all set member_id,
 * order_status and page on the one shared postOtherServiceList request and then execute it. Its
 * callback fills orderList, which the adapter shows. The selected tab is kept in tag, and
 * order_status follows it on every reload. Cancel and delete carry the row index in pos from the
 * confirm dialog to their callbacks, which remove that row.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.OtherOrderAdapter;
import com.lc.suyuncustomer.conn.PostOtherOrderCancel;
import com.lc.suyuncustomer.conn.PostOtherServiceList;
import com.lc.suyuncustomer.conn.PostServiceDelete;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class OtherOrderActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.rl_running)
    private RelativeLayout rl_running;
    @BoundView(R.id.tv_running)
    private TextView tv_running;
    @BoundView(R.id.line_running)
    private View line_running;
    @BoundView(isClick = true, value = R.id.rl_done)
    private RelativeLayout rl_done;
    @BoundView(R.id.tv_done)
    private TextView tv_done;
    @BoundView(R.id.line_done)
    private View line_done;
    @BoundView(isClick = true, value = R.id.rl_canceled)
    private RelativeLayout rl_canceled;
    @BoundView(R.id.tv_canceled)
    private TextView tv_canceled;
    @BoundView(R.id.line_canceled)
    private View line_canceled;
    @BoundView(R.id.xrv_order)
    private XRecyclerView xrv_order;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;

    /**
     * Created in initList with orderList; the request callbacks change orderList and then call
     * notifyDataSetChanged on this adapter.
     */
    private OtherOrderAdapter otherOrderAdapter;
    private List<PostOtherServiceList.OtherServiceList> orderList = new ArrayList<>();

    private int page = 1;
    /**
     * The same number, as text, is sent as order_status by the list requests.
     */
    private int tag = 1;  //1进行中  2 已完成  3 已取消
    /**
     * Last list response; null until the first list load succeeds, and onLoadMore treats null as
     * nothing more to load.
     */
    private PostOtherServiceList.OtherServiceInfo info;
    private BalancePayDialog dialog;
    /**
     * Index into orderList of the row a confirmed cancel or delete applies to; set in the dialog's
     * onSure and read by the matching callback.
     */
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_order);
        setBackTrue();
        setTitleName(getString(R.string.otherOrder));
        // initList must run before onClick(rl_running), because the tab handler writes
        // otherOrderAdapter.status and would find the adapter still null.
        initList();
        // Selecting the running tab here makes the first load fetch page 1 of in-progress orders.
        onClick(rl_running);
        setAppCallBack(new CallBack());
        // Each new instance replaces the static hook, and it always reselects the running tab
        // rather than the tab the user had open.
        onRefresh = new OnRefresh() {
            @Override
            public void setOnRefresh() {
                onClick(rl_running);
            }
        };
    }

    private void initList() {
        xrv_order.setRefreshProgressStyle(22);
        xrv_order.setLoadingMoreProgressStyle(5);
        xrv_order.setPullRefreshEnabled(true);
        xrv_order.setLoadingMoreEnabled(true);
        xrv_order.setLayoutManager(new LinearLayoutManager(context));

        otherOrderAdapter = new OtherOrderAdapter(context, orderList, 1);
        xrv_order.setAdapter(otherOrderAdapter);

        xrv_order.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A tag outside 1 to 3 leaves order_status as it was on the previous request.
                switch (tag) {
                    case 1:
                        postOtherServiceList.order_status = "1";
                        break;
                    case 2:
                        postOtherServiceList.order_status = "2";
                        break;
                    case 3:
                        postOtherServiceList.order_status = "3";
                        break;
                }
                // Refresh asks for page 1 again with the plain execute(), as the tab loads do;
                // load-more uses a different call.
                postOtherServiceList.page = 1;
                postOtherServiceList.member_id = BaseApplication.BasePreferences.readUID();
                postOtherServiceList.execute();
            }

            @Override
            public void onLoadMore() {
                // With no response yet, or with the server total already loaded, both spinners
                // stop and nothing is sent. Example: total 25 with 25 rows ends here; 20 rows
                // after current_page 2 asks for page 3.
                if (info == null || info.total == orderList.size()) {
                    UtilToast.show("暂无更多数据");
                    xrv_order.refreshComplete();
                    xrv_order.loadMoreComplete();
                } else {
                    postOtherServiceList.page = info.current_page + 1;
                    // The last argument is 1 here, while tab and refresh loads call execute() with
                    // none.
                    postOtherServiceList.execute(context, false, 1);
                }
            }
        });

        otherOrderAdapter.setOnItemClickListener(new OtherOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The list reports positions offset by one from orderList, so every handler here
                // reads orderList at position - 1.
                startActivity(new Intent(OtherOrderActivity.this, OtherServiceOrderDetailActivity.class)
                .putExtra("orderId", orderList.get(position - 1).id));
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                // Kept in a field so the delete callback can dismiss it when the reply arrives.
                dialog = new BalancePayDialog(context, "确认删除当前订单？") {
                    @Override
                    protected void onSure() {
                        pos = position - 1;
                        postServiceDelete.member_id = BaseApplication.BasePreferences.readUID();
                        postServiceDelete.order_id = orderList.get(position - 1).id;
                        postServiceDelete.execute();
                    }

                    @Override
                    protected void onCancel() {

                    }
                };
                dialog.show();
            }

            @Override
            public void onlinePayClick(View view, int position) {
                // Opens payment for this order with fixed string extras.
                startActivity(new Intent(OtherOrderActivity.this, OrderPayActivity.class)
                .putExtra("orderId", orderList.get(position - 1).id)
                .putExtra("type", "3")
                .putExtra("isSubmit", "0")
                .putExtra("ifAdd", "0")
                .putExtra("isScan", "0")
                .putExtra("flag", "3"));
            }

            @Override
            public void onCancelOrderClick(View view, final int position) {
                dialog = new BalancePayDialog(context, "确定取消该订单？") {
                    @Override
                    protected void onSure() {
                        // pos is stored before sending so the cancel callback knows which row to
                        // drop.
                        pos = position - 1;
                        postOtherOrderCancel.order_id = orderList.get(position - 1).id;
                        postOtherOrderCancel.execute();
                    }

                    @Override
                    protected void onCancel() {

                    }
                };
                dialog.show();
            }
        });
    }

    /**
     * Set by onCreate; calling it makes this screen reload its running tab.
     */
    public static OnRefresh onRefresh;

    public interface OnRefresh {
        void setOnRefresh();
    }

    /**
     * Handed to setAppCallBack in onCreate; setOnRefreshList reloads whichever tab tag names, e.g.
     * tag 2 sends order_status "2".
     */
    public class CallBack implements AppCallBack {
        public void setOnRefreshList() {
            postOtherServiceList.member_id = BaseApplication.BasePreferences.readUID();
            // Reloads the selected tab from its first page.
            postOtherServiceList.order_status = String.valueOf(tag);
            postOtherServiceList.page = 1;
            postOtherServiceList.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_running:
                tag = 1;
                // The selected tab's label takes the text_f16623 color and its underline shows;
                // the other two are greyed, and their underlines are hidden but keep their space.
                tv_running.setTextColor(getResources().getColor(R.color.text_f16623));
                tv_done.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_canceled.setTextColor(getResources().getColor(R.color.textBlack99));
                line_running.setVisibility(View.VISIBLE);
                line_done.setVisibility(View.INVISIBLE);
                line_canceled.setVisibility(View.INVISIBLE);
                // Adapter status is 1 only on the running tab; done and canceled both set -1.
                otherOrderAdapter.status = 1;
                initData("1");
                break;
            case R.id.rl_done:
                tag = 2;
                tv_running.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_done.setTextColor(getResources().getColor(R.color.text_f16623));
                tv_canceled.setTextColor(getResources().getColor(R.color.textBlack99));
                line_running.setVisibility(View.INVISIBLE);
                line_done.setVisibility(View.VISIBLE);
                line_canceled.setVisibility(View.INVISIBLE);
                otherOrderAdapter.status = -1;
                initData("2");
                break;
            case R.id.rl_canceled:
                tag = 3;
                tv_running.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_done.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_canceled.setTextColor(getResources().getColor(R.color.text_f16623));
                line_running.setVisibility(View.INVISIBLE);
                line_done.setVisibility(View.INVISIBLE);
                line_canceled.setVisibility(View.VISIBLE);
                otherOrderAdapter.status = -1;
                initData("3");
                break;
        }
    }

    private void initData(String status) {
        postOtherServiceList.member_id = BaseApplication.BasePreferences.readUID();
        postOtherServiceList.order_status = status;
        // A tab always starts from its first page, whatever page the last tab had reached.
        postOtherServiceList.page = 1;
        postOtherServiceList.execute();
    }

    /**
     * page is read once when this field is created, so it is always 1 here. Later pages are set
     * through the page field in onLoadMore, and page 1 again by a tab or a refresh.
     */
    private PostOtherServiceList postOtherServiceList = new PostOtherServiceList(page, new AsyCallBack<PostOtherServiceList.OtherServiceInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostOtherServiceList.OtherServiceInfo otherServiceInfo) throws Exception {
            // Only a type of 0 clears orderList first; for any other type the new page goes after
            // the rows already shown.
            if (type == 0) {
                orderList.clear();
            }
            // Overwritten by every response, so onLoadMore pages on from the last page received.
            info = otherServiceInfo;
            orderList.addAll(otherServiceInfo.otherServiceList);
            otherOrderAdapter.notifyDataSetChanged();

            // Shows the ll_none placeholder instead of the list whenever orderList ends empty,
            // e.g. a tab with no orders.
            if (orderList.size() == 0) {
                ll_none.setVisibility(View.VISIBLE);
                xrv_order.setVisibility(View.GONE);
            } else {
                ll_none.setVisibility(View.GONE);
                xrv_order.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops both spinners, so this one handler serves refresh, load-more and tab loads.
            xrv_order.refreshComplete();
            xrv_order.loadMoreComplete();
        }
    });

    private PostOtherOrderCancel postOtherOrderCancel = new PostOtherOrderCancel(new AsyCallBack<PostOtherOrderCancel.OrderCancelInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostOtherOrderCancel.OrderCancelInfo orderCancelInfo) throws Exception {
            // Only code "200" closes the dialog and drops row pos; any other code leaves the
            // dialog open and shows the server message. The empty placeholder is not updated here.
            if (orderCancelInfo.code.equals("200")) {
                dialog.dismiss();
                orderList.remove(pos);
                otherOrderAdapter.notifyDataSetChanged();
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On a failed cancel request the dialog stays open and only the message is shown.
            UtilToast.show(toast);
        }
    });

    private PostServiceDelete postServiceDelete = new PostServiceDelete(new AsyCallBack<PostServiceDelete.DriverDeleteInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostServiceDelete.DriverDeleteInfo driverDeleteInfo) throws Exception {
            // The dialog closes before the code is checked, so it closes whether or not the delete
            // succeeded, and the server message is shown in both cases.
            dialog.dismiss();
            if (driverDeleteInfo.code.equals("200")) {
                orderList.remove(pos);
                otherOrderAdapter.notifyDataSetChanged();

                // After the last row is removed, the list is swapped for the ll_none placeholder.
                if (orderList.size() == 0) {
                    ll_none.setVisibility(View.VISIBLE);
                    xrv_order.setVisibility(View.GONE);
                } else {
                    ll_none.setVisibility(View.GONE);
                    xrv_order.setVisibility(View.VISIBLE);
                }
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed delete request also closes the dialog.
            dialog.dismiss();
            UtilToast.show(toast);
        }
    });
}
