/*
 * Shows the user's freight or VIP orders in a paged, pull-to-refresh list with three tabs, and
 * lets the user open, pay for, cancel, delete, scan or review an order. One shared
 * PostFreightOrderList request is reconfigured and re-executed for every tab switch, refresh and
 * page load. Its callback clears the list for type 0 and appends for other types. The field tag
 * keeps the current tab so that refreshes reuse the matching order_status. Row actions set mPos
 * before sending a cancel or delete, and the replies remove that index; ifAdd is set before the
 * scanner opens and is read back in onActivityResult.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.FreightOrderAdapter;
import com.lc.suyuncustomer.conn.PostDriverDelete;
import com.lc.suyuncustomer.conn.PostFreightOrderCancel;
import com.lc.suyuncustomer.conn.PostFreightOrderList;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.lc.suyuncustomer.dialog.CancelOrderDialog;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货运订单
 */
public class FreightOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * List index of the row whose action was last started; the cancel and delete replies remove
     * orderList at mPos, so it must be set before those requests are executed.
     */
    private int mPos;
    @BoundView(value = R.id.rl_running, isClick = true)
    private RelativeLayout rl_running;
    @BoundView(value = R.id.rl_done, isClick = true)
    private RelativeLayout rl_done;
    @BoundView(value = R.id.rl_canceled, isClick = true)
    private RelativeLayout rl_canceled;
    @BoundView(R.id.xrv_order)
    private XRecyclerView xrv_order;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    @BoundView(R.id.tv_running)
    private TextView tv_running;
    @BoundView(R.id.tv_done)
    private TextView tv_done;
    @BoundView(R.id.tv_canceled)
    private TextView tv_canceled;
    @BoundView(R.id.line_running)
    private View line_running;
    @BoundView(R.id.line_done)
    private View line_done;
    @BoundView(R.id.line_canceled)
    private View line_canceled;
    private FreightOrderAdapter freightOrderAdapter;
    /**
     * Backing list shared with freightOrderAdapter; after initList it is only changed in place and
     * the adapter is notified, never replaced.
     */
    private List<PostFreightOrderList.OrderList> orderList;
    private int page = 1;
    /**
     * Last page reply; onLoadMore reads total and current_page from it, and while it is null no
     * further page is requested.
     */
    private PostFreightOrderList.FreightOrderInfo info;
    /**
     * Latest confirm dialog, built by a long click or by a status "6" cancel; the delete and
     * cancel replies dismiss whichever one it holds.
     */
    private BalancePayDialog dialog;
    /**
     * ifAdd goes into the OrderPayActivity intent after a scan, so it must be set before
     * ScanActivity opens. It keeps its last value between actions. huodaofukuan becomes "4" for
     * rows with if_hdfk "1" and then selects chooseWay 4 instead of 0.
     */
    private String isVip, ifAdd = "0", huodaofukuan = "";
    /**
     * Selected tab, 1, 2 or 3, which maps to order_status "0", "1" and "2" in initData and in both
     * refresh paths.
     */
    private int tag = 1;
    private CancelOrderDialog cancelOrderDialog;
    /**
     * Static hook set in onCreate so that holders of it can switch tab and reload through
     * initData; the anonymous instance keeps a reference to this activity until the field is
     * replaced.
     */
    public static OnRefresh onRefresh;

    /**
     * Shared list request; callers set type, user_id, order_status and page before each execute.
     * Tab loads and refreshes call execute(0) and load-more calls execute(false, 1); only type 0
     * clears the list, so load-more appends its rows.
     */
    private PostFreightOrderList postFreightOrderList = new PostFreightOrderList(page, new AsyCallBack<PostFreightOrderList.FreightOrderInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostFreightOrderList.FreightOrderInfo info) throws Exception {
            if (type == 0) {
                orderList.clear();
            }
            // Kept for onLoadMore, which pages on from current_page and stops once total matches
            // the list size.
            FreightOrderActivity.this.info = info;

            orderList.addAll(info.orderList);
            freightOrderAdapter.notifyDataSetChanged();
            // The empty view follows the size of the accumulated list, so an empty further page
            // keeps the rows already shown.
            if (orderList.size() == 0) {
                xrv_order.setVisibility(View.GONE);
                ll_none.setVisibility(View.VISIBLE);
            } else {
                xrv_order.setVisibility(View.VISIBLE);
                ll_none.setVisibility(View.GONE);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are stopped because the same request serves pull-to-refresh and
            // load-more.
            xrv_order.refreshComplete();
            xrv_order.loadMoreComplete();
        }
    });

    /**
     * Cancel request; code "200" removes the row at mPos, "400" shows the message with the service
     * phone and offers to dial it, and any other code is toasted.
     */
    private PostFreightOrderCancel postFreightOrderCancel = new PostFreightOrderCancel(new AsyCallBack<PostFreightOrderCancel.OrderCancelInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostFreightOrderCancel.OrderCancelInfo info) throws Exception {
            // dialog stays null until a long click or a status "6" cancel creates one, hence the
            // check.
            if (dialog != null) {
                dialog.dismiss();
            }

            if (info.code.equals("200")) {
                // For status "4" or "5" orders the CancelOrderDialog stays open unless the reply
                // is "200".
                if (cancelOrderDialog != null) {
                    cancelOrderDialog.dismiss();
                }

                // Removes by index rather than by order id, so mPos must still point at the
                // cancelled row when the reply arrives.
                orderList.remove(mPos);
                freightOrderAdapter.notifyDataSetChanged();
            } else if (info.code.equals("400")) {
                new BalancePayDialog(context, info.message + info.service_tel) {
                    @Override
                    protected void onSure() {
                        // Confirming dials the service_tel that came in the reply.
                        UtilApp.call(info.service_tel);
                        dismiss();
                    }

                    @Override
                    protected void onCancel() {
                    }
                }.show();
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    /**
     * Delete request sent only from the long-click confirm, so dialog is already set when these
     * callbacks run.
     */
    private PostDriverDelete postDriverDelete = new PostDriverDelete(new AsyCallBack<PostDriverDelete.DriverDeleteInfo>() {

        @Override
        public void onSuccess(String toast, int type, Object o, PostDriverDelete.DriverDeleteInfo info) throws Exception {
            dialog.dismiss();
            if (info.code.equals("200")) {
                orderList.remove(mPos);
                freightOrderAdapter.notifyDataSetChanged();
                // Removing the last row here switches to the empty view.
                if (orderList.size()==0){
                    ll_none.setVisibility(View.VISIBLE);
                    xrv_order.setVisibility(View.GONE);
                }else {
                    ll_none.setVisibility(View.GONE);
                    xrv_order.setVisibility(View.VISIBLE);
                }
            }
            // The server toast is shown whatever the code, after any removal.
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            dialog.dismiss();
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_order);
        setBackTrue();
        // isVip is "1" for the VIP order list; any other value gets the freight title, and a missing
        // extra is taken as "0", since later code calls isVip.equals(...) directly.
        isVip = getIntent().getStringExtra("isVip");
        if (isVip == null) {
            isVip = "0";
        }
        if ("1".equals(isVip)) {
            setTitleName(getString(R.string.vipOrder));

        } else {
            setTitleName(getString(R.string.freightOrder));
        }

        // Selects the first tab and sends its request before initList creates orderList and the
        // adapter. onSuccess uses both, so the reply must be handled after initList has run.
        onClick(rl_running);
        initList();
        // Registers CallBack, whose setOnRefresh reloads page 1 of the tab held in tag.
        setAppCallBack(new CallBack());

        // For example, setOnRefresh(2, "1", false) highlights the done tab and loads its first
        // page with request type "2".
        onRefresh = new OnRefresh() {
            @Override
            public void setOnRefresh(int tag, String order_status, boolean isVip) {
                if (isVip) {
                    initData(tag, order_status, true);
                } else {
                    initData(tag, order_status, false);
                }

            }
        };

    }

    /**
     * Builds the list, the adapter in VIP or freight mode, paging, and the row handlers that drive
     * detail, pay, delete, cancel, scan and review.
     */
    private void initList() {
        orderList = new ArrayList<>();
        xrv_order.setRefreshProgressStyle(22);
        xrv_order.setLoadingMoreProgressStyle(5);
        xrv_order.setLayoutManager(new LinearLayoutManager(context));
        // The adapter's flag is true only for isVip "1".
        if (isVip.equals("1")) {
            freightOrderAdapter = new FreightOrderAdapter(context, orderList, true);
        } else {
            freightOrderAdapter = new FreightOrderAdapter(context, orderList, false);
        }

        xrv_order.setAdapter(freightOrderAdapter);
        xrv_order.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh rebuilds order_status from tag and resets page to 1; the request
                // type keeps the value initData set last.
                switch (tag) {
                    case 1:
                        postFreightOrderList.order_status = "0";
                        break;
                    case 2:
                        postFreightOrderList.order_status = "1";
                        break;
                    case 3:
                        postFreightOrderList.order_status = "2";
                        break;
                }
                postFreightOrderList.user_id = BaseApplication.BasePreferences.readUID();
                postFreightOrderList.page = 1;
                postFreightOrderList.execute(0);
            }

            @Override
            public void onLoadMore() {
                // Stops when nothing was loaded yet or every row is present. For example, with
                // total 25 and 20 rows, page current_page + 1 is fetched; at 25 rows the toast is
                // shown instead.
                if (info == null || info.total == orderList.size()) {
                    UtilToast.show("暂无更多数据");
                    xrv_order.refreshComplete();
                    xrv_order.loadMoreComplete();
                } else {
                    // Asks for the page after the last one received; current_page 2 requests page
                    // 3.
                    postFreightOrderList.page = info.current_page + 1;
                    postFreightOrderList.execute(false, 1);
                }
            }
        });

        // Positions reported by the adapter are one above the orderList index, so every handler
        // below subtracts 1 before indexing.
        freightOrderAdapter.setOnItemClickListener(new FreightOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转至待接单还是订单详情
                if (orderList.get(position - 1).if_hdfk.equals("1")) {
                    huodaofukuan = "4";
                } else {
                    huodaofukuan = "";
                }
                // Only non-VIP rows with status "4" or "5" open WaitToTakeOrderActivity; every
                // other row, and every VIP row, opens FreightOrderDetailActivity.
                if (isVip.equals("0")) {
                    if (orderList.get(position - 1).order_status.equals("4") || orderList.get(position - 1).order_status.equals("5")) {
                        startActivity(new Intent(FreightOrderActivity.this, WaitToTakeOrderActivity.class).putExtra("orderId", orderList.get(position - 1).order_id).putExtra("chooseWay", "4".equals(huodaofukuan) ? 4 : 0));
                    } else {
                        startActivity(new Intent(FreightOrderActivity.this, FreightOrderDetailActivity.class).putExtra("orderId", orderList.get(position - 1).order_id).putExtra("isVip", isVip));
                    }
                } else {
                    startActivity(new Intent(FreightOrderActivity.this, FreightOrderDetailActivity.class).putExtra("orderId", orderList.get(position - 1).order_id).putExtra("isVip", isVip));
                }
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                dialog = new BalancePayDialog(context, "确认删除当前订单？") {
                    @Override
                    protected void onSure() {
                        // mPos is set only on confirm, so the delete reply removes the row that
                        // was long-clicked.
                        mPos = position - 1;
                        if (isVip.equals("1")) {
                            // Same mapping as the list request: "1" for VIP, "2" for freight.
                            postDriverDelete.type = "1";
                        } else {
                            postDriverDelete.type = "2";
                        }
                        postDriverDelete.member_id = BaseApplication.BasePreferences.readUID();
                        postDriverDelete.order_id = orderList.get(position - 1).order_id;
                        postDriverDelete.execute();
                    }

                    @Override
                    protected void onCancel() {

                    }
                };
                dialog.show();
            }

            @Override
            public void onBtnOneClick(View view, final int position) {
                // Both isVip branches start OrderPayActivity the same way; a row if_add of "0"
                // sends ifAdd "0", and any other value sends "1" and also sets the field.
                if (isVip.equals("0")) {
                    mPos = position - 1;
                    if (orderList.get(position - 1).if_add.equals("0")) {
                        startActivity(new Intent(
                                FreightOrderActivity.this, OrderPayActivity.class)
                                .putExtra("orderId", orderList.get(position - 1).order_id)
                                .putExtra("isSubmit", "0")
                                .putExtra("type", "1")
                                .putExtra("ifAdd", "0")
                                .putExtra("isScan", "0"));
                    } else {
                        ifAdd = "1";
                        startActivity(new Intent(
                                FreightOrderActivity.this, OrderPayActivity.class)
                                .putExtra("orderId", orderList.get(position - 1).order_id)
                                .putExtra("isSubmit", "0")
                                .putExtra("type", "1")
                                .putExtra("ifAdd", "1")
                                .putExtra("isScan", "0"));
                    }
                } else {
                    mPos = position - 1;
                    if (orderList.get(position - 1).if_add.equals("0")) {
                        startActivity(new Intent(
                                FreightOrderActivity.this, OrderPayActivity.class)
                                .putExtra("orderId", orderList.get(position - 1).order_id)
                                .putExtra("isSubmit", "0")
                                .putExtra("type", "1")
                                .putExtra("ifAdd", "0")
                                .putExtra("isScan", "0"));
                    } else {
                        ifAdd = "1";
                        startActivity(new Intent(
                                FreightOrderActivity.this, OrderPayActivity.class)
                                .putExtra("orderId", orderList.get(position - 1).order_id)
                                .putExtra("isSubmit", "0")
                                .putExtra("type", "1")
                                .putExtra("ifAdd", "1")
                                .putExtra("isScan", "0"));
                    }

                }
            }

            @Override
            public void onBtnTwoClick(View view, int adapterPosition) {
                // Second button: cancel for status "4", "5" or "6", scan or review for status "8";
                // other statuses do nothing.
                mPos = adapterPosition - 1;
                int position = adapterPosition - 1;
                //进行中
                if (orderList.get(position).order_status.equals("4") || orderList.get(position).order_status.equals("5")) {
                    cancelOrderDialog = new CancelOrderDialog(context, "后台正在为您匹配司机，请耐心等待", "继续等待", "继续取消") {
                        @Override
                        protected void onSure() {
                            if (isVip.equals("1")) {
                                postFreightOrderCancel.type = "1";
                            } else {
                                postFreightOrderCancel.type = "2";
                            }
                            // adapterPosition - 1 is the same index as position, read again when
                            // the user confirms.
                            postFreightOrderCancel.order_id = orderList.get(adapterPosition - 1).order_id;
                            postFreightOrderCancel.execute();
                        }
                    };
                    cancelOrderDialog.show();
                } else if (orderList.get(position).order_status.equals("6")) {
                    dialog = new BalancePayDialog(context, "确定取消该订单？") {
                        @Override
                        protected void onSure() {
                            if (isVip.equals("1")) {
                                postFreightOrderCancel.type = "1";
                            } else {
                                postFreightOrderCancel.type = "2";
                            }
                            postFreightOrderCancel.order_id = orderList.get(adapterPosition - 1).order_id;
                            postFreightOrderCancel.execute();
                        }

                        @Override
                        protected void onCancel() {

                        }
                    };
                    dialog.show();
                } else if (orderList.get(position).order_status.equals("8")) {
                    //已完成
                    if (orderList.get(position).if_hdfk.equals("1")) {//货到付款
                        // With if_hdfk "1": if_add "1" with oa_status "1" scans with ifAdd "1",
                        // and oa_status "5" opens review. If_add "0" opens review when hdfk_pay is
                        // "1" and otherwise scans with ifAdd "0". Other combinations do nothing.
                        if (orderList.get(position).if_add.equals("1") && orderList.get(position).oa_status.equals("1")) {
                            ifAdd = "1";
                            startActivityForResult(new Intent(FreightOrderActivity.this, ScanActivity.class), REQUEST_CODE_SCAN);
                        } else if (orderList.get(position).if_add.equals("1") && orderList.get(position).oa_status.equals("5")) {
                            startActivity(new Intent(FreightOrderActivity.this, PublishCommentActivity.class)
                                    .putExtra("orderId", orderList.get(position).order_id)
                                    .putExtra("type", "1")
                                    .putExtra("isVip", isVip));
                        } else if (orderList.get(position).if_add.equals("0")) {
                            ifAdd = "0";
                            if (orderList.get(position).hdfk_pay.equals("1")) {
                                startActivity(new Intent(FreightOrderActivity.this, PublishCommentActivity.class)
                                        .putExtra("orderId", orderList.get(position).order_id)
                                        .putExtra("type", "1")
                                        .putExtra("isVip", isVip));
                            } else {
                                startActivityForResult(new Intent(FreightOrderActivity.this, ScanActivity.class), REQUEST_CODE_SCAN);
                            }
                        }
                    } else if (orderList.get(position).if_hdfk.equals("0")) {//非货到付款
                        // With if_hdfk "0", only if_add "1" with oa_status "1" scans; every other
                        // combination opens the review screen.
                        if (orderList.get(position).if_add.equals("1") && orderList.get(position).oa_status.equals("1")) {
                            ifAdd = "1";
                            startActivityForResult(new Intent(FreightOrderActivity.this, ScanActivity.class), REQUEST_CODE_SCAN);
                        } else {//评价
                            startActivity(new Intent(FreightOrderActivity.this, PublishCommentActivity.class)
                                    .putExtra("orderId", orderList.get(position).order_id)
                                    .putExtra("type", "1")
                                    .putExtra("isVip", isVip));
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each tab maps to a tag and a status: running to 1 and "0", done to 2 and "1", canceled
        // to 3 and "2".
        switch (v.getId()) {
            case R.id.rl_running:
                if (isVip.equals("1")) {
                    initData(1, "0", true);
                } else {
                    initData(1, "0", false);
                }
                break;
            case R.id.rl_done:
                if (isVip.equals("1")) {
                    initData(2, "1", true);
                } else {
                    initData(2, "1", false);
                }
                break;
            case R.id.rl_canceled:
                if (isVip.equals("1")) {
                    initData(3, "2", true);
                } else {
                    initData(3, "2", false);
                }
                break;
        }
    }


    /**
     * Highlights the chosen tab, records it in tag and loads page 1 of order_status. The isVip
     * parameter shadows the field and sets request type "1" or "2".
     */
    private void initData(int type, String order_status, boolean isVip) {
        tag = type;
        switch (type) {
            case 1://进行中
                tv_running.setTextColor(getResources().getColor(R.color.text_f16623));
                tv_done.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_canceled.setTextColor(getResources().getColor(R.color.textBlack99));
                line_running.setVisibility(View.VISIBLE);
                line_done.setVisibility(View.INVISIBLE);
                line_canceled.setVisibility(View.INVISIBLE);
                break;
            case 2://已完成
                tv_running.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_done.setTextColor(getResources().getColor(R.color.text_f16623));
                tv_canceled.setTextColor(getResources().getColor(R.color.textBlack99));
                line_running.setVisibility(View.INVISIBLE);
                line_done.setVisibility(View.VISIBLE);
                line_canceled.setVisibility(View.INVISIBLE);
                break;
            case 3://已取消
                tv_running.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_done.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_canceled.setTextColor(getResources().getColor(R.color.text_f16623));
                line_running.setVisibility(View.INVISIBLE);
                line_done.setVisibility(View.INVISIBLE);
                line_canceled.setVisibility(View.VISIBLE);
                break;
        }

        if (isVip) {
            postFreightOrderList.type = "1";
        } else {
            postFreightOrderList.type = "2";
        }
        postFreightOrderList.user_id = BaseApplication.BasePreferences.readUID();
        postFreightOrderList.order_status = order_status;
        postFreightOrderList.page = 1;
        // Type 0 makes onSuccess replace the list instead of appending.
        postFreightOrderList.execute(0);
    }


    /******************************
     * 二维码扫码
     ***************************/


    private int REQUEST_CODE_SCAN = 111;


    /**
     * Acts only on an OK result from the scanner request. The scanned text is parsed as JSON; a
     * parse failure leaves region empty, which leads to the error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("barCode");
                Log.e("dr", "扫描结果为：" + content);
                String region = "";
                String order_id = "", type = "";
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    region = jsonObject.optString("region");
                    jsonObject.optString("message");
                    type = jsonObject.optString("type");
                    order_id = jsonObject.optString("order_id");
                    jsonObject.optString("order_number");
                    jsonObject.optString("total_price");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only codes whose region matches the fixed value go on to payment. The code's
                // type is sent as both type and flag, together with the ifAdd saved before
                // scanning.
                if (region.equals("daqingsuyun")) {
                    startActivity(new Intent(this, OrderPayActivity.class)
                            .putExtra("orderId", order_id)
                            .putExtra("isSubmit", "0")
                            .putExtra("type", type)
                            .putExtra("ifAdd", ifAdd)
                            .putExtra("isScan", "1").putExtra("flag", type));
                } else {
                    UtilToast.show("二维码错误");
                }


            }
        }
    }

    public class CallBack implements AppCallBack {

        /**
         * Reloads page 1 of the current tab, with order_status derived from tag; type and user are
         * reset the same way as in pull-to-refresh.
         */
        public void setOnRefresh() {
            switch (tag) {
                case 1:
                    postFreightOrderList.order_status = "0";
                    break;
                case 2:
                    postFreightOrderList.order_status = "1";
                    break;
                case 3:
                    postFreightOrderList.order_status = "2";
                    break;
            }
            postFreightOrderList.user_id = BaseApplication.BasePreferences.readUID();
            postFreightOrderList.page = 1;
            postFreightOrderList.execute(0);

        }
    }

    public interface OnRefresh {
        /**
         * tag is 1 to 3 as in initData, order_status is the matching status string, and isVip
         * selects request type "1" over "2".
         */
        void setOnRefresh(int tag, String order_status, boolean isVip);
    }

}
