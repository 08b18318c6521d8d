/*
 * Shows the coupons a user can pick from, one PostSelectCoupon.CouponList per row. Binding writes
 * the discount amount, the minimum-spend text and the validity range, then picks an enabled or
 * disabled look from the overtime and full fields. setUpItemEvent reports row clicks, with their
 * current position, to the listener set before binding.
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
import com.lc.suyuncustomer.conn.PostSelectCoupon;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class ChooseCouponAdapter extends RecyclerView.Adapter<ChooseCouponAdapter.ViewHolder> {
    private Context context;
    private List<PostSelectCoupon.CouponList> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ChooseCouponAdapter(Context context, List<PostSelectCoupon.CouponList> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_used, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // reduce_money is shown as given text; the amount is not parsed or formatted here.
        holder.tv_money.setText(list.get(position).reduce_money);
        // For example, full_money "100" gives 满100元可用, and on the next line start_time and
        // end_time are joined by 至 after the 有效期： prefix.
        holder.tv_limit.setText("满" + list.get(position).full_money + "元可用");
        holder.tv_term_of_valid.setText("有效期：" + list.get(position).start_time + "至" + list.get(position).end_time);
        // The usable look needs both fields equal to "1"; any other value, such as "0" or an empty
        // string, selects the gray look. A null overtime throws, and so does a null full when
        // overtime is "1". Both branches set both backgrounds, so recycled rows do not keep the
        // other look.
        if (list.get(position).overtime.equals("1") && list.get(position).full.equals("1")) {
            holder.ll_bg.setBackgroundResource(R.mipmap.wdyhj_keyong);
            holder.tv_limit.setBackgroundResource(R.drawable.shape_bg_red_5dp);
        } else {
            holder.ll_bg.setBackgroundResource(R.mipmap.wdyhj_bukeyong);
            holder.tv_limit.setBackgroundResource(R.drawable.shape_bg_gray_2dp);
        }
        //监听
        setUpItemEvent(holder);
    }


    /**
     * 项绑定了监听
     */
    protected void setUpItemEvent(final ViewHolder holder) {
        // Clicks are wired for every row regardless of the look chosen above, so the listener also
        // receives taps on gray coupons and must check the record itself.
        if (this.onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_money;
        public TextView tv_limit;
        public TextView tv_term_of_valid;
        public LinearLayout ll_bg;

        public ViewHolder(View view) {
            super(view);
            tv_money = view.findViewById(R.id.tv_money);
            tv_limit = view.findViewById(R.id.tv_limit);
            tv_term_of_valid = view.findViewById(R.id.tv_term_of_valid);
            ll_bg = view.findViewById(R.id.ll_bg);
        }
    }


}
