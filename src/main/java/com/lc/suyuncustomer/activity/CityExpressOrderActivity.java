/*
 * Shows the signed-in user's city express orders in four status tabs, with a paged,
 * pull-to-refresh list under them. A tab click, a pull, a loaded page and the static onRefresh
 * hook all go through the one postCityExpressOrder request object: its page, user_id and status
 * fields are set first, then it is executed. Its callback replaces or extends orderList, which the
 * adapter draws. Row buttons open the detail, logistics, comment or pay screens, or show a
 * BalancePayDialog whose request callbacks later remove the row at mPos. A scanned code that comes
 * back with REQUEST_CODE_SCAN is parsed as JSON and opens the pay screen.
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
import com.lc.suyuncustomer.adapter.CityExpressOrderAdapter;
import com.lc.suyuncustomer.conn.PostCityExpressOrder;
import com.lc.suyuncustomer.conn.PostExpressConfirm;
import com.lc.suyuncustomer.conn.PostExpressOrderCancel;
import com.lc.suyuncustomer.conn.PostOffLinePay;
import com.lc.suyuncustomer.conn.PostSenderDelete;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that onCreate and the onRefresh hook can switch tabs by calling
 * onClick directly with a tab row.
 */
public class CityExpressOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each tab has a clickable row, a title and an underline; the four rows marked isClick are the
     * ids that onClick switches on.
     */
    @BoundView(isClick = true, value = R.id.rl_wait)
    private RelativeLayout rl_wait;

    @BoundView(R.id.tv_wait)
    private TextView tv_wait;

    @BoundView(R.id.line_wait)
    private View line_wait;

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

    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;

    @BoundView(R.id.xrv_order)
    private XRecyclerView xrv_order;
    private CityExpressOrderAdapter cityExpressOrderAdapter;

    /**
     * onActivityResult reads a scan only when the result carries this request code.
     */
    private int REQUEST_CODE_SCAN = 111;

    /**
     * Holds the dialog most recently built by a row action; the cancel, confirm, delete and
     * offline-pay callbacks dismiss whichever dialog is stored here.
     */
    private BalancePayDialog dialog = null;
    /**
     * Selected tab, 1 to 4; pull-to-refresh turns it back into the matching status string "1" to
     * "4".
     */
    private int tag = 1;
    private int page = 1;
    /**
     * Stays null until the first page succeeds, and onLoadMore checks for that.
     */
    private PostCityExpressOrder.ExpressOrderInfo info;

    /**
     * List index of the row that an action targets, set before its request runs, and read by the
     * success callbacks to decide which row to remove.
     */
    private int mPos;

    /**
     * Created in initList. Every callback changes this list and then calls notifyDataSetChanged.
     */
    private List<PostCityExpressOrder.ExpressList> orderList;

    /**
     * Shared by every list load. Its callback replaces the list when the request type is 0
     * (execute(0)) and appends when it is 1 (execute(false, 1)).
     */
    private PostCityExpressOrder postCityExpressOrder = new PostCityExpressOrder(page, new AsyCallBack<PostCityExpressOrder.ExpressOrderInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostCityExpressOrder.ExpressOrderInfo info) throws Exception {
            if (type == 0) {
                orderList.clear();
            }
            // The last response is kept so onLoadMore can read current_page and last_page.
            CityExpressOrderActivity.this.info = info;
            orderList.addAll(info.expressList);
            cityExpressOrderAdapter.notifyDataSetChanged();
            // The empty view shows only when no rows are held, so an empty later page keeps the
            // rows already shown.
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
            // Ends both the refresh and the load-more indicators, so whichever gesture started the
            // request stops spinning.
            xrv_order.loadMoreComplete();
            xrv_order.refreshComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private PostExpressOrderCancel postExpressOrderCancel = new PostExpressOrderCancel(new AsyCallBack<PostExpressOrderCancel.OrderCancelInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostExpressOrderCancel.OrderCancelInfo info) throws Exception {
            // Only a code of "200" removes the row at mPos; any other code shows the server's
            // message instead, and the dialog is dismissed either way.
            if (info.code.equals("200")) {
                dialog.dismiss();
                orderList.remove(mPos);
                cityExpressOrderAdapter.notifyDataSetChanged();
            } else {
                UtilToast.show(toast);
                dialog.dismiss();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private PostExpressConfirm postExpressConfirm = new PostExpressConfirm(new AsyCallBack<PostExpressConfirm.ConfirmInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostExpressConfirm.ConfirmInfo info) throws Exception {
            // The dialog is dismissed before the code is checked, so it closes on both outcomes;
            // the row at mPos is removed only on "200".
            dialog.dismiss();
            if (info.code.equals("200")) {
                orderList.remove(mPos);
                cityExpressOrderAdapter.notifyDataSetChanged();
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private PostSenderDelete postSenderDelete = new PostSenderDelete(new AsyCallBack<PostSenderDelete.DriverDeleteInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostSenderDelete.DriverDeleteInfo info) throws Exception {
            dialog.dismiss();
            if (info.code.equals("200")) {
                orderList.remove(mPos);
                cityExpressOrderAdapter.notifyDataSetChanged();
                // As in the fetch callback, the whole remaining list decides whether to show
                // the empty view.
                if (orderList.size() == 0) {
                    ll_none.setVisibility(View.VISIBLE);
                    xrv_order.setVisibility(View.GONE);
                } else {
                    ll_none.setVisibility(View.GONE);
                    xrv_order.setVisibility(View.VISIBLE);
                }
            }
            // The server's message is shown on success and on failure alike.
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            dialog.dismiss();
            UtilToast.show(toast);
        }
    });

    private PostOffLinePay postOffLinePay = new PostOffLinePay(new AsyCallBack<PostOffLinePay.OffLinePayInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostOffLinePay.OffLinePayInfo info) throws Exception {
            // On "200" the list reloads page 1 of status "1" through type 0. This sets status
            // directly without calling onClick, so tag and the tab highlight stay as they were.
            if (info.code.equals("200")) {
                dialog.dismiss();
                postCityExpressOrder.page = 1;
                postCityExpressOrder.user_id = BaseApplication.BasePreferences.readUID();
                postCityExpressOrder.status = "1";
                postCityExpressOrder.execute(0);
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_order);
        setBackTrue();
        setTitleName(getString(R.string.cityExpress));
        // Calling onClick(rl_wait) highlights the first tab and starts a status "1" fetch.
        // initList, called after it, creates orderList and the adapter and starts another status
        // "1" fetch.
        rl_wait.setVisibility(View.VISIBLE);
        onClick(rl_wait);
        initList();
        // Registers CallBack through the base class, and its setOnRefresh reloads the status "1"
        // list.
        setAppCallBack(new CallBack());
        // Static hook for other screens. A status of "1" to "4" selects the matching tab and
        // reloads it; any other value does nothing.
        onRefresh = new OnRefresh() {
            @Override
            public void setOnRefresh(String status) {
                switch (status) {
                    case "1":
                        onClick(rl_wait);
                        break;
                    case "2":
                        onClick(rl_running);
                        break;
                    case "3":
                        onClick(rl_done);
                        break;
                    case "4":
                        onClick(rl_canceled);
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The hook is dropped with the screen, so other screens no longer act on a closed list.
        onRefresh = null;
    }

    /**
     * Wires the list to the shared order request. Each adapter callback turns the position it
     * receives into a list index by subtracting one, so position 1 reads orderList.get(0).
     */
    private void initList() {
        initData("1");
        orderList = new ArrayList<>();
        xrv_order.setRefreshProgressStyle(22);
        xrv_order.setLoadingMoreProgressStyle(5);
        xrv_order.setLayoutManager(new LinearLayoutManager(context));
        cityExpressOrderAdapter = new CityExpressOrderAdapter(context, orderList, 1);
        xrv_order.setAdapter(cityExpressOrderAdapter);
        xrv_order.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // A tag outside 1 to 4 leaves the status from the last request unchanged.
                switch (tag) {
                    case 1:
                        postCityExpressOrder.status = "1";
                        break;
                    case 2:
                        postCityExpressOrder.status = "2";
                        break;
                    case 3:
                        postCityExpressOrder.status = "3";
                        break;
                    case 4:
                        postCityExpressOrder.status = "4";
                        break;
                }
                // A pull always restarts at page 1 and sends type 0, so the held rows are replaced
                // rather than extended.
                postCityExpressOrder.page = 1;
                postCityExpressOrder.user_id = BaseApplication.BasePreferences.readUID();
                postCityExpressOrder.execute(0);
            }

            @Override
            public void onLoadMore() {
                // More pages exist until the last page the server reported was received; rows
                // removed here keep the held count from ever reaching the server total. The next
                // page is current_page + 1, appended through type 1.
                if (info != null && info.current_page < info.last_page) {
                    postCityExpressOrder.page = info.current_page + 1;
                    postCityExpressOrder.execute(false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    xrv_order.refreshComplete();
                    xrv_order.loadMoreComplete();
                }
            }
        });

        cityExpressOrderAdapter.setOnItemClickListener(new CityExpressOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen for the tapped row, passing its id as "orderId".
                startActivity(new Intent(CityExpressOrderActivity.this, CityExpressOrderDetailActivity.class)
                        .putExtra("orderId", orderList.get(position - 1).id));
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                // mPos is set only when the user confirms, so a row tapped later cannot change the
                // index the delete callback removes.
                dialog = new BalancePayDialog(context, "确认删除当前订单？") {
                    @Override
                    protected void onSure() {
                        mPos = position - 1;
                        postSenderDelete.member_id = BaseApplication.BasePreferences.readUID();
                        postSenderDelete.order_id = orderList.get(position - 1).id;
                        postSenderDelete.execute();
                    }

                    @Override
                    protected void onCancel() {

                    }
                };
                dialog.show();
            }

            @Override
            public void onBtnOneClick(View view, int position) {
                // The first button always opens logistics, whatever the row's status.
                startActivity(new Intent(CityExpressOrderActivity.this, LogisticsInfoActivity.class)
                        .putExtra("orderId", orderList.get(position - 1).id));
            }

            @Override
            public void onBtnTwoClick(View view, final int position) {
                // The second button depends on the row's status string. 1 asks to cancel, 4 opens
                // the comment screen, and 2, 3 and 5 show logistics. Other values do nothing.
                mPos = position - 1;
                switch (orderList.get(mPos).status) {
                    case "1":
                        // Confirming sends the cancel request for this row. Cancelling the dialog
                        // only closes it.
                        dialog = new BalancePayDialog(context, "确定取消该订单？") {
                            @Override
                            protected void onSure() {
                                postExpressOrderCancel.order_id = orderList.get(position - 1).id;
                                postExpressOrderCancel.execute();
                            }

                            @Override
                            protected void onCancel() {

                            }
                        };
                        dialog.show();
                        break;
                    case "2":
                        startActivity(new Intent(CityExpressOrderActivity.this, LogisticsInfoActivity.class)
                                .putExtra("orderId", orderList.get(mPos).id));
                        break;
                    case "4":
                        startActivity(new Intent(CityExpressOrderActivity.this, PublishCommentActivity.class)
                                .putExtra("orderId", orderList.get(mPos).id)
                                .putExtra("type", "2").putExtra("isVip", "0"));
                        break;
                    case "3":
                        startActivity(new Intent(CityExpressOrderActivity.this, LogisticsInfoActivity.class)
                                .putExtra("orderId", orderList.get(mPos).id));
                        break;
                    case "5":
                        startActivity(new Intent(CityExpressOrderActivity.this, LogisticsInfoActivity.class)
                                .putExtra("orderId", orderList.get(mPos).id));
                        break;
                }
            }

            @Override
            public void onBtnThreeClick(View view, final int position) {
                // Opens the pay screen for the row with fixed extras: "isSubmit", "ifAdd" and
                // "isScan" are "0" and "type" is "2".
                startActivity(new Intent(CityExpressOrderActivity.this, OrderPayActivity.class)
                        .putExtra("orderId", orderList.get(position - 1).id)
                        .putExtra("isSubmit", "0").putExtra("type", "2").putExtra("ifAdd", "0").putExtra("isScan", "0"));
            }
        });
    }

    /**
     * Loads the first page for a status, taking user_id fresh from preferences each time. type 0
     * makes the callback clear the list, so rows from the previous tab never mix with the new
     * ones.
     */
    private void initData(String status) {
        postCityExpressOrder.page = 1;
        postCityExpressOrder.user_id = BaseApplication.BasePreferences.readUID();
        postCityExpressOrder.status = status;
        postCityExpressOrder.execute(0);
    }

    /**
     * Each tab branch sets tag, gives its own title the highlight colour and the others the plain
     * one, and shows only its own underline. The others use INVISIBLE, which keeps their space in
     * the layout. It then loads page 1 of that tab's status.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wait:
                tag = 1;
                tv_wait.setTextColor(getResources().getColor(R.color.text_f16623));
                tv_running.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_done.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_canceled.setTextColor(getResources().getColor(R.color.textBlack99));
                line_wait.setVisibility(View.VISIBLE);
                line_running.setVisibility(View.INVISIBLE);
                line_done.setVisibility(View.INVISIBLE);
                line_canceled.setVisibility(View.INVISIBLE);
                initData("1");
                break;
            case R.id.rl_running:
                tag = 2;
                tv_wait.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_running.setTextColor(getResources().getColor(R.color.text_f16623));
                tv_done.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_canceled.setTextColor(getResources().getColor(R.color.textBlack99));
                line_wait.setVisibility(View.INVISIBLE);
                line_running.setVisibility(View.VISIBLE);
                line_done.setVisibility(View.INVISIBLE);
                line_canceled.setVisibility(View.INVISIBLE);
                initData("2");
                break;
            case R.id.rl_done:
                tag = 3;
                tv_wait.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_running.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_done.setTextColor(getResources().getColor(R.color.text_f16623));
                tv_canceled.setTextColor(getResources().getColor(R.color.textBlack99));
                line_wait.setVisibility(View.INVISIBLE);
                line_running.setVisibility(View.INVISIBLE);
                line_done.setVisibility(View.VISIBLE);
                line_canceled.setVisibility(View.INVISIBLE);
                initData("3");
                break;
            case R.id.rl_canceled:
                tag = 4;
                tv_wait.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_running.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_done.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_canceled.setTextColor(getResources().getColor(R.color.text_f16623));
                line_wait.setVisibility(View.INVISIBLE);
                line_running.setVisibility(View.INVISIBLE);
                line_done.setVisibility(View.INVISIBLE);
                line_canceled.setVisibility(View.VISIBLE);
                initData("4");
                break;
            default:
                break;
        }
    }

    /**
     * Implemented in onCreate and cleared in onDestroy, so callers must check onRefresh for null
     * first.
     */
    public interface OnRefresh {
        void setOnRefresh(String status);
    }

    public static OnRefresh onRefresh;

    /**
     * Always reloads status "1", whichever tab is selected.
     */
    public class CallBack implements AppCallBack {
        public void setOnRefresh() {
            initData("1");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描结果回调
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            String barCode = data.getStringExtra("barCode");
            Log.e("dr", "扫描结果为：" + barCode);

            String region = "";
            String type = "";
            String orderId = "";
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(barCode);
                region = jsonObject.optString("region");
                type = jsonObject.optString("type");
                orderId = jsonObject.optString("order_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only a region equal to the expected constant opens the pay screen. The scanned type
            // is sent both as "type" and as "flag", and "isScan" is "1".
            if (region.equals("daqingsuyun")) {
                startActivity(new Intent(CityExpressOrderActivity.this, OrderPayActivity.class)
                        .putExtra("orderId", orderId)
                        .putExtra("isSubmit", "0").putExtra("type", type).putExtra("isScan", "1").putExtra("flag", type));
            } else {
                UtilToast.show("二维码错误");
            }
        }
    }
}
