/*
 * Lists the user's saved sender/receiver address pairs in a pull-to-refresh, load-more list, and
 * either hands a chosen pair back to a shipping form or opens it for editing. The list request
 * callback fills the shared list, and the adapter is notified each time it changes. A long press
 * confirms and sends a delete request; the delete callback removes the row only after the server
 * answers. The "isMine" and "isNew" extras decide what a tap does. Other screens can ask for a
 * reload through the registered CallBack.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.AddressManagerAdapter;
import com.lc.suyuncustomer.conn.PostDelSenderAddress;
import com.lc.suyuncustomer.conn.PostSenderAddressList;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

//地址管理
public class AddressManagerActivity extends BaseActivity {

    /**
     * Mode from the launching intent: "0" means tap selects and closes; any other value means tap
     * opens the editor.
     */
    private String isMine;
    /**
     * Picks which form receives a selected address; "1" targets NewVipFreightActivity, anything
     * else targets CityExpressActivity.
     */
    private String isNew;
    @BoundView(R.id.xrv_address)
    private XRecyclerView xrv_address;
    private AddressManagerAdapter addressManagerAdapter;
    private BalancePayDialog dialog;
    /**
     * List index of the row being deleted, saved in onSure so the delete callback knows which
     * entry to remove.
     */
    private int pos;
    /**
     * Last page info from the server; load-more reads total and current_page from it.
     */
    private PostSenderAddressList.AddressInfo info;
    @BoundView(isClick = true, value = R.id.tv_addUsualAddress)
    private TextView tv_addUsualAddress;
    /**
     * Shared backing list for the adapter; both request callbacks change it in place rather than
     * replacing it, so the adapter keeps the same reference.
     */
    private List<PostSenderAddressList.AddressList> list = new ArrayList<>();
    private PostSenderAddressList postSenderAddressList = new PostSenderAddressList(new AsyCallBack<PostSenderAddressList.AddressInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostSenderAddressList.AddressInfo addressInfo) throws Exception {
            // A what of 0 marks a first-page result, which replaces the rows; load-more passes 1,
            // so its rows are appended after the existing ones.
            if (what == 0) {
                list.clear();
            }
            info = addressInfo;
            list.addAll(addressInfo.addressList);
            addressManagerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // Both spinners are stopped whatever the outcome, so a failed request does not leave
            // the header or footer spinning.
            xrv_address.loadMoreComplete();
            xrv_address.refreshComplete();
        }
    });
    private PostDelSenderAddress postDelSenderAddress = new PostDelSenderAddress(new AsyCallBack<PostDelSenderAddress.DeleteInfo>() {

        @Override
        public void onSuccess(String toast, int what, Object o, PostDelSenderAddress.DeleteInfo deleteInfo) throws Exception {
            // The row is removed only on code "200"; on any other code the dialog stays open and
            // the list is unchanged, but the server message is still shown.
            if (deleteInfo.code.equals("200")) {
                dialog.dismiss();
                list.remove(pos);
                addressManagerAdapter.notifyDataSetChanged();
            }
            UtilToast.show(toast);
        }


        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        setBackTrue();
        setTitleName(getString(R.string.addressManager));
        //进入地址管理的类型1：为我的地址直接编辑，0：为选择地址页面进入，点击地址选中并关闭该页面
        isMine = getIntent().getStringExtra("isMine");
        if (getIntent().hasExtra("isNew")){
            isNew = getIntent().getStringExtra("isNew");
        }else {
            // With no "isNew" extra the default is "1", so selection goes to
            // NewVipFreightActivity.
            isNew="1";
        }
        xrv_address.setRefreshProgressStyle(22);
        xrv_address.setLoadingMoreProgressStyle(5);
        xrv_address.setLayoutManager(new LinearLayoutManager(context));
        xrv_address.setPullRefreshEnabled(true);
        xrv_address.setLoadingMoreEnabled(true);
        xrv_address.setAdapter(addressManagerAdapter = new AddressManagerAdapter(context, list));
        // initData is called once the adapter exists, because the request callback calls
        // notifyDataSetChanged on it.
        initData();
        // Registers CallBack so another screen can trigger initData, for example after an address
        // is added or edited.
        setAppCallBack(new CallBack());
        //item点击事件
        addressManagerAdapter.setOnItemClickListener(new AddressManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //如果是选择模式，返回传值，并关闭该页面
                if (isMine.equals("0")) {
                    // Adapter positions are one ahead of list indexes here, so position 1 maps to
                    // list.get(0); every lookup below uses position - 1.
                    Log.e("dr","aaa = "+list.get(position-1).receive_street_name);
                    // Any exception while handing the data back is only printed, and the page
                    // still closes.
                    try {
                        //isNew等于1时回传到新快递页面，否则回传到同城快递页面
                        if (isNew.equals("1")){
                            ((NewVipFreightActivity.CallBack) getAppCallBack(NewVipFreightActivity.class)).setSenderAndContact(list.get(position - 1).send_name, list.get(position - 1).send_phone,
                                    list.get(position - 1).send_area_name,
                                    list.get(position - 1).send_area_id,
                                    list.get(position - 1).send_street_name,
                                    list.get(position - 1).send_street_id,
                                    list.get(position - 1).send_address,
                                    list.get(position - 1).receive_name, list.get(position - 1).receive_phone,
                                    list.get(position - 1).receive_area_name,
                                    list.get(position - 1).receive_area_id,
                                    list.get(position - 1).receive_street_id,
                                    list.get(position - 1).receive_street_name,
                                    list.get(position - 1).receive_address);
                        }else {
                            ((CityExpressActivity.CallBack) getAppCallBack(CityExpressActivity.class)).setSenderAndContact(list.get(position - 1).send_name, list.get(position - 1).send_phone,
                                    list.get(position - 1).send_area_name,
                                    list.get(position - 1).send_area_id,
                                    list.get(position - 1).send_street_name,
                                    list.get(position - 1).send_street_id,
                                    list.get(position - 1).send_address,
                                    list.get(position - 1).receive_name, list.get(position - 1).receive_phone,
                                    list.get(position - 1).receive_area_name,
                                    list.get(position - 1).receive_area_id,
                                    list.get(position - 1).receive_street_id,
                                    list.get(position - 1).receive_street_name,
                                    list.get(position - 1).receive_address);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    // Editing mode opens the editor with the row's id; the add button below passes
                    // "-1" to the same screen for a new address.
                    startActivity(new Intent(AddressManagerActivity.this, AddSenderAddressActivity.class)
                            .putExtra("id", list.get(position - 1).id));
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                dialog = new BalancePayDialog(context, "确认删除该地址？") {

                    @Override
                    protected void onSure() {
                        // The index is captured when the user confirms, not when the dialog opens,
                        // and it is read later by the delete callback.
                        pos = position - 1;
                        postDelSenderAddress.user_id = BaseApplication.BasePreferences.readUID();
                        postDelSenderAddress.address_id = list.get(position - 1).id;
                        postDelSenderAddress.execute();
                    }

                    @Override
                    protected void onCancel() {

                    }
                };
                dialog.show();
            }
        });

        //上下拉刷新接口
        xrv_address.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh always restarts from page 1, and execute() with what 0 makes
                // the callback clear the list first.
                postSenderAddressList.user_id = BaseApplication.BasePreferences.readUID();
                postSenderAddressList.page = 1;
                postSenderAddressList.execute();
            }

            @Override
            public void onLoadMore() {
                // Loading stops when no page has arrived yet or every row is already loaded; for
                // example, with total 25 and 20 rows another page is requested, but with 25 rows
                // it is not.
                if (info == null || info.total == list.size()) {
                    UtilToast.show("暂无更多数据");
                    xrv_address.refreshComplete();
                    xrv_address.loadMoreComplete();
                    return;
                }
                // The next page number comes from the server's current_page, not from counting
                // rows.
                postSenderAddressList.page = info.current_page + 1;
                postSenderAddressList.execute(false, 1);
            }
        });
        tv_addUsualAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddressManagerActivity.this, AddSenderAddressActivity.class)
                        .putExtra("id", "-1"));
            }
        });
    }
    /**
     * Exposed through setAppCallBack so other activities can ask this screen to reload from page
     * 1.
     */
    public class CallBack implements AppCallBack{
        public void OnRefresh(){
            initData();
        }
    }

    private void initData() {
        postSenderAddressList.user_id = BaseApplication.BasePreferences.readUID();
        postSenderAddressList.page = 1;
        postSenderAddressList.execute();
    }

}
