/*
 * Binds expired coupons into rows, showing the reduction amount, the minimum-spend condition and
 * the validity period, and forwards row taps to a listener. It reuses the item_coupon_used layout
 * but gives each row the expired background. Row click handlers are attached during binding only,
 * so the listener must be set first.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostMyCoupon;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期优惠券adapter
 */
public class CouponPassedAdapter extends RecyclerView.Adapter<CouponPassedAdapter.ViewHolder> {
    private List<PostMyCoupon.MyCouponList> list = new ArrayList<>();
    private Context context;

    public CouponPassedAdapter(Context context, List<PostMyCoupon.MyCouponList> list) {
        this.context = context;
        // Keeps the caller's list itself; changes to it show once the adapter is notified.
        this.list = list;
    }

    // 监听事件
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 创建视图ViewHolder，相当于getView中创建convertView并设置tag的部分
     *
     * @return ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_used, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_money.setText(list.get(position).reduce_money);
        // Built from full_money, e.g. a full_money of "100" gives 满100元可用.
        holder.tv_limit.setText("满" + list.get(position).full_money + "元可用");
        // Joins start_time and end_time with 至 after the 有效期： prefix, e.g. start A and end B give
        // 有效期：A至B.
        holder.tv_term_of_valid.setText("有效期：" + list.get(position).start_time + "至" + list.get(position).end_time);
        // Set on every bind, so every row carries the expired background.
        holder.ll_bg.setBackgroundResource(R.mipmap.wdyhj_yiguoqi);
        // 如果设置了回调，则设置点击事件
        setUpItemEvent(holder);


    }

    /**
     * Replaces the row's click handler on each bind; the position passed is read with
     * getLayoutPosition at tap time, so it follows moves in the list.
     */
    protected void setUpItemEvent(final ViewHolder holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }
    }

    /**
     * 返回要显示的item数量
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_money, tv_limit, tv_term_of_valid;
        /**
         * Looked up so that binding can set the row background.
         */
        public LinearLayout ll_bg;

        public ViewHolder(View view) {
            super(view);
            tv_money = view.findViewById(R.id.tv_money);
            tv_limit = view.findViewById(R.id.tv_limit);
            tv_term_of_valid = view.findViewById(R.id.tv_term_of_valid);
            ll_bg = view.findViewById(R.id.ll_bg);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
