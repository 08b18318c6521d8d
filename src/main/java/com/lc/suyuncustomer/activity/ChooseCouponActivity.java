/*
 * Lists coupons for one order and payment type, both taken from the launching intent, with
 * pull-to-refresh and paged load-more. All pages share one list, which the adapter renders and
 * which decides between the list and the empty view. Tapping a usable coupon sends its amount and
 * id to the OrderPayActivity callback and closes this screen.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.ChooseCouponAdapter;
import com.lc.suyuncustomer.conn.PostSelectCoupon;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class ChooseCouponActivity extends BaseActivity {
    @BoundView(R.id.xrv_choose_coupon)
    private XRecyclerView xrv_choose_coupon;
    private ChooseCouponAdapter chooseCouponAdapter;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    private List<PostSelectCoupon.CouponList> list = new ArrayList<>();
    private PostSelectCoupon.SelectCouponInfo info;
    private String orderId;
    private String payType;
    private int page = 1;
    /**
     * Success appends the page to the shared list and keeps the response as info, which load-more
     * uses for paging; onEnd stops both spinners whether the request worked or not.
     */
    private PostSelectCoupon postSelectCoupon = new PostSelectCoupon(page, new AsyCallBack<PostSelectCoupon.SelectCouponInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostSelectCoupon.SelectCouponInfo selectCouponInfo) throws Exception {
            // Only type 0 clears the list; load-more passes type 1 so its page is appended.
            if (type == 0) {
                list.clear();
            }
            info = selectCouponInfo;
            list.addAll(selectCouponInfo.couponList);
            chooseCouponAdapter.notifyDataSetChanged();
            if (list.size() == 0) {
                xrv_choose_coupon.setVisibility(View.GONE);
                ll_none.setVisibility(View.VISIBLE);
            } else {
                xrv_choose_coupon.setVisibility(View.VISIBLE);
                ll_none.setVisibility(View.GONE);
            }

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            xrv_choose_coupon.loadMoreComplete();
            xrv_choose_coupon.refreshComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure the empty view is shown only when no coupon is listed.
            if (list.size() == 0) {
                ll_none.setVisibility(View.VISIBLE);
                xrv_choose_coupon.setVisibility(View.GONE);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_coupon);
        orderId = getIntent().getStringExtra("orderId");
        payType = getIntent().getStringExtra("payType");
        setBackTrue();
        setTitleName(getString(R.string.chooseCoupon));

        postSelectCoupon.order_id = orderId;
        postSelectCoupon.type = payType;
        postSelectCoupon.execute();

        xrv_choose_coupon.setRefreshProgressStyle(22);
        xrv_choose_coupon.setLoadingMoreProgressStyle(5);
        xrv_choose_coupon.setPullRefreshEnabled(true);
        xrv_choose_coupon.setLoadingMoreEnabled(true);
        xrv_choose_coupon.setLayoutManager(new LinearLayoutManager(context));
        chooseCouponAdapter = new ChooseCouponAdapter(context, list);
        xrv_choose_coupon.setAdapter(chooseCouponAdapter);
        chooseCouponAdapter.notifyDataSetChanged();
        chooseCouponAdapter.setOnItemClickListener(new ChooseCouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position is reduced by one to index the list. A coupon is taken only
                // when both overtime and full are "1"; if the callback lookup throws, the error is
                // logged and the screen still closes.
                if (list.get(position - 1).overtime.equals("1") && list.get(position - 1).full.equals("1")) {//未失效
                    try {
                        ((OrderPayActivity.CallBack) getAppCallBack(OrderPayActivity.class)).setCoupon(list.get(position - 1).reduce_money, list.get(position - 1).id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    UtilToast.show("该优惠券不可用");
                }
            }
        });
        xrv_choose_coupon.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postSelectCoupon.order_id = orderId;
                postSelectCoupon.type = payType;
                postSelectCoupon.page = 1;
                postSelectCoupon.execute();
            }

            @Override
            public void onLoadMore() {
                if (info != null) {
                    // More pages are fetched while the list is shorter than info.total; for
                    // example, with a total of 25, 10 listed and current_page 1, page 2 is
                    // requested. With no response yet, or when all are loaded, both spinners are
                    // stopped by hand because no request runs.
                    if (info.total != list.size()) {
                        postSelectCoupon.page = info.current_page + 1;
                        postSelectCoupon.execute(false, 1);
                    } else {
                        UtilToast.show("暂无更多数据");
                        xrv_choose_coupon.refreshComplete();
                        xrv_choose_coupon.loadMoreComplete();
                    }
                } else {
                    UtilToast.show("暂无更多数据");
                    xrv_choose_coupon.refreshComplete();
                    xrv_choose_coupon.loadMoreComplete();
                }


            }
        });
    }

}
