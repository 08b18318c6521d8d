/*
 * Shows the stops of one saved address route as a vertical list of rows. Each row shows one
 * CommonAddressChildBean's address, and the row's position picks its circle image, so the first,
 * middle and last stops look different. HistoryAddressParentAdapter creates one of these for every
 * card it binds. A click listener is optional; it is attached at bind time and reports the row's
 * current layout position.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.bean.CommonAddressChildBean;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class HistoryAddressChildAdapter extends RecyclerView.Adapter<HistoryAddressChildAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty default with the caller's list reference, not a copy, so
     * later changes to that list show here once the adapter is notified.
     */
    private List<CommonAddressChildBean> list = new ArrayList<>();
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_address;
        public ImageView iv_circle;
        public View view_divider;
        public ViewHolder(View view) {
            super(view);
            tv_address = view.findViewById(R.id.tv_address);
            iv_circle = view.findViewById(R.id.iv_circle);
            view_divider = view.findViewById(R.id.view_divider);
        }
    }

    /**
     * Read only at bind time: rows bound while this is null get no click handler, and setting it
     * later affects only rows bound after that.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public HistoryAddressChildAdapter(Context context, List<CommonAddressChildBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the RecyclerView's layout params without
        // attaching it, since the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_child, parent, false);
        // Every row in these adapters is passed to the screen-scaling helper right after
        // inflation, before any child views are looked up.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The first-row check runs before the last-row check, so a one-item list gets the
        // first-row marker and keeps its divider. Only the last row hides it.
        holder.view_divider.setVisibility(View.VISIBLE);
        if (position == 0) {
            holder.iv_circle.setImageResource(R.mipmap.s_sy_yuan_lu);
        } else if(position == list.size()-1){
            holder.view_divider.setVisibility(View.GONE);
            holder.iv_circle.setImageResource(R.mipmap.s_sy_yuan_hong);
        }else {
            // Any row that is neither first nor last gets the middle-stop circle and keeps its
            // divider.
            holder.iv_circle.setImageResource(R.mipmap.s_sy_yuan_huang);
        }
        // The text comes from the bean at this position, so the list must not shrink between the
        // count query and binding.
        holder.tv_address.setText(list.get(position).getAddress());
        setUpItemEvent(holder);
    }

    protected void setUpItemEvent(final ViewHolder holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so the reported index follows the row after inserts or removals.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
