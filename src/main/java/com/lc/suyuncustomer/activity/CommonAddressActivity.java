/*
 * Shows the user's saved common routes as a paged, pull-to-refresh list and lets the user pick one
 * or delete one. Picking a route copies its stops into DestinationBean points, passes them to the
 * callback registered by the city-freight screen and closes this screen. Deleting asks for
 * confirmation, sends PostDelAddress, and removes the row locally once the server answers with
 * code "200". Both request objects are fields whose callbacks update the shared list, the adapter
 * and the empty-state view. Other screens can reload the first page through the registered
 * CallBack.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.CommonAddressParentAdapter;
import com.lc.suyuncustomer.bean.CommonAddressBean;
import com.lc.suyuncustomer.bean.CommonAddressChildBean;
import com.lc.suyuncustomer.bean.DestinationBean;
import com.lc.suyuncustomer.conn.PostDelAddress;
import com.lc.suyuncustomer.conn.PostUsualAddressList;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class CommonAddressActivity extends BaseActivity {
    @BoundView(R.id.xrv_common_address)
    private XRecyclerView xrv_common_address;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    private CommonAddressParentAdapter commonAddressParentAdapter;
    /**
     * Both request callbacks fill or trim this list and then notify the adapter.
     */
    public List<CommonAddressBean> list = new ArrayList<>();
    private int page = 1;
    private BalancePayDialog dialog = null;
    /**
     * Holds the most recent list response; its current_page and last_page decide whether load-more
     * asks for another page.
     */
    private PostUsualAddressList.UsualAddressInfo info;
    /**
     * Holds the list index of the row whose deletion was confirmed until the delete response says
     * whether to remove it; each new confirmation overwrites it.
     */
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_common_address);
        // Registers CallBack so that other screens can make this one reload through
        // getAppCallBack.
        setAppCallBack(new CallBack());
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setBackTrue();
        setTitleName(getString(R.string.commonAddress));
        setRightName(getString(R.string.historyAddress), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CommonAddressActivity.this, HistoryAddressActivity.class));
            }
        });
        postUsualAddressList.user_id = BaseApplication.BasePreferences.readUID();
        postUsualAddressList.page = 1;

        postUsualAddressList.execute();
        xrv_common_address.setRefreshProgressStyle(22);
        xrv_common_address.setLoadingMoreProgressStyle(5);
        xrv_common_address.setPullRefreshEnabled(true);
        xrv_common_address.setLoadingMoreEnabled(true);
        xrv_common_address.setLayoutManager(new LinearLayoutManager(context));
        commonAddressParentAdapter = new CommonAddressParentAdapter(context, list);
        xrv_common_address.setAdapter(commonAddressParentAdapter);
        commonAddressParentAdapter.notifyDataSetChanged();

        commonAddressParentAdapter.setOnItemClickListener(new CommonAddressParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<DestinationBean> path = new ArrayList<>();
                // Positions from the list are one above the list index, since each lookup
                // subtracts 1, so a tap at position 1 reads entry 0; each stop of that entry
                // becomes one point, in order, with its address, longitude and latitude.
                for (int i = 0; i < list.get(position - 1).getAddress().size(); i++) {
                    DestinationBean point = new DestinationBean();
                    point.setAddress(list.get(position - 1).getAddress().get(i).getAddress());
                    point.setLongitude(list.get(position - 1).getAddress().get(i).getLongitude());
                    point.setLatitude(list.get(position - 1).getAddress().get(i).getLatitude());
                    path.add(point);
                }
                // If looking up or casting the city-freight callback throws, the exception is only
                // printed, and the screen still closes without passing the path.
                try {
                    ((CityFreightActivity.CallBack) getAppCallBack(CityFreightActivity.class)).setUsualPath(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finish();
            }

            @Override
            public void onItemCancelClick(View view, final int position) {
                dialog = new BalancePayDialog(context, "确认删除？") {
                    @Override
                    protected void onSure() {
                        // The index is saved here because the delete response callback receives no
                        // position; confirming at position 3 stores 2 and sends entry 2's id.
                        pos = position - 1;
                        postDelAddress.user_id = BaseApplication.BasePreferences.readUID();
                        postDelAddress.address_id = list.get(position - 1).getId();
                        postDelAddress.execute();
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
                postUsualAddressList.user_id = BaseApplication.BasePreferences.readUID();
                postUsualAddressList.page = 1;
                // Type 0 makes the success callback clear the list before adding rows, so a
                // refresh replaces the rows instead of appending them.
                postUsualAddressList.execute(0);
            }

            @Override
            public void onLoadMore() {
                // Paging stops once the last page the server reported was received (a deleted
                // row keeps the loaded count from reaching the total); before the first response
                // (info null) load-more only ends the spinner.
                if (info != null && info.current_page < info.last_page) {
                    postUsualAddressList.page = info.current_page + 1;
                    // Type 1 skips the clear, so the next page is appended; for example, after
                    // page 2 of 5 this asks for page 3.
                    postUsualAddressList.execute(false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    xrv_common_address.refreshComplete();
                    xrv_common_address.loadMoreComplete();
                }
            }
        });
    }


    /**
     * The field initializer reads page, which is already 1 here because that field is declared
     * earlier. onSuccess replaces the list on type 0 and appends to it on any other type. It then
     * keeps the response for load-more and switches between the list and the empty view.
     */
    private PostUsualAddressList postUsualAddressList = new PostUsualAddressList(page, new AsyCallBack<PostUsualAddressList.UsualAddressInfo>() {

        @Override
        public void onSuccess(String toast, int type, Object o, PostUsualAddressList.UsualAddressInfo info) throws Exception {
            if (type == 0) {
                list.clear();
            }
            CommonAddressActivity.this.info = info;
            list.addAll(info.usualAddressList);
            commonAddressParentAdapter.notifyDataSetChanged();

            // When there are no rows the list is hidden and ll_none is shown, so an empty result
            // shows the placeholder instead of a blank list.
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
            // Both spinners are stopped after each request ends, whether it was a refresh or a
            // load-more.
            xrv_common_address.loadMoreComplete();
            xrv_common_address.refreshComplete();
        }
    });

    private PostDelAddress postDelAddress = new PostDelAddress(new AsyCallBack<PostDelAddress.DelAddressInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostDelAddress.DelAddressInfo info) throws Exception {
            // Only code "200" closes the dialog and drops the row at pos; any other code leaves
            // the list and the dialog as they are and just shows the server's toast.
            if (info.code.equals("200")) {
                dialog.dismiss();
                list.remove(pos);
                commonAddressParentAdapter.notifyDataSetChanged();

                // Deleting the last remaining row switches the screen to the empty view.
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

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Reload hook reached through getAppCallBack; it requests page 1 again for the stored user id.
     */
    public class CallBack implements AppCallBack {
        public void refreshPage() {
            postUsualAddressList.user_id = BaseApplication.BasePreferences.readUID();
            postUsualAddressList.page = 1;

            postUsualAddressList.execute();
        }
    }
}
