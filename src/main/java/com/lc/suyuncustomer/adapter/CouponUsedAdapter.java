/*
 * Binds used coupons into rows of the item_coupon_used layout with their reduction amount,
 * minimum-spend condition and validity period, and passes row taps to a listener.
 * CouponPassedAdapter shares this layout and binding and adds only the expired background, which
 * this adapter never sets. Taps report the holder's layout position read at tap time; handlers
 * attach only during binding, so the listener must be set first.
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
 * 已使用优惠券adpater
 */
public class CouponUsedAdapter extends RecyclerView.Adapter<CouponUsedAdapter.ViewHolder> {
    private List<PostMyCoupon.MyCouponList> list = new ArrayList<>();
    private Context context;

    public CouponUsedAdapter(Context context, List<PostMyCoupon.MyCouponList> list) {
        this.context = context;
        // Keeps the caller's list itself, so edits to it show after a notify call.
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
        // Example: a full_money of "200" gives 满200元可用.
        holder.tv_limit.setText("满" + list.get(position).full_money + "元可用");
        // Example: start_time A and end_time B give 有效期：A至B.
        holder.tv_term_of_valid.setText("有效期：" + list.get(position).start_time + "至" + list.get(position).end_time);
        // 如果设置了回调，则设置点击事件
        setUpItemEvent(holder);


    }

    /**
     * Replaces the handler on each bind; nothing is attached while onItemClickListener is null.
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
        // Follows the current size of the shared list.
        return list.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder and reused on each bind; CouponPassedAdapter inflates the same
         * layout.
         */
        public TextView tv_money, tv_limit, tv_term_of_valid;

        public ViewHolder(View view) {
            super(view);
            tv_money = view.findViewById(R.id.tv_money);
            tv_limit = view.findViewById(R.id.tv_limit);
            tv_term_of_valid = view.findViewById(R.id.tv_term_of_valid);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
