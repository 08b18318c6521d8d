/*
 * Lists the user's saved drivers, lets them add one by phone number, and removes one on long-press
 * after a confirmation dialog. The "type" extra selects the mode: "1" hands the tapped driver back
 * to ConfirmOrderActivity through its registered callback, and "2" opens that driver's home
 * screen. Three request objects share the list, the adapter and the empty/list views. Every
 * successful add reloads page 1. A delete removes only the row whose index was stored in mPos
 * before the request was sent. Pull-to-refresh restarts at page 1, and load-more appends the next
 * page until the count reaches the server total.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.MyDriverAdapter;
import com.lc.suyuncustomer.conn.PostCollectDriver;
import com.lc.suyuncustomer.conn.PostDelCollect;
import com.lc.suyuncustomer.conn.PostMyDriverList;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.lc.suyuncustomer.dialog.CollectDriverDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilKeyBoard;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MyDriverActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.xrv_driver)
    private XRecyclerView xrv_driver;
    @BoundView(R.id.et_search_driver)
    private EditText et_search_driver;
    @BoundView(isClick = true, value = R.id.tv_search)
    private TextView tv_search;
    @BoundView(isClick = true, value = R.id.tv_add_collect)
    private TextView tv_add_collect;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    @BoundView(R.id.ll_driver)
    private LinearLayout ll_driver;
    /**
     * Backing data for the adapter, which is given this same list, so changes here need only
     * notifyDataSetChanged.
     */
    private List<PostMyDriverList.MyDriverList> list = new ArrayList<>();
    private int page = 1;
    /**
     * Read from the launching intent, which must supply "type" because onCreate and item clicks
     * call equals on it.
     */
    private String type;
    private MyDriverAdapter myDriverAdapter;
    private CollectDriverDialog collectDriverDialog;
    /**
     * Last page response; its total and current_page drive load-more.
     */
    private PostMyDriverList.MyDriverInfo info;
    private BalancePayDialog dialog = null;
    /**
     * List index of the row a pending delete targets; set just before the delete request is sent.
     */
    private int mPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_driver);
        type = getIntent().getStringExtra("type");
        setBackTrue();
        // In pick mode, a right-hand title button lets the order proceed with no driver by passing
        // two empty strings back.
        if (type.equals("1")){
            setRightName("不指定司机", R.color.colorWhite, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ((ConfirmOrderActivity.CallBack) getAppCallBack(ConfirmOrderActivity.class)).setDriver("","");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            });
        }
        setTitleName(getString(R.string.my_driver));
        // initView must run before initData, because the list callback calls notifyDataSetChanged
        // on the adapter that initView creates.
        initView();
        initData();
    }

    private PostMyDriverList postMyDriverList = new PostMyDriverList(page, new AsyCallBack<PostMyDriverList.MyDriverInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object last, PostMyDriverList.MyDriverInfo data) throws Exception {
            // A response with what 0 replaces the list; load-more passes 1 to its request, so that
            // page is appended instead.
            if (what == 0){
                list.clear();
            }
            info = data;
            list.addAll(data.myDriverList);
            myDriverAdapter.notifyDataSetChanged();
            if (list.size() == 0) {
                ll_none.setVisibility(View.VISIBLE);
                ll_driver.setVisibility(View.GONE);
            } else {
                ll_none.setVisibility(View.GONE);
                ll_driver.setVisibility(View.VISIBLE);
            }
            // Clears the box after each list load, including the reload after a driver is added.
            et_search_driver.setText("");
        }

        @Override
        public void onEnd(String s, int what) throws Exception {
            // Stops both the refresh and load-more indicators, whichever one started this request.
            xrv_driver.refreshComplete();
            xrv_driver.loadMoreComplete();
        }
    });

    /**
     * Shared by the search box and the add dialog; on success it closes the dialog if one was
     * opened and reloads from page 1.
     */
    private PostCollectDriver postCollectDriver = new PostCollectDriver(new AsyCallBack<PostCollectDriver.CollectDriverInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object last, PostCollectDriver.CollectDriverInfo data) throws Exception {
            UtilToast.show(toast);
            if (collectDriverDialog != null) {
                collectDriverDialog.dismiss();
            }
            initData();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    private PostDelCollect postDelCollect = new PostDelCollect(new AsyCallBack<PostDelCollect.DelCollectInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object last, PostDelCollect.DelCollectInfo data) throws Exception {
            // Only a "200" code removes row mPos; the empty-state toggle and toast still run for
            // any other code.
            if (data.code.equals("200")){
                dialog.dismiss();
                list.remove(mPos);
                myDriverAdapter.notifyDataSetChanged();
            }
            if (list.size() == 0) {
                ll_none.setVisibility(View.VISIBLE);
                ll_driver.setVisibility(View.GONE);
            } else {
                ll_none.setVisibility(View.GONE);
                ll_driver.setVisibility(View.VISIBLE);
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    private void initData() {
        // Always restarts at page 1, since load-more leaves a later page number in the request
        // object.
        postMyDriverList.page = 1;
        postMyDriverList.user_id = BaseApplication.BasePreferences.readUID();
        postMyDriverList.execute();
    }

    private void initView() {
        et_search_driver.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    UtilKeyBoard.closeKeybord(et_search_driver);
                    return true;
                }
                return false;
            }
        });
        xrv_driver.setRefreshProgressStyle(22);
        xrv_driver.setLoadingMoreProgressStyle(5);
        xrv_driver.setLayoutManager(new LinearLayoutManager(context));
        myDriverAdapter = new MyDriverAdapter(context,list);
        xrv_driver.setAdapter(myDriverAdapter);
        myDriverAdapter.setOnItemClickListener(new MyDriverAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (type.equals("1")) {
                    try {
                        ((ConfirmOrderActivity.CallBack) getAppCallBack(ConfirmOrderActivity.class)).setDriver(list.get(position - 1).user_name,list.get(position - 1).carry_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }else if (type.equals("2")) {
                    startActivity(new Intent(MyDriverActivity.this,DriverHomeActivity.class).putExtra("driverId",list.get(position - 1).carry_id).putExtra("carTypeId",list.get(position - 1).car_type_id));
                }
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                dialog = new BalancePayDialog(context,"确认删除该司机？") {

                    @Override
                    protected void onSure() {
                        // Stored here because the delete callback has no position of its own and
                        // uses mPos to remove the row.
                        mPos = position - 1;
                        postDelCollect.member_id = BaseApplication.BasePreferences.readUID();
                        postDelCollect.carry_id = list.get(position - 1).carry_id;
                        postDelCollect.execute();
                    }

                    @Override
                    protected void onCancel() {

                    }
                };
                dialog.show();
            }
        });
        xrv_driver.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }


            @Override
            public void onLoadMore() {
                // Pages on while fewer rows are held than the server total. For example, with
                // total 25, 10 rows loaded and current_page 1, it requests page 2.
                if (info != null && info.total != list.size()) {
                    postMyDriverList.page = info.current_page + 1;
                    postMyDriverList.execute(false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    xrv_driver.refreshComplete();
                    xrv_driver.loadMoreComplete();
                }

            }
        });
    }




    private void doSearch() {
        // A blank or whitespace-only entry is rejected before any request is made; otherwise the
        // trimmed number is sent as the collect request's mobile.
        if (TextUtils.isEmpty(et_search_driver.getText().toString().trim())) {
            UtilToast.show("请输入手机号");
        } else {
            postCollectDriver.user_id = BaseApplication.BasePreferences.readUID();
            postCollectDriver.mobile = et_search_driver.getText().toString().trim();
            postCollectDriver.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                doSearch();
                UtilKeyBoard.closeKeybord(et_search_driver);
                break;
            case R.id.tv_add_collect:
                collectDriverDialog = new CollectDriverDialog(context) {
                    @Override
                    protected void onCollect(String mobile) {
                        postCollectDriver.user_id = BaseApplication.BasePreferences.readUID();
                        postCollectDriver.mobile = mobile;
                        postCollectDriver.execute();
                    }
                };
                collectDriverDialog.show();
                break;
        }
    }


}
