/*
 * Lists the user's coupons for status "1", one page at a time, in an XRecyclerView that has
 * refresh and load-more. One PostMyCoupon instance serves every request, and its anonymous
 * callback updates the shared list, the info field and which of the list or the empty view is
 * visible. The first request is sent from onCreateView, and initView then wires the adapter and
 * the listeners.
 */
package com.lc.suyuncustomer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.CouponUnusedAdapter;
import com.lc.suyuncustomer.conn.PostMyCoupon;
import com.lc.suyuncustomer.conn.PostMyCoupon.MyCouponInfo;
import com.lc.suyuncustomer.conn.PostMyCoupon.MyCouponList;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class CouponUnusedFragment extends BaseFragment {
    @BoundView(R.id.xrv_coupon)
    private XRecyclerView xrv_coupon;
    private CouponUnusedAdapter couponUnusedAdapter;
    /**
     * The same object is given to the adapter, so adding to or clearing it, then calling
     * notifyDataSetChanged, updates the rows.
     */
    private List<MyCouponList> list=new ArrayList<>();
    private MyCouponInfo info;
    /**
     * Used only as the constructor argument below; it is already 1 there because fields initialize
     * in order.
     */
    private int page=1;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    private PostMyCoupon postMyCoupon=new PostMyCoupon(page, new AsyCallBack<MyCouponInfo>() {
        @Override
        public void onSuccess(String toast, int page, Object object, MyCouponInfo info) throws Exception {
            // A page value of 0 comes from execute(0) and means start over; the 1 from load-more
            // falls through, and the new items are appended.
            if (page==0){
                list.clear();
            }
            CouponUnusedFragment.this.info=info;
            list.addAll(info.myCouponList);
            Log.e("dr","size = "+list.size());
            couponUnusedAdapter.notifyDataSetChanged();
            // An empty total list hides the recycler and shows ll_none; any items reverse that.
            if (list.size()==0){
                xrv_coupon.setVisibility(View.GONE);
                ll_none.setVisibility(View.VISIBLE);
            }else {
                xrv_coupon.setVisibility(View.VISIBLE);
                ll_none.setVisibility(View.GONE);
            }

        }

        @Override
        public void onEnd(String toast, int page) throws Exception {
            xrv_coupon.refreshComplete();
            xrv_coupon.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int page) throws Exception {
            // The list is hidden on any failure, even if it still holds rows from earlier pages.
            ll_none.setVisibility(View.VISIBLE);
            xrv_coupon.setVisibility(View.GONE);
        }
    });
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_coupon_unused, null));

        postMyCoupon.user_id= BaseApplication.BasePreferences.readUID();
        // The request is sent before initView runs, and onSuccess later calls notifyDataSetChanged
        // on the adapter that initView assigns.
        postMyCoupon.status="1";
        postMyCoupon.execute(0);
        initView(view);
        return view;
    }
    private void initView(View view){
        xrv_coupon.setRefreshProgressStyle(22);
        xrv_coupon.setLoadingMoreProgressStyle(5);
        xrv_coupon.setLayoutManager(new LinearLayoutManager(getContext()));
        couponUnusedAdapter=new CouponUnusedAdapter(getContext(),list);
        xrv_coupon.setAdapter(couponUnusedAdapter);
        xrv_coupon.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // A refresh resets the page to 1 and sets the status and user again before
                // sending, because load-more has changed postMyCoupon.page.
                postMyCoupon.page=1;
                postMyCoupon.status="1";
                postMyCoupon.user_id=BaseApplication.BasePreferences.readUID();
                postMyCoupon.execute(0);
            }

            @Override
            public void onLoadMore() {
                // Paging continues until the item count equals info.total; for example, total 12
                // with 12 held shows the toast instead.
                if (info!=null&&info.total!=list.size()){
                    postMyCoupon.page=info.current_page+1;
                    postMyCoupon.execute(false,1);
                }else {
                    // Since nothing is requested here, the refresh and load-more spinners are
                    // stopped directly.
                    UtilToast.show("暂无更多数据");
                    xrv_coupon.refreshComplete();
                    xrv_coupon.loadMoreComplete();
                }
            }
        });

    }

}
