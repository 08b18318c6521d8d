/*
 * Binds unused coupons into rows from the item_coupon_unused layout and forwards row taps to a
 * registered listener with the row's position at tap time. Each row is filled with the coupon's
 * reduction amount, minimum-spend text and validity period. Its binding matches
 * CouponUsedAdapter's except for the layout it inflates. The click handler is attached in
 * onBindViewHolder, so the listener must be set before rows bind.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostMyCoupon;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 未使用优惠券adpater
 */
public class CouponUnusedAdapter extends RecyclerView.Adapter<CouponUnusedAdapter.ViewHolder> {
    private List<PostMyCoupon.MyCouponList> list = new ArrayList<>();
    private Context context;

    public CouponUnusedAdapter(Context context, List<PostMyCoupon.MyCouponList> list) {
        this.context = context;
        // Stores the caller's list, not a copy.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_unused, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // reduce_money goes into tv_money as is, with no currency sign added.
        holder.tv_money.setText(list.get(position).reduce_money);
        // Example: a full_money of "50" shows 满50元可用.
        holder.tv_limit.setText("满" + list.get(position).full_money + "元可用");
        holder.tv_term_of_valid.setText("有效期：" + list.get(position).start_time + "至" + list.get(position).end_time);
        // 如果设置了回调，则设置点击事件
        setUpItemEvent(holder);


    }

    protected void setUpItemEvent(final ViewHolder holder) {
        if (onItemClickListener != null) {
            // Set anew on every bind, replacing the handler a reused holder carried;
            // getLayoutPosition gives the row's place at tap time.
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
        // The row count follows the current size of the shared list.
        return list.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each view is looked up once per holder and reused across binds.
         */
        public TextView tv_money, tv_limit,tv_right_to, tv_term_of_valid;

        public ViewHolder(View view) {
            super(view);
            tv_money = view.findViewById(R.id.tv_money);
            tv_limit = view.findViewById(R.id.tv_limit);
            tv_right_to = view.findViewById(R.id.tv_right_to);
            tv_term_of_valid = view.findViewById(R.id.tv_term_of_valid);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
